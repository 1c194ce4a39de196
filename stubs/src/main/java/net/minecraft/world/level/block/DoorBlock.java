package net.minecraft.world.level.block;

/** Stand-in for Minecraft's DoorBlock. */
public class DoorBlock extends Block {
    public DoorBlock(String id) { super(id); }
}
