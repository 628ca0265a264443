// Stand-in for Minecraft's SoundEvents: the sounds the mod plays (passed through, counted).
package net.minecraft.sounds;

public final class SoundEvents {
    /**
     * Bare objects without a name, unlike Minecraft's registered sounds.
     */
    public static final SoundEvent f_11668_ = new SoundEvent();
    public static final SoundEvent f_11669_ = new SoundEvent();
    public static final SoundEvent f_11687_ = new SoundEvent();
    public static final SoundEvent f_11713_ = new SoundEvent();
    public static final SoundEvent f_11736_ = new SoundEvent();
    public static final SoundEvent f_11738_ = new SoundEvent();
    public static final SoundEvent f_11739_ = new SoundEvent();
    public static final SoundEvent f_11859_ = new SoundEvent();
    public static final SoundEvent f_11860_ = new SoundEvent();
    public static final SoundEvent f_11913_ = new SoundEvent();
    public static final SoundEvent f_12009_ = new SoundEvent();
    public static final SoundEvent f_12010_ = new SoundEvent();
    public static final SoundEvent f_12013_ = new SoundEvent();
    public static final SoundEvent f_12016_ = new SoundEvent();
    public static final SoundEvent f_12019_ = new SoundEvent();
    public static final SoundEvent f_12059_ = new SoundEvent();
    public static final SoundEvent f_12070_ = new SoundEvent();
    public static final SoundEvent f_12512_ = new SoundEvent();
    public static final SoundEvent f_12563_ = new SoundEvent();
    public static final SoundEvent f_12630_ = new SoundEvent();
    public static final SoundEvent f_12635_ = new SoundEvent();

    private SoundEvents() {}
}
