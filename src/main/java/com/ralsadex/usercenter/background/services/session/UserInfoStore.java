/*
 * Keeps the current user as a row in the table_current_user SQLite table and reads it back. Saves
 * and reloads run as TaskExecutor tasks and write through saveCurrentUserDirect, which checks a
 * sequence number. Each save and each clear increments currentUserWriteSeq, and a queued write
 * goes ahead only if its number is still the latest, so a later save or clear wins over an earlier
 * pending save. The public methods and the write helpers are synchronized on the class, so the
 * reads, writes and clears here do not run at the same time. Phone and email pass through
 * CommonUtils.xorEncode on write and xorDecode on read.
 */
package com.ralsadex.usercenter.background.services.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralsadex.usercenter.background.services.database.UserCenterDatabaseHelper;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.task.TaskExecutor;

/**
 * 当前用户信息的数据库存取
 */
public class UserInfoStore {


    private static final String TAG = "" + UserInfoStore.class.getName();

    /**
     * Counts current user saves and clears; guarded by the UserInfoStore class lock.
     */
    private static long currentUserWriteSeq;

    /**
     * 将当前用户保存到数据库表
     */
    public static synchronized void saveCurrentUser(final Context context, final UserInfo userInfo) {
        // The number is taken now, on the caller's thread, so call order decides which save wins.
        // For example, save A gets seq 5 and save B gets seq 6; when A's task runs the counter is
        // 6, so A is skipped and only B is written.
        final long seq = ++currentUserWriteSeq;
        TaskExecutor.getInstance(context).execute(new Runnable() {

            @Override
            public void run() {
                Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
                logBuilder.append("insertCurrentUser: ");
                logBuilder.appendSecure(userInfo);
                logBuilder.print();

                // A null userInfo still takes a sequence number, so it cancels an earlier pending
                // save without writing anything.
                if (userInfo != null) {
                    saveCurrentUserDirect(context, userInfo, seq);
                }
            }
        });
    }

    /**
     * 直接保存用户信息，用于信息置换
     */
    private static synchronized void saveCurrentUserDirect(Context context, UserInfo userInfo, long seq) {
        // Writes on the calling thread, unlike saveCurrentUser; the executor tasks call this. The
        // write is skipped when a later save or a clear has superseded seq.
        if (seq == currentUserWriteSeq) {
            writeUserTable(context, "table_current_user", userInfo);
        }
    }


    /**
     * Deletes the existing rows and then inserts one row built from userInfo. Any exception or
     * error is printed and swallowed, and the database is closed in finally, so callers get no
     * sign of failure.
     */
    private static synchronized void writeUserTable(Context context, String table, UserInfo userInfo) {
        SQLiteOpenHelper dbhelper = UserCenterDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();

        try {
            // 先清空当前用户表，再写入新记录
            db.delete("table_current_user", null, null);
            // An InterruptedException from this pause is caught by the Exception branch below,
            // after the delete and before the insert.
            Thread.sleep(100);
            ContentValues values = new ContentValues();
            values.put("loginState", userInfo.getLoginState());
            values.put("loginType", userInfo.getLoginType());
            values.put("bindType", userInfo.getBindType());
            values.put("address", userInfo.getAddress());
            values.put("userId", userInfo.getUserId());
            // An empty or null phone is stored unchanged, and readCurrentUser matches this by
            // decoding only non-empty values.
            if (!TextUtils.isEmpty(userInfo.getPhone())) {
                byte[] encryPhoneData = CommonUtils.xorEncode(userInfo.getPhone().getBytes());
                values.put("phone", new String(encryPhoneData));
            } else {
                values.put("phone", userInfo.getPhone());
            }
            values.put("utoken", userInfo.getUtoken());
            values.put("rtoken", userInfo.getRtoken());
            values.put("birthday", userInfo.getBirthday());
            values.put("avatar", userInfo.getAvatar());
            values.put("gender", userInfo.getGender());
            values.put("city", userInfo.getCity());
            values.put("country", userInfo.getCountry());
            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                byte[] encryEmailData = CommonUtils.xorEncode(userInfo.getEmail().getBytes());
                values.put("email", new String(encryEmailData));
            } else {
                values.put("email", userInfo.getEmail());
            }

            values.put("nickName", userInfo.getNickName());
            values.put("region", userInfo.getRegion());
            values.put("accessToken", userInfo.getAccessToken());
            values.put("refreshToken", userInfo.getRefreshToken());

            values.put("isprivate", userInfo.getIsprivate());
            values.put("countryAbbr", userInfo.getCountryAbbr());

            db.insert(table, null, values);
        } catch (Exception e) {
            Logger.debug(TAG, "insertCurrentUserDBTable, Exception ");
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }




    /**
     * 清除当前用户
     */
    public static synchronized void clearCurrentUser(Context context) {
        // Runs on the calling thread and removes every row. After this, readCurrentUser returns
        // null, and saves still pending on the executor are dropped.
        currentUserWriteSeq++;
        SQLiteOpenHelper dbHelper = UserCenterDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete("table_current_user", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        db.close();

    }



    /**
     * Works like saveCurrentUser, but after the write attempt it pauses 100 ms and posts callback
     * through postToMain. The callback is posted even when userInfo is null or the write was
     * superseded, so it marks the end of the task, not that this user was stored.
     */
    public static synchronized void saveCurrentUserThen(final Context context, final UserInfo userInfo, final Runnable callback) {

        final long seq = ++currentUserWriteSeq;
        TaskExecutor.getInstance(context).execute(new Runnable() {

            @Override
            public void run() {
                Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
                logBuilder.append("insertCurrentUser: ");
                logBuilder.appendSecure(userInfo);
                logBuilder.print();

                if (userInfo != null) {
                    saveCurrentUserDirect(context, userInfo, seq);
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Notify the caller
                TaskExecutor.getInstance(context).postToMain(callback);
            }
        });

    }

    /**
     * 读取当前用户并重新写入数据库
     */
    public static synchronized void loadCurrentUserAndNotify(final Context context, final UserInfoLoadedListener listener, final Runnable callback) {
        // The sequence is read without being incremented, so the rewrite of the loaded user is
        // skipped if any save or clear is issued after this call, even one issued before the task
        // runs.
        final long seq = currentUserWriteSeq;
        TaskExecutor.getInstance(context).execute(new Runnable() {
            @Override
            public void run() {
                UserInfo info = readCurrentUser(context);
                // With no stored user nothing more happens: the listener is not called and
                // callback is not posted.
                if (info != null) {
                    if (listener != null) {
                        // The listener is called from the executor task, before the rewrite, not
                        // through postToMain.
                        listener.onUserInfoLoaded(info);
                    }
                    saveCurrentUserDirect(context, info, seq);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Notify the caller
                    TaskExecutor.getInstance(context).postToMain(callback);
                }
            }
        });
    }


    /**
     * Reads the current user in an executor task and delivers it through postToMain, null included
     * when no user is stored. Unlike loadCurrentUserAndNotify, it writes nothing and does not
     * check the sequence.
     */
    public static synchronized void loadCurrentUserCallback(final Context context, final UserInfoReadyListener listener) {

        TaskExecutor.getInstance(context).execute(new Runnable() {
            @Override
            public void run() {
                final UserInfo userInfo = readCurrentUser(context);
                TaskExecutor.getInstance(context).postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUserInfoReady(userInfo);
                        }
                    }
                });
            }
        });
    }


    /**
     * 读取当前用户
     */
    public static synchronized UserInfo readCurrentUser(Context context) {
        // Stays null when the table has no rows or the query fails before the first row. When
        // there are several rows, each one replaces userInfo, so the last row read wins. Failures
        // are printed and swallowed.
        UserInfo userInfo = null;
        SQLiteOpenHelper dbHelper = UserCenterDatabaseHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("select * from table_current_user", null);
            while (cursor.moveToNext()) {
                userInfo = new UserInfo();
                userInfo.setLoginState(cursor.getString(cursor.getColumnIndex("loginState")));
                userInfo.setLoginType(cursor.getString(cursor.getColumnIndex("loginType")));
                userInfo.setBindType(cursor.getString(cursor.getColumnIndex("bindType")));
                userInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                userInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));

                String encryPhoneData = cursor.getString(cursor.getColumnIndex("phone"));
                if (!TextUtils.isEmpty(encryPhoneData)) {
                    // xorDecode reverses the xorEncode applied in writeUserTable. Both sides
                    // convert between String and bytes with the platform default charset.
                    userInfo.setPhone(new String(CommonUtils.xorDecode(encryPhoneData.getBytes())));
                } else {
                    userInfo.setPhone(encryPhoneData);
                }

                String encryEmailData = cursor.getString(cursor.getColumnIndex("email"));
                if (!TextUtils.isEmpty(encryEmailData)) {
                    userInfo.setEmail(new String(CommonUtils.xorDecode(encryEmailData.getBytes())));
                } else {
                    userInfo.setEmail(encryEmailData);
                }
                userInfo.setUtoken(cursor.getString(cursor.getColumnIndex("utoken")));
                userInfo.setRtoken(cursor.getString(cursor.getColumnIndex("rtoken")));

                userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                userInfo.setBirthday(cursor.getInt(cursor.getColumnIndex("birthday")));
                userInfo.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                userInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
                userInfo.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                userInfo.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                userInfo.setAccessToken(cursor.getString(cursor.getColumnIndex("accessToken")));
                userInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex("refreshToken")));
                userInfo.setIsprivate(cursor.getInt(cursor.getColumnIndex("isprivate")));
                userInfo.setCountryAbbr(cursor.getString(cursor.getColumnIndex("countryAbbr")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return userInfo;
    }


    /**
     * Gets the stored user from loadCurrentUserAndNotify, called from the executor task and only
     * when a user exists.
     */
    public interface UserInfoLoadedListener {
        void onUserInfoLoaded(UserInfo userInfo);
    }

    /**
     * Gets the result of loadCurrentUserCallback through postToMain; the value may be null.
     */
    public interface UserInfoReadyListener {
        void onUserInfoReady(UserInfo userInfo);
    }

}
