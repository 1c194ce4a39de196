package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's ProjectileUtil. */
public class ProjectileUtil {
    /**
     * The nearest entity of the shooter's level, within the box, that passes the filter and whose
     * box the segment crosses closer than the square root of maxDistanceSq; null if none.
     */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box,
                                           Predicate<Entity> filter, double maxDistanceSq) {
        EntityHitResult best = null;
        double bestSq = maxDistanceSq;
        for (Entity e : shooter.m_9236_().entities) {
            if (!filter.test(e) || !e.m_20191_().intersects(box)) continue;
            Optional<Vec3> hit = e.m_20191_().clip(from, to);
            if (hit.isPresent() && from.m_82557_(hit.get()) < bestSq) {
                bestSq = from.m_82557_(hit.get());
                best = new EntityHitResult(e, hit.get());
            }
        }
        return best;
    }
}
