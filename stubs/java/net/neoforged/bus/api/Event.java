// Stand-in for NeoForge's event base class; it keeps the cancel flag of cancellable events.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
