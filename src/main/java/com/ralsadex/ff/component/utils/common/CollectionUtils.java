/*
 * Emptiness test for collections that also accepts null; null and empty both count as empty.
 */
package com.ralsadex.ff.component.utils.common;

import java.util.Collection;

/**
 * <pre>
 *     desc   : 集合相关工具类
 * </pre>
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
