/*
 * Loads and saves the rental property list as pretty-printed JSON in alquileres.json. The first
 * load writes a four-entry default file, and any failure returns a one-entry list held only in
 * memory. load, save and the private helpers all share CONFIG_PATH, which is resolved once when
 * the class initializes, so the folder creation and file move done by ModPaths.file happen at that
 * moment. reload never reads the file itself: it delegates to PropertyManager.init and then to the
 * level's PropertySavedData.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

public class ModConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved a single time. If the alquileres folder has no copy of alquileres.json, an existing
     * one in the config root is moved into the folder.
     */
    private static final Path CONFIG_PATH = ModPaths.file("alquileres.json");

    public List<PropertyEntry> properties;

    public static class PropertyEntry {
        public String id;
        public String name;
        public int price;
        public int durationDays;
        public String type;
    }

    // --- CARGA ---

    public static ModConfig load() {
        try {
            if (!Files.exists(CONFIG_PATH)) {
                createDefaultConfig();
            }
            String json = Files.readString(CONFIG_PATH);
            return GSON.fromJson(json, ModConfig.class);
        } catch (Exception e) {
            ExampleMod.LOGGER.error("Error cargando config!", e);
            // Any failure, a parse error included, yields a single-entry config that is never
            // written back, so the broken file on disk stays unchanged until someone edits or
            // deletes it.
            return createFallbackConfig();
        }
    }

    // --- GUARDADO ---

    public static void save(ModConfig config) {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(config));
        } catch (IOException e) {
            ExampleMod.LOGGER.error("Error guardando config!", e);
        }
    }

    // --- RELOAD ---

    public static void reload(ServerLevel level) {
        // The level's saved data first takes the properties' current state, then PropertyManager
        // is reinitialized and that state is restored onto the rebuilt list, and the logged count
        // is read only after these steps.
        PropertySavedData data = PropertySavedData.get(level);
        data.captureProperties();
        PropertyManager.init();
        data.restoreProperties();
        ExampleMod.LOGGER.info("Config recargada: " + PropertyManager.properties.size() + " propiedades");
    }

    // --- HELPERS ---

    private static void createDefaultConfig() throws IOException {
        ModConfig config = new ModConfig();

        Files.createDirectories(CONFIG_PATH.getParent());

        config.properties = new ArrayList<>(List.of(
                entry("parcel_1", "Parcela Centro", 120, 3, "plot"),
                entry("parcel_2", "Parcela Bosque", 125, 3, "plot"),
                entry("apt_1", "Apartamento 1", 200, 7, "apartment"),
                entry("house_1", "Casa Principal", 150, 5, "house")
        ));

        Files.writeString(CONFIG_PATH, GSON.toJson(config));
    }

    private static ModConfig createFallbackConfig() {
        ModConfig config = new ModConfig();
        // List.of is immutable, so it is wrapped in an ArrayList to let callers add or remove
        // entries without an exception.
        config.properties = new ArrayList<>(List.of(
                entry("parcel_1", "Parcela Centro", 120, 3, "plot")
        ));
        return config;
    }

    public static PropertyEntry entry(String id, String name, int price, int days, String type) {
        PropertyEntry e = new PropertyEntry();
        e.id = id;
        e.name = name;
        e.price = price;
        e.durationDays = days;
        e.type = type;
        return e;
    }
}
