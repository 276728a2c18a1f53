// Stand-in for Minecraft 26.1: a set of feature flags; every feature of the stand-in is on.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
