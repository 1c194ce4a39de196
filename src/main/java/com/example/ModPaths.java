/*
 * Builds paths inside an alquileres subfolder of the Forge config directory, creating that folder
 * on every call and moving same-named files over from the config root. Failures in either step are
 * only logged, so callers always get a path back even when it may not exist on disk.
 */
package com.example;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class ModPaths {

    private ModPaths() {}

    public static Path configDir() {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("alquileres");
        try {
            Files.createDirectories(dir);
        } catch (Exception e) {
            ExampleMod.LOGGER.error("[Alquileres] No se pudo crear la carpeta " + dir + ": " + e.getMessage());
        }
        return dir;
    }

    public static Path file(String fileName) {
        Path target = configDir().resolve(fileName);
        Path legacy = FMLPaths.CONFIGDIR.get().resolve(fileName);
        try {
            // An existing target always wins, and any root copy is then left where it is.
            if (!Files.exists(target) && Files.exists(legacy)) {
                Files.move(legacy, target);
                ExampleMod.LOGGER.info("[Alquileres] " + fileName + " movido a " + target);
            }
        } catch (Exception e) {
            ExampleMod.LOGGER.error("[Alquileres] No se pudo mover " + legacy + ": " + e.getMessage());
        }
        return target;
    }
}
