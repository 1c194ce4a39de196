/*
 * Carries a snapshot of every server property to a client, where SyncPropertiesHandler replaces
 * the local list with it. fromServer builds the entries, encode writes a count followed by fixed
 * fields for each entry, and decode reads the same sequence back. Owner, expiry and owner name
 * travel only when hasOwner is true, and fromServer sets hasOwner only for an owner whose
 * expiresAt is still in the future, so clients see lapsed rentals as unowned.
 */
package com.example.network;

import com.example.Property;
import com.example.PropertyManager;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncPropertiesPacket {
    public final List<PropertyData> properties;

    public SyncPropertiesPacket(List<PropertyData> properties) {
        this.properties = properties;
    }

    public static SyncPropertiesPacket decode(FriendlyByteBuf buf) {
        // encode writes this count before any entry, and decode relies on it to know how many
        // entries follow.
        int count = buf.readInt();
        List<PropertyData> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PropertyData d = new PropertyData();
            d.id = buf.m_130277_();
            d.name = buf.m_130277_();
            d.price = buf.readInt();
            d.durationDays = buf.readInt();
            d.type = buf.m_130277_();
            d.hasOwner = buf.readBoolean();
            // Without an owner, owner stays null, expiresAt stays 0 and ownerName becomes an empty
            // string, since none of them were written.
            if (d.hasOwner) {
                d.owner = buf.m_130259_();
                d.expiresAt = buf.readLong();
                d.ownerName = buf.m_130277_();
            } else {
                d.ownerName = "";
            }
            d.enabled = buf.readBoolean();
            d.cityMode = buf.readBoolean();
            list.add(d);
        }
        return new SyncPropertiesPacket(list);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(properties.size());
        for (PropertyData d : properties) {
            buf.m_130070_(d.id);
            buf.m_130070_(d.name);
            buf.writeInt(d.price);
            buf.writeInt(d.durationDays);
            // A null type goes out as "plot", matching the default used in fromServer.
            buf.m_130070_(d.type != null ? d.type : "plot");
            buf.writeBoolean(d.hasOwner);
            if (d.hasOwner) {
                // This conditional block must mirror the one in decode exactly, or every later
                // field in the buffer is read out of place.
                buf.m_130077_(d.owner);
                buf.writeLong(d.expiresAt);
                buf.m_130070_(d.ownerName != null ? d.ownerName : "");
            }
            buf.writeBoolean(d.enabled);
            buf.writeBoolean(d.cityMode);
        }
    }

    public static void handle(SyncPropertiesPacket payload, Supplier<NetworkEvent.Context> ctx) {
        // As in OpenMenuPacket, the nested supplier keeps the client-side handler from loading
        // anywhere but the client.
        DistExecutor.unsafeRunWhenOn(
            Dist.CLIENT,
            () -> () -> SyncPropertiesHandler.handle(payload));
    }

    public static SyncPropertiesPacket fromServer(MinecraftServer server) {
        List<PropertyData> list = new ArrayList<>();
        for (Property p : PropertyManager.properties) {
            PropertyData d = new PropertyData();
            d.id = p.id;
            d.name = p.name;
            d.price = p.price;
            d.durationDays = p.durationDays;
            d.type = p.type != null ? p.type : "plot";
            // An owner that is set but lapsed counts as no owner: with expiresAt one millisecond
            // before now, hasOwner is false and no owner data is encoded.
            d.hasOwner = p.owner != null && System.currentTimeMillis() < p.expiresAt;
            d.owner = p.owner;
            d.expiresAt = p.expiresAt;
            d.enabled = p.enabled;
            d.cityMode = p.cityMode;
            if (d.hasOwner && p.owner != null) {
                // The name comes from the m_11002_ lookup on m_129927_() when that yields a
                // profile; otherwise the first 8 characters of the UUID string are used, so
                // 123e4567-e89b-12d3-a456-426614174000 shows as 123e4567.
                GameProfile profile = server.m_129927_() != null
                    ? server.m_129927_().m_11002_(p.owner).orElse(null) : null;
                d.ownerName = profile != null ? profile.getName() : p.owner.toString().substring(0, 8);
            } else {
                d.ownerName = "";
            }
            list.add(d);
        }
        return new SyncPropertiesPacket(list);
    }

    public static class PropertyData {
        public String id, name, type, ownerName;
        public int price, durationDays;
        public boolean hasOwner;
        public UUID owner;
        public long expiresAt;
        /**
         * decode and fromServer both set these flags, so the defaults matter only for a
         * PropertyData that is never filled in.
         */
        public boolean enabled = true, cityMode = false;
    }
}
