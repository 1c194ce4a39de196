package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's ExplosionEvent. */
public class ExplosionEvent extends Event {
    private final Level level;

    protected ExplosionEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() { return level; }

    /** An explosion about to hurt the entities still in its list. */
    public static class Detonate extends ExplosionEvent {
        private final List<Entity> entities;

        public Detonate(Level level, List<Entity> entities) {
            super(level);
            this.entities = entities;
        }

        public List<Entity> getAffectedEntities() { return entities; }
    }
}
