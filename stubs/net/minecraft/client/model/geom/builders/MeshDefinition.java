// Stand-in for the game's MeshDefinition: holds the root part definition.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(new ArrayList<>(), PartPose.ZERO);

    public PartDefinition getRoot() { return root; }
}
