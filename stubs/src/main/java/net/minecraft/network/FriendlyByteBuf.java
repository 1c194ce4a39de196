package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for Minecraft's FriendlyByteBuf: a packet's fields over a netty ByteBuf. */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /**
     * Prefixes a four-byte int length here, where Minecraft writes a VarInt length and rejects
     * overlong strings.
     */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        return source.readCharSequence(source.readInt(), StandardCharsets.UTF_8).toString();
    }

    public FriendlyByteBuf m_130077_(UUID value) {
        source.writeLong(value.getMostSignificantBits());
        source.writeLong(value.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    public ByteBuf writeInt(int value) { return source.writeInt(value); }

    public int readInt() { return source.readInt(); }

    public ByteBuf writeLong(long value) { return source.writeLong(value); }

    public long readLong() { return source.readLong(); }

    public ByteBuf writeBoolean(boolean value) { return source.writeBoolean(value); }

    public boolean readBoolean() { return source.readBoolean(); }

    public ByteBuf writeByte(int value) { return source.writeByte(value); }

    public byte readByte() { return source.readByte(); }
}
