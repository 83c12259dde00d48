// Stand-in for Lightman's Currency: a bank account holding money.
package io.github.lightman314.lightmanscurrency.api.money.bank;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyStorage;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

public interface IBankAccount {
    MoneyStorage getMoneyStorage();

    void depositMoney(MoneyValue value);

    /** Takes up to the value; returns what was actually withdrawn. */
    MoneyValue withdrawMoney(MoneyValue value);
}
