/*
 * Strategy mapping each item to the presenter that creates and binds its view; ItemBridgeAdapter
 * turns each distinct presenter into a view type.
 */
package com.ralsadex.ff.component.leanbackrecyclerview;

/**
 * Picks the presenter for each item of an adapter that holds items of several kinds.
 */
public abstract class BasePresenterSelector {
    public abstract Presenter getPresenter(Object item);
}
