/*
 * Exposes two literal ints as public, non-final static fields.
 */
package app.res;

public final class MenuIds {

    public static int menuResA = 2131820648;

    public static int menuResB = 2131821839;
}
