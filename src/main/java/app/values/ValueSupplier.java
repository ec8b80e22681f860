/*
 * Joins ValueSource and ValueReader and adds get(), which returns a V.
 */
package app.values;

import functions.ValueReader;

public interface ValueSupplier<V> extends ValueSource<V>, ValueReader<V> {
    V get();
}
