// Stand-in for Lightman's Currency: MoneyAPI.getApi() and each player's wallet as a money handler.
package io.github.lightman314.lightmanscurrency.api.money;

import io.github.lightman314.lightmanscurrency.api.capability.money.IMoneyHandler;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyStorage;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class MoneyAPI {
    private static final MoneyAPI INSTANCE = new MoneyAPI();
    private static final Map<UUID, MoneyStorage> WALLETS = new HashMap<>();

    private MoneyAPI() {}

    public static MoneyAPI getApi() {
        return INSTANCE;
    }

    public IMoneyHandler GetPlayersMoneyHandler(Player player) {
        return new WalletHandler(wallet(player.getUUID()));
    }

    /** Host side: the wallet of that player (created empty). */
    public static MoneyStorage wallet(UUID player) {
        return WALLETS.computeIfAbsent(player, p -> new MoneyStorage());
    }

    public static void reset() {
        WALLETS.clear();
    }

    public static final class WalletHandler implements IMoneyHandler {
        private final MoneyStorage wallet;

        public WalletHandler(MoneyStorage wallet) {
            this.wallet = wallet;
        }

        @Override
        public MoneyView getStoredMoney() {
            return wallet.view();
        }

        @Override
        public MoneyValue insertMoney(MoneyValue value, boolean simulate) {
            if (!simulate) wallet.addValue(value);
            return value.fromCoreValue(0L);
        }

        @Override
        public MoneyValue extractMoney(MoneyValue value, boolean simulate) {
            MoneyValue held = wallet.valueOf(value.getUniqueName());
            long taken = Math.min(held == null ? 0L : held.getCoreValue(), value.getCoreValue());
            if (!simulate) wallet.removeValue(value.fromCoreValue(taken));
            return value.fromCoreValue(value.getCoreValue() - taken);
        }
    }
}
