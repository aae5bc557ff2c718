/*
 * Loads the home page's banner, menu and my-activities data once per singleton instance and keeps
 * each result in an ObservableValue, so screens can read it or wait for it. init starts the three
 * presenter loads. Each presenter reports back to one inner view class, which stores the result,
 * or an empty object on failure, and copies banners and activities into the MediaCachePresenter.
 * runWhenReady runs a caller's task as soon as all three holders are filled, or when a main-thread
 * timeout fires, whichever comes first. release drops listeners, pending timeouts and the
 * singleton, so the next getInstance builds a fresh instance that can load again.
 */
package com.ralsadex.usercenter.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.usercenter.activity.userdetails.banner.BannerGroup;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuRow;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityRow;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.presenter.BannersPresenter;
import com.ralsadex.usercenter.presenter.MediaCachePresenter;
import com.ralsadex.usercenter.presenter.MenuPresenter;
import com.ralsadex.usercenter.presenter.MyActivitiesPresenter;
import com.ralsadex.usercenter.view.BannersView;
import com.ralsadex.usercenter.view.MenuView;
import com.ralsadex.usercenter.view.MyActivitiesView;

import java.util.ArrayList;
import java.util.List;

public final class HomePagePreloader {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HomePagePreloader instance;
    /**
     * Bound to the main looper, so every timeout posted by runWhenReady runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BannersPresenter bannersPresenter;
    private final MenuPresenter menuPresenter;
    private final MyActivitiesPresenter activitiesPresenter;
    // 接收已加载的轮播图与我的活动数据
    private final MediaCachePresenter homePageCache;

    /** 轮播图数据 */
    private final ObservableValue<BannerGroup> bannersHolder = new ObservableValue<>();
    /** 我的菜单数据 */
    private final ObservableValue<MenuRow> menuHolder = new ObservableValue<>();
    /** 我的活动数据 */
    private final ObservableValue<List<MyActivityRow>> activitiesHolder = new ObservableValue<>();

    /**
     * Belongs to the instance, so a new instance created after release can run init and fetch
     * again.
     */
    private boolean initialized = false;


    /** 私有构造函数，防止外部实例化 */
    private HomePagePreloader() {
        this.bannersPresenter = new BannersPresenter(new BannersPreloadListener());
        this.menuPresenter = new MenuPresenter(new MenuPreloadListener());
        this.activitiesPresenter = new MyActivitiesPresenter(new MyActivitiesPreloadListener());
        this.homePageCache = new MediaCachePresenter();
        // If buildMenu returns a non-null value, the menu holder is ready from the start, and
        // runWhenReady then waits only for banners and activities; loadMenus later replaces this
        // value.
        menuHolder.setValue(menuPresenter.buildMenu()); // 预先填充我的菜单
    }

    // 双重检查锁定
    public static HomePagePreloader getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check stops
        // two threads that both saw null from creating two instances.
        if (instance == null) {synchronized (HomePagePreloader.class) {if (instance == null) {instance = new HomePagePreloader();}}}
        return instance;
    }

    public ObservableValue<MenuRow> getMenuHolder() {return menuHolder;}
    public ObservableValue<List<MyActivityRow>> getActivitiesHolder() {return activitiesHolder;}

    public void release(){
        // Drops every pending timeout, and the next lines drop every listener, so tasks still
        // waiting in runWhenReady never run after release.
        mainHandler.removeCallbacksAndMessages(null);
        bannersHolder.clearListeners();
        menuHolder.clearListeners();
        activitiesHolder.clearListeners();

        // Only clears the static reference; callers that kept the old instance can still use it.
        instance = null;
    }


    /** 触发轮播图、我的菜单与我的活动数据拉取 */
    public void init(Context context) {
        if (initialized) return; // 幂等：只触发一次拉取
        initialized = true;
        // The three loads are started one after another, and their results may arrive in any
        // order; each fills its own holder.
        bannersPresenter.loadBanners(context);
        menuPresenter.loadMenus(context);
        activitiesPresenter.loadMyActivities(context);
    }

    public ObservableValue<BannerGroup> getBannersHolder() {return bannersHolder;}

    // =========================
    //  延迟执行保护机制
    // =========================
    public void runWhenReady(long timeout, Runnable task) {
        // 若数据已就绪，立即执行任务
        if (runIfReady(task)) return;
        // 注册监听器或启动超时机制
        final ObservableValue.ValueListener<BannerGroup> bannersListener = new ObservableValue.ValueListener<BannerGroup>() {
            @Override
            public boolean onChanged(BannerGroup value) {
                // Runs the task only if all three holders are filled by now; otherwise this call
                // does nothing.
                HomePagePreloader.this.runIfReady(task);
                // Returning false makes setValue unregister this listener after its first call, so
                // each holder triggers at most one check per task.
                return false;
            }
        };
        final ObservableValue.ValueListener<MenuRow> menuListener = new ObservableValue.ValueListener<MenuRow>() {
            @Override
            public boolean onChanged(MenuRow value) {
                HomePagePreloader.this.runIfReady(task);
                return false;
            }
        };
        final ObservableValue.ValueListener<List<MyActivityRow>> activitiesListener = new ObservableValue.ValueListener<List<MyActivityRow>>() {
            @Override
            public boolean onChanged(List<MyActivityRow> value) {
                HomePagePreloader.this.runIfReady(task);
                return false;
            }
        };
        // Only empty holders get a listener. Whichever of them is filled last finds all three
        // ready and runs the task, and earlier arrivals return false from runIfReady.
        if (!bannersHolder.hasValue()) {
            bannersHolder.addListener(bannersListener);
        }
        if (!menuHolder.hasValue()) {
            menuHolder.addListener(menuListener);
        }
        if (!activitiesHolder.hasValue()) {
            activitiesHolder.addListener(activitiesListener);
        }
        // A timeout of zero or less posts nothing, so the task waits for the data with no limit.
        // Example: runWhenReady(3000, task) with only activities missing runs the task when
        // activities arrive at, say, 1200 ms; if they have not arrived by 3000 ms, the timeout
        // runs it anyway.
        if (timeout > 0)
            mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Listeners are removed first so that data arriving after the timeout cannot run
                // the task again. Only this task's listeners are removed; other waiting tasks keep
                // theirs.
                HomePagePreloader.this.bannersHolder.removeListener(bannersListener);
                HomePagePreloader.this.menuHolder.removeListener(menuListener);
                HomePagePreloader.this.activitiesHolder.removeListener(activitiesListener);
                // The data may be complete by now even though no listener fired, in which case the
                // task runs here and the fallback below is skipped.
                if (HomePagePreloader.this.runIfReady(task)) {return;}
                // 否则超时后直接执行任务
                task.run();
            }
        }, timeout);
    }

    /**
     * Returns true only after running the task; a caller that gets false must arrange a later
     * attempt, as the listeners and the timeout do.
     */
    private boolean runIfReady(Runnable task) {
        if (!bannersHolder.hasValue()) return false;
        if (!menuHolder.hasValue()) return false;
        if (!activitiesHolder.hasValue()) return false;
        // 已完成
        mainHandler.removeCallbacksAndMessages(null);
        task.run();
        return true;
    }


    /** 接收轮播图加载结果 */
    private final class BannersPreloadListener implements BannersView {
        /**
         * Stores the result first, so waiting tasks are triggered, and then copies the stored
         * value into the media cache.
         */
        @Override public void getBannersSuccess(BannerGroup bannerGroup) {
            Logger.debug("HomePageDataPreloader", "getBannersSuccess");
            bannersHolder.setValue(bannerGroup);
            homePageCache.setBanner(bannersHolder.getValue());
        }
        @Override public void getBannersFailure() {
            Logger.debug("HomePageDataPreloader", "getBannersFailure");
            // 失败时也写入空数据，使等待中的任务能够继续
            bannersHolder.setValue(new BannerGroup());
            homePageCache.setBanner(bannersHolder.getValue());
        }
    }

    private final class MenuPreloadListener implements MenuView {
        @Override public void getMenuSuccess(MenuRow menuRowData) {
            Logger.debug("HomePageDataPreloader", "getMenuSuccess");
            // Unlike banners and activities, the menu is not copied into homePageCache.
            menuHolder.setValue(menuRowData);
        }
        @Override public void getMenuFailure() {
            Logger.debug("HomePageDataPreloader", "getMenuFailure");
            // 失败时写入空菜单
            menuHolder.setValue(new MenuRow());
        }
    }

    private final class MyActivitiesPreloadListener implements MyActivitiesView {
        @Override public void getMyActivitiesSuccess(List<MyActivityRow> activities) {
            Logger.debug("HomePageDataPreloader", "getMyActivitiesSuccess ");
            activitiesHolder.setValue(activities);
            homePageCache.setActivities(activitiesHolder.getValue());
        }
        @Override public void getMyActivitiesFailure() {
            Logger.debug("HomePageDataPreloader", "getMyActivitiesFailure");
            // 失败时写入空列表，使等待中的任务不必等到超时
            activitiesHolder.setValue(new ArrayList<>(0));
            homePageCache.setActivities(activitiesHolder.getValue());
        }
    }


    // =========================
    //  观察缓存
    //  持有一个可替换的值，该值可以通过泛型扩展
    //  值被存储可以触发回调，回调事件处理类可以根据返回布尔值决定是否注销事件的观察监听
    // =========================
    public static class ObservableValue<T> {
        /**
         * Returning true keeps the listener registered; returning false removes it after this
         * call.
         */
        public interface ValueListener<T> {boolean onChanged(T value);}

        private T value = null;
        private final List<ValueListener<T>> listeners = new ArrayList<>();

        public void setValue(T newValue) {
            // Compares references, so setting the same object again notifies no one. Setting null
            // after a value clears hasValue and calls listeners with null.
            if (this.value != newValue) {
                this.value = newValue;
                // onChanged(value) 返回 false 时移除该监听，返回 true 时继续保留
                for (ValueListener<T> listener : new ArrayList<>(listeners)) {
                    // The loop walks a copy of the list, so listeners removed here, or removed
                    // inside onChanged, do not break the iteration.
                    if (!listener.onChanged(newValue)) {
                        removeListener(listener);
                    }
                }
            }
        }

        public boolean hasValue() {return value != null;}

        public void addListener(ValueListener<T> listener) {
            // Duplicates are found by equals, so an anonymous listener matches only itself and a
            // second add of it is ignored.
            if (listeners.contains(listener)) {return;}
            if (this.value != null) {
                // 已有值时立即回调，仅在 onChanged(value) 返回 true 时注册监听
                if (listener.onChanged(value)) {
                    listeners.add(listener);
                }
            } else {
                listeners.add(listener);
            }
        }
        /**
         * Removing a listener that is not registered does nothing.
         */
        public void removeListener(ValueListener<T> listener) {if (!listeners.contains(listener)) {return;}listeners.remove(listener);}
        /**
         * Leaves the stored value in place; only observers are dropped.
         */
        public void clearListeners() {listeners.clear();}
        public T getValue() {return value;}
    }
}
