// Stand-in for the serialization library's MapCodec: the type of the codec a block class declares.
package com.mojang.serialization;

public class MapCodec<A> {}
