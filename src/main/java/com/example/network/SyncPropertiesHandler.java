/*
 * Rebuilds the client's property list from a sync packet, in packet order. Properties already
 * known by id are updated in place so existing references see the new values, new ids get fresh
 * Property objects, and ids missing from the packet drop out because the whole list is replaced.
 */
package com.example.network;

import com.example.Property;
import com.example.PropertyManager;

import java.util.ArrayList;

public class SyncPropertiesHandler {
    public static void handle(SyncPropertiesPacket payload) {
        ArrayList<Property> synced = new ArrayList<>();
        for (SyncPropertiesPacket.PropertyData d : payload.properties) {
            Property existing = PropertyManager.getById(d.id);
            if (existing != null) {
                existing.name = d.name;
                existing.price = d.price;
                existing.durationDays = d.durationDays;
                existing.type = d.type;
                // Owner is cleared whenever hasOwner is false, which includes a lapsed rental
                // whose owner is still set on the server.
                existing.owner = d.hasOwner ? d.owner : null;
                existing.expiresAt = d.expiresAt;
                existing.ownerName = d.ownerName;
                existing.enabled = d.enabled;
                existing.cityMode = d.cityMode;
                synced.add(existing);
            } else {
                Property p = new Property(d.id, d.name, d.price, d.durationDays);
                p.type = d.type;
                p.owner = d.hasOwner ? d.owner : null;
                p.expiresAt = d.expiresAt;
                p.ownerName = d.ownerName;
                p.enabled = d.enabled;
                p.cityMode = d.cityMode;
                synced.add(p);
            }
        }
        // The list is swapped in only after every entry has been built.
        PropertyManager.properties = synced;
    }
}
