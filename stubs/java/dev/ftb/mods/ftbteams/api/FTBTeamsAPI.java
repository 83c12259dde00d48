// Stand-in for FTB Teams: FTBTeamsAPI.api().getManager(), the entry point EstateMod reflects on.
package dev.ftb.mods.ftbteams.api;

public final class FTBTeamsAPI {
    private static final FTBTeamsAPI INSTANCE = new FTBTeamsAPI();

    private FTBTeamsAPI() {}

    public static FTBTeamsAPI api() {
        return INSTANCE;
    }

    public TeamManager getManager() {
        return TeamManager.INSTANCE;
    }
}
