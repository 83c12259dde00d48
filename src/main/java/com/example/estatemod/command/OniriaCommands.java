/*
 * Registers the /oniria command tree on a Brigadier dispatcher and handles each branch by reading
 * or changing the server's PlayerLimitsData. Coin balances are keyed by the player's own UUID,
 * while limit bonuses are keyed by the identity TeamResolver returns for the player, so a purchase
 * spends personal coins but credits that identity. Admin branches check permission inside the
 * handler rather than hiding the branch; when denied they reply with a failure and return 0, and
 * otherwise they report the new state to the caller and to the target. Handlers return 1 on
 * success and 0 on failure.
 */
package com.example.estatemod.command;

import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.data.PlayerLimitsData;
import com.example.estatemod.integration.RankPermissions;
import com.example.estatemod.integration.TeamResolver;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Monnaie Oniria (OC) : solde entier par joueur.
 *
 * Admin (permission estatemod.oniria.admin ou op niveau 2) :
 * - /oniria give <joueur> <montant>    : ajoute des OC
 * - /oniria take <joueur> <montant>    : retire des OC
 * - /oniria set  <joueur> <montant>    : fixe le solde
 * - /oniria grant columns|claims <joueur> <montant> : bonus de limite
 * Joueur :
 * - /oniria balance                    : solde
 * - /oniria buy columns                : +N colonnes de limite
 * - /oniria buy claim                  : +1 terrain de limite
 */
public final class OniriaCommands {

    /**
     * Op level passed to RankPermissions.has alongside the permission node for admin checks.
     */
    private static final int OP_ADMIN = 2;

    private OniriaCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Brigadier enforces argument minimums before any handler runs: give, take and grant need
        // at least 1 and set accepts 0, so a zero or negative amount never reaches modify or
        // grant.
        d.register(Commands.literal("oniria")
            .then(Commands.literal("balance")
                .executes(OniriaCommands::balance))
            .then(Commands.literal("give")
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                        .executes(c -> modify(c, Mode.GIVE)))))
            .then(Commands.literal("take")
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                        .executes(c -> modify(c, Mode.TAKE)))))
            .then(Commands.literal("set")
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("amount", IntegerArgumentType.integer(0))
                        .executes(c -> modify(c, Mode.SET)))))
            .then(Commands.literal("grant")
                .then(Commands.literal("columns")
                    .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                            .executes(c -> grant(c, true)))))
                .then(Commands.literal("claims")
                    .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                            .executes(c -> grant(c, false))))))
            .then(Commands.literal("buy")
                .then(Commands.literal("columns")
                    .executes(OniriaCommands::buyColumns))
                .then(Commands.literal("claim")
                    .executes(OniriaCommands::buyClaim))));
    }

    /**
     * Picks how modify applies the amount; TAKE is done by adding the negated amount rather than
     * through a separate subtraction.
     */
    private enum Mode { GIVE, TAKE, SET }

    private static boolean admin(CommandSourceStack src) {
        return RankPermissions.has(src, "estatemod.oniria.admin", OP_ADMIN);
    }

    private static int balance(CommandContext<CommandSourceStack> c) {
        // getPlayer returns null for a non-player source such as the console, which has no balance
        // of its own.
        ServerPlayer p = c.getSource().getPlayer();
        if (p == null) { c.getSource().sendFailure(Component.literal("\u00a7cJoueur uniquement.")); return 0; }
        long oc = PlayerLimitsData.get(p.getServer()).getCoins(p.getUUID());
        c.getSource().sendSuccess(() -> Component.literal("\u00a7b[Oniria] Solde : " + oc + " OC"), false);
        return 1;
    }

    private static int modify(CommandContext<CommandSourceStack> c, Mode mode) throws CommandSyntaxException {
        if (!admin(c.getSource())) {
            c.getSource().sendFailure(Component.literal("\u00a7cR\u00e9serv\u00e9 aux administrateurs."));
            return 0;
        }
        // The lookup throws a CommandSyntaxException when the selector matches no online player,
        // and Brigadier reports it to the caller.
        ServerPlayer target = EntityArgument.getPlayer(c, "player");
        int amount = IntegerArgumentType.getInteger(c, "amount");
        PlayerLimitsData data = PlayerLimitsData.get(c.getSource().getServer());
        UUID id = target.getUUID();
        switch (mode) {
            case GIVE -> data.addCoins(id, amount);
            case TAKE -> data.addCoins(id, -amount);
            case SET  -> data.setCoins(id, amount);
        }
        // The balance is read back from storage after the change, so both messages show what was
        // stored rather than a value computed here.
        long now = data.getCoins(id);
        // Passing true also relays the message to other admins and the server log; the target is
        // told separately below.
        c.getSource().sendSuccess(() -> Component.literal(
            "\u00a7b[Oniria] " + target.getName().getString() + " a maintenant " + now + " OC."), true);
        target.sendSystemMessage(Component.literal("\u00a7b[Oniria] Votre solde : " + now + " OC."));
        return 1;
    }

    private static int grant(CommandContext<CommandSourceStack> c, boolean columns) throws CommandSyntaxException {
        if (!admin(c.getSource())) {
            c.getSource().sendFailure(Component.literal("\u00a7cR\u00e9serv\u00e9 aux administrateurs."));
            return 0;
        }
        ServerPlayer target = EntityArgument.getPlayer(c, "player");
        int amount = IntegerArgumentType.getInteger(c, "amount");
        // Bonuses go to the resolved identity, not to target.getUUID(), so they land wherever
        // TeamResolver maps the player.
        UUID identity = TeamResolver.identityOf(target);
        PlayerLimitsData data = PlayerLimitsData.get(c.getSource().getServer());
        // The flag comes from the registered literal: columns passes true and claims false, and
        // only the stored counter and the wording differ between the branches.
        if (columns) {
            data.addBonusColumns(identity, amount);
            c.getSource().sendSuccess(() -> Component.literal(
                "\u00a7a[Immo] +" + amount + " colonnes de limite pour " + target.getName().getString() + "."), true);
            target.sendSystemMessage(Component.literal(
                "\u00a7a[Immo] Vous avez gagn\u00e9 +" + amount + " colonnes de limite de terrain !"));
        } else {
            data.addBonusClaims(identity, amount);
            c.getSource().sendSuccess(() -> Component.literal(
                "\u00a7a[Immo] +" + amount + " terrains de limite pour " + target.getName().getString() + "."), true);
            target.sendSystemMessage(Component.literal(
                "\u00a7a[Immo] Vous avez gagn\u00e9 +" + amount + " terrains de limite !"));
        }
        return 1;
    }

    private static int buyColumns(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = c.getSource().getPlayer();
        if (p == null) { c.getSource().sendFailure(Component.literal("\u00a7cJoueur uniquement.")); return 0; }
        // Both values are read from the config on each call, so a changed setting applies to the
        // next purchase.
        int cost = EstateConfig.OC_COST_PER_COLUMN_PACK.get();
        int pack = EstateConfig.OC_COLUMNS_PER_PURCHASE.get();
        PlayerLimitsData data = PlayerLimitsData.get(p.getServer());
        // Coins are spent before the bonus is granted, and when spendCoins returns false the
        // player is told the cost and current balance and nothing is added; with a pack of 5 and a
        // cost of 100, a successful purchase reads +5 columns bought for 100 OC.
        if (!data.spendCoins(p.getUUID(), cost)) {
            c.getSource().sendFailure(Component.literal("\u00a7c[Oniria] Il vous faut " + cost + " OC (vous avez "
                + data.getCoins(p.getUUID()) + " OC)."));
            return 0;
        }
        UUID identity = TeamResolver.identityOf(p);
        data.addBonusColumns(identity, pack);
        // The balance in the reply is read after spending, and false keeps the message to the
        // buyer alone.
        c.getSource().sendSuccess(() -> Component.literal(
            "\u00a7a[Immo] +" + pack + " colonnes achet\u00e9es pour " + cost + " OC. Solde : "
                + data.getCoins(p.getUUID()) + " OC."), false);
        return 1;
    }

    private static int buyClaim(CommandContext<CommandSourceStack> c) {
        ServerPlayer p = c.getSource().getPlayer();
        if (p == null) { c.getSource().sendFailure(Component.literal("\u00a7cJoueur uniquement.")); return 0; }
        // Unlike buyColumns there is no pack size: each purchase adds exactly one claim slot.
        int cost = EstateConfig.OC_COST_PER_CLAIM_SLOT.get();
        PlayerLimitsData data = PlayerLimitsData.get(p.getServer());
        if (!data.spendCoins(p.getUUID(), cost)) {
            c.getSource().sendFailure(Component.literal("\u00a7c[Oniria] Il vous faut " + cost + " OC (vous avez "
                + data.getCoins(p.getUUID()) + " OC)."));
            return 0;
        }
        UUID identity = TeamResolver.identityOf(p);
        data.addBonusClaims(identity, 1);
        c.getSource().sendSuccess(() -> Component.literal(
            "\u00a7a[Immo] +1 terrain achet\u00e9 pour " + cost + " OC. Solde : "
                + data.getCoins(p.getUUID()) + " OC."), false);
        return 1;
    }
}
