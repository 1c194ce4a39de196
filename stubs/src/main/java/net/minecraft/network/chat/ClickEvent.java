package net.minecraft.network.chat;

/** Stand-in for Minecraft's ClickEvent: what clicking a piece of chat does. */
public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public enum Action { COPY_TO_CLIPBOARD }
}
