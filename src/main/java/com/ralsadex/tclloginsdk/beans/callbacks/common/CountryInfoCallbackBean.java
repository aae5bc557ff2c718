/*
 * Models a response holding a creation time and a DataBean that wraps a list of CountriesBean
 * entries, each made of five strings. Fields are plain, with getters and setters and no checks, so
 * unset values read null, or 0 for createTime.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.common;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

import java.util.List;

public class CountryInfoCallbackBean extends BaseCallBackBean {

    /**
     * Declared again here, separate from BaseAccountCallbackBean's createTime, because this class
     * extends BaseCallBackBean directly.
     */
    private long createTime;
    private DataBean data;

    public long getCreateTime() {
        return createTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set; getCountries returns the stored list itself, so a caller that adds or
         * removes items changes what this bean holds.
         */
        private List<CountriesBean> countries;

        public List<CountriesBean> getCountries() {
            return countries;
        }

        public void setCountries(List<CountriesBean> countries) {
            this.countries = countries;
        }

        /**
         * Every field is a String, countryCode included, so any leading zeros or symbols in a code
         * are kept exactly as given.
         */
        public static class CountriesBean {

            private String abbr;
            private String cnName;
            private String countryCode;
            private String enName;
            private String language;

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

            public String getLanguage() {
                return language;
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

            public void setLanguage(String language) {
                this.language = language;
            }
        }
    }
}
