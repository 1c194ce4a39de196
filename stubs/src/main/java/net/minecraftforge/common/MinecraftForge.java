package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's MinecraftForge: the game's event bus. */
public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new Bus();

    private static final class Bus implements IEventBus {
        private record Listener(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<Event> consumer) {}

        private final List<Listener> listeners = new ArrayList<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
            listeners.add(new Listener(priority, receiveCancelled, eventType, (Consumer<Event>) consumer));
            listeners.sort(Comparator.comparing(Listener::priority));
        }

        @Override
        public boolean post(Event event) {
            for (Listener l : new ArrayList<>(listeners)) {
                if (!l.type.isInstance(event) || (event.isCanceled() && !l.receiveCancelled)) continue;
                l.consumer.accept(event);
            }
            // Returns the flag for any event here, whereas Forge's bus returns true only for an
            // event that is cancelable.
            return event.isCanceled();
        }
    }
}
