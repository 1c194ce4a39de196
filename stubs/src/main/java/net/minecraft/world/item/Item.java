package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/** Stand-in for Minecraft's Item: an item type, with the id it is registered under. */
public class Item implements ItemLike {
    public final ResourceLocation id;

    public Item(String id) {
        this.id = ResourceLocation.parse(id);
    }

    @Override
    public Item m_5456_() { return this; }
}
