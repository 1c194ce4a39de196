package net.minecraft.world.level.block;

/** Stand-in for Minecraft's EnchantmentTableBlock. */
public class EnchantmentTableBlock extends Block {
    public EnchantmentTableBlock(String id) { super(id); }
}
