/*
 * Declares a boolean test of a received object; its options type declares nothing.
 */
package app.filter;

public interface Matcher<R> {

    boolean matches(R receivedObject, MatchOptions options);

    interface MatchOptions {
        // empty
    }
}
