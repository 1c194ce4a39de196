package com.example.network;

/**
 * Wraps each admin action in an AdminActionPacket and sends it to the server. Fields the action
 * does not use are filled with empty strings and zeros, because decode always reads all six.
 */
public class AdminActionPacketClient {

    public static void sendEditProperty(String id, String name, int price, int days) {
        // The type goes out empty here, and the handler's EDIT branch does not pass it on, so an
        // edit leaves the property's type as it was.
        ModNetwork.sendToServer(new AdminActionPacket(AdminActionPacket.EDIT, id, name, price, days, ""));
    }

    public static void sendDeleteProperty(String id) {
        ModNetwork.sendToServer(new AdminActionPacket(AdminActionPacket.DELETE, id, "", 0, 0, ""));
    }

    public static void sendRevokeProperty(String id) {
        ModNetwork.sendToServer(new AdminActionPacket(AdminActionPacket.REVOKE, id, "", 0, 0, ""));
    }

    public static void sendAddProperty(String id, String name, int price, int days, String type) {
        // The only helper that sends a type, which the ADD branch hands on to adminAdd_Server.
        ModNetwork.sendToServer(new AdminActionPacket(AdminActionPacket.ADD, id, name, price, days, type));
    }

    public static void sendReload() {
        ModNetwork.sendToServer(new AdminActionPacket(AdminActionPacket.RELOAD, "", "", 0, 0, ""));
    }

    public static void sendToggleEnabled(String id) {
        ModNetwork.sendToServer(new AdminActionPacket(AdminActionPacket.TOGGLE, id, "", 0, 0, ""));
    }

    public static void sendToggleCityMode(String id) {
        ModNetwork.sendToServer(new AdminActionPacket(AdminActionPacket.CITYMODE, id, "", 0, 0, ""));
    }
}
