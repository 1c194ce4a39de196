package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Block: a block type, with the id it is registered under. */
public class Block {
    public final ResourceLocation id;

    public Block(String id) {
        this.id = ResourceLocation.parse(id);
    }
}
