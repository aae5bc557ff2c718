/*
 * The session is reached through getResult().getData() and stays null whenever the reply carries
 * no data object.
 */
package com.ralsadex.usercenter.datapase.entry;

/** What the user did with a QR code: the session once it is done. */
public class GetQRCodeOptResultBean extends BaseResponseBean<GetQRCodeOptResultBean.Result> {

    public static class Result {
        private UserResultBean data;

        public UserResultBean getData() {
            return data;
        }
    }
}
