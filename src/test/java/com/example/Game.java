package com.example;

import host.Launcher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/** The start program on a folder of its own: one server and Steve's (or another's) client. */
final class Game implements AutoCloseable {
    /** Draws parcel_1's area, (0, 63, 0) to (10, 70, 10), with the selection tool. */
    static final String[] AREA = {"op Steve", "/alquileres tool", "setblock 0 63 0 minecraft:stone", "tp 0.5 64 0.5 0 90",
            "attack", "setblock 10 70 10 minecraft:stone", "tp 10.5 71 10.5 0 90", "use", "/alquileres setarea parcel_1", "deop Steve"};
    /** Rents parcel_1 from the menu with coins. */
    static final String[] RENT = {"give villagertradeadmin:gold_coin 64", "give villagertradeadmin:gold_coin 64",
            "/parcelasmenu", "click Alquilar Parcela", "click 120 monedas", "esc"};

    final Path dir;
    private final Launcher host;

    Game(Path dir) {
        this(dir, "Steve");
    }

    Game(Path dir, String player) {
        this.dir = dir;
        try {
            host = new Launcher(dir, player, line -> {});
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the lines printed, one line each. */
    String run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(host.run(line));
        return String.join("\n", out);
    }

    Path server(String file) {
        return dir.resolve("run/server/" + file);
    }

    String read(String serverFile) {
        try {
            return Files.readString(server(serverFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes a file of the server's folder, before or while the game runs. */
    static void write(Path dir, String serverFile, String text) {
        try {
            Path file = dir.resolve("run/server/" + serverFile);
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The saved state of a property, as the server wrote it when it stopped. */
    CompoundTag saved(String id) {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(server("world/data/alquileres_data.dat")))) {
            return CompoundTag.read(in).m_128469_(id);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        try {
            host.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
