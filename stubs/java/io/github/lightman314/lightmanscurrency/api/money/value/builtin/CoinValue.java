// Stand-in for Lightman's Currency: coins of one chain, shown as the core value followed by "c" (e.g. "150c").
package io.github.lightman314.lightmanscurrency.api.money.value.builtin;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

public final class CoinValue extends MoneyValue {
    private final String chain;
    private final long core;

    private CoinValue(String chain, long core) {
        this.chain = chain;
        this.core = Math.max(0L, core);
    }

    public static CoinValue fromNumber(String chain, long core) {
        return new CoinValue(chain, core);
    }

    @Override
    public String getUniqueName() {
        return "coin!" + chain;
    }

    @Override
    public long getCoreValue() {
        return core;
    }

    @Override
    public String getString() {
        return core + "c";
    }

    @Override
    public MoneyValue fromCoreValue(long value) {
        return new CoinValue(chain, value);
    }
}
