/*
 * Converts an array into a read-only set, checking each element in array order before it is added.
 */
package com.wireguard.android.backend;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class WgQuickBackend_$$ExternalSynthetic0 {
    // Builds an unmodifiable set, rejecting null and duplicate elements.
    public static <E> Set<E> createUnmodifiableSet(E[] eArr) {
        HashSet hashSet = new HashSet(eArr.length);
        for (E e : eArr) {
            Objects.requireNonNull(e);
            // HashSet.add returns false for an element equal to one already present, so an array
            // like {a, b, a} throws on the third element.
            if (!hashSet.add(e)) {
                throw new IllegalArgumentException("duplicate element: " + e);
            }
        }
        return Collections.unmodifiableSet(hashSet);
    }
}
