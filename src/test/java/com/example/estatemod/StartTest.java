/*
 * Checks start-up and persistence through HostConsole. The tests cover what loading registers and
 * which economy it picks, the config file being written, edited and corrected, and region creation
 * by command with its refusals and ranks. They also check that regions, balances, coins, column
 * grants and a panel link come back after a restart. PARC is the shared script in which an op
 * marks corners 5 63 5 and 9 63 9 and creates Parc.
 */
package com.example.estatemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1, J2, J3 and J18 through the stand-in host's console. */
class StartTest {
    @TempDir
    Path world;

    /**
     * The corners give a 5 × 5 × 1 box, which is the 25 blocks the creation messages report.
     */
    private static final String[] PARC = {
        "join alice op", "alice look 5 63 5", "alice /estate pos1", "alice look 9 63 9", "alice /estate pos2",
        "alice /estate create Parc"};

    @Test
    void loadRegistersEverythingAndChoosesTheEconomy() {
        // Only constructing the host runs here, so the transcript holds nothing but start-up
        // output.
        String out = new HostConsole(world).output();
        assertTrue(out.contains("registered block: estatemod:realtor"), out);
        assertTrue(out.contains("registered item: estatemod:realtor, estatemod:surveyor_wand"), out);
        assertTrue(out.contains("registered block_entity_type: estatemod:realtor"), out);
        assertTrue(out.contains("registered menu: estatemod:realtor"), out);
        assertTrue(out.contains("\"EstateMod\": estatemod:realtor, estatemod:surveyor_wand"), out);
        assertTrue(out.contains("estatemod:create_claim") && out.contains("estatemod:selection_sync"), out);
        assertTrue(out.contains("menu screens: [estatemod:realtor]"), out);
        assertTrue(out.contains("Economy provider: internal"), out);
    }

    @Test
    void configIsWrittenEditedAndCorrected() throws Exception {
        HostConsole host = new HostConsole(world);
        Path file = world.resolve("serverconfig/estatemod-server.toml");
        String toml = Files.readString(file);
        assertTrue(toml.contains("minVolume = 1") && toml.contains("#Minimum number of blocks"), toml);
        // The arguments pair old text with new text. minVolume becomes 50, so the 25-block Parc is
        // refused. maxVolume becomes 0, which is out of range, and the file then reads 200000
        // again.
        host.configure("minVolume = 1", "minVolume = 50", "maxVolume = 200000", "maxVolume = 0");
        assertTrue(host.run(PARC).contains("Région trop petite (25 blocs)."));
        assertTrue(Files.readString(file).contains("maxVolume = 200000"), "out-of-range value falls back");
    }

    @Test
    void regionByCommandAndItsRefusals() {
        // The host starts with the ftbranks argument, which the later rank command relies on to
        // give bob creation rights without op.
        HostConsole host = new HostConsole(world, "ftbranks");
        assertTrue(host.run("join bob", "bob /estate pos1").contains("[to bob] §c[Immo] Vous n'avez pas la permission de faire cela."));
        // Carol is an op, but she is refused because no corners have been set yet.
        assertTrue(host.run("join carol op", "carol /estate create Parc").contains("Définissez d'abord les 2 coins"));
        String out = host.run(PARC[0], PARC[1], PARC[2], PARC[3], PARC[4], PARC[5], "alice /estate list");
        assertTrue(out.contains("Région « Parc » créée (25 blocs) [propriété du serveur, À VENDRE par défaut]"), out);
        assertTrue(out.contains("§7- §fParc §7[FOR_SALE] vol=25"), out);
        // The name parc is refused beside Parc, so names clash without regard to case. Autre
        // reuses Parc's corners and is refused for overlap.
        assertTrue(host.run(PARC[2], PARC[4], "alice /estate create parc").contains("Une région nommée « parc » existe déjà."));
        assertTrue(host.run("alice /estate create Autre").contains("La région chevauche une région existante."));
        // These corners come from alice's positions. The box from -10 -60 -10 to -300 64 -300 is
        // 291 × 125 × 291 = 10,585,125 blocks, far above the 200000 maxVolume.
        assertTrue(host.run("alice pos -10 -60 -10", "alice /estate pos1", "alice pos -300 64 -300",
                "alice /estate pos2", "alice /estate create Immense").contains("Région trop grande"));
        host.run("rank bob batisseur estatemod.region.create=true estatemod.admin=false");
        host.run("/oniria give bob 1");
        // Both corners are 20 63 20, a one-block region, which the minVolume default of 1 allows.
        // Bob's rank lets him create, and the region is his own rather than the server's.
        String bob = host.run("bob look 20 63 20", "bob /estate pos1", "bob /estate pos2", "bob /estate create Cabane");
        assertTrue(bob.contains("[vous en êtes le propriétaire]"), bob);
        // An admin may delete a player's region, but bob has no admin right and may not delete the
        // server's Parc.
        assertTrue(host.run("alice /estate delete Cabane").contains("Région « Cabane » supprimée."));
        assertTrue(host.run("bob /estate delete Parc").contains("Vous n'avez pas la permission"));
    }

    @Test
    void regionsWalletsCoinsAndPanelLinkSurviveARestart() {
        HostConsole host = new HostConsole(world);
        host.run(PARC);
        // Before the restart, bob gets $100, 7 coins and 40 extra columns, and alice places and
        // links a panel at 2 64 2.
        host.run("join bob", "alice /estate pay bob 100", "/oniria give bob 7", "/oniria grant columns bob 40",
                "alice hold estatemod:realtor", "alice use 2 63 2 up", "alice look 2 64 2", "alice /estate linkblock Parc");
        // The restart output must contain no error.
        String restarted = host.restart();
        assertFalse(restarted.contains("error"), restarted);
        String out = host.run("join alice op", "join bob", "alice /estate info Parc", "bob /estate balance",
                "bob /oniria balance", "bob /estate limits", "bob use 2 64 2 north", "bob screen");
        assertTrue(out.contains("§6=== Parc ==="), out);
        // $1,100.00 is bob's $1,000 start plus alice's 100. 2540 is the 2500 column cap plus the
        // 40 granted. Terrain : Parc shows that the panel link survived.
        assertTrue(out.contains("[to bob] §aSolde : $1,100.00"), out);
        assertTrue(out.contains("[to bob] §b[Oniria] Solde : 7 OC"), out);
        assertTrue(out.contains("Colonnes : §f0 / 2540"), out);
        assertTrue(out.contains("Terrain : §fParc"), out);
    }
}
