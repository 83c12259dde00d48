// Stand-in for Minecraft's DimensionDataStorage: SavedData by name, loaded from and saved to <world>/data.
package net.minecraft.world.level.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataDir;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir, HolderLookup.Provider registries) {
        this.dataDir = dataDir;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            CompoundTag file;
            try {
                file = NbtIo.read(dataDir.resolve(n + ".dat"));
            } catch (java.io.IOException ex) {
                // A read failure propagates here, whereas Minecraft logs the error and carries on
                // with freshly constructed data.
                throw new java.io.UncheckedIOException(ex);
            }
            return file == null ? factory.constructor().get() : factory.deserializer().apply(file.getCompound("data"), registries);
        });
    }

    public void save() {
        try {
            Files.createDirectories(dataDir);
            for (Map.Entry<String, SavedData> e : cache.entrySet()) {
                if (!e.getValue().isDirty()) continue;
                CompoundTag file = new CompoundTag();
                file.put("data", e.getValue().save(new CompoundTag(), registries));
                // Only the data compound is written; Minecraft also stores the data version in
                // each file.
                NbtIo.write(file, dataDir.resolve(e.getKey() + ".dat"));
                e.getValue().setDirty(false);
            }
        } catch (java.io.IOException ex) {
            throw new java.io.UncheckedIOException(ex);
        }
    }
}
