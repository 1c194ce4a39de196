/*
 * Sends a rent request carrying only the property id; on the server the id is resolved through
 * PropertyManager.getById and passed, with the sender, to rentProperty.
 */
package com.example.network;

import com.example.Property;
import com.example.PropertyManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: rent a property by ID.
 */
public class RentPropertyPacket {

    private final String propertyId;

    public RentPropertyPacket(String propertyId) {
        this.propertyId = propertyId;
    }

    public String propertyId() {
        return propertyId;
    }

    public void encode(FriendlyByteBuf buf) {
        // encode and decode each handle a single string, so the two must change together if fields
        // are added.
        buf.m_130070_(propertyId);
    }

    public static RentPropertyPacket decode(FriendlyByteBuf buf) {
        return new RentPropertyPacket(buf.m_130277_());
    }

    public static void handle(RentPropertyPacket payload,
                               Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player == null) return;
        // Unknown ids are ignored, and a false result from rentProperty also skips the sync,
        // leaving the client's copy as it was.
        Property p = PropertyManager.getById(payload.propertyId());
        if (p != null) {
            // El menú del cliente muestra su copia: se la pone al día tras el cambio
            if (PropertyManager.rentProperty(player, p)) OpenMenuPacketHelper.syncToPlayer(player);
        }
    }
}
