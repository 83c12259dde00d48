/*
 * Checks rent collection over several rent checks: a tenant who can pay is charged, a tenant who
 * cannot is warned, and a second miss evicts. It reuses ProtectionRentTest's host setup and its
 * Maison script, then adds Parc, which alice rents to dave. Carol's eviction comes from Maison and
 * dave's from Parc.
 */
package com.example.estatemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J17's misses and eviction, in a JVM of its own: the rent clock's last check is static and starts at tick 0. */
class RentEvictionTest {
    @Test
    void missedRentEvictsPastTheGraceCountAndServerRentIsBurnt(@TempDir Path world) throws Exception {
        HostConsole host = ProtectionRentTest.rentHost(world);
        host.run(ProtectionRentTest.MAISON);
        // Carol gives alice 900, so carol can no longer cover Maison's rent. Dave leases Parc at
        // $100 a period.
        host.run("alice look 40 63 40", "alice pos 40 64 40", "alice /estate pos1", "alice /estate pos2",
                "alice /estate create Parc", "alice /estate rent Parc 100", "dave /estate lease Parc",
                "carol /estate pay alice 900");
        // In this setup, each tick 200 runs one rent check. Dave pays $100 and is left with $800,
        // and alice's $1,900 includes carol's 900 and dave's 100.
        String out = host.run("tick 200", "dave /estate balance", "alice /estate balance");
        assertTrue(out.contains("[to dave] §a[Immo] Loyer payé pour « Parc » : $100.00"), out);
        assertTrue(out.contains("[to dave] §aSolde : $800.00") && out.contains("[to alice] §aSolde : $1,900.00"), out);
        assertTrue(out.contains("[to carol] §c[Immo] Vous n'avez pas pu payer le loyer de « Maison ». Payez ou vous serez expulsé !"), out);
        assertFalse(out.contains("a payé le loyer"), "nobody gets the rent: " + out);
        // Dave gives away his remaining $800, so this check he misses for the first time and is
        // only warned. Carol misses for the second time and is evicted, and Maison goes back to
        // FOR_RENT.
        out = host.run("dave /estate pay alice 800", "tick 200", "/estate list");
        assertTrue(out.contains("[to carol] §4[Immo] Vous avez été EXPULSÉ de « Maison » pour loyer impayé."), out);
        assertTrue(out.contains("[to bob] §e[Immo] carol a été expulsé de votre propriété « Maison » pour loyer impayé."), out);
        assertTrue(out.contains("[to dave] §c[Immo] Vous n'avez pas pu payer le loyer de « Parc »."), out);
        assertTrue(out.contains("§fMaison §7[FOR_RENT]"), out);
        // Dave's second miss evicts him, and Parc returns to FOR_SALE with no tenant.
        out = host.run("tick 200", "/estate list", "/estate info Parc");
        assertTrue(out.contains("[to dave] §4[Immo] Vous avez été EXPULSÉ de « Parc » pour loyer impayé."), out);
        assertTrue(out.contains("§fParc §7[FOR_SALE]") && out.contains("Locataire : §faucun"), out);
    }
}
