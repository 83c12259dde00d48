// Stand-in for Lightman's Currency: BankAPI.getApi() and the in-memory bank accounts, one per player UUID.
package io.github.lightman314.lightmanscurrency.api.money.bank;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyStorage;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class BankAPI {
    private static final BankAPI INSTANCE = new BankAPI();
    private static final Map<UUID, IBankAccount> ACCOUNTS = new HashMap<>();

    private BankAPI() {}

    public static BankAPI getApi() {
        return INSTANCE;
    }

    /** The player's account (created empty). */
    public static IBankAccount playerAccount(UUID player) {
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
