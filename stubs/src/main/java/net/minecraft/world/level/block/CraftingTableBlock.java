package net.minecraft.world.level.block;

/** Stand-in for Minecraft's CraftingTableBlock. */
public class CraftingTableBlock extends Block {
    public CraftingTableBlock(String id) { super(id); }
}
