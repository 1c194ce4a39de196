package net.minecraft.core;

/** Stand-in for Minecraft's DefaultedRegistry, the type of the built-in registries. */
public interface DefaultedRegistry<T> extends Registry<T> {
}
