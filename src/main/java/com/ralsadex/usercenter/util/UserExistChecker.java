/*
 * Holds one check of whether an account already exists for an account, code and scene type, so
 * repeated requests with the same inputs share one server call. getCheckTask keeps the current
 * task when the inputs match and it has not finished without a status code; otherwise it detaches
 * the old task's callback and creates a new one. It then calls execute, which sends nothing while
 * a request is pending or once a status has arrived. The result is stored in the task and handed
 * to one registered callback, or straight away to a callback added after the result came in.
 */
package com.ralsadex.usercenter.util;

import android.text.TextUtils;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.model.ExistUserBean;

import java.util.HashMap;
import java.util.Map;

public class UserExistChecker {

    /**
     * Replaced only under this checker's lock; volatile so a replacement made on one thread is
     * seen on others.
     */
    private volatile ExistUserCheckTask checkTask = null;

    /**
     * Only detaches the callback: a request already sent still completes and records its result in
     * the discarded task.
     */
    public void cancelCheck() {
        synchronized (this) {
            if (checkTask != null) {
                checkTask.cancelCallback();
                checkTask = null;
            }
        }
    }

    public ExistUserCheckTask getCheckTask(String account, String code, int sceneType) {
        Logger.debugLog("UserExistChecker")
                .append("getCheckTask: ")
                .append("account=").appendSecure(account)
                .append(", code=").appendSecure(code)
                .append(", sceneType=").appendSecure(sceneType)
                .print();

        synchronized (this) {
            // A task is replaced when there is none, when the inputs differ, or when it finished
            // with a null status code; a matching task that is pending or holds a status is kept.
            if (checkTask == null) {
                checkTask = new ExistUserCheckTask(account, code, sceneType);
            } else if (!checkTask.matches(account, code, sceneType)) {
                checkTask.cancelCallback();
                checkTask = new ExistUserCheckTask(account, code, sceneType);
            } else if (checkTask.isChecked() && checkTask.getStatusCode() == null) {
                checkTask.cancelCallback();
                checkTask = new ExistUserCheckTask(account, code, sceneType);
            }
        }
        // On a kept task this returns at once if a request is pending or a status is stored, so
        // reuse does not resend.
        checkTask.execute();
        return checkTask;
    }

    public static class ExistUserCheckTask {

        /**
         * State moves from INITIALIZED to PENDING in execute, then to FINISHED in either server
         * callback.
         */
        private static final int STATE_INITIALIZED = 0;

        private static final int STATE_PENDING = 1;

        private static final int STATE_FINISHED = 2;

        private final String account;

        private final String code;

        private final int sceneType;

        /**
         * Status from the success body, or the failure code on failure; null until a result
         * arrives, or when the success body has no status.
         */
        private Integer statusCode = null;

        private String message = null;

        private int state = STATE_INITIALIZED;

        /**
         * Only one callback is kept; adding another before the result replaces the first. It is
         * cleared after delivery, so it runs at most once.
         */
        private ResultCallback callback = null;

        public ExistUserCheckTask(String account, String code, int sceneType) {
            this.account = account;
            this.code = code;
            this.sceneType = sceneType;
        }

        public void cancelCallback() {
            synchronized (this) {
                callback = null;
            }
        }

        /**
         * TextUtils.equals treats two nulls as equal, so null account or code values still match
         * each other.
         */
        public boolean matches(String account, String code, int sceneType) {
            return TextUtils.equals(this.account, account) &&
                    TextUtils.equals(this.code, code) &&
                    this.sceneType == sceneType;
        }

        public void execute() {
            synchronized (this) {
                // A finished task with a status never resends; one finished with a null status
                // falls through and requests again.
                if (state == STATE_FINISHED && statusCode != null) {
                    return;
                }
                if (state == STATE_PENDING) {
                    return;
                }
                // Marking the task pending inside the lock keeps a concurrent execute from sending
                // a second request.
                state = STATE_PENDING;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("clientId", BaseUrls.getClientId());
            Map<String, Object> bodyParams = new HashMap<>();
            bodyParams.put("bindName", account);
            bodyParams.put("code", code);
            bodyParams.put("sceneType", sceneType);
            Logger.debugLog("UserExistChecker")
                    .append("checkExistUser: ")
                    .append("requestMap=").appendSecure(params)
                    .append(", bodyMap=").appendSecure(bodyParams)
                    .print();
            ITclComLoginManager.getTclAccountManager().checkExistUser(params, bodyParams,
                    new MainThreadCallback<ExistUserBean>() {
                        @Override
                        public void onSuccessMain(ExistUserBean data) {
                            Logger.debugLog("UserExistChecker")
                                    .append("checkExistUser onSuccess: ")
                                    .appendKeyValue("status", data.getStatus())
                                    .appendKeyValue(", msg", data.getMsg())
                                    .print();
                            // Result fields and the callback hand-off are updated under the task's
                            // lock, the same lock addCallback uses.
                            synchronized (ExistUserCheckTask.this) {
                                state = STATE_FINISHED;
                                statusCode = data.getStatus();
                                message = data.getMsg();
                                if (callback != null) {
                                    callback.onResult(statusCode, message);
                                    callback = null;
                                }
                            }
                        }

                        @Override
                        public void onFailMain(String triggerWay, int code, String errorBody) {
                            Logger.debugLog("UserExistChecker")
                                    .append("checkExistUser onFail: ")
                                    .appendKeyValue("code", code)
                                    .appendKeyValue(", msg", triggerWay)
                                    .appendKeyValue(", content", errorBody)
                                    .print();

                            synchronized (ExistUserCheckTask.this) {
                                state = STATE_FINISHED;
                                // On failure the failure code becomes the status code and the
                                // trigger way the message, so callers read both outcomes through
                                // the same pair.
                                statusCode = code;
                                message = triggerWay;
                                if (callback != null) {
                                    callback.onResult(statusCode, message);
                                    callback = null;
                                }
                            }
                        }
                    });
        }

        public Integer getStatusCode() {
            synchronized (this) {
                return statusCode;
            }
        }

        public boolean isChecked() {
            synchronized (this) {
                return state == STATE_FINISHED;
            }
        }

        public String getMessage() {
            synchronized (this) {
                return message;
            }
        }

        public void addCallback(ResultCallback callback) {
            synchronized (this) {
                // The check and the store run under one lock, so a result arriving at the same
                // moment cannot fall between them and leave the callback unrun.
                if (isChecked()) {
                    callback.onResult(statusCode, message);
                } else {
                    this.callback = callback;
                }
            }
        }

        public interface ResultCallback {

            void onResult(Integer statusCode, String message);
        }
    }
}
