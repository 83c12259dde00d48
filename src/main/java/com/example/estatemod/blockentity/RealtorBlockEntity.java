/*
 * Stores the id of at most one linked region and keeps it across saves. setLinkedRegion marks the
 * block dirty, saveAdditional writes the id only when one is set, and loadAdditional reads it back
 * or clears it when the tag has none.
 */
package com.example.estatemod.blockentity;

import com.example.estatemod.registry.ModRegistries;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Le panneau d'agence : mémorise la région à laquelle il est lié. */
public class RealtorBlockEntity extends BlockEntity {

    @Nullable
    private UUID linkedRegion;

    public RealtorBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistries.REALTOR_BE.get(), pos, state);
    }

    @Nullable
    public UUID getLinkedRegion() {
        return linkedRegion;
    }

    public void setLinkedRegion(@Nullable UUID regionId) {
        this.linkedRegion = regionId;
        // Marks the entity changed so the world writes the new link to disk; without it the link
        // could be lost on unload.
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (linkedRegion != null) tag.putUUID("linkedRegion", linkedRegion);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        linkedRegion = tag.hasUUID("linkedRegion") ? tag.getUUID("linkedRegion") : null;
    }
}
