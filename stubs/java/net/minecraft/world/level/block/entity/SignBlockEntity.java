// Stand-in for Minecraft's SignBlockEntity: front and back text, saved with the block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text;
        else backText = text;
        setChanged();
        return true;
    }

    public SignText getText(boolean front) { return front ? frontText : backText; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Saves only the front text, unlike Minecraft, which also stores the back text and the
        // waxed flag.
        for (int i = 0; i < 4; i++) tag.putString("line" + i, frontText.getMessage(i, false).getString());
        tag.putBoolean("glowing", frontText.hasGlowingText());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        SignText t = new SignText().setHasGlowingText(tag.getBoolean("glowing"));
        for (int i = 0; i < 4; i++) t = t.setMessage(i, Component.literal(tag.getString("line" + i)));
        frontText = t;
        backText = t;
    }
}
