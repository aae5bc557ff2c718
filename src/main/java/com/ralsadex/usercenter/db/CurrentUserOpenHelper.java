/*
 * Defines the SQLite schema for the user center database. It has two tables, each keyed by an
 * autoincrement _id. The first has text columns for login state and type, bind type, address,
 * contact details, both tokens and profile fields; the second, a history table, holds a subset of
 * those columns. The database name and version come from CurrentUserUri. The framework calls
 * onCreate when the file is new and onUpgrade when the version rises, and CurrentUserProvider does
 * all its reads and writes through this helper.
 */
package com.ralsadex.usercenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrentUserOpenHelper extends SQLiteOpenHelper {
	
	private static final String TAG = "UserCenter_DB";
	private static CurrentUserOpenHelper mCurrentUserOpenHelper = null ;
	
	/**
	 * A null cursor factory means the default cursors are used; the database file is opened only
	 * when getReadableDatabase or getWritableDatabase is first called.
	 */
	public CurrentUserOpenHelper(Context context) {
		super(context, CurrentUserUri.DB_NAME, null, CurrentUserUri.VERSION);
	}
	
	/**
	 * After the first call this returns the same helper every time; CurrentUserProvider does not
	 * call it and builds its own instance instead.
	 */
	public static CurrentUserOpenHelper getInstance(Context context)
	{
		if (mCurrentUserOpenHelper == null)
		{
			synchronized (CurrentUserOpenHelper.class) 
			{
				mCurrentUserOpenHelper = new CurrentUserOpenHelper(context);
			}
		}
		return mCurrentUserOpenHelper;
	}
	
	// 创建数据库
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Both tables are created in one call, so a fresh database always has both; the statements
		// have no IF NOT EXISTS, so running them against existing tables fails.
		db.execSQL(DB_CREATE_TABLE_CURRENT_USER);
		
		db.execSQL(DB_CREATE_TABLE_LOGIN_HISTORY);
	}

	// 更新数据库
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards every stored row: both tables are dropped and then rebuilt
		// through onCreate, and the drops must come first or CREATE TABLE would fail on the
		// existing tables.
		db.execSQL("DROP TABLE IF EXISTS " + CurrentUserUri.TABLE_CURRENT_USER);
		db.execSQL("DROP TABLE IF EXISTS " + CurrentUserUri.TABLE_USER_HISTORY);
		onCreate(db);
	}
	
	/**
	 * Every column except _id is text with no constraints, so values are stored as given and
	 * absent ones are NULL; AUTOINCREMENT gives each row a new id that is never reused after a
	 * delete.
	 */
	private static final String DB_CREATE_TABLE_CURRENT_USER = 
			"CREATE TABLE "
			+ CurrentUserUri.TABLE_CURRENT_USER
			+ " ("
			+ CurrentUserUri.CURRENT_USER_ID
			+ " integer primary key autoincrement, "
			+ CurrentUserUri.CURRENT_USER_LOGIN_STATE
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_LOGIN_TYPE
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_BIND_TYPE
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_ADDRESS
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_USERID
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_PHONE
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_EMAIL
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_UTOKEN
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_RTOKEN
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_NICKNAME
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_BIRTHDAY
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_GENDER
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_AVATAR
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_CITY
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_REGION
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_COUNTRY
			+ " text "
			+ ") ";
	
	/**
	 * Reuses the current-user column names for a smaller set with no login state, address, utoken,
	 * birthday, gender or location columns, so values for those columns cannot be inserted here.
	 */
	private static final String DB_CREATE_TABLE_LOGIN_HISTORY = 
			"CREATE TABLE "
			+ CurrentUserUri.TABLE_USER_HISTORY
			+ " ("
			+ CurrentUserUri.CURRENT_USER_ID
			+ " integer primary key autoincrement, "
			+ CurrentUserUri.CURRENT_USER_USERID
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_LOGIN_TYPE
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_BIND_TYPE
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_PHONE
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_EMAIL
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_RTOKEN
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_AVATAR
			+ " text "
			+ ", "
			+ CurrentUserUri.CURRENT_USER_NICKNAME
			+ " text "
			+ ") ";

	
}
