package net.minecraft.world.level.block;

/** Stand-in for Minecraft's AnvilBlock. */
public class AnvilBlock extends Block {
    public AnvilBlock(String id) { super(id); }
}
