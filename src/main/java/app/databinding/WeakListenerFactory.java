/*
 * Empty abstract generic type with three parameters and no members.
 */
package app.databinding;

public abstract class WeakListenerFactory<C, T, A>{}
