/*
 * Caches country information fetched from the server and hands it to listeners. getCountryInfo
 * picks the ListenableCountryInfo for the device's current country code, creating it on first use,
 * and calls fetch. fetch starts a CountryInfoPresenter request only when nothing is cached and no
 * request is in flight. The success or failure callback stores the result under the entry's lock,
 * clears the loading flag and calls notifyListeners, which delivers the result once to every
 * registered listener and then forgets them. Listeners tied to a Lifecycle are removed on destroy
 * and skipped while the lifecycle is below CREATED.
 */
package com.ralsadex.usercenter.util;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.model.CountryInfoBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.presenter.CountryInfoPresenter;
import com.ralsadex.usercenter.view.CountryInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class CountryInfoManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile CountryInfoManager instance = null;

    private CountryInfoManager() {
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static CountryInfoManager getInstance() {
        if (instance == null) {
            synchronized (CountryInfoManager.class) {
                if (instance == null) {
                    instance = new CountryInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by country code, so a change of country gets its own entry and request. Entries are
     * never removed.
     */
    private final Map<String, ListenableCountryInfo> countryInfos = new HashMap<>(1);

    /**
     * Calls fetch every time. fetch does nothing while a result is cached or a request is loading,
     * so an earlier failed or empty result is retried here.
     */
    public synchronized ListenableCountryInfo getCountryInfo() {
        String countryCode = PlatformInfo.getInstance().countryCode();
        ListenableCountryInfo info = countryInfos.get(countryCode);
        if (info == null) {
            info = new ListenableCountryInfo(countryCode);
            countryInfos.put(countryCode, info);
        }
        info.fetch();
        return info;
    }

    /**
     * Holds the fields of the first country in the response. mAgeLimit stays null when that
     * country has no meta, and is -1 when meta lacks ageLower.
     */
    public static final class CountryInfo {
        // 国家简写
        private String mAbbr;
        // 国家 code
        private String mCode;
        // 最低年龄限制，null-不限制年龄，非null-最低年龄限制
        private Integer mAgeLimit;

        public void setAbbr(String abbr) {
            mAbbr = abbr;
        }

        public void setCode(String code) {
            mCode = code;
        }

        @Override
        public String toString() {
            return "CountryInfo{" +
                    "mAbbr='" + mAbbr + '\'' +
                    ", mCode='" + mCode + '\'' +
                    ", mAgeLimit=" + mAgeLimit +
                    '}';
        }

        public void setAgeLimit(Integer ageLimit) {
            mAgeLimit = ageLimit;
        }

        public String getCode() {
            return mCode;
        }

        public Integer getAgeLimit() {
            return mAgeLimit;
        }
    }

    public static class ListenableCountryInfo {
        private final String countryKey;
        private final Map<Object, Listener> listeners = new HashMap<>(1);
        /**
         * Null when nothing has been fetched yet, when the request failed or when the response was
         * empty. Only a non-null value stops later fetches.
         */
        private volatile CountryInfo info = null;
        private volatile boolean loading = false;

        private ListenableCountryInfo(String countryKey) {
            this.countryKey = countryKey;
        }

        public interface Listener {
            void onCountryInfo(CountryInfo info);
        }

        public CountryInfo getInfo() {
            synchronized (this) {
                return info;
            }
        }

        /**
         * loading is checked and set under the lock, so concurrent callers start at most one
         * request.
         */
        public void fetch() {
            synchronized (this) {
                if (null != info) {
                    return;
                }
                if (loading) {
                    return;
                }
                loading = true;
            }
            new CountryInfoPresenter(new CountryInfoView() {
                @Override
                public void getCountryInfoSuccess(CountryInfoBean body) {
                    CountryInfo info = null;
                    try {
                        // Any status other than 1, or missing data, leaves info null, just as a
                        // failed request does.
                        if (body.getStatus() == 1) {
                            CountryInfoBean.DataBean data = body.getData();
                            if (data != null) {
                                info = new CountryInfo();
                                List<CountryInfoBean.CountryBean> countries = data.getCountries();
                                if (countries != null && !countries.isEmpty()) {
                                    // Only the first country in the list is used.
                                    CountryInfoBean.CountryBean country = countries.get(0);
                                    if (country != null) {
                                        info.setAbbr(country.getAbbr());
                                        info.setCode(country.getCountryCode());

                                        String metaStr = country.getMeta();
                                        if (metaStr != null && !metaStr.isEmpty()) {
                                            JSONObject meta = new JSONObject(metaStr);
                                            // optInt returns -1 when ageLower is missing or cannot
                                            // be read as a number.
                                            info.setAgeLimit(meta.optInt("ageLower", -1));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // If parsing throws, info keeps whatever was already set, such as abbr and
                        // code without an age limit, so info can be non-null but incomplete.
                        e.printStackTrace();
                    }
                    Logger.debug("CountryInfoManager", "getCountryInfoSuccess: " + info);

                    // The state is updated before notifying, so every listener reads the new info.
                    synchronized (ListenableCountryInfo.this) {
                        ListenableCountryInfo.this.info = info;
                        ListenableCountryInfo.this.loading = false;
                    }
                    notifyListeners();
                }

                @Override
                public void getCountryInfoFiled(String msg) {
                    Logger.debug("CountryInfoManager", "getCountryInfoFiled: " + msg);

                    synchronized (ListenableCountryInfo.this) {
                        // A failure leaves info null, so the next fetch or addListener sends a new
                        // request.
                        ListenableCountryInfo.this.info = null;
                        ListenableCountryInfo.this.loading = false;
                    }
                    notifyListeners();
                }
            }).getCountryInfo(countryKey);
        }

        public void addListener(final Listener listener) {
            addListener(null, listener);
        }

        public void addListener(Lifecycle lifecycle, final Listener listener) {
            Listener wrappedListener;
            if (null != lifecycle) {
                wrappedListener = new LifecycleWrappedListener(lifecycle, listener);
            } else {
                wrappedListener = listener;
            }
            synchronized (this) {
                // The map is keyed by the caller's listener, not the wrapper. removeListener
                // therefore works with the original object, and adding the same listener again
                // replaces its entry.
                listeners.put(listener, wrappedListener);
                // While a request is loading, the listener waits for its callback. Otherwise a
                // cached result is delivered at once, which also delivers it to any other waiting
                // listeners, and a missing result starts a new fetch.
                if (!loading) {
                    if (info != null) {
                        notifyListeners();
                    } else {
                        fetch();
                    }
                }
            }
        }

        // Forgets every pending listener, then delivers the current result to each of them.
        private void notifyListeners() {
            synchronized (this) {
                // Callbacks run while the lock is held, and an exception from one listener does
                // not stop delivery to the rest.
                List<Listener> pending = new ArrayList<>(listeners.values());
                listeners.clear();
                for (Listener pendingListener : pending) {
                    try {
                        pendingListener.onCountryInfo(info);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }

        public void removeListener(Listener listener) {
            synchronized (this) {
                listeners.remove(listener);
            }
        }

        private final class LifecycleWrappedListener implements Listener {
            private final Lifecycle lifecycle;
            private final Listener listener;

            private LifecycleWrappedListener(Lifecycle lifecycle, Listener listener) {
                this.lifecycle = lifecycle;
                this.listener = listener;

                lifecycle.addObserver(new androidx.lifecycle.LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            // Removes by the unwrapped listener, which matches the key used in
                            // addListener.
                            removeListener(LifecycleWrappedListener.this.listener);
                        }
                    }
                });
            }

            @Override
            public void onCountryInfo(CountryInfo info) {
                // After destroy the state is DESTROYED, so a late result is dropped instead of
                // reaching an owner that has ended.
                boolean atLeast = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED);
                if (atLeast) {
                    listener.onCountryInfo(info);
                }
            }
        }
    }
}
