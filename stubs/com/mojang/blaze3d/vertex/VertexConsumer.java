// Stand-in for the game's VertexConsumer: records vertices (pose applied) instead of drawing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class VertexConsumer {
    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color = -1, light, overlay;

    }

    /**
     * Vertices stay here in call order, and every setter changes only the last one added; the
     * game's VertexConsumer is an interface that writes to a buffer instead.
     */
    public final List<Vertex> vertices = new ArrayList<>();

    private Vertex cur() { return vertices.get(vertices.size() - 1); }

    public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x;
        v.y = y;
        v.z = z;
        vertices.add(v);
        return this;
    }

    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector4f p = pose.pose().transform(new Vector4f(x, y, z, 1));
        return addVertex(p.x, p.y, p.z);
    }

    public VertexConsumer setColor(int argb) {
        cur().color = argb;
        return this;
    }

    public VertexConsumer setColor(int r, int g, int b, int a) { return setColor(a << 24 | r << 16 | g << 8 | b); }

    public VertexConsumer setColor(float r, float g, float b, float a) {
        return setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
    }

    public VertexConsumer setUv(float u, float v) {
        cur().u = u;
        cur().v = v;
        return this;
    }

    public VertexConsumer setLight(int light) {
        cur().light = light;
        return this;
    }

    public VertexConsumer setOverlay(int overlay) {
        cur().overlay = overlay;
        return this;
    }

    public VertexConsumer setNormal(float nx, float ny, float nz) {
        cur().nx = nx;
        cur().ny = ny;
        cur().nz = nz;
        return this;
    }

    public VertexConsumer setNormal(PoseStack.Pose pose, float nx, float ny, float nz) {
        Vector3f n = pose.normal().transform(new Vector3f(nx, ny, nz));
        if (n.lengthSquared() > 0) {
            n.normalize();
        }
        return setNormal(n.x, n.y, n.z);
    }
}
