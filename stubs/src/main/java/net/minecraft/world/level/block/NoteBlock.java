package net.minecraft.world.level.block;

/** Stand-in for Minecraft's NoteBlock. */
public class NoteBlock extends Block {
    public NoteBlock(String id) { super(id); }
}
