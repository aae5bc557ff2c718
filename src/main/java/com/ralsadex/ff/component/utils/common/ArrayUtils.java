/*
 * Wraps varargs into a list.
 */
package com.ralsadex.ff.component.utils.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : 数组相关工具类
 * </pre>
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * @return a list of the elements; an empty list for null
     */
    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        // Null yields a new modifiable ArrayList. Arrays.asList, by contrast, returns a fixed-size
        // list backed by the array, on which add and remove throw.
        if (array == null) {
            return new ArrayList<>();
        }
        return Arrays.asList(array);
    }
}
