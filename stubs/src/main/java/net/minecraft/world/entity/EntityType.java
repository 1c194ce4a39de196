package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's EntityType: an entity's id and the size of its box. */
public class EntityType<T extends Entity> {
    public final ResourceLocation id;
    public final float width, height;

    public EntityType(String id, float width, float height) {
        this.id = ResourceLocation.parse(id);
        this.width = width;
        this.height = height;
    }
}
