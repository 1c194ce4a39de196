package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's BuiltInRegistries: each value keeps the id it was made with. */
public class BuiltInRegistries {
    public static final DefaultedRegistry<EntityType<?>> f_256780_ = type -> type.id;
    public static final DefaultedRegistry<Block> f_256975_ = block -> block.id;
    public static final DefaultedRegistry<Item> f_257033_ = item -> item.id;
}
