/*
 * Picks the presenter that renders each row of the user detail list from the row data's type.
 * Presenters are created lazily and cached by the item's exact runtime class. Every later item of
 * that class reuses the same instance. The checks run in a fixed order and the first match wins;
 * types outside the five handled ones throw.
 */
package com.ralsadex.usercenter.activity.adapter;

import com.ralsadex.ff.component.leanbackrecyclerview.BasePresenterSelector;
import com.ralsadex.ff.component.leanbackrecyclerview.Presenter;
import com.ralsadex.usercenter.activity.userdetails.banner.BannerGroup;
import com.ralsadex.usercenter.activity.userdetails.banner.BannerListPresenter;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuRow;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuRowPresenter;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityAdapter;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityHorizontalRow;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityPresenter;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityRow2;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityRowAdapter;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivitySingleRow;

import java.util.HashMap;

/**
 * 根据 data 选择对应的 Presenter
 */
public class PresenterSelector extends BasePresenterSelector {
    /**
     * Keyed by the exact runtime class, not by instanceof; a subclass of a handled type gets its
     * own entry, though it is built by the same check.
     */
    private final HashMap<Class<?>, Presenter> presenterCache = new HashMap<>();

    @Override
    public Presenter getPresenter(Object item) {
        // 使用缓存，同一种类型使用相同的 presenter
        Presenter presenter = presenterCache.get(item.getClass());
        // Only the first item of each class reaches the checks below; later ones return the cached
        // presenter.
        if (presenter == null) {
            // 展示 Banner 与列表
            if (item instanceof BannerGroup) {
                presenter = new BannerListPresenter();
            // 展示默认菜单
            } else if (item instanceof MenuRow) {
                presenter = new MenuRowPresenter();
            // 展示 MyActivity
            } else if (item instanceof MyActivityHorizontalRow) {
                presenter = new MyActivityRowAdapter();
            } else if (item instanceof MyActivitySingleRow){
                presenter = new MyActivityAdapter();
            } else if (item instanceof MyActivityRow2){
                presenter = new MyActivityPresenter();
            } else {
                // An item of any other type stops the list with an exception, so adapters using
                // this selector may only hold the five handled types.
                throw new IllegalArgumentException();
            }

            // 缓存 Presenter
            presenterCache.put(item.getClass(), presenter);
        }

        return presenter;
    }
}
