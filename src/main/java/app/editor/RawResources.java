/*
 * Holds one fixed integer literal, not read from the generated R class.
 */
package app.editor;

public final class RawResources {
    public static int raw_7f0d0004 = 0x7f0d0004;
}
