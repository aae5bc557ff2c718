/*
 * Singleton facade for device, app and locale facts that forwards every getter to a swappable
 * delegate. Until init runs, the delegate is a NoOpPlatformInfo. The first init replaces it with a
 * CachedPlatformInfo wrapping a SystemPlatformInfo, so later reads come from the system and most
 * values are memoized. getInfoMap gathers every getter into an ordered map, and toString renders
 * that map as a two-column text table.
 */
package com.ralsadex.usercenter.platforminfo;

import android.app.Application;

import com.ralsadex.usercenter.platforminfo.lazy.CachedPlatformInfo;
import com.ralsadex.usercenter.platforminfo.noop.NoOpPlatformInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PlatformInfo implements PlatformInfoProvider {
    /**
     * Created eagerly; it is also the monitor that init locks on.
     */
    private static final PlatformInfo INSTANCE = new PlatformInfo();

    /**
     * Static and volatile, so a delegate written inside init's lock is seen by readers on other
     * threads that never lock. It starts as a no-op so getters can be called before init.
     */
    private static volatile PlatformInfoProvider delegate = new NoOpPlatformInfo();

    /**
     * Private, so INSTANCE is the only object.
     */
    private PlatformInfo() {

    }

    public static PlatformInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call takes effect, because later calls see a non-no-op delegate and return.
     * An Application passed on a later call is ignored.
     */
    public void init(Application application) {
        // Lock-free fast path for the common case where init has already run.
        if (!(delegate instanceof NoOpPlatformInfo)) {
            return;
        }
        synchronized (INSTANCE) {
            // Rechecked under the lock: two threads can both pass the first check, and without
            // this each would build its own system provider.
            if (!(delegate instanceof NoOpPlatformInfo)) {
                return;
            }
            // Constructing SystemPlatformInfo runs the facade authorization call, so that happens
            // once, here.
            SystemPlatformInfo sysDelegate = new SystemPlatformInfo(application);
            // Assigned last, after the wrapper is fully built, so readers never see a partly
            // set-up delegate.
            delegate = new CachedPlatformInfo(sysDelegate);
        }
    }

    @Override
    public String sn() {
        return delegate.sn();
    }

    @Override
    public int projectId() {
        return delegate.projectId();
    }

    @Override
    public String dnum() {
        return delegate.dnum();
    }

    @Override
    public int sdkInt() {
        return delegate.sdkInt();
    }

    @Override
    public String brand() {
        return delegate.brand();
    }

    @Override
    public String deviceId() {
        return delegate.deviceId();
    }

    @Override
    public String macAddress() {
        return delegate.macAddress();
    }

    @Override
    public String modelName() {
        return delegate.modelName();
    }

    @Override
    @Deprecated
    public String customerCode() {
        return delegate.customerCode();
    }

    @Override
    public boolean isAmati() {
        return delegate.isAmati();
    }

    @Override
    public String appVersionName() {
        return delegate.appVersionName();
    }

    @Override
    public String countryCode() {
        return delegate.countryCode();
    }

    @Override
    public long appVersionCode() {
        return delegate.appVersionCode();
    }

    @Override
    public boolean isPrintLog() {
        return delegate.isPrintLog();
    }

    @Override
    public String languageCountry() {
        return delegate.languageCountry();
    }

    @Override
    public boolean isTRomV3() {
        return delegate.isTRomV3();
    }

    @Override
    public String language() {
        return delegate.language();
    }

    @Override
    public String systemVersion() {
        return delegate.systemVersion();
    }

    @Override
    public String languageTag() {
        return delegate.languageTag();
    }

    @Override
    public boolean isPlantTest() {
        return delegate.isPlantTest();
    }

    /**
     * Each put calls a getter, so the first call after init triggers every lazy computation.
     * LinkedHashMap keeps insertion order, which fixes the row order of toString.
     */
    public Map<String, Object> getInfoMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ProjectID", projectId());
        map.put("ClientType", clientType());
        map.put("ModelName", modelName());
        map.put("DeviceID", deviceId());
        map.put("MacAddress", macAddress());
        map.put("Dnum", dnum());
        map.put("SN", sn());
        map.put("CustomerCode", customerCode());
        map.put("Brand", brand());
        map.put("SDKInt", sdkInt());
        map.put("SystemVersion", systemVersion());
        map.put("AppVersionCode", appVersionCode());
        map.put("AppVersionName", appVersionName());
        map.put("Amati", isAmati());
        map.put("CountryCode", countryCode());
        map.put("Language", language());
        map.put("LanguageTag", languageTag());
        map.put("LanguageCountry", languageCountry());
        map.put("PrintLog", isPrintLog());
        map.put("PlantTest", isPlantTest());
        map.put("IsTRomV3", isTRomV3());
        return map;
    }

    @Override
    public String toString() {
        // toString calls toString on every value, so each getter must return non-null here.
        Set<Map.Entry<String, Object>> entries = getInfoMap().entrySet();
        // Slot 0 holds the widest key and slot 1 the widest value; together they size both
        // columns.
        int[] maxLength = new int[2];
        Map<String, String> stringMap = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue().toString();
            stringMap.put(key, value);
            maxLength[0] = Math.max(maxLength[0], key.length());
            maxLength[1] = Math.max(maxLength[1], value.length());
        }

        StringBuilder builder = new StringBuilder("PlatformInfo");
        builder.append("\n").append("+");
        // Each border segment is the column width plus 2 for the spaces beside the bars. The
        // widest key is LanguageCountry (15 characters), so the key segment is 17 dashes.
        for (int i = 0; i < maxLength[0] + 2; i++) {
            builder.append("-");
        }
        builder.append("+");
        for (int i = 0; i < maxLength[1] + 2; i++) {
            builder.append("-");
        }
        builder.append("+");
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            builder.append("\n").append("| ").append(entry.getKey());
            // Pads the key to the column width. For example, SN (2 characters) gets 13 spaces when
            // the widest key is 15.
            for (int i = 0; i < maxLength[0] - entry.getKey().length(); i++) {
                builder.append(" ");
            }
            builder.append(" | ").append(entry.getValue());
            for (int i = 0; i < maxLength[1] - entry.getValue().length(); i++) {
                builder.append(" ");
            }
            builder.append(" |");
        }
        // The bottom border repeats the top border so the table is closed.
        builder.append("\n").append("+");
        for (int i = 0; i < maxLength[0] + 2; i++) {
            builder.append("-");
        }
        builder.append("+");
        for (int i = 0; i < maxLength[1] + 2; i++) {
            builder.append("-");
        }
        builder.append("+");
        return builder.toString();
    }

    @Override
    public String clientType() {
        return delegate.clientType();
    }

    /**
     * Passes the key through, and CachedPlatformInfo never memoizes it.
     */
    @Override
    public String getProperty(String value) {
        return delegate.getProperty(value);
    }
}
