/*
 * Models a response carrying a creation time, a firstLogin string and a nested Data describing one
 * region. Data holds an abbreviation, two name strings, a country code, a numeric id, privacy
 * policy, realm, region name and service terms strings, and a regionCnName string. Every value
 * sits in a plain field with a getter and setter and no checks, so unset strings read null and
 * unset numbers 0.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.common;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class RegionInfoBean extends BaseCallBackBean {

    private long createTime;
    /**
     * A String, not a boolean, so callers must compare its text; it stays null when never set.
     */
    private String firstLogin;
    private Data data;

    public long getCreateTime() {
        return createTime;
    }

    public Data getData() {
        return data;
    }

    public String getFirstLogin() {
        return firstLogin;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    /**
     * The snake_case fields keep their underscores in accessor names, such as getPrivacy_policy
     * and setRealm_name, so they must be called by those exact names.
     */
    public static class Data {
        private String abbr;
        private String cnName;
        private String countryCode;
        private String enName;
        /**
         * A long, while UserBean.id in BaseAccountCallbackBean is an int, so narrowing one into
         * the other would cut off values above Integer.MAX_VALUE.
         */
        private long id;
        private String privacy_policy;
        private String realm_name;
        private String region_name;
        private String service_terms;
        private String regionCnName;

        public String getAbbr() {
            return abbr;
        }

        public String getCnName() {
            return cnName;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getEnName() {
            return enName;
        }

        public long getId() {
            return id;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public String getRealm_name() {
            return realm_name;
        }

        public String getRegion_name() {
            return region_name;
        }

        public String getService_terms() {
            return service_terms;
        }

        public String getRegionCnName() {
            return regionCnName;
        }

        public void setAbbr(String abbr) {
            this.abbr = abbr;
        }

        public void setCnName(String cnName) {
            this.cnName = cnName;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public void setRealm_name(String realm_name) {
            this.realm_name = realm_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public void setService_terms(String service_terms) {
            this.service_terms = service_terms;
        }

        public void setRegionCnName(String regionCnName) {
            this.regionCnName = regionCnName;
        }
    }
}
