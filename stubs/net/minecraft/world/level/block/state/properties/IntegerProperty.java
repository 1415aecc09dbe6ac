// Stand-in for the game's IntegerProperty: a range of ints.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {
    public final int min, max;

    private IntegerProperty(String name, int min, int max, List<Integer> values) {
        super(name, Integer.class, values);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        List<Integer> values = new ArrayList<>();
        // Unchecked; the game throws for min below 0 or max not above min.
        for (int i = min; i <= max; i++) values.add(i);
        return new IntegerProperty(name, min, max, values);
    }
}
