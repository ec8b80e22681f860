/*
 * Generic reader interface: get returns a value of type V.
 */
package functions;

public interface ValueReader<V> {
    V get();
}
