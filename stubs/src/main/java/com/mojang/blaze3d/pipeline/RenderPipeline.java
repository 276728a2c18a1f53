// Stand-in for Minecraft 26.1: a render pipeline, known by its location.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String location) {
}
