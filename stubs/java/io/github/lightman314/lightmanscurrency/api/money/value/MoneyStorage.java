// Stand-in for Lightman's Currency: mutable money held by a wallet or a bank account, one value per kind.
package io.github.lightman314.lightmanscurrency.api.money.value;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MoneyStorage {
    private final Map<String, MoneyValue> values = new LinkedHashMap<>();

    /** The held value of that kind, or null when none is held. */
    public MoneyValue valueOf(String uniqueName) {
        return values.get(uniqueName);
    }

    public List<MoneyValue> allValues() {
        return new ArrayList<>(values.values());
    }

    public void addValue(MoneyValue value) {
        MoneyValue old = values.get(value.getUniqueName());
        long core = (old == null ? 0L : old.getCoreValue()) + value.getCoreValue();
        values.put(value.getUniqueName(), value.fromCoreValue(core));
    }

    /** Removes up to the value; returns what was actually removed. */
    public MoneyValue removeValue(MoneyValue value) {
        MoneyValue old = values.get(value.getUniqueName());
        long taken = Math.min(old == null ? 0L : old.getCoreValue(), value.getCoreValue());
        if (old != null) values.put(old.getUniqueName(), old.fromCoreValue(old.getCoreValue() - taken));
        return value.fromCoreValue(taken);
    }

    public void clear() {
        values.clear();
    }

    public MoneyView view() {
        return new MoneyView(values.values());
    }
}
