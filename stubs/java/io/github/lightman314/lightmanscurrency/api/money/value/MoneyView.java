// Stand-in for Lightman's Currency: a snapshot of held money, one value per kind.
package io.github.lightman314.lightmanscurrency.api.money.value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MoneyView {
    private final Map<String, MoneyValue> values = new LinkedHashMap<>();

    public MoneyView(Collection<MoneyValue> values) {
        for (MoneyValue v : values) this.values.put(v.getUniqueName(), v);
    }

    /** The held value of that kind, or null when none is held. */
    public MoneyValue valueOf(String uniqueName) {
        return values.get(uniqueName);
    }

    public List<MoneyValue> allValues() {
        return new ArrayList<>(values.values());
    }
}
