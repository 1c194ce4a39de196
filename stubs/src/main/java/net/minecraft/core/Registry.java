package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Registry: gives back the id of a registered value. */
public interface Registry<T> {
    ResourceLocation m_7981_(T value);
}
