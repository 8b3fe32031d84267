/*
 * Exposes one literal int as a public, non-final static field.
 */
package app.res;

public final class DimenIds {

    public static int dimenResA = 2131100814;
}
