package comparison

/** Orders comparable values by their own compareTo. */
internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
    /**
     * Throws whatever compareTo throws, such as ClassCastException when the types are mixed.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
}
