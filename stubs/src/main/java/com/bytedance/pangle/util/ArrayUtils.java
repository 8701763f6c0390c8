/*
 * Stand-in for a helper of an ad SDK (com.bytedance.pangle, not served by any registry).
 */
package com.bytedance.pangle.util;

import java.util.Collection;

public class ArrayUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
