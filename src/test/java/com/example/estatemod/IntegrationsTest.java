/*
 * Checks the estate commands with the team, rank, chunk-claim and currency mods loaded, each host
 * starting with only the mods its test names. serverRegion is the shared setup: an op selects two
 * corners at y 63 and creates a region that other players can then buy. Results come back as
 * printed console text, including host lines such as (cancelled), [bypass] and [bank].
 */
package com.example.estatemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import io.github.lightman314.lightmanscurrency.api.money.MoneyAPI;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** J19 to J22: the other mods through their stand-ins, driven from the host's console. */
class IntegrationsTest {
    @TempDir
    Path world;

    /** The admin (an op, already joined) makes a server region NAME from X,Z to X2,Z2 at Y=63. */
    private static String[] serverRegion(String admin, String name, int x, int z, int x2, int z2) {
        return new String[] {admin + " look " + x + " 63 " + z, admin + " /estate pos1",
            admin + " look " + x2 + " 63 " + z2, admin + " /estate pos2", admin + " /estate create " + name};
    }

    @Test
    void partyMembersShareClaimsTenancyLimitsAndOwnerName() throws Exception {
        // A 10 s rent period is 200 ticks, so the tick 220 below crosses one period.
        HostConsole host = new HostConsole(world, "ftbteams");
        host.configure("rentPeriodSeconds = 86400", "rentPeriodSeconds = 10");
        host.run("join ana op", "join alice", "join bob", "join carol", "team Maison alice bob");
        host.run(serverRegion("ana", "Parc", 5, 5, 9, 9));
        host.run(serverRegion("ana", "Jardin", 20, 20, 22, 22));
        // Jardin's 3 x 3 columns belong to the party: alice, who did not buy it, may break there
        // and carol may not.
        assertTrue(host.run("bob /estate buy Jardin").contains("Elle est à vous !"));
        assertFalse(host.run("alice break 21 63 21").contains("(cancelled)"), "a member's bought claim is the party's");
        assertTrue(host.run("carol break 22 63 22").contains("(cancelled)"));
        String limits = host.run("/oniria grant claims bob 2", "alice /estate limits");
        // Party limits are shared: 9 columns used, and 3 claims + 2 granted to bob = 5 for alice.
        assertTrue(limits.contains("Colonnes : §f9 / 2500") && limits.contains("Terrains : §f1 / 5"), limits);

        host.run("carol /estate buy Parc", "carol /estate rent Parc 10");
        assertTrue(host.run("bob /estate lease Parc").contains("[to carol] §a[Immo] bob a loué"));
        assertFalse(host.run("alice break 6 63 6").contains("(cancelled)"), "the party is the tenant");
        // Rent is still taken from the internal wallet with both members offline, and the payer is
        // named alice.
        String rent = host.run("quit alice", "quit bob", "tick 220");
        assertTrue(rent.contains("[to carol] §a[Immo] alice a payé le loyer de votre propriété « Parc »"),
                "an offline party is named after its owner: " + rent);
    }

    @Test
    void rankNodesDecideBeforeTheOpLevel() {
        HostConsole host = new HostConsole(world, "ftbranks");
        host.run("join ana op", "join bob", "join carl", "join dan op");
        host.run(serverRegion("ana", "Parc", 5, 5, 9, 9));
        host.run("bob /estate buy Parc",
                "rank bob habitant estatemod.region.sell=false",
                "rank ana restreinte estatemod.admin=false estatemod.oniria.admin=false",
                "rank carl gerant estatemod.admin=true estatemod.oniria.admin=true");
        // These rank nodes override the op level: bob loses selling, ana (an op) loses admin, and
        // carl (no op) gains it.
        assertTrue(host.run("bob /estate sell Parc 10").contains("Vous ne gérez pas « Parc »"));
        assertTrue(host.run("ana /estate setserver Parc").contains("Vous n'avez pas la permission"));
        assertTrue(host.run("ana /oniria give bob 5").contains("Réservé aux administrateurs."));
        assertTrue(host.run("carl /oniria give bob 5").contains("bob a maintenant 5 OC."));
        assertTrue(host.run("carl /estate sell Parc 10").contains("À VENDRE pour $10.00"));
        // No value for the node: the op level decides.
        assertTrue(host.run("carl /estate pos1").contains("Vous n'avez pas la permission"));
        // dan has no rank, so his op level grants the give: 5 + 1 = 6 OC.
        assertTrue(host.run("dan /oniria give bob 1").contains("bob a maintenant 6 OC."));
    }

    @Test
    void bypassFollowsTheLookedAtRegionAndMapHookLogs() {
        HostConsole host = new HostConsole(world, "ftbchunks", "ftbranks");
        host.run("join ana op", "join bob", "join carol", "join fred op");
        host.run(serverRegion("ana", "Parc", 5, 5, 9, 9));
        // Buying puts a map marker at Parc's centre, 7 63 7; listing it for rent later changes the
        // marker's color.
        assertTrue(host.run("bob /estate buy Parc").contains("(map) region 'Parc' marker @ 7, 63, 7 color #aaaaaa"));
        // All three stand at 6 64 9 looking at 6 63 6 inside Parc, and a tick passes before bypass
        // is read.
        for (String p : new String[] {"bob", "carol", "fred"}) host.run(p + " pos 6 64 9", p + " look 6 63 6");
        host.run("rank fred Fondateur", "tick 1");
        String on = host.run("bypass bob", "bypass carol", "bypass fred");
        // Only bob, the owner, gets bypass; carol has no claim and fred holds the Fondateur rank.
        assertTrue(on.contains("[bypass] bob: true") && on.contains("[bypass] carol: false"), on);
        assertTrue(on.contains("[bypass] fred: false"), "the founder is skipped: " + on);
        // Bypass drops when bob looks outside Parc, when he stands too far from the block he looks
        // at, and when he quits; moving back near restores it.
        assertTrue(host.run("bob look 6 63 12", "tick 1", "bypass bob").contains("[bypass] bob: false"));
        assertTrue(host.run("bob pos 0 64 0", "bob look 6 63 6", "tick 1", "bypass bob").contains("bob: false"),
                "out of reach");
        assertTrue(host.run("bob pos 6 64 9", "tick 1", "bypass bob").contains("[bypass] bob: true"));
        assertTrue(host.run("quit bob", "bypass bob").contains("[bypass] bob: false"));
        assertTrue(host.run("ana /estate rent Parc 5").contains("(map) region 'Parc' marker @ 7, 63, 7 color #ffaa00"));
        // A flag set by FTB Chunks' own toggle is not the mod's to clear.
        String own = host.run("bypass ana on", "ana pos 6 64 9", "ana look 6 63 6", "tick 1", "ana look 6 63 12",
                "tick 1", "bypass ana", "quit ana", "bypass ana");
        // ana switched bypass on herself, so looking out of Parc and quitting both leave it true.
        assertTrue(own.trim().endsWith("[bypass] ana: true") && !own.contains("ana: false"), own);
    }

    @Test
    void walletPaysAndBankReceivesInCurrencyFormat() {
        HostConsole host = new HostConsole(world, "lightmanscurrency");
        // With Lightman's Currency loaded it becomes the provider, and prices use its coin format,
        // e.g. 40c.
        assertTrue(host.output().contains("Economy provider: lightmanscurrency"));
        host.run("join ana op", "join alice", "join bob");
        host.run(serverRegion("ana", "Parc", 5, 5, 9, 9));
        assertTrue(host.run("ana /estate sell Parc 40").contains("À VENDRE pour 40c."));
        // coins sets a wallet rather than adding to it: bob goes 20 -> 30, and the 25 lease leaves
        // 5.
        host.run("coins alice 100", "coins bob 20");
        assertTrue(host.run("alice /estate buy Parc").contains("pour 40c. Elle est à vous !"));
        host.run("alice /estate rent Parc 25");
        assertTrue(host.run("bob /estate lease Parc").contains("Vous ne pouvez pas payer le premier loyer de 25c."));
        // Rent lands in alice's bank (25), while her wallet stays at 100 - 40 = 60 from the
        // purchase.
        String lease = host.run("coins bob 30", "bob /estate lease Parc", "bob /estate balance", "bank alice",
                "alice /estate balance");
        assertTrue(lease.contains("[to bob] §aSolde : 5c") && lease.contains("[bank] alice: 25"), lease);
        assertTrue(lease.contains("[to alice] §aSolde : 60c"), "the bank is not the wallet: " + lease);
    }

    @Test
    void otherCurrenciesDoNotPayAndAnUnpaidLandlordLeavesTheTenantWhole() {
        HostConsole host = new HostConsole(world, "ftbteams", "lightmanscurrency");
        host.run("join ana op", "join bob", "join carol", "team Maison bob");
        host.run(serverRegion("ana", "Parc", 5, 5, 9, 9));
        host.run("ana /estate sell Parc 0", "bob /estate buy Parc", "bob /estate rent Parc 25", "coins carol 20");
        // carol's 500 in another currency does not count, so the 25c rent fails and her 20c is
        // untouched.
        MoneyAPI.wallet(Host.uuidOf("carol")).addValue(CoinValue.fromNumber("emeraude", 500));
        String other = host.run("carol /estate lease Parc", "carol /estate balance");
        assertTrue(other.contains("premier loyer de 25c.") && other.contains("[to carol] §aSolde : 20c"), other);
        // The party's bank is its online member's; with none online there is no account to pay.
        String away = host.run("quit bob", "coins carol 30", "carol /estate lease Parc", "carol /estate balance");
        // With bob offline the party has no bank to pay into, so the lease fails and carol keeps
        // her 30c. Once he rejoins, the lease goes through and his bank gets 25.
        assertTrue(away.contains("premier loyer de 25c.") && away.contains("[to carol] §aSolde : 30c"), away);
        String back = host.run("join bob", "carol /estate lease Parc", "bank bob");
        assertTrue(back.contains("Vous louez désormais « Parc »") && back.contains("[bank] bob: 25"), back);
    }

    @Test
    void currencyProviderWithoutTheModFallsBackToTheInternalWallet() throws Exception {
        HostConsole host = new HostConsole(world);
        // The provider is forced to lightmanscurrency without the mod: the start logs a warning
        // and uses the internal wallet with its $1,000 start.
        String start = host.configure("provider = \"auto\"", "provider = \"lightmanscurrency\"");
        assertTrue(start.contains("WARN") && start.contains("requested but Lightman's Currency isn't loaded"), start);
        assertTrue(start.contains("Economy provider: internal"), start);
        assertTrue(host.run("join alice", "alice /estate balance").contains("Solde : $1,000.00"));
    }
}
