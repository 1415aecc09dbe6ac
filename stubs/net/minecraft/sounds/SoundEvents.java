// Stand-in for the game's SoundEvents: the vanilla sounds the code names.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent BUCKET_EMPTY = of("item.bucket.empty");
    public static final SoundEvent BUCKET_EMPTY_FISH = of("item.bucket.empty_fish");
    public static final SoundEvent BUCKET_FILL = of("item.bucket.fill");
    public static final SoundEvent BUCKET_FILL_FISH = of("item.bucket.fill_fish");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = of("entity.item_frame.add_item");
    public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = of("entity.item_frame.remove_item");
    public static final SoundEvent LEVER_CLICK = of("block.lever.click");
    public static final SoundEvent PUFFER_FISH_STING = of("entity.puffer_fish.sting");
    public static final SoundEvent TROPICAL_FISH_AMBIENT = of("entity.tropical_fish.ambient");
    public static final SoundEvent TROPICAL_FISH_DEATH = of("entity.tropical_fish.death");
    public static final SoundEvent TROPICAL_FISH_HURT = of("entity.tropical_fish.hurt");
    public static final SoundEvent TROPICAL_FISH_FLOP = of("entity.tropical_fish.flop");

    private SoundEvents() {}

    /**
     * Only builds each sound and registers none, while the game's SoundEvents registers every one
     * in the sound event registry.
     */
    private static SoundEvent of(String name) { return new SoundEvent(Identifier.withDefaultNamespace(name)); }
}
