/*
 * Turns a player or team UUID into a readable name, and delivers messages to whoever is online for
 * a UUID. display tries, in order, a name already stored by the caller, null as the server, the
 * server-owner identity, an exact online player and an online player whose team identity matches.
 * After those come an FTB Teams team found by reflection, the server's profile cache and finally a
 * UUID prefix. The FTB Teams lookup is done through reflection, trying several method names and
 * swallowing failures, so it yields null when that mod is absent or its API differs.
 * notifyIfOnline uses the same exact-then-team-identity matching as display.
 */
package com.example.estatemod.util;

import com.example.estatemod.integration.TeamResolver;
import com.example.estatemod.region.ServerOwner;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;

/**
 * Résout un UUID de joueur en pseudo lisible, même lorsque le joueur est
 * déconnecté — via le cache {@link GameProfileCache} du serveur.
 */
public final class PlayerNames {
    private PlayerNames() { }

    /**
     * Nom d'affichage associé à un UUID.
     */
    public static String display(@Nullable MinecraftServer server, @Nullable UUID uuid) {
        // Same as the three-argument form with no stored name.
        return display(server, uuid, null);
    }

    /**
     * Variante qui reçoit aussi un pseudo déjà enregistré ; s'il n'est pas
     * vide, il est utilisé tel quel.
     */
    public static String display(@Nullable MinecraftServer server,
                                 @Nullable UUID uuid,
                                 @Nullable String cachedName) {
        // A stored name wins over any live lookup, so a player shows the saved name even after
        // renaming.
        if (cachedName != null && !cachedName.isBlank()) {
            return cachedName;
        }
        // A null UUID stands for no owner and is shown as the server.
        if (uuid == null) {
            return "serveur";
        }
        if (ServerOwner.isOniria(uuid)) {
            return "§aBrumeval§r";
        }
        if (server != null) {
            // The exact player match is checked before team identities, so a personal UUID
            // resolves to that player.
            ServerPlayer exact = server.getPlayerList().getPlayer(uuid);
            if (exact != null) {
                return exact.getName().getString();
            }
            // UUID d'identité d'équipe : un membre connecté partageant cette
            // identité donne son pseudo.
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                // Errors from TeamResolver for one player are swallowed so the scan continues with
                // the next.
                try {
                    UUID identity = TeamResolver.identityOf(p);
                    if (uuid.equals(identity)) {
                        return p.getName().getString();
                    }
                } catch (Throwable ignored) {
                }
            }
            // Reached only when no online player matches, so an offline team is named by its FTB
            // owner or team name.
            String teamName = ftbTeamName(server, uuid);
            if (teamName != null && !teamName.isBlank()) {
                return teamName;
            }
            // Fallback for offline individual players the server has seen.
            GameProfileCache cache = server.getProfileCache();
            if (cache != null) {
                Optional<GameProfile> prof = cache.get(uuid);
                if (prof.isPresent()) {
                    return prof.get().getName();
                }
            }
        }
        // Last resort: the first eight characters of the UUID string, e.g. "123e4567-e89b-..."
        // gives "123e4567".
        return uuid.toString().substring(0, 8);
    }

    /** Nom lié à une équipe FTB Teams, résolu par réflexion. */
    private static String ftbTeamName(MinecraftServer server, UUID teamId) {
        // Any reflective failure, including the API class being absent, ends in the outer catch
        // and yields null.
        try {
            Class<?> apiClass = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
            // Both the static api() accessor and getManager() must exist, or the whole lookup
            // returns null.
            Object api = apiClass.getMethod("api").invoke(null);
            Object manager = api.getClass().getMethod("getManager").invoke(api);

            Object team = null;
            // Recherche directe par UUID (résultat éventuellement en Optional).
            for (String method : List.of("getTeamByID", "getTeamById", "getTeam")) {
                try {
                    // A missing method moves on to the next name, but an exception thrown inside
                    // an existing method escapes to the outer catch and ends the lookup.
                    Object result = manager.getClass().getMethod(method, UUID.class).invoke(manager, teamId);
                    team = unwrapOptional(result);
                    if (team != null) {
                        break;
                    }
                } catch (NoSuchMethodException ignored) {
                }
            }

            // Sinon : parcours des équipes connues.
            if (team == null) {
                // Only a Collection result is scanned, matching each team's id from teamId() and
                // stopping at the first equal one.
                for (String method : List.of("getTeams", "getAllTeams")) {
                    try {
                        Object result = manager.getClass().getMethod(method).invoke(manager);
                        Object teams = unwrapOptional(result);
                        if (teams instanceof Collection<?> collection) {
                            for (Object candidate : collection) {
                                UUID candidateId = teamId(candidate);
                                if (teamId.equals(candidateId)) {
                                    team = candidate;
                                    break;
                                }
                            }
                        }
                        if (team != null) {
                            break;
                        }
                    } catch (NoSuchMethodException ignored) {
                    }
                }
            }

            if (team == null) {
                return null;
            }

            // 1) « Propriétaire de l'équipe » : préféré au nom de l'équipe.
            String ownerName = teamOwnerName(server, team);
            if (ownerName != null && !ownerName.isBlank()) {
                return ownerName;
            }

            // 2) Sinon : nom explicite de l'équipe.
            String name = callString(team, "getName");
            if (name != null && !name.isBlank()) {
                return name;
            }
            // Name getters are tried in order getName, getShortName, getDisplayName; blank results
            // count as absent.
            name = callString(team, "getShortName");
            if (name != null && !name.isBlank()) {
                return name;
            }
            name = callString(team, "getDisplayName");
            return (name == null || name.isBlank()) ? null : name;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the first UUID produced by any of four getter names, or null if none yields a UUID;
     * a failing getter just moves to the next.
     */
    private static UUID teamId(Object team) {
        if (team == null) {
            return null;
        }
        for (String method : List.of("getTeamId", "getTeamID", "getId", "getID")) {
            try {
                Object value = team.getClass().getMethod(method).invoke(team);
                if (value instanceof UUID uuid) {
                    return uuid;
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * An owner accessor may return a UUID directly or an object with getId(). The first owner
     * named online or in the profile cache wins. An owner that cannot be named does not stop the
     * loop; later getter names are still tried.
     */
    private static String teamOwnerName(MinecraftServer server, Object team) {
        if (team == null || server == null) {
            return null;
        }
        for (String method : List.of("getOwner", "getOwnerId", "getOwnerID", "getOwnerUUID")) {
            try {
                Object value = team.getClass().getMethod(method).invoke(team);
                UUID ownerId = null;
                if (value instanceof UUID uuid) {
                    ownerId = uuid;
                } else if (value != null) {
                    try {
                        Method getId = value.getClass().getMethod("getId");
                        Object idValue = getId.invoke(value);
                        if (idValue instanceof UUID uuid) {
                            ownerId = uuid;
                        }
                    } catch (Throwable ignored) {
                    }
                }
                if (ownerId == null) {
                    continue;
                }
                ServerPlayer owner = server.getPlayerList().getPlayer(ownerId);
                if (owner != null) {
                    return owner.getName().getString();
                }
                GameProfileCache cache = server.getProfileCache();
                if (cache != null) {
                    Optional<GameProfile> prof = cache.get(ownerId);
                    if (prof.isPresent()) {
                        return prof.get().getName();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Text components are flattened with getString, other values go through String.valueOf, and a
     * reflective failure or null value gives null.
     */
    private static String callString(Object target, String method) {
        try {
            Object value = target.getClass().getMethod(method).invoke(target);
            if (value == null) {
                return null;
            }
            if (value instanceof Component component) {
                return component.getString();
            }
            return String.valueOf(value);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Lets callers handle APIs that return either a bare object or an Optional; an empty Optional
     * becomes null.
     */
    private static Object unwrapOptional(Object maybeOptional) {
        if (maybeOptional instanceof Optional<?> optional) {
            return optional.orElse(null);
        }
        return maybeOptional;
    }

    /** Envoie un message à un joueur s'il est connecté. Ne fait rien sinon. */
    public static void notifyIfOnline(@Nullable MinecraftServer server, @Nullable UUID uuid, String message) {
        // Nothing is sent for a null server or UUID, or for the server-owner identity.
        if (server == null || uuid == null || ServerOwner.isOniria(uuid)) {
            return;
        }
        ServerPlayer exact = server.getPlayerList().getPlayer(uuid);
        // An exact match returns at once, so team members are not also messaged.
        if (exact != null) {
            exact.sendSystemMessage(Component.literal(message));
            return;
        }
        // Sinon, notifie tout membre connecté partageant cette identité d'équipe.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            // Unlike display, every matching member receives the message, not just the first.
            try {
                UUID identity = TeamResolver.identityOf(p);
                if (uuid.equals(identity)) {
                    p.sendSystemMessage(Component.literal(message));
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
