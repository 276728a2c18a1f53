// Stand-in for Forge: whether an interaction's block or item use goes ahead.
package net.minecraftforge.common.util;

public enum Result {
    DENY,
    DEFAULT,
    ALLOW
}
