// Stand-in host part: console lines driving the FTB Teams / FTB Ranks / FTB Chunks / Lightman's Currency stand-ins.
package standin;

import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbranks.api.Rank;
import dev.ftb.mods.ftbranks.api.RankManager;
import dev.ftb.mods.ftbteams.api.TeamManager;
import io.github.lightman314.lightmanscurrency.api.money.MoneyAPI;
import io.github.lightman314.lightmanscurrency.api.money.bank.BankAPI;
import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyStorage;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class OtherModsConsole {
    private OtherModsConsole() {}

    public static void reset() {
        TeamManager.reset();
        RankManager.reset();
        FTBChunksAPI.reset();
        MoneyAPI.reset();
        BankAPI.reset();
    }

    /** Runs the line when it is one of these mods' console lines; false otherwise. */
    public static boolean handle(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "team":
                if (w.length < 3) return false;
                team(w);
                return true;
            case "rank":
                if (w.length < 3) return false;
                rank(w);
                return true;
            case "coins":
                if (w.length != 3 || !w[2].matches("\\d+")) return false;
                MoneyStorage wallet = MoneyAPI.wallet(Host.uuidOf(w[1]));
                wallet.clear();
                wallet.addValue(CoinValue.fromNumber("main", Long.parseLong(w[2])));
                Host.out.println("[coins] " + w[1] + ": " + w[2]);
                return true;
            case "bank":
                if (w.length != 2) return false;
                IBankAccount account = BankAPI.playerAccount(Host.uuidOf(w[1]));
                long total = 0L;
                for (MoneyValue v : account == null ? List.<MoneyValue>of() : account.getMoneyStorage().allValues()) {
                    total += v.getCoreValue();
                }
                Host.out.println("[bank] " + w[1] + ": " + (account == null ? "no account" : total));
                return true;
            case "bypass":
                if (w.length == 3 && (w[2].equals("on") || w[2].equals("off"))) {
                    FTBChunksAPI.api().getManager().setBypassProtection(Host.uuidOf(w[1]), w[2].equals("on"));
                } else if (w.length != 2) return false;
                boolean on = FTBChunksAPI.api().getManager().getBypassProtection(Host.uuidOf(w[1]));
                Host.out.println("[bypass] " + w[1] + ": " + on);
                return true;
            default:
                return false;
        }
    }

    private static void team(String[] w) {
        List<String> memberNames = new ArrayList<>(Arrays.asList(w).subList(3, w.length));
        memberNames.remove(w[2]);
        List<UUID> members = new ArrayList<>();
        for (String m : memberNames) members.add(Host.uuidOf(m));
        TeamManager.setParty(w[1], Host.uuidOf(w[2]), members);
        Host.out.println("[team] " + w[1] + ": owner " + w[2]
                + (memberNames.isEmpty() ? "" : ", members " + String.join(", ", memberNames)));
    }

    private static void rank(String[] w) {
        Rank rank = RankManager.give(Host.uuidOf(w[1]), w[2]);
        List<String> set = new ArrayList<>();
        for (int i = 3; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            if (kv.length != 2 || !(kv[1].equals("true") || kv[1].equals("false"))) {
                Host.out.println("[rank] ignored " + w[i] + " (expected node=true|false)");
                continue;
            }
            rank.setNode(kv[0], Boolean.parseBoolean(kv[1]));
            set.add(w[i]);
        }
        Host.out.println("[rank] " + w[1] + ": " + rank.getName()
                + (set.isEmpty() ? "" : " (" + String.join(", ", set) + ")"));
    }
}
