// Stand-in for the support library's ArraySet, which no registry here serves: a working set,
// handed on to HashSet, with the one constructor that zze calls.
package android.support.v4.util;

import java.util.HashSet;

public class ArraySet<E> extends HashSet<E> {

    public ArraySet(int capacity) {
        super(capacity);
    }
}
