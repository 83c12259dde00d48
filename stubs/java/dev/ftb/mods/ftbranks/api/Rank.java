// Stand-in for FTB Ranks: a rank with its boolean permission nodes.
package dev.ftb.mods.ftbranks.api;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Rank {
    private final String name;
    private final Map<String, Boolean> nodes = new HashMap<>();

    public Rank(String name) {
        this.name = name;
    }

    public String getId() {
        return name.toLowerCase(Locale.ROOT);
    }

    public String getName() {
        return name;
    }

    public Boolean getNode(String node) {
        return nodes.get(node);
    }

    public void setNode(String node, boolean value) {
        nodes.put(node, value);
    }
}
