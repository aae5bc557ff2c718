/*
 * Callback contract through which listeners learn of a changed enabled state or index.
 */
package com.ralsadex.ff.component.leanbackrecyclerview.listener;

public interface ChangeListener {
    /**
     * enable change
     */
    void onEnabledChanged(boolean enable);

    /**
     * index change
     */
    void onIndexChanged(int index);
}
