// Stand-in for Minecraft's ServerLevel: the flat overworld, its changed blocks, block entities, time and saved data.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path levelFile;
    private final DimensionDataStorage dataStorage;
    private final Map<BlockPos, BlockState> changed = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server, Path worldDir) {
        super(OVERWORLD, false);
        this.server = server;
        this.levelFile = worldDir.resolve("level.dat");
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"), server.registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public long getGameTime() { return gameTime; }
    public void tickTime() { gameTime++; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = changed.get(pos);
        if (s != null) return s;
        // Any position never set is worked out on the spot: stone below y 64, air from 64 up, as
        // in a flat world.
        return (pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        changed.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Writes the changed blocks (with their block entities) and the game time, then every dirty SavedData. */
    public void save() {
        CompoundTag root = new CompoundTag();
        root.putLong("time", gameTime);
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : changed.entrySet()) {
            CompoundTag b = new CompoundTag();
            b.putLong("pos", e.getKey().asLong());
            b.putString("id", BuiltInRegistries.BLOCK.getKey(e.getValue().getBlock()).toString());
            CompoundTag props = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> p : e.getValue().getValues().entrySet()) {
                if (p.getValue() != null) props.putString(p.getKey().getName(), p.getValue().toString());
            }
            b.put("props", props);
            BlockEntity be = blockEntities.get(e.getKey());
            if (be != null) b.put("be", be.saveWithoutMetadata(server.registryAccess()));
            blocks.add(b);
        }
        root.put("blocks", blocks);
        try {
            Files.createDirectories(levelFile.getParent());
            NbtIo.write(root, levelFile);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        dataStorage.save();
    }

    public void load() {
        CompoundTag root;
        try {
            root = NbtIo.read(levelFile);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        if (root == null) return;
        gameTime = root.getLong("time");
        ListTag blocks = root.getList("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.getCompound(i);
            Block block = Blocks.byId(ResourceLocation.parse(b.getString("id")));
            BlockState state = block.defaultBlockState();
            CompoundTag props = b.getCompound("props");
            for (Property<?> p : state.getValues().keySet()) state = withValue(state, p, props.getString(p.getName()));
            BlockPos pos = BlockPos.of(b.getLong("pos"));
            setBlock(pos, state, Block.UPDATE_ALL);
            BlockEntity be = blockEntities.get(pos);
            if (be != null && b.contains("be")) be.loadWithComponents(b.getCompound("be"), server.registryAccess());
        }
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String value) {
        return p.getValue(value).map(v -> state.setValue(p, v)).orElse(state);
    }
}
