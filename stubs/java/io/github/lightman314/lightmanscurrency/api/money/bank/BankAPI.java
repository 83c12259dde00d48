// Stand-in for Lightman's Currency: BankAPI.getApi() and the in-memory bank accounts, one per player who has joined.
package io.github.lightman314.lightmanscurrency.api.money.bank;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyStorage;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class BankAPI {
    private static final BankAPI INSTANCE = new BankAPI();
    private static final Map<UUID, IBankAccount> ACCOUNTS = new HashMap<>();

    private BankAPI() {}

    public static BankAPI getApi() {
        return INSTANCE;
    }

    /** The player's account (created empty); null for an id that is no player the server has seen. */
    public static IBankAccount playerAccount(UUID player) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.getProfileCache().get(player).isEmpty()) return ACCOUNTS.get(player);
        return ACCOUNTS.computeIfAbsent(player, p -> new Account());
    }

    public static void reset() {
        ACCOUNTS.clear();
    }

    public static final class Account implements IBankAccount {
        private final MoneyStorage storage = new MoneyStorage();

        @Override
        public MoneyStorage getMoneyStorage() {
            return storage;
        }

        @Override
        public void depositMoney(MoneyValue value) {
            storage.addValue(value);
        }

        @Override
        public MoneyValue withdrawMoney(MoneyValue value) {
            return storage.removeValue(value);
        }
    }
}
