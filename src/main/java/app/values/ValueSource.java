/*
 * Generic source interface: get returns a value of type V.
 */
package app.values;

public interface ValueSource<V> {
    V get();
}
