/*
 * Tells a client which property menu to open, carrying only a mode string that defaults to
 * "player".
 */
package com.example.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenMenuPacket {
    public final String mode; // "player" or "admin"

    public OpenMenuPacket() { this.mode = "player"; }
    public OpenMenuPacket(String mode) { this.mode = mode; }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(mode);
    }

    public static OpenMenuPacket decode(FriendlyByteBuf buf) {
        return new OpenMenuPacket(buf.m_130277_());
    }

    public static void handle(OpenMenuPacket payload, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier keeps OpenMenuPacketHandler, which refers to client screen classes,
        // from being loaded unless this runs on the client.
        DistExecutor.unsafeRunWhenOn(
            Dist.CLIENT,
            () -> () -> OpenMenuPacketHandler.handle(payload));
    }
}
