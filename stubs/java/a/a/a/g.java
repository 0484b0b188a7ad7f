/*
 * Stand-in for the collection helper CellInfoKt calls: the first element of a list, or null when it
 * is empty, handed on to kotlin-stdlib.
 */
package a.a.a;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class g {
    public static <T> T d(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }
}
