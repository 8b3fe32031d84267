package app.editor;

/**
 * Integer constants for array resources, kept as fields.
 */
public final class Arrays2 {
    public static int array_7f050000 = 0x7f050000;
    public static int array_7f0503f0 = 0x7f0503f0;
}
