/*
 * The status is a string, so compare it with "1" or "0" as text. SetPayPWDBean reuses this Result
 * type.
 */
package com.ralsadex.usercenter.datapase.entry;

public class IsSetPayPWDBean extends BaseResponseBean<IsSetPayPWDBean.Result> {

    /** setStatus: "1" a pay password is set, "0" none. */
    public static class Result {
        private String setStatus;

        public String getSetStatus() {
            return setStatus;
        }
    }
}
