// Stand-in for NeoForge's bus factory: a plain synchronous event bus with priorities and cancellation.
package net.neoforged.bus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.fml.event.IModBusEvent;

public final class BusBuilder {
    private BusBuilder() {}

    public static IEventBus build() { return new Bus(); }

    /** Forgets every listener (the host starts afresh). */
    public static void clear(IEventBus bus) { ((Bus) bus).listeners.clear(); }

    /** Registers a subscriber class's static listeners: mod-bus events on the mod bus, the rest on the game bus. */
    public static void registerStatic(Class<?> cls, IEventBus modBus, IEventBus gameBus) {
        ((Bus) modBus).register(cls, true);
        ((Bus) gameBus).register(cls, false);
    }

    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {}

    private static final class Bus implements IEventBus {
        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            register(target, null);
        }

        /** modEvents: only mod-bus events (true), only the others (false), or all (null). */
        void register(Object target, Boolean modEvents) {
            boolean isClass = target instanceof Class<?>;
            Class<?> cls = isClass ? (Class<?>) target : target.getClass();
            for (Method m : cls.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                // Annotated methods that do not take exactly one parameter are skipped silently,
                // whereas NeoForge's bus rejects them with an IllegalArgumentException.
                if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass || m.getParameterCount() != 1) continue;
                if (modEvents != null && IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]) != modEvents) continue;
                m.setAccessible(true);
                Object self = isClass ? null : target;
                add(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), e -> {
                    try {
                        m.invoke(self, e);
                    } catch (ReflectiveOperationException ex) {
                        Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                        if (cause instanceof RuntimeException re) throw re;
                        throw new RuntimeException(cause);
                    }
                });
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
            add(type, EventPriority.NORMAL, false, e -> listener.accept((T) e));
        }

        private void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
            listeners.add(new Listener(type, priority, receiveCanceled, call));
            listeners.sort(Comparator.comparing(Listener::priority));
        }

        @Override
        public <T extends Event> T post(T event) {
            for (Listener l : new ArrayList<>(listeners)) {
                if (!l.type().isInstance(event)) continue;
                if (!l.receiveCanceled() && event instanceof ICancellableEvent c && c.isCanceled()) continue;
                l.call().accept(event);
            }
            return event;
        }
    }
}
