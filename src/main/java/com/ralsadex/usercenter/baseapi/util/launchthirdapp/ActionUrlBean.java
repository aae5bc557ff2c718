/*
 * Describes one launch request that ThirdAppLauncher.startWithAction turns into an Intent.
 * behavior selects the branch: "action", "activity" and "broadcast" are recognised, and any other
 * value, including null, opens the package's entry activity. package_name and activity_name name
 * the target component, and url becomes the intent data in the branches that use it. extraMap and
 * bundleMap are lists of typed key/value entries applied as intent extras.
 */
package com.ralsadex.usercenter.baseapi.util.launchthirdapp;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

import java.util.List;

public class ActionUrlBean extends BaseBean {
    private String behavior;
    private String action;
    private String url;
    private String package_name;
    private String activity_name;
    /**
     * These entries are put on the Intent one by one after the bundleMap entries, so an entry here
     * wins when both lists use the same key.
     */
    private List<MapBean> extraMap;
    /**
     * Collected into one Bundle that is merged into the Intent's extras, so these entries appear
     * as top-level extras rather than as a nested Bundle.
     */
    private List<MapBean> bundleMap;

    public String getAction() {
        return action;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getBehavior() {
        return behavior;
    }

    public List<MapBean> getBundleMap() {
        return bundleMap;
    }

    public List<MapBean> getExtraMap() {
        return extraMap;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setBundleMap(List<MapBean> bundleMap) {
        this.bundleMap = bundleMap;
    }

    public void setExtraMap(List<MapBean> extraMap) {
        this.extraMap = extraMap;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * type selects how value is stored: "int", "float", "long", "boolean", "json" or "string". Any
     * other type, as well as "string" itself, is treated as a String cast.
     */
    public static class MapBean extends BaseBean {
        private String type;
        private String key;
        /**
         * Held as Object because the stored kind depends on type; the numeric types accept any
         * Number and convert it.
         */
        private Object value;

        public String getKey() {
            return key;
        }

        public String getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
