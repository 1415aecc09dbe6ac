// Stand-in for the game's RenderPipeline: a named draw pipeline.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) { }
