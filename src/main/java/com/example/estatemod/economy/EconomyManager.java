package com.example.estatemod.economy;

import com.example.estatemod.EstateMod;
import com.example.estatemod.config.EstateConfig;
import com.example.estatemod.integration.LightmansCurrencyProvider;

import net.neoforged.fml.ModList;

/**
 * Holds the active economy provider. {@link #init()} resolves it eagerly;
 * {@link #get()} resolves it lazily if that has not happened yet.
 *
 * Resolution:
 *   - "auto": use Lightman's Currency if mod LOADED, otherwise internal wallet.
 *   - "lightmanscurrency": use Lightman's (falls back to internal if not loaded).
 *   - "internal": always use the internal wallet ledger.
 */
public final class EconomyManager {

    private static IEconomyProvider provider;

    private EconomyManager() {}

    public static void init() {
        provider = resolve();
        EstateMod.LOGGER.info("[EstateMod] Economy provider: {}", provider.id());
    }

    public static IEconomyProvider get() {
        if (provider == null) provider = resolve();
        return provider;
    }

    private static IEconomyProvider resolve() {
        String pref = EstateConfig.ECONOMY_PROVIDER.get().toLowerCase();
        switch (pref) {
            case "internal":
                return new InternalWalletProvider();
            case "auto": {
                IEconomyProvider external = tryExternal();
                return external != null ? external : new InternalWalletProvider();
            }
            default: {
                IEconomyProvider byId = tryExternalById(pref);
                if (byId != null) return byId;
                EstateMod.LOGGER.warn("[EstateMod] Unknown economy provider '{}', using internal wallet.", pref);
                return new InternalWalletProvider();
            }
        }
    }

    /** Detect an installed external economy mod. */
    private static IEconomyProvider tryExternal() {
        if (ModList.get().isLoaded("lightmanscurrency")) {
            EstateMod.LOGGER.info("[EstateMod] Detected Lightman's Currency — using it as the economy backend.");
            return new LightmansCurrencyProvider();
        }
        return null;
    }

    private static IEconomyProvider tryExternalById(String id) {
        switch (id) {
            case "lightmanscurrency":
            case "lightmans":
            case "lc":
                if (ModList.get().isLoaded("lightmanscurrency")) return new LightmansCurrencyProvider();
                EstateMod.LOGGER.warn("[EstateMod] Provider '{}' requested but Lightman's Currency isn't loaded.", id);
                return null;
            default:
                return null;
        }
    }
}
