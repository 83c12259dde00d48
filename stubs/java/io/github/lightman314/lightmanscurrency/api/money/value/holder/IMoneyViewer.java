// Stand-in for Lightman's Currency: a read-only view of the money something holds.
package io.github.lightman314.lightmanscurrency.api.money.value.holder;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;

public interface IMoneyViewer {
    MoneyView getStoredMoney();
}
