// Stand-in for the game's StringRepresentable: values with a serialized name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
