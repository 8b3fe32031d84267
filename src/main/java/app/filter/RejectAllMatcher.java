/*
 * Returns false for every input through one shared matcher, which a shared factory hands out
 * whatever its arguments; the casts in rejectAll and createMatcher suit any R because neither
 * class keeps or reads an R value.
 */
package app.filter;

public class RejectAllMatcher<R> implements Matcher<R> {

    static final RejectAllMatcher<?> INSTANCE = new RejectAllMatcher<Object>();

    private static final MatcherFactory<?> FACTORY = new RejectAllFactory<Object>();

    @SuppressWarnings("unchecked")
    public static <R> MatcherFactory<R> rejectAll() {
        return (MatcherFactory<R>) FACTORY;
    }

    @Override
    public boolean matches(R receivedObject, MatchOptions options) {
        return false;
    }

    public static class RejectAllFactory<R> implements MatcherFactory<R> {

        @Override
        public Matcher<R> createMatcher(u2.a_2 bindings, boolean removeColon) {
            return (Matcher<R>) INSTANCE;
        }
    }
}
