package net.minecraft.network.protocol;

/** Stand-in for Minecraft's Packet: a vanilla packet for a listener of type T. */
public interface Packet<T> {
}
