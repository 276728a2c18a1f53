/*
 * Holds a shared constant naming the menu registry entry.
 */
package art.arcane.pepsied.registry;

public final class BrewQueueRegistryNames {
    public static final String BREW_QUEUE_MENU = "brew_queue_menu";

    private BrewQueueRegistryNames() {
    }
}
