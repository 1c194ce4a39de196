package net.minecraft.world.item;

/** Stand-in for Minecraft's Items: the vanilla items the mod names. */
public class Items {
    public static final Item f_42402_ = new Item("minecraft:feather");
    public static final Item f_42409_ = new Item("minecraft:flint_and_steel");
    public static final Item f_42613_ = new Item("minecraft:fire_charge");
}
