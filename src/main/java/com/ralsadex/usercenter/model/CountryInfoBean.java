/*
 * The reply nests a list: getData().getCountries() gives one CountryBean per country, each holding
 * only strings. meta is JSON inside a string and must be parsed a second time before any rule can
 * be read. countryCode has no plus sign, so "+" + "91" is needed to show "+91".
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.http.HonghuResp;
import com.ralsadex.usercenter.baseapi.model2.BaseBean;

import java.util.List;

/**
 * Reply of the country info request: the device country's abbreviation, calling code and rules.
 */
public class CountryInfoBean extends HonghuResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private List<CountryBean> countries;

        public List<CountryBean> getCountries() {
            return countries;
        }
    }

    public static class CountryBean extends BaseBean {
        private String abbr;
        /** Calling code without "+", e.g. "91". */
        private String countryCode;
        /** JSON text of the country's rules, e.g. {"ageLower":16}. */
        private String meta;

        public String getAbbr() {
            return abbr;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getMeta() {
            return meta;
        }
    }
}
