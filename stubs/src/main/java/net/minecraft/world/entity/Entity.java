package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Entity: a typed thing with a position and a look in a level. */
public class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    public double x, y, z;
    /** Yaw and pitch in degrees: yaw 0 looks south (+z), 90 west; pitch 90 looks down. */
    public float yRot, xRot;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public UUID m_20148_() { return uuid; }

    public Component m_7755_() { return Component.m_237113_(type.id.getPath()); }

    public Level m_9236_() { return level; }

    public EntityType<?> m_6095_() { return type; }

    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    public AABB m_20191_() {
        double w = type.width / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel s ? s.m_7654_() : null;
    }

    public boolean m_5833_() { return false; }

    protected double eyeHeight() { return type.height * 0.85; }

    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight(), z); }

    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The first block on the look ray within the distance, or a MISS at the ray's end. */
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Vec3 eye = m_146892_();
        return level.clip(eye, eye.m_82549_(m_20252_(partialTick).m_82490_(distance)));
    }

    /** Only players read messages. */
    public void m_213846_(Component message) {
    }
}
