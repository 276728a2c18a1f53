// Stand-in for Minecraft 26.1: the custom statistic that the mod awards.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
    public static final Identifier INTERACT_WITH_BREWINGSTAND = Identifier.withDefaultNamespace("interact_with_brewingstand");

    private Stats() {
    }
}
