// Stand-in for NeoForge's cancellable-event marker; the flag lives in a per-event map of the stand-in.
package net.neoforged.bus.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public interface ICancellableEvent {
    Set<ICancellableEvent> CANCELED = Collections.newSetFromMap(new WeakHashMap<>());

    default void setCanceled(boolean canceled) {
        if (canceled) CANCELED.add(this);
        else CANCELED.remove(this);
    }

    default boolean isCanceled() { return CANCELED.contains(this); }
}
