// Stand-in for the support library's ArrayMap, which no registry here serves: a working map,
// handed on to HashMap, with the one constructor that zze calls.
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {

    public ArrayMap(int capacity) {
        super(capacity);
    }
}
