// Stand-in for Lightman's Currency: an amount of one kind of money, measured in core value.
package io.github.lightman314.lightmanscurrency.api.money.value;

public abstract class MoneyValue {
    /** Identifies the kind of money; values with the same unique name add up. */
    public abstract String getUniqueName();

    public abstract long getCoreValue();

    /** The amount as shown to players. */
    public abstract String getString();

    /** The same kind of money with another core value. */
    public abstract MoneyValue fromCoreValue(long value);

    public boolean isEmpty() {
        return getCoreValue() <= 0L;
    }
}
