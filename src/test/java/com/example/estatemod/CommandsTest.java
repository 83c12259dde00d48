/*
 * Runs the /estate and /oniria commands line by line through the host console and checks the chat
 * and console text each batch prints, refusals included. Each test starts a host on its own
 * temporary world. parc supplies the shared op-made region, and configure edits the server TOML
 * and restarts first when a test needs other numbers. Checks go through has, which only needs each
 * fragment to appear somewhere in the batch, so order and extra lines do not matter.
 */
package com.example.estatemod;

import static com.example.estatemod.HostConsole.has;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J4 to J10: every /estate and /oniria command, with its refusals, through the host's console. */
class CommandsTest {
    @TempDir
    Path world;

    /** An op ADMIN makes the server region Parc (5..9, 63..66, 5..9), for sale by default. */
    private static String[] parc(String admin) {
        // Each line is a player name and then an action; joining with op makes the admin an
        // operator before any /estate line runs.
        return new String[] {"join " + admin + " op", admin + " look 5 63 5", admin + " /estate pos1",
            admin + " pos 9 66 9", admin + " look 9 70 9", admin + " /estate pos2", admin + " /estate create Parc"};
    }

    @Test
    void j4ListingByOwnerTeamOrAdmin() {
        HostConsole host = new HostConsole(world, "ftbranks");
        host.run(parc("ana"));
        // The console can unlist without a player. Prices print with two decimals, and rent uses
        // the default period of 86400 s.
        has(host.run("ana /estate sell Parc 200", "ana /estate rent Parc 10", "/estate unlist Parc", "ana /estate list"),
                "[to ana] §a« Parc » est maintenant À VENDRE pour $200.00.",
                "[to ana] §a« Parc » est maintenant À LOUER pour $10.00 par 86400s.",
                "[console] §a« Parc » n'est plus en annonce.", "§fParc §7[FOR_SALE]");
        // bob is no op: the rank grants creation and denies admin. pos1 and pos2 on the same
        // looked-at block make Cabane a single column.
        host.run("join bob", "rank bob batisseur estatemod.region.create=true estatemod.admin=false",
                "bob look 20 63 20", "bob /estate pos1", "bob /estate pos2", "bob /estate create Cabane");
        // The rent listing replaces the sale listing, so list shows FOR_RENT, and unlisting leaves
        // the region OWNED.
        has(host.run("bob /estate sell Cabane 50", "bob /estate rent Cabane 5", "bob /estate list",
                "bob /estate unlist Cabane", "bob /estate list"),
                "[to bob] §a« Cabane » est maintenant À VENDRE pour $50.00.", "§fCabane §7[FOR_RENT]",
                "[to bob] §a« Cabane » n'est plus en annonce.", "§fCabane §7[OWNED]");
        // Four refusals: a stranger, a player on a region he does not own, an unknown name, and
        // bob once his region.sell node is false. The node refusal reads like not managing the
        // region.
        has(host.run("join cid", "cid /estate sell Cabane 1", "bob /estate rent Parc 1", "ana /estate unlist Nulle",
                "rank bob batisseur estatemod.region.sell=false", "bob /estate sell Cabane 9"),
                "[to cid] §c[Immo] Vous ne gérez pas « Cabane ».", "[to bob] §c[Immo] Vous ne gérez pas « Parc ».",
                "[to ana] §c[Immo] Aucune région nommée « Nulle ».", "[to bob] §c[Immo] Vous ne gérez pas « Cabane ».");
    }

    @Test
    void j5BuyingPaysPriceAndTax() throws Exception {
        HostConsole host = new HostConsole(world);
        host.configure("saleTaxPercent = 0.0", "saleTaxPercent = 10.0");
        host.run(parc("eve"));
        // Parc is a server region, so bea pays 100 + 10% tax = 110 (1,000 -> 890), while eve, the
        // admin who made it, still has 1,000.
        has(host.run("join bea", "eve /estate sell Parc 100", "bea /estate buy Parc", "bea /estate balance",
                "eve /estate balance"),
                "[to bea] §a[Immo] Vous avez acheté « Parc » pour $110.00 (dont $10.00 de taxe). Elle est à vous !",
                "[to bea] §aSolde : $890.00", "[to eve] §aSolde : $1,000.00");
        // On a player resale cal pays 200 + 20 = 220 (1,000 -> 780) and bea gets only the 200 (890
        // -> 1,090). History keeps both buys with their tax.
        has(host.run("join cal", "bea /estate sell Parc 200", "cal /estate buy Parc", "bea /estate balance",
                "cal /estate balance", "cal /estate list", "cal /estate history Parc"),
                "[to bea] §a[Immo] cal a acheté votre propriété « Parc » pour $200.00.",
                "[to bea] §aSolde : $1,090.00", "[to cal] §aSolde : $780.00", "§fParc §7[OWNED]",
                "Achat par bea pour $100.00 (+$10.00 taxe)", "Achat par cal pour $200.00 (+$20.00 taxe)");
        // Once bought, Parc is no longer for sale. At 5,000, bea's 1,090 cannot cover 5,000 + 500
        // tax.
        has(host.run("bea /estate buy Parc", "cal /estate sell Parc 5000", "bea /estate buy Parc", "bea /estate buy Nulle"),
                "[to bea] §c[Immo] « Parc » n'est pas à vendre.",
                "[to bea] §c[Immo] Vous n'avez pas les moyens : $5,500.00 (dont $500.00 de taxe).",
                "[to bea] §c[Immo] Aucune région nommée « Nulle ».");
    }

    @Test
    void j6LeaseRenameAndLeave() {
        HostConsole host = new HostConsole(world);
        host.run(parc("ida"));
        // A realtor block used on top of 2 63 2 stands at 2 64 2, which ida then looks at to link
        // it to Parc.
        host.run("ida /estate rent Parc 10", "ida pos 0 64 0", "ida hold estatemod:realtor", "ida use 2 63 2 up", "ida look 2 64 2",
                "ida /estate linkblock Parc");
        // Leasing charges the first period (1,000 -> 990). len then renames the region through the
        // linked block's screen by typing in field 0 and clicking Renommer, and the listing still
        // shows FOR_RENT.
        has(host.run("join len", "len /estate lease Parc", "len /estate balance", "len use 2 64 2 north",
                "len type 0 ChezLen", "len click Renommer", "len /estate list"),
                "[to len] §a[Immo] Vous louez désormais « Parc » pour $10.00 par période.",
                "[to len] §aSolde : $990.00", "[to len] §a[Immo] Terrain renommé en « ChezLen ».", "§fChezLen §7[FOR_RENT]");
        has(host.run("join max", "max /estate lease ChezLen", "max /estate leave ChezLen", "len /estate leave ChezLen",
                "len /estate history Parc"),
                "[to max] §c[Immo] « ChezLen » est déjà loué.",
                "[to max] §c[Immo] Vous n'êtes pas le locataire de « ChezLen ».",
                "[to len] §a[Immo] Vous avez arrêté de louer « Parc ».", "Nom restauré (« Parc ») en fin de bail");
        // After len leaves, Parc is not offered for rent again. At 2,000, the first rent exceeds
        // max's 1,000.
        has(host.run("max /estate lease Parc", "ida /estate rent Parc 2000", "max /estate lease Parc", "max /estate leave Nulle"),
                "[to max] §c[Immo] « Parc » n'est pas à louer.",
                "[to max] §c[Immo] Vous ne pouvez pas payer le premier loyer de $2,000.00.",
                "[to max] §c[Immo] Aucune région nommée « Nulle ».");
    }

    @Test
    void j7ReadingInfoListHistoryLimits() {
        HostConsole host = new HostConsole(world);
        has(host.run("join ned", "ned /estate list"), "[to ned] §c[Immo] Aucune région pour le moment.");
        host.run(parc("oli"));
        // info without a name uses the player's position, so it fails at the join spot and works
        // at 6 64 6 inside Parc. Volume 100 is 5 x 5 columns times 4 layers (63..66). The default
        // price is 0, and limits show 25 of 2,500 columns and 1 of 3 claims.
        has(host.run("ned /estate info", "ned /estate history Parc", "ned pos 6 64 6", "ned /estate info",
                "oli /estate info Parc", "ned /estate buy Parc", "ned /estate history Parc", "ned /estate list",
                "ned /estate limits"),
                "[to ned] §c[Immo] Aucune région trouvée.", "[to ned] §c[Immo] Aucun historique pour « Parc ».",
                "[to ned] §6=== Parc ===", "[to oli] §7Volume : §f100 blocs  §7(5, 63, 5 -> 9, 66, 9)",
                "[to ned] §7- §fAchat par ned pour $0.00", "§fParc §7[OWNED] vol=100",
                "[to ned] §7Colonnes : §f25 / 2500", "[to ned] §7Terrains : §f1 / 3", "OniriaCoins : §b0 OC");
        // For an unknown name, info answers 'trouvée' while history answers 'nommée'. limits needs
        // a player as sender.
        has(host.run("oli /estate info Nulle", "oli /estate history Nulle", "/estate limits"),
                "[to oli] §c[Immo] Aucune région trouvée.", "[to oli] §c[Immo] Aucune région nommée « Nulle ».",
                "[console] §c[Immo] Cette commande doit être exécutée par un joueur.");
    }

    @Test
    void j8FlagsLocksAndServerOwnership() {
        HostConsole host = new HostConsole(world);
        host.run(parc("pia"));
        // At a price of 0 quy takes Parc for free. As owner he may set a flag, while the rename
        // lock needs pia, the admin.
        has(host.run("join quy", "pia /estate sell Parc 0", "quy /estate buy Parc", "quy /estate flag Parc pvp true",
                "pia /estate lock Parc rename true", "quy /estate info Parc"),
                "[to quy] §aOption pvp = true définie sur « Parc ».", "[to pia] §bVerrou rename = true sur « Parc ».",
                "Options : pvp=true", "Verrous : resell=false, relet=false, flags=false, pvp=false, rename=true");
        // Locks bind the owner: resell, relet and the pvp flag, and after the flags lock any flag;
        // build is still allowed before that. pia, as admin, can still sell.
        String locked = host.run("pia /estate lock Parc resell true", "pia /estate lock Parc relet true",
                "pia /estate lock Parc pvp true", "quy /estate sell Parc 5", "quy /estate rent Parc 5",
                "quy /estate flag Parc pvp false", "quy /estate flag Parc build false", "pia /estate lock Parc flags true",
                "quy /estate flag Parc interact false", "pia /estate sell Parc 7");
        has(locked, "[to quy] §aOption build = false", "[to pia] §a« Parc » est maintenant À VENDRE pour $7.00.");
        // Split returns one more piece than there are matches here, so the expected 4 refusals
        // give 5 pieces.
        assertEquals(4, locked.split("Cette fonction est verrouillée par un administrateur.").length - 1, locked);
        has(host.run("pia /estate setserver Parc", "quy /estate list", "quy /estate history Parc"),
                "[to pia] §a« Parc » appartient désormais au serveur (§aOniria§r§a).", "§fParc §a[Oniria]§r §7[OWNED]",
                "Converti en terrain serveur (Oniria)");
        // Having lost Parc to the server, quy no longer manages it. Unknown flag and lock names
        // are rejected, and the flag error lists the four valid ones.
        has(host.run("quy /estate flag Parc pvp false", "pia /estate flag Parc vol true", "pia /estate lock Parc porte true",
                "pia /estate setserver Nulle"),
                "[to quy] §c[Immo] Vous ne gérez pas « Parc ».",
                "[to pia] §c[Immo] Option inconnue « vol ». Valides : pvp, interact, build, explosions.",
                "[to pia] §c[Immo] Verrou inconnu « porte ».", "[to pia] §c[Immo] Aucune région nommée « Nulle ».");
        for (String line : new String[] {"quy /estate lock Parc delete true", "quy /estate setserver Parc"})
            has(host.run(line), "[to quy] §c[Immo] Vous n'avez pas la permission de faire cela.");
    }

    @Test
    void j9WalletBalanceAndPay() throws Exception {
        HostConsole host = new HostConsole(world);
        host.configure("startingBalance = 1000.0", "startingBalance = 500.0", "currencySymbol = \"$\"", "currencySymbol = \"€\"");
        // sue pays 120.50: rob goes from 500 to 620.50 and sue from 500 to 379.50.
        has(host.run("join rob", "join sue", "rob /estate balance", "sue /estate pay rob 120.5", "rob /estate balance",
                "sue /estate balance"),
                "[to rob] §aSolde : €500.00", "[to sue] §aVous avez payé €120.50 à rob.",
                "[to rob] §aVous avez reçu €120.50 de sue.", "[to rob] §aSolde : €620.50", "[to sue] §aSolde : €379.50");
        // 400 exceeds sue's 379.50. A player who quit and one who never joined get the same
        // not-found message.
        has(host.run("sue /estate pay rob 400", "quit rob", "sue /estate pay rob 1", "sue /estate pay zed 1"),
                "[to sue] §c[Immo] Fonds insuffisants.", "[to sue] §c[Immo] Joueur « rob » introuvable / hors ligne.",
                "[to sue] §c[Immo] Joueur « zed » introuvable / hors ligne.");
    }

    @Test
    void j10OniriaCoins() throws Exception {
        HostConsole host = new HostConsole(world);
        host.configure("columnsPerPack = 500", "columnsPerPack = 100", "costPerColumnPack = 10", "costPerColumnPack = 4",
                "costPerClaimSlot = 25", "costPerClaimSlot = 7");
        // give 30, take 5 -> 25, set 12. Buying columns leaves 8 and buying a claim leaves 1.
        // Limits: 2,500 + 40 granted + 100 bought = 2,640 columns, and 3 + 2 + 1 = 6 claims.
        has(host.run("join tom", "/oniria give tom 30", "/oniria take tom 5", "/oniria set tom 12",
                "/oniria grant columns tom 40", "/oniria grant claims tom 2", "tom /oniria balance",
                "tom /oniria buy columns", "tom /oniria buy claim", "tom /estate limits"),
                "[console] §b[Oniria] tom a maintenant 30 OC.", "[console] §b[Oniria] tom a maintenant 25 OC.",
                "[to tom] §b[Oniria] Votre solde : 12 OC.", "[to tom] §a[Immo] Vous avez gagné +40 colonnes de limite",
                "[console] §a[Immo] +2 terrains de limite pour tom.", "[to tom] §b[Oniria] Solde : 12 OC",
                "[to tom] §a[Immo] +100 colonnes achetées pour 4 OC. Solde : 8 OC.",
                "[to tom] §a[Immo] +1 terrain acheté pour 7 OC. Solde : 1 OC.",
                "Colonnes : §f0 / 2640", "Terrains : §f0 / 6");
        for (String line : new String[] {"tom /oniria give tom 5", "tom /oniria grant claims tom 1"})
            has(host.run(line), "[to tom] §cRéservé aux administrateurs.");
        // With 1 OC left, both purchases fail and name their cost. An unknown target fails with
        // the command's generic player error.
        has(host.run("tom /oniria buy columns",
                "tom /oniria buy claim", "/oniria give zed 3"),
                "[to tom] §c[Oniria] Il vous faut 4 OC (vous avez 1 OC).",
                "[to tom] §c[Oniria] Il vous faut 7 OC (vous avez 1 OC).", "[console] No player was found");
    }
}
