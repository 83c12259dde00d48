// Stand-in for Lightman's Currency: a reference to a player's bank account by UUID.
package io.github.lightman314.lightmanscurrency.api.money.bank.reference.builtin;

import io.github.lightman314.lightmanscurrency.api.money.bank.BankAPI;
import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;
import io.github.lightman314.lightmanscurrency.api.money.bank.reference.BankReference;

import java.util.UUID;

public final class PlayerBankReference extends BankReference {
    private final UUID player;

    private PlayerBankReference(UUID player) {
        this.player = player;
    }

    public static PlayerBankReference of(UUID player) {
        return new PlayerBankReference(player);
    }

    @Override
    public IBankAccount get() {
        return BankAPI.playerAccount(player);
    }
}
