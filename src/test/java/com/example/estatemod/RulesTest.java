/*
 * Tests ClaimShape geometry and the Region save/load round trip by calling them directly, without
 * the console host. The config spec is loaded from a temporary file once, before any test runs.
 */
package com.example.estatemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.region.ClaimShape;
import com.example.estatemod.region.Region;
import com.example.estatemod.region.RegionFlags;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the region jobs rest on: claim shapes and a region's save and load. */
class RulesTest {
    @BeforeAll
    static void loadConfig(@TempDir Path dir) {
        EstateConfig.SPEC.load(dir.resolve("estatemod-server.toml"));
    }

    @Test
    void shapesOverlapOnlyWhenColumnsAndHeightsMeet() {
        // Both corners are inclusive. Columns -3..-1 by -3..-1 give 3 × 3 = 9 columns, and Y
        // 60..70 gives 11 layers, so the volume is 99. Y 70 is inside the shape and Y 71 is not.
        ClaimShape a = ClaimShape.rectangle(new BlockPos(-3, 60, -3), new BlockPos(-1, 70, -1));
        assertEquals(9 * 11, a.volume());
        assertTrue(a.contains(new BlockPos(-2, 70, -3)));
        assertFalse(a.contains(new BlockPos(-2, 71, -3)));
        assertEquals(-3, a.minX());
        assertEquals(-1, a.maxZ());
        // Shape b shares column (-1,-1) with a but starts at Y 71, one above a's top. Overlap
        // needs both a shared column and meeting heights, so it only appears once setYBounds
        // lowers b to 65.
        ClaimShape b = new ClaimShape(71, 80);
        b.addColumn(-1, -1);
        assertFalse(a.overlaps(b), "same column, heights apart");
        b.setYBounds(65, 80);
        assertTrue(b.overlaps(a));
        // Swapping b's only column for (0,0), which lies outside a, removes the overlap even
        // though the heights still meet.
        b.removeColumn(-1, -1);
        b.addColumn(0, 0);
        assertFalse(a.overlaps(b), "heights meet, no common column");
    }

    @Test
    void regionSurvivesSaveAndLoad() {
        // The shape spans full height -64..319, so Y 0 is inside it. The column at (1000,-1000),
        // far from (-5,7), is checked after loading.
        ClaimShape shape = new ClaimShape(-64, 319);
        shape.addColumn(-5, 7);
        shape.addColumn(1000, -1000);
        Region r = new Region(UUID.randomUUID(), "Ferme", Level.OVERWORLD, shape, RegionFlags.defaults());
        UUID owner = UUID.randomUUID();
        r.setOwner(owner);
        // The owner name is set with spaces around it and comes back as plain alice.
        r.setOwnerName("  alice ");
        r.setStatus(Region.Status.FOR_RENT);
        r.setRentAmount(12.5);
        r.flags().set("pvp", true);
        r.locks().set("rename", true);
        r.addSignPosition(new BlockPos(-5, 70, 7));
        r.addHistory("Achat par alice pour $10");

        // Every value set above is compared after save then load, including the flag, the lock,
        // the far column, the sign position and the history.
        Region back = Region.load(r.save());
        assertEquals(r.id(), back.id());
        assertEquals("Ferme", back.name());
        assertEquals(owner, back.owner());
        assertEquals("alice", back.ownerName());
        assertEquals(Region.Status.FOR_RENT, back.status());
        assertEquals(12.5, back.rentAmount());
        assertTrue(back.flags().pvp);
        assertTrue(back.locks().isLocked("rename"));
        assertTrue(back.contains(Level.OVERWORLD, new BlockPos(1000, 0, -1000)));
        assertEquals(new BlockPos(-5, 70, 7), back.signPositions().get(0));
        assertEquals(r.history(), back.history());
    }
}
