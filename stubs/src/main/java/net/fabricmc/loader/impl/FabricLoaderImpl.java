// Stand-in for Fabric Loader: reads every fabric.mod.json on the classpath and runs the main, then the client entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoaderImpl {
    private FabricLoaderImpl() {
    }

    public static void launch() throws IOException, ReflectiveOperationException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        for (JsonObject mod : mods) {
            for (String className : entrypoints(mod, "main")) {
                ((ModInitializer) instantiate(className)).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            for (String className : entrypoints(mod, "client")) {
                ((ClientModInitializer) instantiate(className)).onInitializeClient();
            }
        }
    }

    private static List<String> entrypoints(JsonObject mod, String kind) {
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(kind)) {
            return List.of();
        }
        // Only plain class-name strings are read here; Fabric also accepts entries written as
        // objects with an adapter and a value.
        return entrypoints.getAsJsonArray(kind).asList().stream().map(JsonElement::getAsString).toList();
    }

    private static Object instantiate(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
