package net.minecraft.world.level.block;

/** Stand-in for Minecraft's BlastFurnaceBlock. */
public class BlastFurnaceBlock extends Block {
    public BlastFurnaceBlock(String id) { super(id); }
}
