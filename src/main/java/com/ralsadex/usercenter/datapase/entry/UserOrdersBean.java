/*
 * Orders are reached as getResult().getUserOrders(); either level is null when the reply omits it.
 */
package com.ralsadex.usercenter.datapase.entry;

import java.util.List;

public class UserOrdersBean extends BaseResponseBean<UserOrdersBean.Result> {

    public static class Result {
        private List<UserOrderBean> userOrders;

        public List<UserOrderBean> getUserOrders() {
            return userOrders;
        }
    }
}
