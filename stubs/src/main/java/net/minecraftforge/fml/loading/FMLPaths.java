package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** Stand-in for Forge's FMLPaths: the game's config folder, set by the host program. */
public enum FMLPaths {
    CONFIGDIR;

    private Path path = Path.of("config");

    public Path get() { return path; }

    public void set(Path path) { this.path = path; }
}
