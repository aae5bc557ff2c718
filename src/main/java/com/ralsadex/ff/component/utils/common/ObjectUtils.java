/*
 * Emptiness test across the common container types.
 */
package com.ralsadex.ff.component.utils.common;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * <pre>
 *     desc   : 对象相关工具类
 * </pre>
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * @return true for null, an empty char sequence, array, collection or map
     */
    public static boolean isEmpty(Object obj) {
        // Checks run in order: null, char sequence length, array length, then collection and map.
        // Array length is read through reflection, so primitive arrays work too; for example " "
        // and new int[] {0} are not empty.
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Any other object, such as a number, is never empty.
        return false;
    }
}
