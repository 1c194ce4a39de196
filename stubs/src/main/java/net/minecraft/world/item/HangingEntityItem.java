package net.minecraft.world.item;

/** Stand-in for Minecraft's HangingEntityItem: item frames and paintings. */
public class HangingEntityItem extends Item {
    public HangingEntityItem(String id) { super(id); }
}
