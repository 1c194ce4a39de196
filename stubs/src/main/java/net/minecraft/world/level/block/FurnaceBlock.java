package net.minecraft.world.level.block;

/** Stand-in for Minecraft's FurnaceBlock. */
public class FurnaceBlock extends Block {
    public FurnaceBlock(String id) { super(id); }
}
