package net.minecraft.world.level.block;

/** Stand-in for Minecraft's BedBlock. */
public class BedBlock extends Block {
    public BedBlock(String id) { super(id); }
}
