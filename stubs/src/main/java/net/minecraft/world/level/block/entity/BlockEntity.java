package net.minecraft.world.level.block.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

/** Stand-in for Minecraft's BlockEntity; the stand-in level holds none. */
public abstract class BlockEntity {
    public abstract Packet<ClientGamePacketListener> m_58483_();
}
