// Stand-in for Minecraft's Entity: position, facing, level and what it looks at.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Level level;
    private double x, y, z;
    private float yRot;
    /** The block this entity looks at (the host's `look` line), or null. */
    private BlockPos lookAt;

    protected Entity(Level level) {
        this.level = level;
    }

    public abstract UUID getUUID();

    public abstract Component getName();

    public Level level() { return level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public double getEyeY() { return y + getEyeHeight(); }
    public float getEyeHeight() { return 0f; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    /** Turns to face the centre of a block, as a player does before clicking it. */
    public void faceBlock(BlockPos pos) {
        double dx = pos.getX() + 0.5 - x, dz = pos.getZ() + 0.5 - z;
        if (dx != 0 || dz != 0) yRot = (float) Math.toDegrees(Math.atan2(-dx, dz));
    }

    public void lookAt(BlockPos pos) {
        this.lookAt = pos;
        if (pos != null) faceBlock(pos);
    }

    /** Hits the looked-at block when it is not air and its centre lies within distance of the eyes. */
    public HitResult pick(double distance, float partialTicks, boolean hitFluids) {
        Vec3 eye = new Vec3(x, getEyeY(), z);
        if (lookAt != null && !level.getBlockState(lookAt).isAir()
                && lookAt.distToCenterSqr(eye.x, eye.y, eye.z) <= distance * distance) {
            return new BlockHitResult(new Vec3(lookAt.getX() + 0.5, lookAt.getY() + 0.5, lookAt.getZ() + 0.5),
                    getDirection().getOpposite(), lookAt, false);
        }
        return BlockHitResult.miss(eye, getDirection(), blockPosition());
    }
}
