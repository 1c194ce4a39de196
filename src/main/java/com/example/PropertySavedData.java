/*
 * Stores per-property ownership state as level saved data under alquileres_data, while names and
 * prices stay in the config. m_7176_ writes one compound per entry of PropertyManager.properties,
 * keyed by property id. load only keeps the tag, and restoreProperties copies it onto the list, so
 * the list must already be filled by PropertyManager.init or the stored entries are skipped.
 * captureProperties snapshots the current list into the same tag.
 */
package com.example;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class PropertySavedData extends SavedData {

    private static final String DATA_NAME = "alquileres_data";
    /**
     * Holds the tag from load or captureProperties; null means there is nothing to restore.
     */
    private CompoundTag loadedTag;

    public static PropertySavedData create() { return new PropertySavedData(); }

    // Guarda el tag leído; se aplica a las propiedades en restoreProperties()
    public static PropertySavedData load(CompoundTag tag) {
        PropertySavedData data = new PropertySavedData();
        data.loadedTag = tag;
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Serializes the static property list, not fields of this object, so every instance writes
        // the same state; name, price and ownerName are not written.
        for (Property p : PropertyManager.properties) {
            CompoundTag t = new CompoundTag();
            // owner is omitted for a free property, and restoreProperties then keeps whatever
            // owner the property already has.
            if (p.owner != null) t.m_128362_("owner", p.owner);
            t.m_128356_("expiresAt", p.expiresAt);
            t.m_128379_("cityMode", p.cityMode);
            t.m_128379_("enabled", p.enabled);
            if (p.hasArea()) {
                CompoundTag a = new CompoundTag();
                a.m_128405_("x1", p.area.x1); a.m_128405_("y1", p.area.y1); a.m_128405_("z1", p.area.z1);
                a.m_128405_("x2", p.area.x2); a.m_128405_("y2", p.area.y2); a.m_128405_("z2", p.area.z2);
                t.m_128365_("area", a);
            }
            // Trusted players are stored as a list of UUID strings and omitted when empty.
            if (!p.trustedPlayers.isEmpty()) {
                ListTag list = new ListTag();
                for (UUID uuid : p.trustedPlayers) list.add(StringTag.m_129297_(uuid.toString()));
                t.m_128365_("trusted", list);
            }
            // Keys are property ids, so two properties sharing an id overwrite each other here.
            tag.m_128365_(p.id, t);
        }
        return tag;
    }

    // Guarda el estado actual de las propiedades; restoreProperties() lo vuelve a aplicar
    public void captureProperties() {
        loadedTag = m_7176_(new CompoundTag());
    }

    public void restoreProperties() {
        if (loadedTag == null) return;
        for (Property p : PropertyManager.properties) {
            // Ids with no stored compound keep their current values, as does any single field
            // whose key is missing.
            if (!loadedTag.m_128441_(p.id)) continue;
            CompoundTag t = loadedTag.m_128469_(p.id);
            // m_128342_ = getUUID, m_128454_ = getLong, m_128471_ = getBoolean
            if (t.m_128441_("owner"))    p.owner     = t.m_128342_("owner");
            if (t.m_128441_("expiresAt"))p.expiresAt = t.m_128454_("expiresAt");
            if (t.m_128441_("cityMode")) p.cityMode  = t.m_128471_("cityMode");
            if (t.m_128441_("enabled"))  p.enabled   = t.m_128471_("enabled");
            if (t.m_128441_("area")) {
                CompoundTag a = t.m_128469_("area");
                p.area = new PropertyArea(
                    a.m_128451_("x1"), a.m_128451_("y1"), a.m_128451_("z1"),
                    a.m_128451_("x2"), a.m_128451_("y2"), a.m_128451_("z2"));
            }
            if (t.m_128441_("trusted")) {
                // Type 8 selects string elements, matching the StringTag entries written by
                // m_7176_.
                ListTag list = t.m_128437_("trusted", 8);
                for (int i = 0; i < list.size(); i++) {
                    // Entries are added without first clearing the existing trusted players, and
                    // strings that are not valid UUIDs are skipped.
                    try { p.trustedPlayers.add(UUID.fromString(list.m_128778_(i))); }
                    catch (Exception ignored) {}
                }
            }
        }
    }

    public static PropertySavedData get(ServerLevel world) {
        // load and create are passed as factories together with DATA_NAME.
        return world.m_8895_().m_164861_(
            PropertySavedData::load,
            PropertySavedData::create,
            DATA_NAME);
    }
}
