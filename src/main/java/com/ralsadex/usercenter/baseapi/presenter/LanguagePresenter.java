/*
 * Asks the server whether a language code is supported for an access token and passes the answer
 * to the attached LanguageView. checkLanguageSupport builds a LanguageRequest, runs it through
 * ApiExecutor, and maps the subscriber's onNext and onError onto showLanguages or showError.
 */
package com.ralsadex.usercenter.baseapi.presenter;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.view.LanguageView;
import com.ralsadex.usercenter.baseapi.refreshtoken.bean.LanguageBean;
import com.ralsadex.usercenter.baseapi.refreshtoken.request.LanguageRequest;

public class LanguagePresenter extends BasePresenter<LanguageView>{

    public LanguagePresenter(LanguageView view) {
        setView(view);
    }

    public void checkLanguageSupport(String accessToken, String lanCode) {
        Logger.debug("LanguagePresent", "isSupportLanguage");
        ApiExecutor.execute(new LanguageRequest(accessToken, lanCode).build(),
                new ApiSubscriber<LanguageBean>() {

                    @Override
                    public void onNext(LanguageBean languageBean) {
                        Logger.LogBuilder lb = Logger.debugLog("LanguagePresent");
                        lb.append("onNext: ");
                        lb.appendSecure(languageBean);
                        lb.print();
                        // A null bean, or a bean without data, counts as failure; the view then
                        // gets the fixed text failReason instead of a server message.
                        if (languageBean != null && languageBean.getData() != null) {
                            if (view != null) {
                                view.showLanguages(languageBean.getData());
                            }
                        } else {
                            if (view != null) {
                                view.showError("failReason");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The error reaches the view as t.toString(), which is the class name plus
                        // the message, not a user-facing string.
                        Logger.debug("LanguagePresent", "onError: " + t.toString());
                        // The error is skipped when the view has been detached.
                        if (view != null) {
                            view.showError(t.toString());
                        }
                    }
                });

    }

}
