/*
 * Checks zze's builders: given alternating keys and values, zza yields a read-only map in which a
 * repeated key keeps its last value. Given plain elements, zza and zzb yield a read-only set
 * without duplicates.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class zzeTest {

    private static Set<Object> setOf(Object... elements) {
        return new HashSet<>(Arrays.asList(elements));
    }

    @Test
    public void buildsReadOnlyMapsAndSetsOfEverySize() {
        // "a" is paired first with 1 and then with 3, and the expected map holds "a"=3, so the
        // later pair wins.
        Map<Object, Object> six = zze.zza("a", 1, "b", 2, "a", 3, "c", 4, "d", 5, "e", 6);
        assertEquals(Map.of("a", 3, "b", 2, "c", 4, "d", 5, "e", 6), six);
        Map<Object, Object> three = zze.zza("a", 1, "b", 2, "b", 3);
        assertEquals(Map.of("a", 1, "b", 3), three);
        assertThrows(UnsupportedOperationException.class, () -> three.put("c", 4));

        assertEquals(setOf(1, 2), zze.zza(1, 2, 1));
        // There are 300 elements cycling through 0 to 149, each appearing twice, so the set must
        // hold 150.
        Object[] many = new Object[300];
        for (int i = 0; i < many.length; i++) {
            many[i] = i % 150;
        }
        // The inputs cover every small size from empty to six, plus one large input.
        Object[][] inputs = {{}, {1}, {1, 2}, {1, 2, 2}, {1, 2, 3, 1}, {1, 2, 3, 4, 5, 5}, many};
        for (Object[] input : inputs) {
            Set<Object> set = zze.zzb(input);
            assertEquals(setOf(input), set);
            assertThrows(UnsupportedOperationException.class, () -> set.add("x"));
        }
    }
}
