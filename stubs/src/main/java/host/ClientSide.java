package host;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/** The player's client: its screens, and the clicks and typing the player does on them. */
public final class ClientSide extends Side {
    private final Consumer<String> out;
    private Minecraft minecraft;
    private Screen shown;
    private String shownText = "";

    public ClientSide(Path gameFolder, String modClass, Consumer<String> out) throws ReflectiveOperationException {
        super(setDist(gameFolder), modClass);
        this.out = out;
    }

    private static Path setDist(Path gameFolder) {
        DistExecutor.dist = Dist.CLIENT;
        return gameFolder;
    }

    public void connect(String name, String uuid, BiConsumer<String, byte[]> toServer) {
        minecraft = new Minecraft(new Connection(toServer));
        minecraft.f_91074_ = new LocalPlayer(new Level(true), new GameProfile(UUID.fromString(uuid), name));
    }

    /** click, type and esc; false for a line that is not the client's. */
    public boolean act(String line) {
        String[] w = line.split(" ", 3);
        Screen screen = minecraft.screen;
        if (!List.of("click", "type", "esc").contains(w[0])) return false;
        if (screen == null) {
            out.accept("* No hay ninguna pantalla abierta");
        } else if (w[0].equals("esc")) {
            screen.m_7379_();
        } else if (w[0].equals("click") && w.length > 1) {
            String part = line.substring(6).trim();
            Button button = widgets(screen, Button.class).stream()
                    .filter(b -> strip(b.getMessage().getString()).contains(part)).findFirst().orElse(null);
            if (button == null) out.accept("* No hay ningún botón «" + part + "»");
            else button.m_5691_();
        } else if (w[0].equals("type") && w.length > 1) {
            List<EditBox> boxes = widgets(screen, EditBox.class);
            int n = Integer.parseInt(w[1]);
            if (n < 1 || n > boxes.size()) out.accept("* No hay casilla " + n);
            else boxes.get(n - 1).m_94144_(w.length > 2 ? w[2] : "");
        }
        return true;
    }

    private static <T> List<T> widgets(Screen screen, Class<T> type) {
        return screen.children().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /**
     * The open screen as text (its title, then what it draws, row by row) when it opened or
     * changed since the last call; "" once it has closed; null when nothing changed.
     */
    public String screenChange() {
        Screen screen = minecraft.screen;
        String text = "";
        if (screen != null) {
            GuiGraphics g = new GuiGraphics();
            screen.m_88315_(g, 0, 0, 0);
            TreeMap<Integer, List<GuiGraphics.Text>> rows = g.texts.stream().collect(
                    Collectors.groupingBy(GuiGraphics.Text::y, TreeMap::new, Collectors.toList()));
            StringBuilder sb = new StringBuilder("== " + screen.getTitle().getString() + " ==");
            for (List<GuiGraphics.Text> row : rows.values()) {
                row.sort(Comparator.comparingInt(GuiGraphics.Text::x));
                sb.append('\n').append(row.stream().map(GuiGraphics.Text::text).collect(Collectors.joining("  ")));
            }
            text = sb.toString();
        }
        boolean changed = screen != shown || !text.equals(shownText);
        shown = screen;
        shownText = text;
        return changed ? text : null;
    }

    static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
