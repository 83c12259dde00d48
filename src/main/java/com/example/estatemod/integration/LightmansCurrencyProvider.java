/*
 * Connects the estate economy interface to Lightman's Currency entirely through reflection. On
 * first use, ensureInit binds the needed classes and methods once, and every public operation
 * calls it before using them. Balances and withdrawals read and change the money handler of the
 * online player matched to the account, counting only main-chain values. Deposits credit the bank
 * account reached through a player bank reference. Any throwable escaping a public operation sets
 * the shared failed flag; after that, balances read 0, withdrawals return false, deposits do
 * nothing and format prints a plain number with a cent sign.
 */
package com.example.estatemod.integration;

import com.example.estatemod.EstateMod;
import com.example.estatemod.economy.IEconomyProvider;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Economy provider backed by Lightman's Currency. Money is a MoneyValue, and a wallet (on a
 * player) or bank account (via BankAPI) is a MoneyView/MoneyStorage whose main-chain values are summed.
 * Balance checks and withdrawals use the online player's wallet only; deposits go to the
 * bank account. Everything is bound by reflection, without a hard compile dependency.
 */
public class LightmansCurrencyProvider implements IEconomyProvider {
    public static final String MOD_ID = "lightmanscurrency";
    /**
     * Passed as the chain name to CoinValue.fromNumber in coinValue, so every amount built here
     * belongs to this chain.
     */
    private static final String MAIN_CHAIN = "main"; // core currency type
    /**
     * Package prefix for the reflected API classes; ensureInit appends subpackage and class names
     * to it.
     */
    private static final String PKG = "io.github.lightman314.lightmanscurrency.api.money.";

    /**
     * Grouped pattern with no decimals, used only when the currency's own text is unavailable; for
     * example 12345.6 formats as 12,346.
     */
    private final DecimalFormat fmt = new DecimalFormat("#,##0");

    /**
     * Set by disable and never cleared here, so one failure switches the integration off for the
     * provider's lifetime.
     */
    private boolean failed = false;
    /**
     * Stays false if any required lookup in ensureInit throws, so a later call would repeat the
     * whole binding.
     */
    private boolean initialized = false;

    // Wallet API (per online player, via IMoneyHandler)
    private Object moneyApi;
    private Method mMoneyGetApi;
    private Method mGetPlayersHandler;          // GetPlayersMoneyHandler / getPlayersMoneyHandler
    private Method mGetContainersHandler;       // GetContainersMoneyHandler / getContainersMoneyHandler
    /**
     * Invoked on the handler returned by the player lookup to get the view that sumView totals.
     */
    private Method mGetStoredMoney;             // IMoneyViewer.getStoredMoney
    /**
     * Both handler calls take a MoneyValue and a boolean flag; the handler helpers try false first
     * and retry with true when the balance did not move.
     */
    private Method mInsertMoney;                // IMoneyHandler.insertMoney
    private Method mExtractMoney;                // IMoneyHandler.extractMoney

    // Bank API
    private Object bankApi;
    private Method mBankGetApi;
    /**
     * Optional; when bound, depositToBank uses it instead of depositing directly on the account.
     */
    private Method mBankDepositFromServer;
    private Method mBankWithdrawFromServer;

    // Bank account internals
    private Method mPlayerRefOf;                // PlayerBankReference.of(UUID)
    private Method mRefGet;                     // BankReference.get()
    private Method mAccGetStorage;              // IBankAccount.getMoneyStorage
    private Method mAccDeposit;                 // IBankAccount.depositMoney(MoneyValue)
    private Method mAccWithdraw;                // IBankAccount.withdrawMoney(MoneyValue)
    private Method mAccMarkDirty;               // optional persistence hook

    // MoneyValue discovery
    private Method mCoinFromNumber;             // CoinValue.fromNumber(String, long)
    private Method mCoinFromItemOrValue;        // CoinValue.fromItemOrValue(Item, int, long)
    /**
     * Names the currency chain of a value; sumMoneyList compares it with the name of a one-unit
     * probe to keep only main-chain entries.
     */
    private Method mMvGetUniqueName;
    private Method mMvGetCoreValue;
    private Method mMvGetString;
    private Method mMvIsEmpty;
    private Method mMvFromCoreValue;
    private Method mViewValueOf;                // MoneyView.valueOf(String)
    private Method mViewAllValues;              // MoneyView.allValues
    private Method mStorageValueOf;             // MoneyStorage.valueOf(String)
    private Method mStorageAllValues;           // MoneyStorage.allValues
    private Method mStorageCapValue;            // MoneyStorage.capValue(MoneyValue)
    private Method mStorageRemoveValue;         // MoneyStorage.removeValue(MoneyValue)

    @Override public String id() { return MOD_ID; }

    /**
     * Counts only what the online player's handler holds. If no matching player is online,
     * onlineHandler returns null and the balance is 0, whatever the bank account contains.
     */
    @Override
    public double getBalance(UUID account) {
        if (failed) return 0d;
        try {
            ensureInit();
            // Only the online wallet counts as the spendable balance.
            Object handler = onlineHandler(account);
            double wallet = handlerBalance(handler);
            EstateMod.LOGGER.debug("[EstateMod] LC wallet-only balance for {} = {}", account, wallet);
            return wallet;
        } catch (Throwable t) { disable("getBalance", t); return 0d; }
    }

    /** Sum the main currency's values in a MoneyView. Uses allValues() when present, else valueOf(). */
    private double sumView(Object view) throws Exception {
        // A null view counts as an empty wallet.
        if (view == null) return 0d;
        if (mViewAllValues != null) {
            Object list = mViewAllValues.invoke(view);
            return sumMoneyList(list);
        }
        // Fallback: probe the main currency value only.
        Object probe = coinValue(1);
        String unique = (String) mMvGetUniqueName.invoke(probe);
        // valueOf takes the chain's unique name, so only the main chain's value is read and its
        // core value returned.
        Object mv = mViewValueOf.invoke(view, unique);
        return ((Number) mMvGetCoreValue.invoke(mv)).doubleValue();
    }

    /** Sum the main currency's values in a MoneyStorage (bank account). */
    private double sumStorage(Object storage) throws Exception {
        if (storage == null) return 0d;
        if (mStorageAllValues != null) {
            Object list = mStorageAllValues.invoke(storage);
            return sumMoneyList(list);
        }
        // Same probe-by-name fallback as sumView, used when the storage lacks allValues.
        Object probe = coinValue(1);
        String unique = (String) mMvGetUniqueName.invoke(probe);
        Object mv = mStorageValueOf.invoke(storage, unique);
        return ((Number) mMvGetCoreValue.invoke(mv)).doubleValue();
    }

    /**
     * Expects the result of allValues; anything that is not a List yields 0. Example: entries
     * main=150 and another chain=40 total 150.
     */
    private double sumMoneyList(Object list) throws Exception {
        if (list instanceof List<?> l) {
            // Core values of other currencies don't measure the main chain, so they are not added.
            Object main = mMvGetUniqueName.invoke(coinValue(1));
            double total = 0d;
            for (Object mv : l) {
                // Null entries are skipped, and the name must equal the probe's name exactly to be
                // counted.
                if (mv == null || !main.equals(mMvGetUniqueName.invoke(mv))) continue;
                Object core = mMvGetCoreValue.invoke(mv);
                if (core instanceof Number n) total += n.doubleValue();
            }
            return total;
        }
        return 0d;
    }

    /**
     * Rounds the amount up to whole core units, so 12.3 needs 13; a non-positive amount succeeds
     * without touching anything. The wallet balance is checked first, then extractFromHandler
     * reports what actually left, and a shortfall is inserted back before returning false.
     */
    @Override
    public boolean withdraw(UUID account, double amount) {
        if (failed) return false;
        if (amount <= 0) return true;
        try {
            ensureInit();
            long need = (long) Math.ceil(amount);
            Object handler = onlineHandler(account);
            double walletBal = handlerBalance(handler);
            // Also covers an offline player: the handler is null, the balance is 0, and any
            // positive amount is denied.
            if (walletBal < need) {
                EstateMod.LOGGER.debug("[EstateMod] LC wallet-only withdraw denied for {}: wallet={} need={}", account, walletBal, need);
                return false;
            }
            long taken = extractFromHandler(handler, need);
            boolean ok = taken >= need;
            if (!ok) depositToHandler(handler, taken); // a partial take goes back to the wallet
            EstateMod.LOGGER.debug("[EstateMod] LC wallet-only withdraw for {} need {} taken {} ok={}", account, need, taken, ok);
            return ok;
        } catch (Throwable t) { disable("withdraw", t); return false; }
    }

    /**
     * Rounds down to whole units, so 9.9 credits 9, and pays into the bank of the matching online
     * player, or of the account UUID itself when none is online.
     */
    @Override
    public void deposit(UUID account, double amount) {
        if (failed || amount <= 0) return;
        try {
            ensureInit();
            UUID bankId = bankUuidForAccount(account);
            depositToBank(bankId, (long) Math.floor(amount));
        } catch (Throwable t) { disable("deposit", t); }
    }

    /**
     * Takes ceil(amount) from the payer's wallet through withdraw, then credits floor(amount) to
     * the payee's bank; for 7.5 the payer gives 8 and the payee receives 7. A false from withdraw
     * returns before anything is credited.
     */
    @Override
    public boolean transfer(UUID from, UUID to, double amount) {
        if (!withdraw(from, amount)) return false;
        try {
            // If the credit fails, the refund below uses ceil again, matching what withdraw took.
            if (depositToBank(bankUuidForAccount(to), (long) Math.floor(amount))) return true;
            // The payee's bank could not be credited: the payer's wallet gets the coins back.
            depositToHandler(onlineHandler(from), (long) Math.ceil(amount));
        } catch (Throwable t) { disable("transfer", t); }
        // Reached after a refund or after a caught error; either way the transfer reports failure.
        return false;
    }

    /**
     * Asks the currency for its own text for floor(amount) main-chain units. A blank or missing
     * string, or any error, falls through to the grouped number with a cent sign, and errors here
     * do not disable the provider.
     */
    @Override
    public String format(double amount) {
        if (!failed) {
            try {
                ensureInit();
                if (mMvGetString != null) {
                    Object mv = coinValue((long) Math.floor(amount));
                    Object s = mMvGetString.invoke(mv);
                    if (s instanceof String str && !str.isBlank()) return str;
                }
            } catch (Throwable ignored) {}
        }
        return fmt.format(amount) + "¢";
    }

    // ---------- internals ----------

    private void ensureInit() throws Exception {
        // Required lookups throw ClassNotFoundException or NoSuchMethodException out to the
        // caller's catch, which disables the provider; optional ones are caught one by one and
        // left null.
        if (initialized) return;

        // --- Wallet API
        Class<?> moneyApiClass = Class.forName(PKG + "MoneyAPI");
        mMoneyGetApi = moneyApiClass.getMethod("getApi");
        // getApi is static, so it is invoked with a null receiver; the returned instance is the
        // receiver for the handler lookups.
        moneyApi = mMoneyGetApi.invoke(null);

        // Tries the capitalized name first, then the lowercase one; if neither exists, the second
        // lookup's exception propagates.
        try { mGetPlayersHandler = moneyApiClass.getMethod("GetPlayersMoneyHandler", Player.class); }
        catch (NoSuchMethodException e) { mGetPlayersHandler = moneyApiClass.getMethod("getPlayersMoneyHandler", Player.class); }

        // The container handler is optional; without it only the player handler and bank are used.
        try { mGetContainersHandler = moneyApiClass.getMethod("GetContainersMoneyHandler", Container.class, Player.class); }
        catch (NoSuchMethodException e) {
            try { mGetContainersHandler = moneyApiClass.getMethod("getContainersMoneyHandler", Container.class, Player.class); }
            catch (NoSuchMethodException ignored) {
                mGetContainersHandler = null;
                EstateMod.LOGGER.info("[EstateMod] Lightman's inventory money handler not available; using player handler/bank only.");
            }
        }

        Class<?> moneyHandlerClass = Class.forName("io.github.lightman314.lightmanscurrency.api.capability.money.IMoneyHandler");
        Class<?> moneyValueClass = Class.forName(PKG + "value.MoneyValue");
        mInsertMoney = moneyHandlerClass.getMethod("insertMoney", moneyValueClass, boolean.class);
        mExtractMoney = moneyHandlerClass.getMethod("extractMoney", moneyValueClass, boolean.class);

        Class<?> moneyViewerClass = Class.forName(PKG + "value.holder.IMoneyViewer");
        mGetStoredMoney = moneyViewerClass.getMethod("getStoredMoney");

        mMvGetUniqueName = moneyValueClass.getMethod("getUniqueName");
        mMvGetCoreValue = moneyValueClass.getMethod("getCoreValue");
        // Optional; format uses the currency's own text only when this is bound.
        try { mMvGetString = moneyValueClass.getMethod("getString"); } catch (NoSuchMethodException ignored) {}
        mMvIsEmpty = moneyValueClass.getMethod("isEmpty");
        mMvFromCoreValue = moneyValueClass.getMethod("fromCoreValue", long.class);

        Class<?> moneyViewClass = Class.forName(PKG + "value.MoneyView");
        mViewValueOf = moneyViewClass.getMethod("valueOf", String.class);
        // Without allValues, sumView falls back to valueOf with the main chain's name.
        try { mViewAllValues = moneyViewClass.getMethod("allValues"); } catch (NoSuchMethodException ignored) {}

        // --- MoneyValue construction (core CoinValue type)
        Class<?> coinValueClass = Class.forName(PKG + "value.builtin.CoinValue");
        mCoinFromNumber = coinValueClass.getMethod("fromNumber", String.class, long.class);
        // Optional: only needed for manual coin-item extraction.
        try { mCoinFromItemOrValue = coinValueClass.getMethod("fromItemOrValue", Item.class, int.class, long.class); } catch (NoSuchMethodException ignored) { mCoinFromItemOrValue = null; }

        // --- Bank API
        Class<?> bankApiClass = Class.forName(PKG + "bank.BankAPI");
        mBankGetApi = bankApiClass.getMethod("getApi");
        bankApi = mBankGetApi.invoke(null);

        // --- Bank account internals
        Class<?> playerRefClass = Class.forName(PKG + "bank.reference.builtin.PlayerBankReference");
        mPlayerRefOf = playerRefClass.getMethod("of", UUID.class);
        Class<?> bankRefClass = Class.forName(PKG + "bank.reference.BankReference");
        mRefGet = bankRefClass.getMethod("get");

        Class<?> accountClass = Class.forName(PKG + "bank.IBankAccount");
        mAccGetStorage = accountClass.getMethod("getMoneyStorage");
        mAccDeposit = accountClass.getMethod("depositMoney", moneyValueClass);
        mAccWithdraw = accountClass.getMethod("withdrawMoney", moneyValueClass);
        // Optional; markBankDirty skips the call when it is absent.
        try { mAccMarkDirty = accountClass.getMethod("markDirty"); } catch (NoSuchMethodException ignored) { mAccMarkDirty = null; }

        // Both server-side bank calls are optional and stay null when absent; depositToBank checks
        // for null before using the deposit one.
        try { mBankDepositFromServer = bankApiClass.getMethod("BankDepositFromServer", accountClass, moneyValueClass, boolean.class); } catch (NoSuchMethodException ignored) { mBankDepositFromServer = null; }
        try { mBankWithdrawFromServer = bankApiClass.getMethod("BankWithdrawFromServer", accountClass, moneyValueClass, boolean.class); } catch (NoSuchMethodException ignored) { mBankWithdrawFromServer = null; }

        // --- MoneyStorage
        Class<?> storageClass = Class.forName(PKG + "value.MoneyStorage");
        mStorageValueOf = storageClass.getMethod("valueOf", String.class);
        try { mStorageAllValues = storageClass.getMethod("allValues"); } catch (NoSuchMethodException ignored) {}
        try { mStorageCapValue = storageClass.getMethod("capValue", moneyValueClass); } catch (NoSuchMethodException ignored) { mStorageCapValue = null; }
        try { mStorageRemoveValue = storageClass.getMethod("removeValue", moneyValueClass); } catch (NoSuchMethodException ignored) { mStorageRemoveValue = null; }

        // Reached only after every required lookup succeeded, so a half-bound provider is never
        // marked ready.
        initialized = true;
        EstateMod.LOGGER.info("[EstateMod] Lightman's Currency API bound successfully (hybrid wallet+bank, 2.3.x).");
    }

    /**
     * Uses the UUID of an online player matched by identity, so a team account pays into that
     * player's personal bank; with no match, the account UUID is used as a player bank id.
     */
    private UUID bankUuidForAccount(UUID account) {
        ServerPlayer player = onlinePlayerForAccount(account);
        return player != null ? player.getUUID() : account;
    }

    /**
     * Returns null when no matching player is online; callers treat a null handler as a zero
     * balance and a no-op.
     */
    private Object onlineHandler(UUID account) throws Exception {
        ServerPlayer player = onlinePlayerForAccount(account);
        return player == null ? null : playerMoneyHandler(player);
    }

    /**
     * Checks for an exact player UUID first, then scans online players for one whose TeamResolver
     * identity equals the account. The first match in player-list order wins, and an error for one
     * player only skips that player.
     */
    private ServerPlayer onlinePlayerForAccount(UUID account) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || account == null) return null;
        ServerPlayer exact = server.getPlayerList().getPlayer(account);
        if (exact != null) return exact;
        // The account may be a team identity: use any online player whose identity matches it.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            try {
                UUID identity = TeamResolver.identityOf(p);
                if (account.equals(identity)) return p;
            } catch (Throwable ignored) {}
        }
        return null;
    }

    private Object playerMoneyHandler(ServerPlayer player) throws Exception {
        return player == null || mGetPlayersHandler == null ? null : mGetPlayersHandler.invoke(moneyApi, player);
    }

    private Object inventoryMoneyHandler(ServerPlayer player) throws Exception {
        // Passes the player's inventory as the container and returns null when the container
        // lookup was not bound.
        return player == null || mGetContainersHandler == null ? null : mGetContainersHandler.invoke(moneyApi, player.getInventory(), player);
    }

    /**
     * Reads the handler's stored money view and totals its main-chain values.
     */
    private double handlerBalance(Object handler) throws Exception {
        if (handler == null) return 0d;
        Object view = mGetStoredMoney.invoke(handler);
        return sumView(view);
    }

    /**
     * Returns how far the balance actually fell, capped at amount, rather than trusting the
     * extract call. Example: before 100, request 30, after 70 gives 30; if the balance stays at
     * 100, the call is repeated with the flag on. Any error yields 0.
     */
    private long extractFromHandler(Object handler, long amount) {
        if (handler == null || amount <= 0) return 0L;
        try {
            long before = Math.round(handlerBalance(handler));
            if (before <= 0L) return 0L;

            // Extract with the flag off and measure the balance delta. If nothing was taken,
            // retry with the flag on and again trust only the recalculated balance delta.
            Object request = coinValue(amount);
            mExtractMoney.invoke(handler, request, false);
            long after = Math.round(handlerBalance(handler));
            long taken = Math.max(0L, before - after);
            // A drop larger than the request is reported as the requested amount.
            if (taken > 0L) return Math.min(amount, taken);

            mExtractMoney.invoke(handler, coinValue(amount), true);
            long afterAlt = Math.round(handlerBalance(handler));
            long takenAlt = Math.max(0L, before - afterAlt);
            return takenAlt > 0L ? Math.min(amount, takenAlt) : 0L;
        } catch (Throwable t) {
            EstateMod.LOGGER.debug("[EstateMod] LC handler extraction failed: {}", t.toString());
            return 0L;
        }
    }

    /**
     * Compares the balance before and after inserting; only an unchanged or lower balance triggers
     * the second insert with the flag on. Errors are logged at debug level and swallowed, so
     * callers cannot tell whether the coins arrived.
     */
    private void depositToHandler(Object handler, long amount) {
        if (handler == null || amount <= 0) return;
        try {
            long before = Math.round(handlerBalance(handler));
            mInsertMoney.invoke(handler, coinValue(amount), false);
            long after = Math.round(handlerBalance(handler));
            if (after > before) return;
            // Nothing arrived: retry with the flag on.
            mInsertMoney.invoke(handler, coinValue(amount), true);
        } catch (Throwable t) {
            EstateMod.LOGGER.debug("[EstateMod] LC handler refund/deposit failed: {}", t.toString());
        }
    }

    /**
     * Manually removes Lightman coin item stacks from the online player's inventory,
     * greedily from the largest coin denomination down. Removes nothing unless the exact
     * amount can be covered.
     */
    private long extractPhysicalCoinsFromInventory(ServerPlayer player, long amount) {
        // Needs the optional fromItemOrValue lookup; without it, nothing is taken.
        if (player == null || amount <= 0 || mCoinFromItemOrValue == null) return 0L;
        try {
            // Holds the slot index, the value of one item and the item count for each coin stack
            // found.
            class CoinSlot { int slot; long unit; int count; CoinSlot(int s, long u, int c){slot=s;unit=u;count=c;} }
            List<CoinSlot> slots = new ArrayList<>();
            Inventory inv = player.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if (stack.isEmpty()) continue;
                // Stacks valued at 0 are skipped, so only coin items are consumed.
                Object mv = mCoinFromItemOrValue.invoke(null, stack.getItem(), stack.getCount(), 0L);
                long total = coreOf(mv);
                if (total <= 0L) continue;
                // The value of one item is the stack total divided by the count using integer
                // division, e.g. 640 for 64 items gives 10.
                long unit = total / stack.getCount();
                if (unit <= 0L) continue;
                slots.add(new CoinSlot(i, unit, stack.getCount()));
            }
            // Highest unit first, for the greedy pass below.
            slots.sort((a, b) -> Long.compare(b.unit, a.unit));

            long remaining = amount;
            long taken = 0L;
            Map<Integer, Integer> remove = new HashMap<>();
            for (CoinSlot cs : slots) {
                if (remaining <= 0L) break;
                // Units above the remainder are skipped; otherwise as many items as fit are
                // reserved, up to the stack's count. Example: amount 25 with units 10 (3 items)
                // and 1 (9 items) reserves 2 tens and 5 ones.
                if (cs.unit > remaining) continue;
                int n = (int) Math.min(cs.count, remaining / cs.unit);
                if (n <= 0) continue;
                remove.put(cs.slot, n);
                long v = n * cs.unit;
                taken += v;
                remaining -= v;
            }
            // Stacks are shrunk only after the plan covers the whole amount, so a shortfall leaves
            // the inventory untouched.
            if (remaining > 0L) return 0L;
            for (var e : remove.entrySet()) {
                ItemStack stack = inv.getItem(e.getKey());
                stack.shrink(e.getValue());
                inv.setItem(e.getKey(), stack);
            }
            inv.setChanged();
            EstateMod.LOGGER.debug("[EstateMod] LC manually extracted {} core value from physical inventory coins for {}", taken, player.getGameProfile().getName());
            return taken;
        } catch (Throwable t) {
            EstateMod.LOGGER.debug("[EstateMod] LC manual physical coin extraction failed: {}", t.toString());
            return 0L;
        }
    }

    /**
     * Totals main-chain values in the player bank account's storage; a missing account gives 0.
     */
    private double bankBalance(UUID id) throws Exception {
        Object acc = bankAccount(id);
        if (acc == null) return 0d;
        Object storage = mAccGetStorage.invoke(acc);
        return sumStorage(storage);
    }

    /** False when the account is missing or the deposit fails, so nothing was credited. */
    private boolean depositToBank(UUID id, long amount) {
        // A non-positive amount counts as done, without looking up any account.
        if (amount <= 0) return true;
        if (id == null) return false;
        try {
            Object acc = bankAccount(id);
            if (acc == null) {
                EstateMod.LOGGER.warn("[EstateMod] LC no bank account for {}: {} not deposited", id, amount);
                return false;
            }
            Object value = coinValue(amount);
            // Prefer the server-side bank deposit; otherwise deposit directly and mark the account dirty.
            if (mBankDepositFromServer != null) {
                mBankDepositFromServer.invoke(bankApi, acc, value, true);
            } else {
                mAccDeposit.invoke(acc, value);
                markBankDirty(acc);
            }
            return true;
        } catch (Throwable t) {
            EstateMod.LOGGER.warn("[EstateMod] LC bank deposit failed for {}: {}", id, t.toString());
            return false;
        }
    }


    /**
     * Errors from the persistence hook are ignored, so a deposit that went through still reports
     * success.
     */
    private void markBankDirty(Object acc) {
        if (acc == null || mAccMarkDirty == null) return;
        try { mAccMarkDirty.invoke(acc); } catch (Throwable ignored) {}
    }

    /**
     * Builds a player bank reference from the UUID and resolves it; either step may yield null,
     * which callers read as no account.
     */
    private Object bankAccount(UUID id) throws Exception {
        Object ref = mPlayerRefOf.invoke(null, id);
        if (ref == null) return null;
        return mRefGet.invoke(ref);
    }

    /**
     * Every amount built here is a CoinValue on the main chain with core as its core value.
     */
    private Object coinValue(long core) throws Exception {
        return mCoinFromNumber.invoke(null, MAIN_CHAIN, core);
    }

    /**
     * Prefers the value's own isEmpty result; only a non-Boolean result falls back to comparing
     * the core value with zero.
     */
    private boolean isEmpty(Object moneyValue) throws Exception {
        if (moneyValue == null) return true;
        Object v = mMvIsEmpty.invoke(moneyValue);
        return v instanceof Boolean b ? b : ((Number) mMvGetCoreValue.invoke(moneyValue)).longValue() <= 0L;
    }

    private long coreOf(Object moneyValue) throws Exception {
        if (moneyValue == null) return 0L;
        Object v = mMvGetCoreValue.invoke(moneyValue);
        // A core value that is not a Number counts as 0.
        return v instanceof Number n ? n.longValue() : 0L;
    }

    /**
     * Only the first failure is logged; later ones change nothing, since failed already
     * short-circuits the public methods.
     */
    private void disable(String where, Throwable t) {
        if (!failed) {
            failed = true;
            EstateMod.LOGGER.error("[EstateMod] Lightman's Currency integration failed at {} — falling back to internal wallet for safety. Error: {}", where, t.toString(), t);
        }
    }
}
