/*
 * Declares how a Matcher is built from a u2.a_2 value and a flag.
 */
package app.filter;

public interface MatcherFactory<R> {

    Matcher<R> createMatcher(u2.a_2 bindings, boolean removeColon);
}
