// Stand-in for the game's CubeListBuilder: collects box definitions.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.Direction;

public class CubeListBuilder {
    /**
     * A box here keeps no mirror flag or cube deformation, both of which the game's builder can
     * set.
     */
    public record Box(float x, float y, float z, float w, float h, float d, int u, int v, Set<Direction> faces) {
    }

    public final List<Box> boxes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, Set<Direction> faces) {
        boxes.add(new Box(x, y, z, w, h, d, u, v, EnumSet.copyOf(faces)));
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, EnumSet.allOf(Direction.class));
    }
}
