package net.minecraft.network.chat;

/** Stand-in for Minecraft's Style; this stand-in keeps only the click event. */
public class Style {
    static final Style EMPTY = new Style(null);

    private final ClickEvent clickEvent;

    private Style(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    public Style m_131142_(ClickEvent event) {
        return new Style(event);
    }
}
