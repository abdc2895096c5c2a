// Stand-in for a framework interface that Android 15 (android-all 15, the host here) no longer holds and
// that the Fresco 0.10.0 library still uses.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
