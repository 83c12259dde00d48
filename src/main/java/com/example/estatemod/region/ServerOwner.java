/*
 * Holds a fixed UUID reserved for the server as owner, with colored and plain display names.
 */
package com.example.estatemod.region;

import java.util.UUID;

/** Proprietaire reserve au serveur. */
public final class ServerOwner {
    private ServerOwner() {}

    public static final UUID ONIRIA_ID = UUID.fromString("0000ec0d-0000-4e00-a000-0000000a11a5");
    /** Nom affiche en vert. */
    public static final String DISPLAY = "\u00A7aOniria\u00A7r";
    public static final String PLAIN = "Oniria";

    /**
     * Accepts null, since equals is called on the constant.
     */
    public static boolean isOniria(UUID id) {
        return ONIRIA_ID.equals(id);
    }
}
