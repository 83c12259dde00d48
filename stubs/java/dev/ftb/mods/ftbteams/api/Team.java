// Stand-in for FTB Teams: a team (a party, or a player's personal team whose id is their UUID).
package dev.ftb.mods.ftbteams.api;

import java.util.UUID;

public final class Team {
    private final UUID id;
    private final String name;
    private final UUID owner;

    public Team(UUID id, String name, UUID owner) {
        this.id = id;
        this.name = name;
        this.owner = owner;
    }

    public UUID getTeamId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UUID getOwner() {
        return owner;
    }
}
