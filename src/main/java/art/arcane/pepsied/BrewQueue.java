/*
 * Holds the mod's id, display name and shared logger. It builds ids under that mod id and logs one
 * startup line naming the loader passed to init.
 */
package art.arcane.pepsied;

import art.arcane.pepsied.util.BrewQueueIds;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BrewQueue {
    public static final String MOD_ID = "brew_queue";
    public static final String MOD_NAME = "Brew Queue";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private BrewQueue() {
    }

    public static <T> T id(String path) {
        return BrewQueueIds.id(MOD_ID, path);
    }

    public static void init(String loader) {
        LOGGER.info("Initialized {} on {}", MOD_NAME, loader);
    }
}
