package app.ids;

/** Resource ID constants. */
public final class AnimIds {

    /**
     * The only anim ID, type 0x0f, entry 0. An entry index of 0 is valid and is still a nonzero
     * int overall because the package and type bytes are set.
     */
    public static int anim_a = 0x7f0f0000;
}
