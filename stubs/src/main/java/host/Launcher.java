package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Stand-in for the Forge host: a dedicated server and one connected client, each with the
 * stand-ins and the mod in a class loader of its own, driven by one input line at a time.
 * The two sides share only JDK types: the packets' bytes and the printed lines.
 *
 * java -cp "target/alquileres.jar:target/lib/*" host.Launcher [player name]
 */
public final class Launcher implements AutoCloseable {
    private final URLClassLoader serverLoader, clientLoader;
    private final Object server, client;
    private final List<String> printed = new ArrayList<>();
    private final Consumer<String> echo;

    /** Starts both sides in folder/run/server and folder/run/client; echo gets each printed line. */
    public Launcher(Path folder, String playerName, Consumer<String> echo) throws ReflectiveOperationException {
        this.echo = echo;
        URL[] classPath = Arrays.stream(System.getProperty("java.class.path").split(java.io.File.pathSeparator))
                .map(p -> {
                    try {
                        return Path.of(p).toUri().toURL();
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }).toArray(URL[]::new);
        serverLoader = new URLClassLoader("server", classPath, ClassLoader.getPlatformClassLoader());
        clientLoader = new URLClassLoader("client", classPath, ClassLoader.getPlatformClassLoader());
        Consumer<String> out = this::print;
        server = side(serverLoader, "host.ServerSide", folder.resolve("run/server"), out);
        client = side(clientLoader, "host.ClientSide", folder.resolve("run/client"), out);
        BiConsumer<String, byte[]> toClient = (channel, data) -> call(client, "receive", channel, data);
        BiConsumer<String, byte[]> toServer = (channel, data) -> call(server, "receive", channel, data);
        String uuid = (String) call(server, "join", playerName, toClient);
        call(client, "connect", playerName, uuid, toServer);
        settle();
    }

    private static Object side(ClassLoader loader, String name, Path folder, Consumer<String> out) throws ReflectiveOperationException {
        Thread.currentThread().setContextClassLoader(loader);
        return Class.forName(name, true, loader).getConstructor(Path.class, String.class, Consumer.class)
                .newInstance(folder, modClass(loader), out);
    }

    /** As Forge finds it: the class marked @Mod in the class-path entry that holds META-INF/mods.toml. */
    @SuppressWarnings("unchecked")
    private static String modClass(ClassLoader loader) throws ReflectiveOperationException {
        Class<? extends Annotation> mod = (Class<? extends Annotation>) Class.forName("net.minecraftforge.fml.common.Mod", false, loader);
        URL resource = loader.getResource("META-INF/mods.toml");
        if (resource == null) throw new IllegalStateException("No hay ningún META-INF/mods.toml en el class path");
        try {
            URI toml = resource.toURI();
            FileSystem jar = toml.getScheme().equals("jar") ? FileSystems.newFileSystem(toml, Map.of()) : null;
            Path root = Path.of(toml).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(f).toString().replace('/', '.');
                    if (!name.endsWith(".class")) continue;
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, loader);
                    // Only the first class found with @Mod is used; Forge loads a class for each
                    // mod listed in mods.toml.
                    if (c.isAnnotationPresent(mod)) return c.getName();
                }
            } finally {
                if (jar != null) jar.close();
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("No se pudo leer " + resource, e);
        }
        throw new IllegalStateException("Ninguna clase lleva @Mod");
    }

    private static Object call(Object target, String name, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            try {
                return m.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    private void print(String line) {
        line = line.replaceAll("§.", "");
        printed.add(line);
        echo.accept(line);
    }

    /** Runs one input line, ticks the server once, and returns what was printed meanwhile. */
    public List<String> run(String line) {
        printed.clear();
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return List.of();
        String[] w = line.split(" ");
        int ticks = 1;
        try {
            if (w[0].equals("tick") && w.length > 1) ticks += Integer.parseInt(w[1]);
            else if (!(boolean) call(client, "act", line) && !(boolean) call(server, "act", line)) print("* Línea desconocida: " + line);
        } catch (NumberFormatException e) {
            print("* Línea no válida: " + line);
        }
        settle();
        // The server ticks only here, once per line plus the count given with tick, not twenty
        // times a second as a running server does; the client never ticks.
        for (int i = 0; i < ticks; i++) {
            call(server, "tick");
            settle();
        }
        return new ArrayList<>(printed);
    }

    /** Runs the messages on both sides until none is left; prints the screen if it changed. */
    private void settle() {
        while ((boolean) call(server, "runPending") | (boolean) call(client, "runPending")) {
            // each side handles what the other sent, until both are quiet
        }
        String screen = (String) call(client, "screenChange");
        if (screen != null) print(screen.isEmpty() ? "== Pantalla cerrada ==" : screen);
    }

    /** Saves the server's data, as a server does when it stops. */
    @Override
    public void close() throws IOException {
        call(server, "stop");
        serverLoader.close();
        clientLoader.close();
    }

    public static void main(String[] args) throws Exception {
        try (Launcher host = new Launcher(Path.of(""), args.length > 0 ? args[0] : "Steve", System.out::println);
             BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
                System.out.println("> " + line);
                host.run(line);
            }
        }
    }
}
