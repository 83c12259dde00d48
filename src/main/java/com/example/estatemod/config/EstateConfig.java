/*
 * Declares every EstateMod setting as a NeoForge ModConfigSpec. A static initializer drives one
 * Builder through a series of push, define and pop blocks: each push opens a named section of the
 * config file and each pop closes it, and SPEC is built at the end from everything defined. The
 * public static handles are assigned once in that block and read by the rest of the mod at
 * runtime. They only carry values once the spec is registered and the file loaded. The class only
 * groups constants and cannot be instantiated.
 */
package com.example.estatemod.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration for EstateMod, split into categories.
 */
public final class EstateConfig {

    /**
     * The built spec, assigned as the very last step of the static block so it covers every value
     * defined before it; it is the object that must be registered for any handle below to load.
     */
    public static final ModConfigSpec SPEC;

    // ---------------- Economy ----------------
    public static final ModConfigSpec.ConfigValue<String> ECONOMY_PROVIDER;
    /**
     * Stored as economy.startingBalance and accepted anywhere from 0 up to Double.MAX_VALUE, so
     * any non-negative finite balance passes.
     */
    public static final ModConfigSpec.DoubleValue STARTING_BALANCE;
    /**
     * A plain string with no validator, so any text is accepted.
     */
    public static final ModConfigSpec.ConfigValue<String> CURRENCY_SYMBOL;

    // ---------------- Region (claim) ----------------
    public static final ModConfigSpec.IntValue MAX_REGION_VOLUME;
    /**
     * Checked only against its own range of 1 and up; the spec does not compare it with maxVolume.
     */
    public static final ModConfigSpec.IntValue MIN_REGION_VOLUME;
    /**
     * Its default of 0 means unlimited, so a cap must be set explicitly in the file.
     */
    public static final ModConfigSpec.IntValue MAX_REGIONS_PER_PLAYER;
    public static final ModConfigSpec.BooleanValue ALLOW_REGION_OVERLAP;

    // ---------------- Free-form claim tool ----------------
    public static final ModConfigSpec.IntValue CLAIM_MIN_Y;
    /**
     * Ranged -2048 to 2048, one above minY's upper bound of 2047; the two bounds are each checked
     * against their own range, not against each other.
     */
    public static final ModConfigSpec.IntValue CLAIM_MAX_Y;
    public static final ModConfigSpec.IntValue MAX_COLUMNS_PER_PLAYER;
    /**
     * The minimum of 1 means every player keeps at least one claim slot before any bonus.
     */
    public static final ModConfigSpec.IntValue MAX_CLAIMS_PER_PLAYER;

    // ---------------- Rent ----------------
    public static final ModConfigSpec.IntValue RENT_PERIOD_SECONDS;
    public static final ModConfigSpec.IntValue GRACE_PERIODS_BEFORE_EVICTION;
    public static final ModConfigSpec.BooleanValue OFFLINE_RENT;

    // ---------------- Defaults for new regions ----------------
    public static final ModConfigSpec.BooleanValue DEFAULT_PVP;
    public static final ModConfigSpec.BooleanValue DEFAULT_ALLOW_INTERACT_TENANT;
    public static final ModConfigSpec.BooleanValue DEFAULT_ALLOW_BUILD_TENANT;
    public static final ModConfigSpec.BooleanValue DEFAULT_PROTECT_FROM_EXPLOSIONS;

    // ---------------- Public-interact namespaces (e.g. shops) ----------------
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PUBLIC_INTERACT_NAMESPACES;

    // ---------------- Taxes & leases ----------------
    public static final ModConfigSpec.DoubleValue SALE_TAX_PERCENT;     // paid by buyer on purchase
    /**
     * Example: at 10.0 with a rent of 200, 20 is voided and the landlord receives 180.
     */
    public static final ModConfigSpec.DoubleValue RENT_TAX_PERCENT;     // voided % of each rent payment
    public static final ModConfigSpec.IntValue MAX_LEASE_PERIODS;       // 0 = unlimited

    // ---------------- Transaction history ----------------
    public static final ModConfigSpec.IntValue HISTORY_MAX_ENTRIES;

    // ---------------- OniriaCoins (premium currency) ----------------
    public static final ModConfigSpec.IntValue OC_COLUMNS_PER_PURCHASE; // columns per pack
    public static final ModConfigSpec.IntValue OC_COST_PER_COLUMN_PACK; // OC for that pack
    public static final ModConfigSpec.IntValue OC_COST_PER_CLAIM_SLOT;  // OC to unlock one slot extra

    // ---------------- Admin LOCKS (defaults for new regions) ----------------
    public static final ModConfigSpec.BooleanValue LOCK_RESELL;
    /**
     * All lock defaults are false, so new regions start with every owner function unlocked.
     */
    public static final ModConfigSpec.BooleanValue LOCK_RELET;
    public static final ModConfigSpec.BooleanValue LOCK_EDIT_FLAGS;
    public static final ModConfigSpec.BooleanValue LOCK_EDIT_PVP;
    public static final ModConfigSpec.BooleanValue LOCK_RENAME;
    public static final ModConfigSpec.BooleanValue LOCK_DELETE;

    // ---------------- FTB integration toggles ----------------
    public static final ModConfigSpec.BooleanValue USE_FTB_TEAMS;
    public static final ModConfigSpec.BooleanValue USE_FTB_RANKS;
    public static final ModConfigSpec.BooleanValue USE_FTB_CHUNKS_MAP;

    static {
        // A single builder is shared by every section, and the order of push and pop calls sets
        // the nesting. A missing pop would nest every later section inside the previous one.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // A comment call attaches to the next entry or section; here it attaches to the economy
        // section opened by push.
        b.comment("EstateMod configuration — block-precise land buying/renting").push("economy");
        // A string define accepts any value; "auto" is the default, and the listed options are
        // descriptive only, not enforced by the spec.
        ECONOMY_PROVIDER = b.comment("Economy provider id. Options:",
                        " - \"internal\" : EstateMod's own virtual wallet (/estate balance, /estate pay).",
                        " - \"auto\"     : use a detected external economy mod if present, else internal.",
                        " - a specific provider id once an integration is added (e.g. \"sgeconomy\").")
                .define("provider", "auto");
        STARTING_BALANCE = b.comment("Starting balance for the INTERNAL wallet (ignored for external providers).")
                .defineInRange("startingBalance", 1000.0, 0.0, Double.MAX_VALUE);
        CURRENCY_SYMBOL = b.comment("Currency symbol used in messages for the internal wallet.")
                .define("currencySymbol", "$");
        // Closes economy; every push below is likewise paired with a pop before the next section
        // opens.
        b.pop();

        b.comment("Region (claim) settings — claims are BLOCK precise, not per-chunk.").push("regions");
        // With the default of 200_000 blocks, a region could be, for example, a 100 by 100
        // footprint 20 blocks tall.
        MAX_REGION_VOLUME = b.comment("Maximum number of blocks (volume) a single region may contain.")
                .defineInRange("maxVolume", 200_000, 1, Integer.MAX_VALUE);
        MIN_REGION_VOLUME = b.comment("Minimum number of blocks (volume) a region may contain.")
                .defineInRange("minVolume", 1, 1, Integer.MAX_VALUE);
        MAX_REGIONS_PER_PLAYER = b.comment("Max regions a single player may OWN at once (0 = unlimited).")
                .defineInRange("maxRegionsPerPlayer", 0, 0, Integer.MAX_VALUE);
        ALLOW_REGION_OVERLAP = b.comment("Allow newly created regions to overlap existing ones.")
                .define("allowOverlap", false);
        b.pop();

        // Opens section claimTool; each string argument becomes its own comment line in the file.
        b.comment("Free-form claim tool (the Surveyor's Wand). Claims are made of vertical",
                "columns selected with right-click; left-click finalizes the claim.").push("claimTool");
        CLAIM_MIN_Y = b.comment("Bottom Y of every claimed column (the claim protects from this Y up to maxY).")
                .defineInRange("minY", -64, -2048, 2047);
        CLAIM_MAX_Y = b.comment("Top Y of every claimed column.")
                .defineInRange("maxY", 320, -2048, 2048);
        // The default 2500 columns is, for example, one 50 by 50 claim, and the total is shared
        // across all of a player's claims.
        MAX_COLUMNS_PER_PLAYER = b.comment(
                "Default maximum total columns (XZ blocks) a player may claim across all their claims.",
                "Can be extended per-player via quests/commands or by spending OniriaCoins.")
                .defineInRange("maxColumnsPerPlayer", 2500, 1, Integer.MAX_VALUE);
        // Defaults to 3 separate claims with a floor of 1.
        MAX_CLAIMS_PER_PLAYER = b.comment(
                "Default maximum number of separate claims a player may own.",
                "Can be extended per-player via quests/commands or by spending OniriaCoins.")
                .defineInRange("maxClaimsPerPlayer", 3, 1, Integer.MAX_VALUE);
        b.pop();

        b.comment("Renting & automatic rent collection.").push("renting");
        // The default 86_400 seconds is 24 hours, and the minimum of 10 seconds keeps the period
        // from reaching zero.
        RENT_PERIOD_SECONDS = b.comment("How often (in seconds) rent is charged to tenants.")
                .defineInRange("rentPeriodSeconds", 86_400, 10, Integer.MAX_VALUE);
        // Allowed range is 0 to 100 consecutive misses; with the default of 1, a single missed
        // payment is tolerated.
        GRACE_PERIODS_BEFORE_EVICTION = b.comment("How many consecutive failed payments are tolerated before eviction.")
                .defineInRange("graceMissedPayments", 1, 0, 100);
        OFFLINE_RENT = b.comment("Charge rent even when the tenant is offline (accrued debt checked on tick).")
                .define("offlineRent", true);
        b.pop();

        b.comment("Default permission flags applied to newly created regions.").push("defaultFlags");
        // Defined without a comment, so the generated file has no description for pvp; the same
        // holds for protectFromExplosions below.
        DEFAULT_PVP = b.define("pvp", false);
        DEFAULT_ALLOW_INTERACT_TENANT = b.comment("Whether a tenant (renter) may interact with blocks (doors, chests...).")
                .define("tenantCanInteract", true);
        DEFAULT_ALLOW_BUILD_TENANT = b.comment("Whether a tenant may break/place blocks.")
                .define("tenantCanBuild", true);
        DEFAULT_PROTECT_FROM_EXPLOSIONS = b.define("protectFromExplosions", true);
        b.pop();

        // Opens section publicInteract; each list entry is a namespace, the part of a registry id
        // before the colon.
        b.comment("Blocks from these mod namespaces stay usable by EVERYONE inside any claim",
                "(e.g. Lightman's Currency shops/traders). Add other mod ids if needed.").push("publicInteract");
        // defineList takes the default list and a per-element validator. The validator only checks
        // that each element is a String, so any namespace text is accepted whether or not a loaded
        // mod uses it.
        PUBLIC_INTERACT_NAMESPACES = b.defineList("allowedNamespaces",
                List.of("lightmanscurrency"),
                o -> o instanceof String);
        b.pop();

        b.comment("Taxes — a percentage skimmed off transactions (acts as a money sink).").push("taxes");
        // Bounded from 0 to 100 percent.
        SALE_TAX_PERCENT = b.comment(
                "Percentage tax added on top of a purchase price, paid by the buyer and voided.",
                "0 = no tax. Example: 5.0 means a 1000 property costs 1050 to buy.")
                .defineInRange("saleTaxPercent", 0.0, 0.0, 100.0);
        RENT_TAX_PERCENT = b.comment(
                "Percentage of each rent payment that is voided (not given to landlord).",
                "0 = landlord receives full rent.")
                .defineInRange("rentTaxPercent", 0.0, 0.0, 100.0);
        b.pop();

        b.comment("Lease duration limits.").push("lease");
        // Counts periods of rentPeriodSeconds; with the daily default, 7 would end a lease after
        // one week.
        MAX_LEASE_PERIODS = b.comment(
                "Maximum number of rent periods a lease can last before auto-ending.",
                "0 = unlimited (lease lasts until eviction or the tenant leaves).")
                .defineInRange("maxLeasePeriods", 0, 0, Integer.MAX_VALUE);
        b.pop();

        b.comment("Transaction history per region.").push("history");
        // Range 0 to 1000; by its description, 0 keeps no history.
        HISTORY_MAX_ENTRIES = b.comment("How many history entries to keep per region (oldest are dropped).")
                .defineInRange("maxEntriesPerRegion", 20, 0, 1000);
        b.pop();

        // Only prices and pack sizes live here; the coin balances themselves are stored per player
        // in PlayerLimitsData.
        b.comment(
                "OniriaCoins (OC) — premium currency, granted ONLY by admin command.",
                "Used by players to extend their claim limits (more columns / more claims).").push("oniriaCoins");
        // The floor of 1 ensures every pack grants columns. With the defaults, 10 OC buys 500
        // columns, so 2500 extra columns cost 50 OC.
        OC_COLUMNS_PER_PURCHASE = b.comment(
                "How many extra columns the player gets per 'column pack' bought with OC.")
                .defineInRange("columnsPerPack", 500, 1, Integer.MAX_VALUE);
        // A cost of 0 is within range and makes column packs free.
        OC_COST_PER_COLUMN_PACK = b.comment("OC cost for one column pack (see columnsPerPack).")
                .defineInRange("costPerColumnPack", 10, 0, Integer.MAX_VALUE);
        // A cost of 0 is also allowed here, which makes extra slots free; the default is 25.
        OC_COST_PER_CLAIM_SLOT = b.comment("OC cost to unlock one extra claim slot.")
                .defineInRange("costPerClaimSlot", 25, 0, Integer.MAX_VALUE);
        b.pop();

        // These values set only the starting lock state of newly created regions.
        b.comment(
                "Default admin LOCKS applied to NEW regions.",
                "When a function is locked, non-admin owners/tenants cannot use it.",
                "Admins can override per region via /estate lock or the management screen.").push("locks");
        LOCK_RESELL = b.comment("Lock reselling (owner can't put it up for sale).").define("resell", false);
        LOCK_RELET = b.comment("Lock re-letting (owner can't put it up for rent).").define("relet", false);
        LOCK_EDIT_FLAGS = b.comment("Lock editing flags (interact/build/explosions).").define("editFlags", false);
        LOCK_EDIT_PVP = b.comment("Lock editing the PvP flag specifically.").define("editPvp", false);
        LOCK_RENAME = b.comment("Lock renaming.").define("rename", false);
        LOCK_DELETE = b.comment("Lock deletion by the owner.").define("delete", false);
        b.pop();

        // Opens section ftb; these toggles are plain booleans, with no check here on whether the
        // related mods are present.
        b.comment("FTB suite integration toggles (only used if the mods are installed).").push("ftb");
        USE_FTB_TEAMS = b.comment("Use FTB Teams so a whole team shares ownership/tenant rights.")
                .define("useFtbTeams", true);
        USE_FTB_RANKS = b.comment("Use FTB Ranks for command/permission checks (e.g. who may create regions).")
                .define("useFtbRanks", true);
        USE_FTB_CHUNKS_MAP = b.comment("Show EstateMod regions on the FTB Chunks map (visual only).")
                .define("useFtbChunksMap", true);
        b.pop();

        // build() produces the spec from everything defined above, which is why it is the final
        // statement of the block.
        SPEC = b.build();
    }

    /**
     * The private constructor leaves only the static handles usable.
     */
    private EstateConfig() {}
}
