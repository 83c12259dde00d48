// Stand-in for FTB Chunks: the claim manager's per-player bypass-protection flag.
package dev.ftb.mods.ftbchunks.api;

import java.util.UUID;

public interface ClaimedChunkManager {
    void setBypassProtection(UUID player, boolean bypass);

    boolean getBypassProtection(UUID player);
}
