package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Level: block states by position (air elsewhere) and entities. */
public class Level implements LevelAccessor, BlockGetter {
    public static final BlockState AIR = new BlockState(new Block("minecraft:air"));

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    @Override
    public boolean m_5776_() { return clientSide; }

    @Override
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }

    /**
     * Always null in this stub, unlike Minecraft, which returns the block entity at the position
     * if one is there.
     */
    @Override
    public BlockEntity m_7702_(BlockPos pos) { return null; }

    /**
     * Unlike Minecraft's setBlock, this takes no update flags, returns nothing and updates no
     * neighbours or clients.
     */
    public void setBlock(BlockPos pos, BlockState state) {
        if (state.m_60734_().id.getPath().equals("air")) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    /** Walks the segment block by block; every block that is not air is a full cube. */
    public BlockHitResult clip(Vec3 from, Vec3 to) {
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tx = next(from.x, x, dx), ty = next(from.y, y, dy), tz = next(from.z, z, dz);
        double t = 0;
        Direction face = Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP)
                : Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.WEST : Direction.EAST) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        while (t <= 1) {
            BlockPos pos = new BlockPos(x, y, z);
            if (blocks.containsKey(pos)) {
                return new BlockHitResult(new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t), face, pos, false);
            }
            if (tx <= ty && tx <= tz) { t = tx; x += sx; tx += 1 / Math.abs(dx); face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; y += sy; ty += 1 / Math.abs(dy); face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; z += sz; tz += 1 / Math.abs(dz); face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.miss(to, face, BlockPos.containing(to.x, to.y, to.z));
    }

    /** The fraction of the segment at which it first leaves the block along one axis. */
    private static double next(double start, int block, double delta) {
        if (delta == 0) return Double.POSITIVE_INFINITY;
        return (delta > 0 ? block + 1 - start : start - block) / Math.abs(delta);
    }
}
