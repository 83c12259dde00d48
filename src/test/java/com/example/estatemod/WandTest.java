/*
 * Exercises the surveyor wand and region signs through HostConsole scripts. Right-clicks toggle
 * columns, a left-click opens the naming screen, and Valider creates the claim. Inside a claim,
 * the wand opens a manage screen whose actions and admin locks are checked. Signmode places wall
 * signs that show a claim's name and OUVERT/FERMÉ state and follow renames. The claim helper
 * builds the usual select-and-validate script, and each test's later runs build on the state its
 * earlier runs left.
 */
package com.example.estatemod;

import static com.example.estatemod.HostConsole.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J11 to J14: the Surveyor's Wand, its screens and the region signs, through the host's console. */
class WandTest {
    @TempDir
    Path world;

    /** P selects column (x, 10) at Y 63, left-clicks and validates NAME with Y 63 to 63 + up. */
    private static String[] claim(String p, String name, int x, int up) {
        // The script right-clicks the top of (x, 63, 10) and left-clicks the same block to open
        // the naming screen. It then fills field 0 with the name, field 1 with 0 blocks below Y 63
        // and field 2 with up blocks above it, and presses Valider.
        return new String[] {p + " hold estatemod:surveyor_wand", p + " use " + x + " 63 10 up", p + " hit " + x + " 63 10",
            p + " type 0 " + name, p + " type 1 0", p + " type 2 " + up, p + " click Valider"};
    }

    @Test
    void wandTogglesColumnsDrawsThemAndAnswersInsideAClaim() {
        HostConsole host = new HostConsole(world);
        // Using (2,1) a second time removes that column, leaving (1,1) and (3,1). The frame draws
        // each remaining column as a green box from Y 63 to 64 and draws none for (2,1).
        String out = host.run("join ann", "ann hold estatemod:surveyor_wand", "ann use 1 63 1 up", "ann use 2 63 1 up",
                "ann use 3 63 1 up", "ann use 2 63 1 up", "ann frame");
        has(out, "[to ann] §a[Arpenteur] Colonne ajoutée (3, 1) — total : 3. §7Clic gauche pour valider.",
                "[to ann] §e[Arpenteur] Colonne retirée (2, 1) — total : 2.",
                "[frame ann] box 1,63,1 -> 2,64,2 color 0.0,1.0,0.0,1.0", "[frame ann] box 3,63,1 -> 4,64,2");
        assertFalse(out.contains("box 2,63,1"), out);

        host.run(claim("ann", "Atelier", 20, 5));
        // Atelier at column (20,10) is rented to ben. Cid joins as a plain player and dan as an
        // op.
        host.run("ann /estate rent Atelier 5", "join ben", "ben /estate lease Atelier", "join cid", "join dan op");
        has(host.run("ann use 20 64 10 up", "ann screen"), "[screen ann] title \"Gérer : Atelier\"");
        // The owner and the op both get the manage screen by using a block inside the claim, and
        // dan's screen also shows lock buttons such as Suppression.
        out = host.run("dan hold estatemod:surveyor_wand", "dan use 20 64 10 up", "dan screen");
        has(out, "[screen dan] title \"Gérer : Atelier\"", "button \"Suppression : §aLibre\"");
        // Ben, the tenant, gets only a notice and no screen. Cid is neither owner nor tenant, so
        // his use is refused and cancelled.
        has(host.run("ben hold estatemod:surveyor_wand", "ben use 20 64 10 up", "ben screen"),
                "[to ben] §e[Arpenteur] Ce bloc appartient au terrain « Atelier ».", "[screen ben] no screen open");
        has(host.run("cid hold estatemod:surveyor_wand", "cid use 20 64 10 up"),
                "[to cid] §c[Immo] Vous n'avez pas la permission de interagir ici.", "(cancelled)");
    }

    @Test
    void namingScreenCreatesTheClaimClampedToTheWorld() {
        HostConsole host = new HostConsole(world);
        String out = host.run("join eve", "eve hold estatemod:surveyor_wand", "eve use 5 63 5 up", "eve use 6 63 5 up",
                "eve hit 5 63 5", "eve screen");
        // The screen starts with an empty name field that has eve's name as a hint. Field 1
        // defaults to 127, and 63 − 127 reaches the bottom of the world at -64.
        has(out, "[screen eve] title \"Créer le terrain\"", "text \"§72 colonnes sélectionnées — bloc de référence Y=63\"",
                "edit 0 \"\" (hint \"eve\")", "edit 1 \"127\"", "edit 2 \"257\"");
        out = host.run("eve type 0 Jardin", "eve type 1 500", "eve click Valider", "eve /estate info Jardin", "eve frame",
                "eve hit 5 63 5");
        // Field 1 at 500 would go below -64 and is clamped there, and the top is clamped at 319.
        // Creating the claim clears the selection, so the frame draws nothing and another
        // left-click asks for columns again.
        has(out, "[to eve] §a[Immo] Terrain « Jardin » créé ! 2 colonnes, Y -64→319.",
                "§7Statut : §fPropriétaire : eve", "(5, -64, 5 -> 6, 319, 5)", "[frame eve] nothing drawn",
                "[to eve] §e[Arpenteur] Sélectionnez d'abord des colonnes avec le clic droit.");
    }

    @Test
    void creationRefusesEmptySelectionLimitsAndOverlapAndFixesNames() throws Exception {
        HostConsole host = new HostConsole(world);
        // The per-player column cap drops from 2500 to 2 and the claim cap from 3 to 1.
        host.configure("maxColumnsPerPlayer = 2500", "maxColumnsPerPlayer = 2", "maxClaimsPerPlayer = 3", "maxClaimsPerPlayer = 1");
        has(host.run("join fay", "fay hold estatemod:surveyor_wand", "fay hit 1 63 1"), "Sélectionnez d'abord des colonnes");
        // Three columns are over the cap of 2. Granting one more column raises the cap to 3, so
        // the same selection then passes.
        String out = host.run("fay use 1 63 1 up", "fay use 2 63 1 up", "fay use 3 63 1 up", "fay hit 1 63 1",
                "/oniria grant columns fay 1", "fay hit 1 63 1", "fay click Valider");
        has(out, "[to fay] §c[Immo] Limite de blocs dépassée : 3/2 colonnes.", "[to fay] §a[Immo] Terrain « fay » créé ! 3 colonnes");
        // The claim cap of 1 is reported first. Once fay is granted another claim, the column
        // total becomes the limit: 3 already used plus 1 selected makes 4 against a cap of 3.
        out = host.run("fay use 9 63 9 up", "fay hit 9 63 9", "/oniria grant claims fay 1", "fay hit 9 63 9");
        has(out, "[to fay] §c[Immo] Vous avez atteint votre nombre maximum de terrains (1).",
                "[to fay] §c[Immo] Limite de blocs dépassée : 4/3 colonnes.");

        host.run("join gus", "/oniria grant claims gus 1");
        // Gus names his claim fay, a name fay's claim already holds, and the list shows the new
        // claim under a name starting with fay-.
        host.run(claim("gus", "fay", 30, 2));
        has(host.run("gus /estate list"), "§7- §ffay-");
        // Y 70 is above gus's claim, which spans 63 to 65, so the use selects column (30,10)
        // instead of opening the manage screen. The default depth and height then reach into the
        // existing claim, and validation is refused for overlap.
        out = host.run("gus use 30 70 10 up", "gus hit 30 63 10", "gus click Valider");
        has(out, "[to gus] §c[Immo] La sélection chevauche un terrain existant.");
    }

    @Test
    void manageScreenButtonsAndAdminLocks() {
        HostConsole host = new HostConsole(world);
        host.run("join hal", "join ida op");
        host.run(claim("hal", "Ferme", 10, 5));
        // Field 0 renames the claim, field 1 sets a sale price of 250 and field 2 a rent of 12,
        // and Retirer withdraws the listing. Each option button flips one option, ending with pvp
        // on and interact, build and explosions off.
        String out = host.run("hal use 10 63 10 up", "hal type 0 Verger", "hal click Renommer", "hal type 1 250",
                "hal click Vendre", "hal /estate info Verger", "hal type 2 12", "hal click Louer", "hal /estate info Verger",
                "hal click Retirer", "hal click PvP", "hal click Interaction", "hal click Construction", "hal click Anti",
                "hal /estate info Verger");
        has(out, "[to hal] §a[Immo] Terrain renommé en « Verger ».", "[to hal] §a[Immo] Mis en vente.",
                "§7Statut : §fDisponible", "Prix de vente : §f$250.00", "[to hal] §a[Immo] Mis en location.",
                "Loyer : §f$12.00", "[to hal] §a[Immo] Retiré des annonces.", "[to hal] §a[Immo] Option explosions = false.",
                "§7Options : pvp=true, interact=false, build=false, explosions=false");
        // Ida is an op, so the same screen shows her the lock buttons. Each click turns one lock
        // on, and the Verrous line then shows all six true. The colon in Renommer : selects the
        // rename lock and not the Renommer action.
        out = host.run("ida hold estatemod:surveyor_wand", "ida use 10 63 10 up", "ida click Revente", "ida click Re-location",
                "ida click Modif. flags", "ida click Modif. PvP", "ida click Renommer :", "ida click Suppression",
                "ida /estate info Verger");
        has(out, "[to ida] §b[Admin] Verrou resell = true.", "[to ida] §b[Admin] Verrou delete = true.",
                "Verrous : resell=true, relet=true, flags=true, pvp=true, rename=true, delete=true");
        // The delete lock is on, yet the admin's Supprimer still removes the claim and closes the
        // screen.
        has(host.run("ida click Supprimer", "ida screen", "hal /estate info Verger"), "[to ida] §a[Immo] Terrain supprimé.",
                "[screen ida] no screen open", "[to hal] §c[Immo] Aucune région trouvée.");
    }

    @Test
    void locksRefuseTheOwnerAndATenantMayOnlyRename() {
        HostConsole host = new HostConsole(world);
        host.run("join jo", "join kim");
        host.run(claim("jo", "Cabane", 40, 3));
        host.run("jo use 40 63 10 up", "jo /estate rent Cabane 5", "kim /estate lease Cabane");
        // All six locks are switched on by command, using the keys listed here.
        for (String fn : new String[] {"resell", "relet", "editflags", "editpvp", "rename", "delete"}) {
            host.run("/estate lock Cabane " + fn + " true");
        }
        String out = host.run("jo click Vendre", "jo click Louer", "jo click PvP", "jo click Interaction",
                "jo click Renommer", "jo click Supprimer", "jo /estate info Cabane");
        // Splitting on the lock message gives 7 parts exactly when the message appears 6 times,
        // once for each of jo's clicks. The info line then shows nothing changed.
        assertTrue(out.split("Cette fonction est verrouillée par un administrateur", -1).length == 7, out);
        has(out, "Options : pvp=false, interact=true", "Statut : §fLoué par kim");

        // A stale screen: kim managed Cabane as its owner, then leased it back after selling it.
        host.run(claim("kim", "Grange", 50, 3));
        // Kim's manage screen for Grange stays open while jo buys Grange and rents it back to kim.
        // Kim is then the tenant, so the owner's actions are refused but renaming is still
        // allowed.
        host.run("kim use 50 63 10 up", "kim click Vendre", "jo /estate buy Grange", "jo /estate rent Grange 1",
                "kim /estate lease Grange");
        out = host.run("kim click Louer", "kim click PvP", "kim type 0 Chez", "kim click Renommer", "kim /estate info Chez");
        has(out, "[to kim] §c[Immo] Vous ne gérez pas ce terrain.", "[to kim] §a[Immo] Terrain renommé en « Chez ».",
                "Options : pvp=false", "Propriétaire : §fjo");
    }

    @Test
    void signsShowTheClaimToggleForTenantOrAdminAndFollowRenames() {
        HostConsole host = new HostConsole(world);
        // The stone at 60 64 10 is the wall that the signs at 60 64 9 (north face) and 61 64 10
        // (east face) are put on.
        host.run("join lea op", "join max", "join ned", "setblock 60 64 10 minecraft:stone");
        host.run(claim("max", "Boutique", 60, 5));
        has(host.run("max /estate signmode"), "[to max] §c[Immo] Vous n'avez pas la permission de faire cela.");
        // Max lacks the right for signmode. Lea's use at 70 64 10 is outside any claim, and the
        // top face is refused as not vertical. The north and east faces then carry the two signs.
        String out = host.run("lea hold estatemod:surveyor_wand", "lea /estate signmode", "lea use 70 64 10 north",
                "lea use 60 64 10 up", "lea use 60 64 10 north", "lea /estate signmode", "lea use 60 64 10 east",
                "block 60 64 9", "block 61 64 10");
        has(out, "[to lea] §c[Pancarte] Aucun terrain à cet endroit.", "[to lea] §e[Pancarte] Visez une face verticale (mur).",
                "[to lea] §a[Pancarte] Pancarte de « Boutique » placée.",
                "[block] 60, 64, 9: minecraft:oak_wall_sign facing=north | Boutique |  | OUVERT | ",
                "[block] 61, 64, 10: minecraft:oak_wall_sign facing=east | Boutique |  | OUVERT | ");

        host.run("max /estate rent Boutique 5", "ned /estate lease Boutique");
        // Ned, the tenant, cannot edit the sign with a plain use, but a sneaking use switches
        // Boutique to FERMÉ on both signs. Max is the owner, not the tenant, and is refused.
        out = host.run("ned use 60 64 9 north", "ned sneak on", "ned use 60 64 9 north", "block 61 64 10",
                "max sneak on", "max use 60 64 9 north");
        has(out, "[to ned] §c[Pancarte] Ce panneau est géré par EstateMod.", "[to ned] §c[Pancarte] « Boutique » : FERMÉ",
                "61, 64, 10: minecraft:oak_wall_sign facing=east | Boutique |  | FERMÉ",
                "[to max] §c[Pancarte] Seul le locataire (ou un admin) peut changer l'état.");
        // Lea's plain use is only cancelled, with nothing else printed. As an admin, her sneaking
        // use on the east sign switches both signs back to OUVERT.
        out = host.run("lea use 60 64 9 north", "lea sneak on", "lea use 61 64 10 east", "block 60 64 9");
        assertTrue(out.startsWith("> lea use 60 64 9 north\n(cancelled)\n"), out);
        has(out, "[to lea] §a[Pancarte] « Boutique » : OUVERT", "60, 64, 9: minecraft:oak_wall_sign facing=north | Boutique |  | OUVERT");
        // Renaming to Atelier through the manage screen rewrites both signs.
        out = host.run("max sneak off", "max use 60 63 10 up", "max type 0 Atelier", "max click Renommer", "block 60 64 9",
                "block 61 64 10");
        has(out, "60, 64, 9: minecraft:oak_wall_sign facing=north | Atelier |  | OUVERT", "61, 64, 10: minecraft:oak_wall_sign facing=east | Atelier |");
        // A second stone at 60 65 11 lets lea place a sign at 60 65 10, inside the claim's Y 63 to
        // 68. Neither ned's plain use nor lea's use with an empty hand opens the sign editor.
        out = host.run("setblock 60 65 11 minecraft:stone", "lea sneak off", "lea /estate signmode", "lea use 60 65 11 north",
                "ned sneak off", "ned use 60 65 10 north", "lea hold air", "lea use 60 65 10 north");
        has(out, "Pancarte de « Atelier » placée.", "> ned use 60 65 10 north\n[to ned] §c[Pancarte] Ce panneau est géré par EstateMod.");
        assertFalse(out.contains("sign editor"), "a sign inside the claim is never edited\n" + out);
    }
}
