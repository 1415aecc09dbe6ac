// Stand-in for the game's ModelPart: a posable tree of parts whose boxes render as recorded quads.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.core.Direction;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    public final List<Cube> cubes;
    public final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public PartPose storePose() { return new PartPose(x, y, z, xRot, yRot, zRot); }
    public void setInitialPose(PartPose pose) { initialPose = pose; }
    public void resetPose() { loadPose(initialPose); }

    public void loadPose(PartPose p) {
        x = p.x();
        y = p.y();
        z = p.z();
        xRot = p.xRot();
        yRot = p.yRot();
        zRot = p.zRot();
    }

    public List<ModelPart> getAllParts() {
        List<ModelPart> all = new ArrayList<>();
        all.add(this);
        children.values().forEach(c -> all.addAll(c.getAllParts()));
        return all;
    }

    /** A deep copy holding this tree's current pose (the stand-in's record of a posed model). */
    public ModelPart copy() {
        Map<String, ModelPart> copied = new LinkedHashMap<>();
        children.forEach((n, c) -> copied.put(n, c.copy()));
        ModelPart part = new ModelPart(cubes, copied);
        part.initialPose = initialPose;
        part.loadPose(storePose());
        part.visible = visible;
        return part;
    }

    /**
     * The game also applies the part's scale here; this stub has no scale fields, so parts render
     * at unit size.
     */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16, y / 16, z / 16);
        if (xRot != 0 || yRot != 0 || zRot != 0) {
            poseStack.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        render(poseStack, consumer, light, overlay, -1);
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        if (!visible) {
            return;
        }
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (Cube cube : cubes) {
            cube.emit(poseStack.last(), consumer, light, overlay, color);
        }
        for (ModelPart child : children.values()) {
            child.render(poseStack, consumer, light, overlay, color);
        }
        poseStack.popPose();
    }

    /** A baked box; its faces use the usual box texture layout. */
    public static final class Cube {
        public final CubeListBuilder.Box box;
        private final float texWidth;
        private final float texHeight;

        public Cube(CubeListBuilder.Box box, int texWidth, int texHeight) {
            this.box = box;
            this.texWidth = texWidth;
            this.texHeight = texHeight;
        }

        void emit(PoseStack.Pose pose, VertexConsumer c, int light, int overlay, int color) {
            CubeListBuilder.Box b = box;
            float x0 = b.x() / 16, y0 = b.y() / 16, z0 = b.z() / 16;
            float x1 = (b.x() + b.w()) / 16, y1 = (b.y() + b.h()) / 16, z1 = (b.z() + b.d()) / 16;
            float w = b.w(), h = b.h(), d = b.d();
            for (Direction dir : b.faces()) {
                float[][] q;
                float u, v, uw, vh;
                switch (dir) {
                    case UP -> { q = new float[][] {{x0, y0, z1}, {x1, y0, z1}, {x1, y0, z0}, {x0, y0, z0}}; u = d; v = 0; uw = w; vh = d; }
                    case DOWN -> { q = new float[][] {{x0, y1, z0}, {x1, y1, z0}, {x1, y1, z1}, {x0, y1, z1}}; u = d + w; v = 0; uw = w; vh = d; }
                    case NORTH -> { q = new float[][] {{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}}; u = d; v = d; uw = w; vh = h; }
                    case SOUTH -> { q = new float[][] {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}}; u = 2 * d + w; v = d; uw = w; vh = h; }
                    case WEST -> { q = new float[][] {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}}; u = d + w; v = d; uw = d; vh = h; }
                    default -> { q = new float[][] {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}}; u = 0; v = d; uw = d; vh = h; }
                }
                float u0 = (b.u() + u) / texWidth, u1 = (b.u() + u + uw) / texWidth;
                float v0 = (b.v() + v) / texHeight, v1 = (b.v() + v + vh) / texHeight;
                float[][] uv = {{u0, v0}, {u1, v0}, {u1, v1}, {u0, v1}};
                float nx = dir == Direction.EAST ? 1 : dir == Direction.WEST ? -1 : 0;
                float ny = dir == Direction.DOWN ? 1 : dir == Direction.UP ? -1 : 0;
                float nz = dir == Direction.SOUTH ? 1 : dir == Direction.NORTH ? -1 : 0;
                for (int i = 0; i < 4; i++) {
                    c.addVertex(pose, q[i][0], q[i][1], q[i][2]).setColor(color).setUv(uv[i][0], uv[i][1])
                            .setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
                }
            }
        }
    }
}
