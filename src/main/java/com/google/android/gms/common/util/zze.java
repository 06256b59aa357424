/*
 * Builds small read-only maps and sets from a fixed list of arguments. Each builder fills a new
 * local collection and returns it wrapped by Collections, so callers get an unmodifiable view of a
 * collection nothing else references. The newSet and newMap helpers choose the backing type from
 * the expected size: array-backed up to 256 entries and hash-based above that. The varargs set
 * builder picks a path by argument count and hands the three-element case to the fixed
 * three-argument overload.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zze {
    /**
     * Keys are put in argument order, so a repeated key keeps the value of its last pair and the
     * map has fewer than six entries.
     */
    public static <K, V> Map<K, V> zza(K key1, V value1, K key2, V value2, K key3, V value3, K key4, V value4, K key5, V value5, K key6, V value6) {
        Map<K, V> map = newMap(6, false);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        map.put(key6, value6);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> zza(K key1, V value1, K key2, V value2, K key3, V value3) {
        Map<K, V> map = newMap(3, false);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Equal arguments collapse: (a, a, b) yields a set of size 2.
     */
    public static <T> Set<T> zza(T first, T second, T third) {
        Set<T> set = newSet(3, false);
        set.add(first);
        set.add(second);
        set.add(third);
        return Collections.unmodifiableSet(set);
    }

    public static <T> Set<T> zzb(T... elements) {
        switch (elements.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                // Collections.singleton is already immutable, so no wrapping is needed here.
                return Collections.singleton(elements[0]);
            case 2:
                Set<T> set = newSet(2, false);
                set.add(elements[0]);
                set.add(elements[1]);
                return Collections.unmodifiableSet(set);
            case 3:
                return zza(elements[0], elements[1], elements[2]);
            case 4:
                set = newSet(4, false);
                set.add(elements[0]);
                set.add(elements[1]);
                set.add(elements[2]);
                set.add(elements[3]);
                return Collections.unmodifiableSet(set);
            default:
                // Covers five or more elements; for example, 300 elements exceed the 256 limit and
                // get a HashSet.
                Set<T> largeSet = newSet(elements.length, false);
                Collections.addAll(largeSet, elements);
                return Collections.unmodifiableSet(largeSet);
        }
    }

    // Small collections use the compact array-backed implementations
    private static <T> Set<T> newSet(int capacity, boolean ignored) {
        if (capacity <= 256) {
            return new ArraySet(capacity);
        }
        // With load factor 1.0, the requested capacity holds every element without a resize.
        return new HashSet(capacity, 1.0f);
    }

    private static <K, V> Map<K, V> newMap(int capacity, boolean ignored) {
        if (capacity <= 256) {
            return new ArrayMap(capacity);
        }
        return new HashMap(capacity, 1.0f);
    }
}
