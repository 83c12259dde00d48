package com.example.estatemod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import standin.Host;

/** Drives the stand-in host as its console does and returns what each batch of lines printed. */
public final class HostConsole {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final Path world;
    private final Set<String> mods;
    private Host host;

    public HostConsole(Path world, String... mods) {
        this.world = world;
        this.mods = Set.of(mods);
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        Host.out = System.out;
        start();
    }

    private void start() {
        host = new Host(world, mods);
        host.start();
    }

    /** What the start (or the lines since the last call) printed. */
    public String output() {
        String text = buffer.toString(StandardCharsets.UTF_8);
        buffer.reset();
        return text;
    }

    public String run(String... lines) {
        output();
        for (String line : lines) host.line(line);
        return output();
    }

    /** `stop`, then a new start on the same world. */
    public String restart() {
        host.stop();
        start();
        return output();
    }

    /** Replaces each FROM with the TO after it in the server config, then restarts; returns what the restart printed. */
    public String configure(String... fromTo) throws IOException {
        Path file = world.resolve("serverconfig/estatemod-server.toml");
        String toml = Files.readString(file);
        for (int i = 0; i < fromTo.length; i += 2) toml = toml.replace(fromTo[i], fromTo[i + 1]);
        Files.writeString(file, toml);
        return restart();
    }

    /** Fails, showing the whole output, unless OUT holds every part. */
    public static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), part + "\n---\n" + out);
    }
}
