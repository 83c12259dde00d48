/*
 * Drives the realtor panel end to end by feeding console script lines to HostConsole and passing
 * each returned transcript to has with the lines expected in it. Each test builds a region and
 * places a panel through parkWithPanel, links the panel by command, then walks players through the
 * panel's screen. Every run call continues from the world state the earlier calls left, so the
 * order of calls within a test matters.
 */
package com.example.estatemod;

import static com.example.estatemod.HostConsole.has;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J15: the realtor panel, placed, linked and used through its agency screen. */
class RealtorTest {
    /**
     * JUnit gives each test method its own temporary directory to use as the world folder, so each
     * test starts from an empty world.
     */
    @TempDir
    Path world;

    /** ADMIN joins, makes region NAME on 5..9 63 5..9 and puts a panel at 2 64 2, facing south. */
    private static HostConsole parkWithPanel(Path world, String admin, String name) {
        HostConsole host = new HostConsole(world);
        // Each look comes before its pos command because the corners are taken from the block
        // looked at, giving 5 63 5 and 9 63 9. The panel is placed by using the top face of 2 63
        // 2, which puts it at 2 64 2. The admin stands at 2 64 6, on its south side, and the test
        // then expects the panel to face south.
        host.run("join " + admin + " op", admin + " look 5 63 5", admin + " /estate pos1", admin + " look 9 63 9",
                admin + " /estate pos2", admin + " /estate create " + name, admin + " hold estatemod:realtor",
                admin + " pos 2 64 6", admin + " use 2 63 2 up");
        return host;
    }

    @Test
    void panelIsLinkedAndItsScreenBuysLeasesRenamesAndLeaves() {
        HostConsole host = parkWithPanel(world, "alice", "Parc");
        // Alice looks at the panel so linkblock has a target. Bob joins without op and opens the
        // panel's screen by using it.
        String linked = host.run("block 2 64 2", "alice /estate sell Parc 300", "alice look 2 64 2",
                "alice /estate linkblock Parc", "join bob", "bob use 2 64 2 north", "bob screen");
        // Parc is for sale by the server at $300 with sharing off and no rent set, so Acheter is
        // active and Louer is inactive.
        has(linked, "[block] 2, 64, 2: estatemod:realtor facing=south",
                "Panneau d'agence lié à « Parc »", "title \"Agence : Parc\"", "Statut : §fDisponible",
                "Propriétaire : §fserveur", "text \"§7Partage : Non\"", "text \"§a$300.00\"",
                "button \"Acheter\"\n", "button \"Louer\" (inactive)");

        // Bob turns sharing on before buying, and the reopened screen shows it as Propriété :
        // Team. Rent is then set at $50 per period.
        String bought = host.run("bob click Partage", "bob click Acheter", "bob /estate balance",
                "bob /estate rent Parc 50", "bob use 2 64 2 north", "bob screen");
        // Bob's $700.00 is his $1,000 starting balance minus the $300 price.
        has(bought, "[to bob] §a[Immo] Vous avez acheté « Parc » pour $300.00", "Solde : $700.00",
                "Propriétaire : §fbob", "text \"§7Propriété : Team\"", "button \"Acheter\" (inactive)",
                "text \"§a$50.00 §7/période\"");

        // Carol leases through the panel, renames through text field 0 of the reopened screen, and
        // then stops the lease with Arrêter. After her rename, the stop message still names « Parc
        // » and bob's info on Parc still answers.
        String leased = host.run("join carol", "carol use 2 64 2 north", "carol click Louer",
                "carol use 2 64 2 north", "carol screen", "carol type 0 Jardin", "carol click Renommer",
                "carol /estate info Jardin", "carol use 2 64 2 north", "carol click Arrêter", "bob /estate info Parc");
        has(leased, "[to bob] §a[Immo] carol a loué votre propriété « Parc » pour $50.00.",
                "Statut : §fLoué par carol", "text \"§7Location : Personnel\"",
                "[to carol] §a[Immo] Terrain renommé en « Jardin ».", "[to carol] §6=== Jardin ===",
                "[to carol] §a[Immo] Vous avez arrêté de louer « Parc ».", "[to bob] §7Locataire : §faucun");
    }

    @Test
    void refusalsOfLinkingAndOfAMissingRegion() {
        HostConsole host = parkWithPanel(world, "dora", "Verger");
        // Eve has no op, so her linkblock is refused and the panel is still unlinked when she uses
        // it. Dora first aims at 2 63 3, which holds no panel, and then links the real panel.
        // Deleting Verger while eve's screen is open makes her Acheter click find no region, and
        // using the panel again reports that the linked region is gone.
        String out = host.run("join eve", "eve look 2 64 2", "eve /estate linkblock Verger", "eve use 2 64 2 north",
                "dora look 2 63 3", "dora /estate linkblock Verger", "dora look 2 64 2", "dora /estate linkblock Verger",
                "eve use 2 64 2 north", "dora /estate delete Verger", "eve click Acheter", "eve use 2 64 2 north");
        has(out, "[to eve] §c[Immo] Vous n'avez pas la permission",
                "[to eve] §e[Immo] Ce panneau d'agence n'est lié à aucune propriété.",
                "[to dora] §c[Immo] Ce bloc n'est pas un panneau d'agence.",
                "[to eve] §c[Immo] Propriété introuvable.",
                "[to eve] §c[Immo] La propriété liée n'existe plus.");
    }
}
