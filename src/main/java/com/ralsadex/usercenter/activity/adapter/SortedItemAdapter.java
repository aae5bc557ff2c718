/*
 * Keeps the list's rows grouped by type: banners first, then menu rows, then MyActivityRow rows.
 * Every write goes through updateItems, which sorts the new list by typeOrder and stamps each row
 * with its index before the base class diffs it. replaceItem and replaceItems rebuild the list
 * without rows of the given class, append the replacements at the end, and rely on that sort to
 * move them into their group. Rows of a type outside the three groups are not carried over by
 * either replace.
 */
package com.ralsadex.usercenter.activity.adapter;

import com.ralsadex.ff.component.leanbackrecyclerview.ArrayObjectAdapter;
import com.ralsadex.ff.component.leanbackrecyclerview.DiffCallback;
import com.ralsadex.usercenter.activity.userdetails.banner.BannerGroup;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuRow;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * 用于 RecyclerView 的 Adapter，能根据类型排序
 * 支持替换某一类型的数据，同时保持类型排序
 */
public class SortedItemAdapter extends ArrayObjectAdapter {
    /**
     * 设置所有元素的排序 position，内部使用
     * @param items 元素list
     */
    private static void assignPositions(List<?> items) {
        // Indices are taken after sorting; e.g. [banner, menu, activity, activity] gives 0, 1, 2,
        // 3.
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof BannerGroup) {
                ((BannerGroup) item).setSelectedIndex(i);
            } else if (item instanceof MenuRow) {
                ((MenuRow) item).setRowNum(i);
            } else if (item instanceof MyActivityRow) {
                ((MyActivityRow) item).setRowIndex(i);
            }
        }
    }

    /**
     * 根据类型排序，内部使用
     * @param items 元素list，将被按类型排序
     */
    private static void sortByType(List<?> items) {
        // Collections.sort is stable, so rows in the same group keep their relative order, e.g.
        // two MyActivityRow entries stay as given.
        Collections.sort(items, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                // typeOrder only returns 0 to 3, so the difference cannot overflow.
                return typeOrder(o1) - typeOrder(o2);
            }
        });
    }

    /**
     * 判断元素是否为支持的类型，内部使用
     * @param o 元素
     * @return 如果元素支持类型就返回 true
     */
    private static boolean hasType(Object o) {
        // Only the three grouped types score above 0, which is what the replace methods use to
        // decide what to carry over.
        return typeOrder(o) > 0;
    }

    /**
     * 根据 Class 查找元素
     * @param clazz 要查找的类型
     * @return 查找得到的元素，如果元素不存在就返回 null
     */
    public <T> T findItem(Class<T> clazz) {
        for (Object item : getItems()) {
            // isInstance also matches subclasses; the first match in list order is returned.
            if (clazz.isInstance(item)) {
                //noinspection unchecked
                return (T) item;
            }
        }

        return null;
    }

    /**
     * 替换某类型的元素
     * @param clazz 要替换的类型
     * @param item 新的元素，这个值可能为 null 表示删除
     */
    public <T> void replaceItem(Class<T> clazz, T item) {
        List<?> currentItems = getItems();
        List<Object> newItems = new ArrayList<>(currentItems.size());
        // E.g. replaceItem(MenuRow.class, newMenu) on [banner, oldMenu, activity] builds [banner,
        // activity, newMenu], which the sort turns into [banner, newMenu, activity].
        for (int i = 0; i < currentItems.size(); i++) {
            Object currentItem = currentItems.get(i);

            // 迁移到 newItems
            if (hasType(currentItem) && !clazz.isInstance(currentItem)) {
                newItems.add(currentItem);
            }
        }

        // 添加新的数据
        if (item != null) {
            // A null item leaves the list without any row of that class, which is how a group is
            // removed.
            newItems.add(item);
        }

        // 更新列表
        setItems(newItems);
    }

    /**
     * 获取类型的优先级，内部使用
     * @param o 元素
     * @return 该元素的优先级，数值越高优先级越大
     */
    private static int typeOrder(Object o) {
        // 优先级从小到大
        if (o instanceof BannerGroup) return 1;
        else if (o instanceof MenuRow) return 2;
        else if (o instanceof MyActivityRow) return 3;

        // 0 also puts such an item first when sorting, ahead of the banner group.
        return 0; // 不支持该类型，返回最小的优先级
    }

    /**
     * 替换某类型的一组数据
     * @param clazz 要替换的类型
     * @param items 新的数据
     */
    public <T> void replaceItems(Class<T> clazz, List<T> items) {
        // Works like replaceItem but for a whole group; a null or empty list removes the group.
        List<?> currentItems = getItems();
        List<Object> newItems = new ArrayList<>(currentItems.size());
        for (int i = 0; i < currentItems.size(); i++) {
            Object currentItem = currentItems.get(i);

            // 迁移到 newItems
            if (hasType(currentItem) && !clazz.isInstance(currentItem)) {
                newItems.add(currentItem);
            }
        }

        // 添加新的数据
        if (items != null && !items.isEmpty()) {
            // Appended in the given order; the stable sort keeps that order inside the group.
            newItems.addAll(items);
        }

        setItems(newItems);
    }

    /**
     * 设置所有数据
     * @param items 新的数据
     */
    public void setItems(List<?> items) {
        // The given list is sorted and stamped in place by updateItems, so the caller's list is
        // reordered.
        updateItems(items, new ItemDiffCallback());
    }

    /**
     * 设置所有数据
     * @param list 新的数据
     * @param callback diff 计算回调
     */
    @Override
    public void updateItems(List list, DiffCallback callback) {
        // An empty list skips sorting and indexing and goes straight to the diff.
        if (!list.isEmpty()) {
            // 按类型顺序排序，以支持替换某一部分的数据
            sortByType(list);

            // 更新所有排序 position
            assignPositions(list);
        }

        // The base class diffs against the list it already holds, using the callback passed in.
        super.updateItems(list, callback);
    }

    /**
     * 默认实现，内容比较用 equals，条目比较用 class
     */
    private static class ItemDiffCallback extends DiffCallback<Object> {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Any two rows of the same class count as the same row, so the diff shows a change of
            // that row rather than a remove and insert; areContentsTheSame then decides by equals.
            return oldItem.getClass() == newItem.getClass();
        }
    }
}
