/*
 * Asks the server to renew the sender's rental of one property by id; the handler resolves the id
 * and resends the property list to that player only when PropertyManager.renewRent reports
 * success.
 */
package com.example.network;

import com.example.Property;
import com.example.PropertyManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class RenewRentPacket {

    private final String propertyId;

    public RenewRentPacket(String propertyId) {
        this.propertyId = propertyId;
    }

    public String propertyId() {
        return propertyId;
    }

    public void encode(FriendlyByteBuf buf) {
        // Only the id travels, as one string that decode reads straight back.
        buf.m_130070_(propertyId);
    }

    public static RenewRentPacket decode(FriendlyByteBuf buf) {
        return new RenewRentPacket(buf.m_130277_());
    }

    public static void handle(RenewRentPacket payload,
                               Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player == null) return;
        // A null sender or an unknown id ends the request with no reply.
        Property p = PropertyManager.getById(payload.propertyId());
        if (p != null) {
            // El menú del cliente muestra su copia: se la pone al día tras el cambio
            if (PropertyManager.renewRent(player, p)) OpenMenuPacketHelper.syncToPlayer(player);
        }
    }
}
