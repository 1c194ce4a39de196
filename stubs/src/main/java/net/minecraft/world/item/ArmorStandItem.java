package net.minecraft.world.item;

/** Stand-in for Minecraft's ArmorStandItem. */
public class ArmorStandItem extends Item {
    public ArmorStandItem(String id) { super(id); }
}
