package net.minecraft.network.protocol.game;

/** Stand-in for Minecraft's ClientGamePacketListener, the client's side of the game protocol. */
public interface ClientGamePacketListener {
}
