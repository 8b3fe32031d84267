/*
 * Declares an empty class with no fields or methods.
 */
package app.ui2;

public class Placeholder {
}
