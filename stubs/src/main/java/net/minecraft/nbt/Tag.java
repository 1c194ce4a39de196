package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in for Minecraft's Tag: a value that can be saved with the world. */
public interface Tag {
    void write(DataOutput out) throws IOException;
}
