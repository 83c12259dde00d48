// Stand-in for FTB Ranks: a permission node's value (none when no rank sets it).
package dev.ftb.mods.ftbranks.api;

import java.util.Optional;

public final class PermissionValue {
    private final Boolean value;

    public PermissionValue(Boolean value) {
        this.value = value;
    }

    public Optional<Boolean> asBoolean() {
        return Optional.ofNullable(value);
    }
}
