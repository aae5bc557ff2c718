/*
 * Keeps queued JSON strings in a SQLite table that lives in its own file, named after the table,
 * and exposes them through the message-queue interface. The constructor opens the database at
 * once, which runs onCreate or onUpgrade for that file, and keeps the handle that all queue
 * methods use. An empty onDowngrade replaces the platform default, which throws, so an app with a
 * lower versionCode still opens the file and keeps its rows. Entries are appended singly, read
 * together as a list or as a byte size, and cleared all at once.
 */
package bi.com.tcl.bi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bi.com.tcl.bi.net.IMsgQueue;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class DBHelper2 extends SQLiteOpenHelper implements IMsgQueue {
    private String tableName;
    private SQLiteDatabase db;
    public static final String DBName = "bi.db";
    @SuppressWarnings("unused")
    private Context mContext = null;

    /**
     * 数据库版本依赖于程序 versionCode
     *
     * @param context     上下文
     * @param versionCode 程序VersionCode
     * @param tableName   数据表名字
     */
    public DBHelper2(Context context, int versionCode, String tableName) {
        // Each table name gets its own file, so onCreate creates this table whenever its file is
        // new, and its version follows the app versionCode separately from other tables.
        super(context, tableName + ".db", null, versionCode);
        BILog.i("init db");
        this.mContext = context;
        this.tableName = tableName;
        // The table name is set first because opening the database may run onCreate or onUpgrade,
        // and both use it.
        this.db = getReadableDatabase();
    }

    /**
     * create db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        BILog.i("create db tableName: " + tableName);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(id INTEGER PRIMARY KEY,singleData TEXT, buildTime TEXT)");
    }

    /**
     * downgrades are ignored instead of failing
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * update db
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BILog.i("upgrade db tableName : " + this.tableName);
        // CREATE IF NOT EXISTS leaves an existing table and its rows as they are; an upgrade
        // changes no schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(id INTEGER PRIMARY KEY,singleData TEXT, buildTime TEXT)");
    }

    /**
     * insert data
     */
    @Override
    public void addQueue(String jsonData) {
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("singleData", jsonData);
            // The row id comes from the INTEGER PRIMARY KEY; buildTime records the insert moment
            // in milliseconds, as text.
            cv.put("buildTime", String.valueOf(System.currentTimeMillis()));
            db.insert(tableName, null, cv);
        }
    }

    /**
     * remove table data
     */
    @Override
    public void removeQueueData() {
        if (db != null) {
            // With no where-clause, every queued row is removed.
            db.delete(tableName, null, null);
        }
    }

    /**
     * is table empty
     */
    @Override
    public boolean isQueueEmpty() {
        if (db != null) {
            Cursor cursor = db.query(tableName, new String[]{"id", "singleData", "buildTime"}, null, null, null, null, null);
            // True for a null cursor, zero rows, or (below) a null database handle; the cursor is
            // closed before returning.
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return true;
            }
            cursor.close();
            return false;
        }
        return true;
    }

    /**
     * get db total byt num
     */
    @Override
    public int getQueueByteSize() {
        int dbByteSize = 0;
        ArrayList<String> dbList = new ArrayList<>();
        if (db != null) {
            Cursor cursor = db.query(tableName, new String[]{"id", "singleData", "buildTime"}, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("singleData");
                    if (index != -1) {
                        String cursorObj = cursor.getString(index);
                        dbList.add(cursorObj);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        if (dbList.size() != 0) {
            // Counts the bytes of the list's toString in the default charset. For example, "x" and
            // "yz" become "[x, yz]", which is 7 bytes. When no rows exist, the result stays 0, not
            // the length of "[]".
            dbByteSize = dbList.toString().getBytes().length;
        }
        return dbByteSize;
    }

    /**
     * query table data list
     */
    @Override
    public CopyOnWriteArrayList<String> getQueueList() {
        CopyOnWriteArrayList<String> dbList = new CopyOnWriteArrayList<String>();
        if (db != null) {
            // Without ORDER BY, the row order is whatever SQLite yields; only the singleData
            // column goes into the list.
            Cursor cursor = db.query(tableName, new String[]{"id", "singleData", "buildTime"}, null, null, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("singleData");
                    if (index != -1) {
                        String cursorObj = cursor.getString(index);
                        dbList.add(cursorObj);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return dbList;
    }
}
