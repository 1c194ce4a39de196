/*
 * Carries one administrator command from client to server and applies it there. The sender is
 * turned away with a chat message unless m_20310_(2) holds for them; otherwise the action string
 * selects a PropertyManager call, a config reload, or an in-place flip of a property's enabled or
 * cityMode flag. After any permitted action, including one that matches no case and changes
 * nothing, every player in the server's m_11314_ list gets a fresh property snapshot and the
 * sender gets a confirmation line.
 */
package com.example.network;

import com.example.ModConfig;
import com.example.Property;
import com.example.PropertyManager;
import com.example.PropertySavedData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class AdminActionPacket {

    /**
     * These strings are the wire values of action; the client helpers send them and the switch in
     * handle matches them exactly, so both ends must use the same constants.
     */
    public static final String EDIT    = "edit";
    public static final String DELETE  = "delete";
    public static final String REVOKE  = "revoke";
    public static final String ADD     = "add";
    public static final String RELOAD  = "reload";
    public static final String TOGGLE  = "toggle";
    public static final String CITYMODE = "citymode";

    public final String action;
    public final String id;
    public final String name;
    public final int price;
    public final int days;
    /**
     * Only the ADD branch reads this; the other actions send an empty string.
     */
    public final String propType; // "plot", "house", or ""

    public AdminActionPacket(String action, String id, String name, int price, int days, String propType) {
        this.action = action;
        this.id = id;
        this.name = name;
        this.price = price;
        this.days = days;
        this.propType = propType;
    }

    /**
     * Fields are written in a fixed order that decode reads back one for one, so every packet
     * carries all six even when an action needs only the id.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(action);
        buf.m_130070_(id);
        buf.m_130070_(name);
        buf.writeInt(price);
        buf.writeInt(days);
        buf.m_130070_(propType);
    }

    public static AdminActionPacket decode(FriendlyByteBuf buf) {
        String action = buf.m_130277_();
        String id = buf.m_130277_();
        String name = buf.m_130277_();
        int price = buf.readInt();
        int days = buf.readInt();
        String propType = buf.m_130277_();
        return new AdminActionPacket(action, id, name, price, days, propType);
    }

    public static void handle(AdminActionPacket payload,
                               Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player == null) return;

        if (!player.m_20310_(2)) {
            player.m_213846_(Component.m_237113_("§cSin permisos."));
            return;
        }

        switch (payload.action) {
            case EDIT   -> PropertyManager.adminEdit_Server(
                                payload.id, payload.name, payload.price, payload.days);
            case DELETE -> PropertyManager.adminDelete_Server(payload.id);
            // REVOKE and RELOAD are the cases that also receive the sender's level from m_284548_.
            case REVOKE -> PropertyManager.adminRevoke_Server(payload.id, player.m_284548_());
            case ADD    -> PropertyManager.adminAdd_Server(
                                payload.id, payload.name, payload.price, payload.days, payload.propType);
            case RELOAD -> ModConfig.reload(player.m_284548_());
            case TOGGLE -> {
                // An unknown id leaves every flag unchanged, yet the sync and the confirmation
                // below still run.
                Property p = PropertyManager.getById(payload.id);
                if (p != null) {
                    p.enabled = !p.enabled;
                    // After the flip, m_77762_ on the level's PropertySavedData and m_78151_ on
                    // m_8895_() are called before the snapshot is broadcast.
                    PropertySavedData.get(player.m_284548_()).m_77762_();
                    player.m_284548_().m_8895_().m_78151_();
                }
            }
            case CITYMODE -> {
                Property p = PropertyManager.getById(payload.id);
                if (p != null) {
                    p.cityMode = !p.cityMode;
                    PropertySavedData.get(player.m_284548_()).m_77762_();
                    player.m_284548_().m_8895_().m_78151_();
                }
            }
        }

        // Admin changes affect what every player sees, so the snapshot goes to everyone online,
        // not only to the sender.
        player.m_20194_().m_6846_().m_11314_().forEach(
                p -> OpenMenuPacketHelper.syncToPlayer(p));
        player.m_213846_(Component.m_237113_(
                "§a[Admin] " + payload.action + " → §e" + payload.id));
    }
}
