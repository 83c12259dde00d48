// Stand-in for NeoForge's FMLEnvironment: the host runs client and server in one process.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static final Dist dist = Dist.CLIENT;
}
