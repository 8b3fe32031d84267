/*
 * Generic single-method sink that receives one request value of type T.
 */
package app.listener;

public interface ValueReceiver<T> {
    void receive(T requestValue);
}
