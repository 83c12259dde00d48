// Stand-in for Lightman's Currency: something money can be put in or taken from (a wallet here).
package io.github.lightman314.lightmanscurrency.api.capability.money;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.holder.IMoneyViewer;

public interface IMoneyHandler extends IMoneyViewer {
    /** Adds the money unless simulating; returns what could not be inserted. */
    MoneyValue insertMoney(MoneyValue value, boolean simulate);

    /** Removes up to the money unless simulating; returns what could not be extracted. */
    MoneyValue extractMoney(MoneyValue value, boolean simulate);
}
