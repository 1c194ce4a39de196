package net.minecraft.world.level.block;

/** Stand-in for Minecraft's SmokerBlock. */
public class SmokerBlock extends Block {
    public SmokerBlock(String id) { super(id); }
}
