/*
 * Receives the result of a language support check: the language data, or error text to show.
 */
package com.ralsadex.usercenter.baseapi.view;

import com.ralsadex.usercenter.baseapi.refreshtoken.bean.LanguageBean;

public interface LanguageView extends BaseView {
    void showLanguages(LanguageBean.DataBean data);

    void showError(String error);
}
