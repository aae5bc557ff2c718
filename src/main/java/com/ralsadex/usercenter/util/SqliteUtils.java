/*
 * Stores the signed-in user and the login history in two SQLite tables of the database opened
 * through CurrentUserOpenHelper. Reads and the full clear run on the caller's thread. Inserts,
 * history deletes and token updates start a new thread that calls the private helpers. Every
 * static method is synchronized on the class, so database work is serialized, and each method
 * opens a writable database and closes it when done. Current-user inserts and clears share a
 * sequence counter, so a background insert that a later insert or clear has replaced is dropped.
 * Changes to the current-user table notify observers of CurrentUserUri.CURRENT_USER.
 */
package com.ralsadex.usercenter.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.db.CurrentUserOpenHelper;
import com.ralsadex.usercenter.db.CurrentUserUri;
import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户及登录历史的数据库读写工具
 */
public class SqliteUtils {
    /**
     * Log tag built from the fully qualified class name, so every message from this class carries
     * the same prefix.
     */
    private static final String TAG = "UserCenter_OverSeas_" + SqliteUtils.class.getName();

    /**
     * Counts current user inserts and clears; guarded by the SqliteUtils class lock.
     */
    private static long currentUserWriteSeq;

    /**
     * 删除数据库一条用户信息
     * @param context
     * @param userId
     */
    private static synchronized void deleteCurrentUser(Context context,final String userId){
        // Removes only the current-user row whose userId matches. Unlike
        // deleteCurrentUserFromTable it does not bump currentUserWriteSeq, so an insert still
        // pending on its thread will still be written afterwards.
        CurrentUserOpenHelper dbOpenHelper=CurrentUserOpenHelper.getInstance(context);
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        try {
            //删除出要改变的数据
            db.delete("table_current_user","userId=?", new String[]{userId});
            context.getContentResolver().notifyChange(CurrentUserUri.CURRENT_USER, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each method closes the database when it finishes, and the next call reopens it through
        // the helper.
        db.close();
    }

    /**
     * 删除数据库中所有当前用户信息
     * @param context
     */
    public static synchronized void deleteCurrentUserFromTable(Context context){
        // Bumping the counter makes any insert still waiting on its thread skip its write. For
        // example, an insert captures seq 5, this clear raises the counter to 6, and the insert
        // thread then sees 6 != 5 and writes nothing.
        currentUserWriteSeq++;
        CurrentUserOpenHelper dbOpenHelper=CurrentUserOpenHelper.getInstance(context);
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        try {
            db.delete("table_current_user",null,null);
            context.getContentResolver().notifyChange(CurrentUserUri.CURRENT_USER, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * 开启新线程，将数据库更新数据统一起来
     * @param context
     * @param userInfo
     */
    public static synchronized void insertCurrentUser(final Context context,final UserInfo userInfo){
        // The increment runs under the class lock because the method is synchronized. The runnable
        // captures the new value.
        final long seq = ++currentUserWriteSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG,"insertCurrentUser,  ");
                if (userInfo!=null){
                    // The check and the write share one lock, so no clear or newer insert can run
                    // between them. insertDBTable's own synchronized is reentrant here.
                    synchronized (SqliteUtils.class) {
                        // Skipped when a later insert or a clear has superseded this write.
                        if (seq == currentUserWriteSeq) {
                            insertDBTable(context,"table_current_user",userInfo);
                        }
                    }
                }else {
                    // A null userInfo still used up a sequence number, so any earlier pending
                    // insert is dropped even though nothing is written here.
                    Log.d(TAG,"insertDBTable,  userManagerInfo= null");
                }
            }
        }).start();
    }

    /**
     * 插入单个用户信息，先清空当前用户表
     * @param context
     * @param tableName
     * @param userInfo
     */
    private static synchronized void insertDBTable(Context context, String tableName, UserInfo userInfo){
        CurrentUserOpenHelper dbOpenHelper=CurrentUserOpenHelper.getInstance(context);
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        try {

			// Clearing the whole table first leaves only the row inserted below. Note that the
			// delete always names table_current_user, while the insert uses the tableName
			// argument.
			db.delete("table_current_user", null, null);
            // The sleep runs while the class lock is held, so every other SqliteUtils call waits
            // at least 100 ms behind it.
            Thread.sleep(100);

            ContentValues userRegisterValues=new ContentValues();
            userRegisterValues.put("loginState", userInfo.getLoginState());
            userRegisterValues.put("loginType", userInfo.getLoginType());
            userRegisterValues.put("bindType", userInfo.getBindType());
            userRegisterValues.put("address", userInfo.getAddress());
            userRegisterValues.put("userId", userInfo.getUserId());
            userRegisterValues.put("phone", userInfo.getPhone());
            userRegisterValues.put("utoken", userInfo.getUtoken());
            userRegisterValues.put("rtoken", userInfo.getRtoken());
            userRegisterValues.put("birthday", userInfo.getBirthday());
            userRegisterValues.put("avatar", userInfo.getAvatar());
            userRegisterValues.put("gender", userInfo.getGender());
            userRegisterValues.put("city", userInfo.getCity());
            userRegisterValues.put("country", userInfo.getCountry());
            userRegisterValues.put("email", userInfo.getEmail());
            userRegisterValues.put("nickName", userInfo.getNickName());
            userRegisterValues.put("region", userInfo.getRegion());

            db.insert(tableName, null, userRegisterValues);
        }catch (Exception e){
            Log.d(TAG,"insertCurrentUserDBTable, Exception ");
            e.printStackTrace();
        }finally {
            // The notification sits in finally, so observers are told even if the insert failed
            // after the delete succeeded. In that case they will read an empty table.
            context.getContentResolver().notifyChange(CurrentUserUri.CURRENT_USER, null);
            if (db != null){
                db.close();
            }
        }

    }

    /**
     * 从数据库中读取当前用户信息
     * @param context
     * @return 当前用户
     */
    public static synchronized UserInfo getCurrentUserFromDB(Context context) {
        // Always returns a non-null object. With an empty table or a query error its fields keep
        // their defaults, and if several rows exist, the values of the last row read win.
        UserInfo currentUser = new UserInfo();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        CurrentUserOpenHelper dbOpenHelper = CurrentUserOpenHelper.getInstance(context);
        try {
            // A writable handle is opened for a read, matching the other methods, which all close
            // it in the same way.
            db = dbOpenHelper.getWritableDatabase();
            cursor = db.rawQuery("select * from table_current_user", null);
            while (cursor.moveToNext()) {

                currentUser.setLoginState(cursor.getString(cursor.getColumnIndex("loginState")));
                currentUser.setLoginType(cursor.getString(cursor.getColumnIndex("loginType")));
                currentUser.setBindType(cursor.getString(cursor.getColumnIndex("bindType")));
                currentUser.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                currentUser.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                currentUser.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                currentUser.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                currentUser.setUtoken(cursor.getString(cursor.getColumnIndex("utoken")));
                currentUser.setRtoken(cursor.getString(cursor.getColumnIndex("rtoken")));
                currentUser.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                currentUser.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                // birthday and gender are read as integers, while every other column is read as a
                // string.
                currentUser.setBirthday(cursor.getInt(cursor.getColumnIndex("birthday")));
                currentUser.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                currentUser.setCity(cursor.getString(cursor.getColumnIndex("city")));
                currentUser.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                currentUser.setRegion(cursor.getString(cursor.getColumnIndex("region")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return currentUser;
    }

    /**
     * Returns at once. The delete runs later on its own thread, so a read made right after this
     * call may still see the row.
     */
    public static synchronized void deleteLoginHistoryUser(final Context context,final String userId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Under the class lock like every other use of the shared database, which each
                // closes when done.
                synchronized (SqliteUtils.class) {
                // Opening, deleting and closing all happen inside the class lock, so they cannot
                // interleave with a synchronized method that is using the same database.
                CurrentUserOpenHelper dbHelper = CurrentUserOpenHelper.getInstance(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    Log.d(TAG, "delete userId:" + userId);
                    //删除出要改变的数据
                    db.delete("table_user_history", "userId=?", new String[]{userId});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.close();
                }
            }
        }).start();
    }


    /**
     * 开启新线程，将数据库更新数据统一起来
     * @param context
     * @param userHistoryInfo
     */
    public static synchronized void addUserHistory(final Context context, final UserHistoryInfo userHistoryInfo){
        // History inserts have no sequence check. Two quick calls for the same user run in
        // whatever order their threads get the lock, and the last one to run decides the stored
        // row.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG,"insertUserHIstoryInfo,  ");
                if ((userHistoryInfo!=null)){
                    // insertUserHistoryTable is synchronized, so this thread waits for the class
                    // lock before touching the database.
                    insertUserHistoryTable(context, "table_user_history",userHistoryInfo);
                }else {
                    Log.d(TAG,"addUserHistory,  userHistoryInfo= null");
                }
            }
        }).start();

    }


    /**
     * 插入单个登录历史信息，先删除同一userId的旧记录
     * @param context
     * @param tableName
     * @param userHistoryInfo
     */
    private static synchronized void insertUserHistoryTable(Context context, String tableName, UserHistoryInfo userHistoryInfo){
        Log.d(TAG,"insertUserHIstoryInfo, 2 ");
        CurrentUserOpenHelper dbOpenHelper=CurrentUserOpenHelper.getInstance(context);
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        try {
            // Deleting by userId before inserting keeps one history row per userId for rows
            // written here. Repeated logins replace the row rather than add to it.
            db.delete("table_user_history", "userId=?",new String[]{userHistoryInfo.getUserId()});

            ContentValues userRegisterValues=new ContentValues();
            userRegisterValues.put("userId", userHistoryInfo.getUserId());
            userRegisterValues.put("loginType", userHistoryInfo.getLoginType());
            userRegisterValues.put("bindType", userHistoryInfo.getBindType());
            userRegisterValues.put("phone", userHistoryInfo.getPhone());
            userRegisterValues.put("rtoken", userHistoryInfo.getRtoken());
            userRegisterValues.put("avatar", userHistoryInfo.getAvatar());
            userRegisterValues.put("email", userHistoryInfo.getEmail());
            userRegisterValues.put("nickName", userHistoryInfo.getNickName());
            Log.d(TAG,"insertUserHIstoryInfo, 3 ");
            // History changes send no content notification, unlike current-user changes.
            db.insert(tableName, null, userRegisterValues);
        }catch (Exception e){
            Log.d(TAG,"insertUserHistoryTable, Exception ");
            e.printStackTrace();
        }finally {
            if (db!=null){
                db.close();
            }
        }
    }

    /**
     * 从数据库中读取所有登录历史
     * @param context
     * @return 登录历史列表
     */
    public static synchronized List<UserHistoryInfo> getUserHistoryFromDB(Context context){
        // The result lists rows in the order the query returns them. It is empty when the table is
        // empty or reading fails partway.
        List<UserHistoryInfo> userHistoryInfoList = new ArrayList<UserHistoryInfo>();
        CurrentUserOpenHelper dbOpenHelper=CurrentUserOpenHelper.getInstance(context);
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        // The query runs before the try, so an exception it throws reaches the caller rather than
        // the catch below.
        Cursor cursor=db.rawQuery("select * from table_user_history", null);
        try {
            while (cursor.moveToNext()){
                UserHistoryInfo userhisInfo = new UserHistoryInfo();
                userhisInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                userhisInfo.setLoginType(cursor.getString(cursor.getColumnIndex("loginType")));
                userhisInfo.setBindType(cursor.getString(cursor.getColumnIndex("bindType")));
                userhisInfo.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                userhisInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                userhisInfo.setRtoken(cursor.getString(cursor.getColumnIndex("rtoken")));
                userhisInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                userhisInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                userHistoryInfoList.add(userhisInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null){
                cursor.close();
            }
            db.close();
        }
        return userHistoryInfoList;
    }

    /**
     * 更新本地数据库指定用户的token
     * @param context
     * @param userid
     * @param utoken
     * @param rtoken
     */
    private static synchronized void updateUtoken(Context context,String userid,String utoken,String rtoken){
        // Changes only the current-user row whose userId matches. If another user is current, no
        // row changes, but the notification below is still sent.
        CurrentUserOpenHelper dbOpenHelper=CurrentUserOpenHelper.getInstance(context);
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("utoken", utoken);
            values.put("rtoken", rtoken);
            Log.d(TAG,"update utoken");
            db.update("table_current_user", values,"userId=?", new String[]{userid});
            context.getContentResolver().notifyChange(CurrentUserUri.CURRENT_USER, null);

        }catch (Exception e){
            Log.d(TAG,"updateUtoken, Exception ");
            e.printStackTrace();
        }finally {
            if (db!=null){
                db.close();
            }
        }
    }
    /**
     * The two updates take the lock separately, so another queued call may run between them.
     * utoken goes only to the current-user table, while rtoken goes to both tables.
     */
    public static synchronized void updateToken(final Context context, final String userid, final String utoken, final String rtoken) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG,"updateToken,  ");
                if (userid!=null){
                    // A null utoken or rtoken is stored as SQL NULL, because ContentValues keeps
                    // null values.
                    updateUtoken(context,userid,utoken,rtoken);
                    updateLoginHistoryRtoken(context,userid,rtoken);
                }else {
                    Log.d(TAG,"updateToken,  userid = null");
                }
            }
        }).start();
    }

    /**
     * 开启新线程，将数据库更新数据统一起来
     * @param context
     * @param userid
     * @param rtoken
     */
    public static synchronized void updateRtoken(final Context context, final String userid, final String rtoken) {
        // Updates only the history table, so the current user's rtoken is left as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG,"updateRtoken,  ");
                if (userid!=null){
                    updateLoginHistoryRtoken(context,userid,rtoken);
                }else {
                    Log.d(TAG,"updateCurrentUtoken,  userid = null");
                }
            }
        }).start();

    }


    /**
     * 更新历史记录里面指定用户的token
     * @param context
     * @param userid
     * @param rtoken
     */
    private static synchronized void updateLoginHistoryRtoken(Context context,String userid,String rtoken){
        CurrentUserOpenHelper dbHelper = CurrentUserOpenHelper.getInstance(context);
        SQLiteDatabase   db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("rtoken", rtoken);
            Log.d(TAG,"try update Rtoken");
            // Updates every history row with this userId, which is at most one row when all rows
            // came from insertUserHistoryTable.
            db.update("table_user_history", values,"userId=?", new String[]{userid});

        }catch (Exception e){
            Log.d(TAG,"updateLoginHistoryRtoken, Exception ");
            e.printStackTrace();
        }finally {
            if (db!=null){
                db.close();
            }
        }
    }

}
