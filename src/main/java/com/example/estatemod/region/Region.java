/*
 * Holds one claimed plot: its dimension, its ClaimShape, and the sale, rent, ownership, sign,
 * history, flag and lock state attached to it. Spatial checks first require the same dimension and
 * then delegate to the shape. Most fields are plain getters and setters, with names trimmed to
 * null when blank and the history capped by configuration. save writes the fields into an NBT
 * compound, leaving out null optional ones. load rebuilds a region from it, supplying defaults for
 * absent keys and building the shape from separate corner keys when no shape tag exists.
 */
package com.example.estatemod.region;

import com.example.estatemod.config.EstateConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Une region = une dimension + enveloppe 3D + metadonnees (proprietaire, flags, etat, historique). */
public class Region {

    /**
     * Stored by its enum name; load maps an unknown or missing name to FOR_SALE.
     */
    public enum Status { FOR_SALE, FOR_RENT, OWNED }

    private final UUID id;
    private String name;
    private final ResourceKey<Level> dimension;
    private ClaimShape shape;

    /**
     * Null when nobody owns the plot; save writes the key only when set, and load reads it back
     * only if present.
     */
    @Nullable private UUID owner;
    @Nullable private UUID tenant;
    /** Derniers pseudos connus du proprietaire et du locataire. */
    @Nullable private String ownerName;
    @Nullable private String tenantName;

    /** Terrain partage avec l'equipe du proprietaire. */
    private boolean ownerSharedWithTeam = false;
    /** Idem, mais pour l'equipe du tenant. */
    private boolean tenantSharedWithTeam = false;

    private Status status = Status.FOR_SALE;
    private boolean purchased = false;
    private double salePrice = 0;
    private double rentAmount = 0;
    private long lastRentTick = -1;
    private int missedPayments = 0;
    private int leasePeriodsElapsed = 0;
    /**
     * Defaults to true, and load also treats a missing key as true.
     */
    private boolean doorsOpen = true;
    /** Nom que le terrain portait avant sa mise en location. */
    @Nullable private String nameBeforeLease = null;
    /** Positions des panneaux rattaches a la region. */
    private final List<BlockPos> signPositions = new ArrayList<>();

    /**
     * Final, so flag changes are made on this RegionFlags instance in place, whereas locks is a
     * reassignable field that load replaces.
     */
    private final RegionFlags flags;
    private RegionLocks locks = RegionLocks.defaults();
    private final List<String> history = new ArrayList<>();

    /**
     * The shape is built as a filled box between the two corners by ClaimShape.rectangle.
     */
    public Region(UUID id, String name, ResourceKey<Level> dimension, BlockPos a, BlockPos b, RegionFlags flags) {
        this(id, name, dimension, ClaimShape.rectangle(a, b), flags);
    }

    public Region(UUID id, String name, ResourceKey<Level> dimension, ClaimShape shape, RegionFlags flags) {
        this.id = id; this.name = name; this.dimension = dimension; this.shape = shape; this.flags = flags;
    }

    /**
     * Used by load, which assigns name, shape and the other fields right after, so those stay at
     * their defaults or null until then.
     */
    private Region(UUID id, ResourceKey<Level> dimension, RegionFlags flags) {
        this.id = id; this.dimension = dimension; this.flags = flags;
    }

    public boolean contains(ResourceKey<Level> dim, BlockPos pos) {
        // The dimension is compared first, so a position in another dimension never matches even
        // if its coordinates fall inside the shape.
        return dim.equals(dimension) && shape.contains(pos);
    }

    public boolean overlaps(Region o) {
        // Regions in different dimensions never overlap, whatever their shapes.
        if (!o.dimension.equals(dimension)) return false;
        return shape.overlaps(o.shape);
    }

    public long volume() { return shape.volume(); }
    public int columnCount() { return shape.columnCount(); }
    public ClaimShape shape() { return shape; }
    public void setShape(ClaimShape s) { this.shape = s; }

    public UUID id() { return id; }
    public String name() { return name; }
    public void setName(String n) { this.name = n; }
    public ResourceKey<Level> dimension() { return dimension; }

    @Nullable public UUID owner() { return owner; }
    public void setOwner(@Nullable UUID o) { this.owner = o; }
    @Nullable public UUID tenant() { return tenant; }
    public void setTenant(@Nullable UUID t) { this.tenant = t; }

    /** Pseudo du proprietaire aux dernieres nouvelles. */
    @Nullable public String ownerName() { return ownerName; }
    /**
     * Stored trimmed, and a blank or whitespace-only name becomes null, so "  abc " is kept as
     * "abc".
     */
    public void setOwnerName(@Nullable String n) { this.ownerName = cleanName(n); }
    @Nullable public String tenantName() { return tenantName; }
    public void setTenantName(@Nullable String n) { this.tenantName = cleanName(n); }

    public boolean ownerSharedWithTeam() { return ownerSharedWithTeam; }
    public void setOwnerSharedWithTeam(boolean v) { this.ownerSharedWithTeam = v; }
    public boolean tenantSharedWithTeam() { return tenantSharedWithTeam; }
    public void setTenantSharedWithTeam(boolean v) { this.tenantSharedWithTeam = v; }

    @Nullable private static String cleanName(@Nullable String n) {
        if (n == null) return null;
        String s = n.trim();
        return s.isEmpty() ? null : s;
    }

    public Status status() { return status; }
    public void setStatus(Status s) { this.status = s; }
    public boolean purchased() { return purchased; }
    public void setPurchased(boolean v) { this.purchased = v; }
    public double salePrice() { return salePrice; }
    public void setSalePrice(double p) { this.salePrice = p; }
    public double rentAmount() { return rentAmount; }
    public void setRentAmount(double r) { this.rentAmount = r; }
    public long lastRentTick() { return lastRentTick; }
    public void setLastRentTick(long t) { this.lastRentTick = t; }
    public int missedPayments() { return missedPayments; }
    public void setMissedPayments(int m) { this.missedPayments = m; }
    public int leasePeriodsElapsed() { return leasePeriodsElapsed; }
    public void setLeasePeriodsElapsed(int v) { this.leasePeriodsElapsed = v; }
    public boolean doorsOpen() { return doorsOpen; }
    public void setDoorsOpen(boolean v) { this.doorsOpen = v; }
    @Nullable public String nameBeforeLease() { return nameBeforeLease; }
    public void setNameBeforeLease(@Nullable String n) { this.nameBeforeLease = n; }

    public List<BlockPos> signPositions() { return signPositions; }
    public void addSignPosition(BlockPos pos) {
        // Duplicates are skipped by equals, and an immutable copy is stored so a mutable position
        // passed in cannot change the list afterwards.
        if (!signPositions.contains(pos)) signPositions.add(pos.immutable());
    }
    public void removeSignPosition(BlockPos pos) { signPositions.remove(pos); }

    public List<String> history() { return history; }
    public void addHistory(String line) {
        history.add(line);
        // The cap is read from configuration on each call and the oldest entries are trimmed after
        // adding; with a cap of 3 and 3 entries, adding a fourth drops the one at index 0.
        int max = EstateConfig.HISTORY_MAX_ENTRIES.get();
        while (history.size() > max && !history.isEmpty()) history.remove(0);
    }

    public RegionFlags flags() { return flags; }
    public RegionLocks locks() { return locks; }

    /**
     * Bounding box of the columns with the shape's Y range; for an empty shape X and Z come back
     * as 0.
     */
    public BlockPos min() { return new BlockPos(shape.minX(), shape.minY(), shape.minZ()); }
    public BlockPos max() { return new BlockPos(shape.maxX(), shape.maxY(), shape.maxZ()); }

    // ---------- persistence ----------

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putUUID("id", id);
        // A null name is written as an empty string, so load yields an empty name rather than
        // null.
        t.putString("name", name == null ? "" : name);
        t.putString("dim", dimension.location().toString());
        t.put("shape", shape.save());
        if (owner != null) t.putUUID("owner", owner);
        if (tenant != null) t.putUUID("tenant", tenant);
        if (ownerName != null) t.putString("ownerName", ownerName);
        if (tenantName != null) t.putString("tenantName", tenantName);
        t.putBoolean("ownerSharedWithTeam", ownerSharedWithTeam);
        t.putBoolean("tenantSharedWithTeam", tenantSharedWithTeam);
        t.putString("status", status.name());
        t.putBoolean("purchased", purchased);
        t.putDouble("salePrice", salePrice);
        t.putDouble("rentAmount", rentAmount);
        t.putLong("lastRentTick", lastRentTick);
        t.putInt("missedPayments", missedPayments);
        t.putInt("leasePeriodsElapsed", leasePeriodsElapsed);
        t.putBoolean("doorsOpen", doorsOpen);
        if (nameBeforeLease != null) t.putString("nameBeforeLease", nameBeforeLease);
        long[] signArr = new long[signPositions.size()];
        // Each sign position is packed with BlockPos.asLong and unpacked in load with BlockPos.of.
        for (int i = 0; i < signPositions.size(); i++) signArr[i] = signPositions.get(i).asLong();
        t.put("signs", new LongArrayTag(signArr));
        ListTag hist = new ListTag();
        // Each history line is wrapped in its own compound under key l, which load reads back in
        // the same order.
        for (String line : history) {
            CompoundTag e = new CompoundTag();
            e.putString("l", line);
            hist.add(e);
        }
        t.put("history", hist);
        t.put("flags", flags.save());
        t.put("locks", locks.save());
        return t;
    }

    public static Region load(CompoundTag t) {
        // The dimension is parsed back from the resource location text written by save.
        ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(t.getString("dim")));
        RegionFlags flags = t.contains("flags") ? RegionFlags.load(t.getCompound("flags")) : RegionFlags.defaults();
        ClaimShape shape;
        // Tags without a shape entry carry the box as separate min and max keys, which are rebuilt
        // as a filled rectangle.
        if (t.contains("shape")) {
            shape = ClaimShape.load(t.getCompound("shape"));
        } else {
            BlockPos a = new BlockPos(t.getInt("minX"), t.getInt("minY"), t.getInt("minZ"));
            BlockPos b = new BlockPos(t.getInt("maxX"), t.getInt("maxY"), t.getInt("maxZ"));
            shape = ClaimShape.rectangle(a, b);
        }
        // The private constructor fixes id, dimension and flags; the remaining fields are assigned
        // directly below.
        Region r = new Region(t.getUUID("id"), dim, flags);
        r.name = t.getString("name");
        r.shape = shape;
        r.locks = t.contains("locks") ? RegionLocks.load(t.getCompound("locks")) : RegionLocks.defaults();
        if (t.hasUUID("owner")) r.owner = t.getUUID("owner");
        if (t.hasUUID("tenant")) r.tenant = t.getUUID("tenant");
        // Names go through cleanName again, so a blank stored name loads as null.
        r.ownerName = t.contains("ownerName") ? cleanName(t.getString("ownerName")) : null;
        r.tenantName = t.contains("tenantName") ? cleanName(t.getString("tenantName")) : null;
        // A missing key reads as false.
        r.ownerSharedWithTeam = t.contains("ownerSharedWithTeam") && t.getBoolean("ownerSharedWithTeam");
        r.tenantSharedWithTeam = t.contains("tenantSharedWithTeam") && t.getBoolean("tenantSharedWithTeam");
        // valueOf throws for a name that matches no constant, including when the key is missing,
        // and both cases fall back to FOR_SALE.
        try { r.status = Status.valueOf(t.getString("status")); } catch (IllegalArgumentException ignored) { r.status = Status.FOR_SALE; }
        r.salePrice = t.getDouble("salePrice");
        r.rentAmount = t.getDouble("rentAmount");
        r.lastRentTick = t.getLong("lastRentTick");
        r.missedPayments = t.getInt("missedPayments");
        r.leasePeriodsElapsed = t.getInt("leasePeriodsElapsed");
        // An absent key means doors open, matching the field default.
        r.doorsOpen = !t.contains("doorsOpen") || t.getBoolean("doorsOpen");
        r.nameBeforeLease = t.contains("nameBeforeLease") ? t.getString("nameBeforeLease") : null;
        if (t.contains("signs", 12)) {
            for (long l : t.getLongArray("signs")) r.signPositions.add(BlockPos.of(l));
        }
        if (t.contains("history")) {
            // Entries are read as compounds, the form save writes them in.
            ListTag hist = t.getList("history", 10);
            for (int i = 0; i < hist.size(); i++) r.history.add(hist.getCompound(i).getString("l"));
        }
        // anciennes sauvegardes sans "purchased" : deduit de l'historique charge
        r.purchased = t.contains("purchased") ? t.getBoolean("purchased")
                : r.history.stream().anyMatch(l -> l != null && l.startsWith("Achat par "));
        return r;
    }
}
