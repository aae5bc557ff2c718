package com.ralsadex.ff.component.leanbackrecyclerview;

/**
 * The {@link DiffCallback} that item models declare for their own type.
 */
public abstract class ElementStateHelper<T> extends DiffCallback<T> {
}
