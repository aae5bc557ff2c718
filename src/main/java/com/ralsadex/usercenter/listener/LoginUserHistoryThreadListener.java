/*
 * Runs once the stored login history has been read: it trims the stored entries and then records
 * the given user as a new history entry.
 */
package com.ralsadex.usercenter.listener;

import android.content.Context;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.db.GetUserHistoryCompleteListener;
import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;
import com.ralsadex.usercenter.util.SqliteUtils;

import java.util.List;

public class LoginUserHistoryThreadListener implements GetUserHistoryCompleteListener {

    private UserInfo bean;
    private Context ctx;

    public LoginUserHistoryThreadListener(UserInfo bean, Context ctx) {
        this.bean = bean;
        this.ctx = ctx;
    }


    @Override
    public void getUserHistoryComplete(List<UserHistoryInfo> list) {
        // drop the oldest entries so that at most two remain before adding the new one
        int size = list.size();
        // Deletes entries by user id from the end of the list until the count reaches two; for a
        // list of five, indices 4, 3 and 2 are removed. Only the database changes, not the list
        // passed in.
        while (size > 2) {
            SqliteUtils.deleteLoginHistoryUser(ctx, list.get(size - 1).getUserId());
            size--;
        }


        // History keeps only avatar, email, nickname, phone, refresh token and user id; the access
        // token and other profile fields are dropped.
        UserHistoryInfo his = new UserHistoryInfo();
        his.setAvatar(bean.getAvatar());
        his.setEmail(bean.getEmail());
        his.setNickName(bean.getNickName());
        his.setPhone(bean.getPhone());
        his.setRtoken(bean.getRtoken());
        his.setUserId(bean.getUserId());
        SqliteUtils.addUserHistory(ctx, his);
    }

}
