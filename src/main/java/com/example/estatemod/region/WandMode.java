package com.example.estatemod.region;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Mode "panneau" de la baguette, par joueur. */
public final class WandMode {
    private WandMode() {}

    private static final Set<UUID> SIGN_MODE = new HashSet<>();

    public static boolean isSignMode(UUID player) { return SIGN_MODE.contains(player); }

    /** @return le nouvel etat du mode */
    public static boolean toggleSignMode(UUID player) {
        if (SIGN_MODE.remove(player)) return false;
        SIGN_MODE.add(player);
        return true;
    }

    public static void clear(UUID player) { SIGN_MODE.remove(player); }
}
