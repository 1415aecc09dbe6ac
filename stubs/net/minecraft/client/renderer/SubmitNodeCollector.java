// Stand-in for the game's SubmitNodeCollector: records every submission instead of drawing it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

public class SubmitNodeCollector {
    /** kind is "model", "geometry" or "block"; parts is a copy of the posed model tree. */
    public record Submission(String kind, int order, @Nullable RenderType renderType, int light, int overlay, int color,
                             Matrix4f pose, @Nullable Model<?> model, @Nullable ModelPart parts, @Nullable Object state,
                             List<VertexConsumer.Vertex> vertices, @Nullable BlockState blockState) { }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    public final List<Submission> submissions;
    private final int order;

    public SubmitNodeCollector() { this(new ArrayList<>(), 0); }

    private SubmitNodeCollector(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    public SubmitNodeCollector order(int order) { return new SubmitNodeCollector(submissions, order); }

    /**
     * Poses the model and captures its vertices at once; sprite and outlineColor are ignored here,
     * while the game's collector passes them on to the model's draw.
     */
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light,
                                int overlay, int color, @Nullable TextureAtlasSprite sprite, int outlineColor) {
        model.setupAnim(state);
        VertexConsumer consumer = new VertexConsumer();
        model.renderToBuffer(poseStack, consumer, light, overlay, color);
        submissions.add(new Submission("model", order, renderType, light, overlay, color,
                new Matrix4f(poseStack.last().pose()), model, model.root().copy(), state, consumer.vertices, null));
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        VertexConsumer consumer = new VertexConsumer();
        PoseStack.Pose pose = poseStack.last().copy();
        renderer.render(pose, consumer);
        int light = consumer.vertices.isEmpty() ? 0 : consumer.vertices.get(0).light;
        submissions.add(new Submission("geometry", order, renderType, light, 0, -1, new Matrix4f(pose.pose()),
                null, null, null, consumer.vertices, null));
    }

    /**
     * Stores only the block state and builds no vertices, unlike the game, which draws the block's
     * model.
     */
    public void submitBlockModel(PoseStack poseStack, BlockState state, int light, int overlay) {
        submissions.add(new Submission("block", order, null, light, overlay, -1, new Matrix4f(poseStack.last().pose()),
                null, null, null, List.of(), state));
    }

    public List<Submission> of(String kind) { return submissions.stream().filter(s -> s.kind().equals(kind)).toList(); }
}
