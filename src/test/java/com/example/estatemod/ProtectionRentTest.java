/*
 * Checks region protection and rent collection through host console text, each test replaying
 * MAISON to set up an owner, a tenant and two other players. Protection outcomes show as the
 * host's (cancelled) or nothing happened lines and as block readbacks. rentHost applies the short
 * rent period and each test's own edits in one configure before MAISON runs, since configure
 * restarts the host.
 */
package com.example.estatemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J16 and J17 through the stand-in host's console (the rent clock's other rules: RentEvictionTest). */
class ProtectionRentTest {
    @TempDir
    Path world;

    /** bob (no op) owns Maison, x and z 20..24, y 63..70, and lets it to carol for 100. */
    static final String[] MAISON = {
        "join alice op", "join bob", "join carol", "join dave",
        "rank bob r estatemod.region.create=true estatemod.admin=false estatemod.region.sell=true",
        "bob look 20 63 20", "bob /estate pos1", "bob look 24 70 24", "bob pos 24 70 24", "bob /estate pos2",
        "bob /estate create Maison", "bob /estate rent Maison 100", "carol /estate lease Maison"};

    /**
     * Refusal prefix; tests append the action, such as construire ici.
     */
    static final String DENIED = "§c[Immo] Vous n'avez pas la permission de ";

    /** A host whose rent period is 10 s (200 ticks), edited after a first start. */
    static HostConsole rentHost(Path world, String... edits) throws IOException {
        HostConsole host = new HostConsole(world, "ftbranks");
        // The period edit comes first, then the caller's FROM/TO pairs, all applied before a
        // single restart.
        host.configure(Stream.concat(Stream.of("rentPeriodSeconds = 86400", "rentPeriodSeconds = 10"), Stream.of(edits))
                .toArray(String[]::new));
        return host;
    }

    @Test
    void outsidersAreKeptOutOfARegion() {
        HostConsole host = new HostConsole(world, "ftbranks");
        host.run(MAISON);
        String out = host.run("setblock 22 64 22 minecraft:stone", "dave break 22 64 22", "block 22 64 22");
        // dave's break is cancelled and the stone stays, while bob, the owner, can break it.
        assertTrue(out.contains("[to dave] " + DENIED + "construire ici.\n(cancelled)"), out);
        assertTrue(out.contains("22, 64, 22: minecraft:stone"), out);
        assertTrue(host.run("bob break 22 64 22", "block 22 64 22").contains("22, 64, 22: minecraft:air"));
        out = host.run("dave pos 22 64 22", "carol pos 22 64 22", "dave attack carol",
                "bob /estate flag Maison pvp true", "dave attack carol");
        // PvP is refused inside Maison until bob sets the pvp flag to true.
        assertTrue(out.contains("> dave attack carol\n(cancelled)"), out);
        assertTrue(out.contains("[host] carol was hurt by dave"), out);
        out = host.run("explode 24 63 22 1", "block 24 63 22", "block 25 63 22",
                "bob /estate flag Maison explosions false", "explode 24 63 22 1", "block 24 63 22");
        // A blast at the edge, 24 63 22, clears 25 63 22 outside but spares the inside block until
        // the explosions flag is set to false.
        assertTrue(out.contains("24, 63, 22: minecraft:stone\n"), out);
        assertTrue(out.contains("25, 63, 22: minecraft:air"), out);
        assertTrue(out.endsWith("24, 63, 22: minecraft:air\n"), out);
    }

    @Test
    void tenantsFollowTheFlagsDoorsTheSignAndPublicBlocksStayOpen() {
        HostConsole host = new HostConsole(world, "ftbranks");
        host.run(MAISON);
        host.run("setblock 21 64 21 minecraft:chest", "setblock 23 64 23 minecraft:oak_door",
                "setblock 20 64 24 lightmanscurrency:atm", "setblock 22 64 22 minecraft:stone");
        // By default the tenant may break. With build false, carol's placement just does not
        // happen, with no cancel line, while alice, an op, still places.
        String out = host.run("carol break 22 64 22", "bob /estate flag Maison build false", "carol hold minecraft:stone",
                "carol use 22 63 22 up", "block 22 64 22");
        assertFalse(out.contains("(cancelled)"), out);
        assertTrue(out.contains("[to carol] " + DENIED + "construire ici.\n[host] nothing happened"), out);
        assertTrue(out.contains("22, 64, 22: minecraft:air"), "the tenant broke it, then could not place it: " + out);
        assertTrue(host.run("alice hold minecraft:stone", "alice use 22 63 22 up", "block 22 64 22")
                .contains("22, 64, 22: minecraft:stone"));
        out = host.run("bob /estate flag Maison interact false", "carol hold air", "carol use 21 64 21 up",
                "dave use 21 64 21 up", "dave use 23 64 23 north", "dave use 20 64 24 north");
        // With interact false, the chest refuses tenant and outsider alike, while the door and the
        // ATM block stay usable.
        assertTrue(out.contains("> carol use 21 64 21 up\n[to carol] " + DENIED + "interagir ici.\n(cancelled)"), out);
        assertTrue(out.contains("> dave use 21 64 21 up\n[to dave] " + DENIED + "interagir ici.\n(cancelled)"), out);
        assertTrue(out.contains("> dave use 23 64 23 north\n> dave use 20 64 24 north\n"), "open door, public block: " + out);
        host.run("alice hold estatemod:surveyor_wand", "alice /estate signmode", "alice use 20 64 22 west",
                "carol sneak on", "carol use 19 64 22 east", "carol sneak off");
        out = host.run("dave use 23 64 23 north", "bob use 23 64 23 north", "alice use 23 64 23 north");
        // After the sign-mode steps the door reads closed: dave and even bob are refused, and only
        // alice, an op, opens it.
        assertTrue(out.contains("[to dave] " + DENIED + "ouvrir cette porte (fermé).\n(cancelled)"), out);
        assertTrue(out.contains("[to bob] " + DENIED + "ouvrir cette porte (fermé).\n(cancelled)"), out);
        assertTrue(out.endsWith("> alice use 23 64 23 north\n"), out);
    }

    @Test
    void rentIsChargedEachPeriodSplitWithTheTaxAndTheLeaseEnds() throws IOException {
        // 10% rent tax, and leases of at most 2 periods.
        HostConsole host = rentHost(world, "rentTaxPercent = 0.0", "rentTaxPercent = 10.0",
                "maxLeasePeriods = 0", "maxLeasePeriods = 2");
        host.run(MAISON);
        // carol renames Maison to Chateau through the linked realtor block.
        host.run("alice pos 28 64 28", "alice hold estatemod:realtor", "alice use 30 63 30 up", "alice look 30 64 30",
                "alice /estate linkblock Maison", "carol use 30 64 30 north", "carol type 0 Chateau", "carol click Renommer");
        // 199 ticks is one short of the 200-tick period, so nothing is charged yet.
        assertFalse(host.run("tick 199").contains("[Immo]"));
        String out = host.run("tick 1", "bob /estate balance", "carol /estate balance");
        assertTrue(out.contains("[to carol] §a[Immo] Loyer payé pour « Chateau » : $100.00"), out);
        assertTrue(out.contains("[to bob] §a[Immo] carol a payé le loyer de votre propriété « Chateau » pour $90.00."), out);
        // carol has paid two rents, 1,000 - 100 - 100 = 800; bob's 1,190 includes the 90 left
        // after this period's 10% tax.
        assertTrue(out.contains("[to bob] §aSolde : $1,190.00") && out.contains("[to carol] §aSolde : $800.00"), out);
        out = host.run("tick 200", "/estate list");
        // The second period ends the lease, restores the name Maison and puts it up for rent
        // again.
        assertTrue(out.contains("[to carol] §e[Immo] Votre bail sur « Chateau » est arrivé à terme."), out);
        assertTrue(out.contains("[to bob] §e[Immo] Le bail de carol sur votre propriété « Chateau » est arrivé à terme."), out);
        assertTrue(out.contains("§fMaison §7[FOR_RENT]"), "name restored, let again: " + out);
        assertFalse(host.run("tick 400").contains("[Immo]"), "no rent after the lease");
    }
}
