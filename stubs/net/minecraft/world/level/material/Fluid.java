// Stand-in for the game's Fluid: a fluid type.
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public class Fluid {
    private final String tagName;
    private final boolean source;
    private final FluidState defaultState;

    public Fluid(String tagName, boolean source) {
        this.tagName = tagName;
        this.source = source;
        this.defaultState = new FluidState(this, source ? 8 : 7);
    }

    public FluidState defaultFluidState() { return defaultState; }
    public boolean isSource() { return source; }
    public boolean isEmpty() { return tagName == null; }

    /** The plain tag check: water fluids are in minecraft:water. */
    public boolean is(TagKey<Fluid> tag) {
        return tagName != null && tag.location().equals(Identifier.withDefaultNamespace(tagName));
    }


}
