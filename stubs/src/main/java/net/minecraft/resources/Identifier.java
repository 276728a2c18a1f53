// Stand-in for Minecraft 26.1: a namespaced identifier.
package net.minecraft.resources;

import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public record Identifier(String namespace, String path) {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    public Identifier {
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier(DEFAULT_NAMESPACE, path);
    }

    @Nullable
    public static Identifier tryParse(String value) {
        int colon = value.indexOf(':');
        // A leading colon gives an empty namespace, and so null, here; the game reads ":path" in
        // the minecraft namespace.
        String namespace = colon < 0 ? DEFAULT_NAMESPACE : value.substring(0, colon);
        String path = value.substring(colon + 1);
        return NAMESPACE.matcher(namespace).matches() && PATH.matcher(path).matches() ? new Identifier(namespace, path) : null;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
