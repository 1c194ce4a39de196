package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's BlockItem: the item that places its block. */
public class BlockItem extends Item {
    public final Block block;

    public BlockItem(Block block) {
        super(block.id.toString());
        this.block = block;
    }
}
