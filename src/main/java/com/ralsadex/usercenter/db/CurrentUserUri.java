/*
 * Holds the names shared by the user center database code: authority, file name, version, tables,
 * columns, content URIs, default sort and MIME types. CurrentUserOpenHelper builds its schema from
 * them, and CurrentUserProvider routes and queries with them.
 */
package com.ralsadex.usercenter.db;

import android.net.Uri;

public class CurrentUserUri {
	
	/**
	 * The content URIs below reach the provider only when it is registered under this exact
	 * authority.
	 */
	public static final String AUTHORITY = "com.ralsadex.usercenter.db.CurrentUserProvider";
	public static final String DB_NAME = "usercenter_db";
	/**
	 * Raising this runs CurrentUserOpenHelper.onUpgrade, which drops and recreates both tables and
	 * loses their rows.
	 */
	public static final int VERSION = 1;
	public static final String TABLE_CURRENT_USER = "table_current_user";
	public static final String TABLE_USER_HISTORY = "table_user_history";

	/**
	 * Both tables and every provider id filter use _id as the key, which is also the name Android
	 * cursor adapters expect.
	 */
	public static final String CURRENT_USER_ID = "_id";
	public static final String CURRENT_USER_LOGIN_STATE = "loginState" ;
	public static final String CURRENT_USER_LOGIN_TYPE = "loginType" ;
	public static final String CURRENT_USER_BIND_TYPE = "bindType" ;
	public static final String CURRENT_USER_ADDRESS = "address" ;

	public static final String CURRENT_USER_USERID = "userId" ;
	public static final String CURRENT_USER_PHONE = "phone" ;
	public static final String CURRENT_USER_EMAIL = "email" ;
	public static final String CURRENT_USER_UTOKEN = "utoken" ;
	public static final String CURRENT_USER_RTOKEN = "rtoken" ;
	public static final String CURRENT_USER_NICKNAME = "nickName" ;
	public static final String CURRENT_USER_BIRTHDAY = "birthday" ;
	public static final String CURRENT_USER_GENDER = "gender" ;
	public static final String CURRENT_USER_AVATAR = "avatar" ;
	public static final String CURRENT_USER_CITY = "city" ;
	public static final String CURRENT_USER_REGION = "region" ;
	public static final String CURRENT_USER_COUNTRY = "country" ;
	
	/**
	 * These path segments must match the UriMatcher patterns in CurrentUserProvider, or every call
	 * made with them throws.
	 */
	public static final Uri CURRENT_USER = Uri.parse("content://" + CurrentUserUri.AUTHORITY + "/" + "current_useritems");
	public static final Uri USER_HISTORY = Uri.parse("content://" + CurrentUserUri.AUTHORITY + "/" + "user_historyitems");
	public static final String DEFAULT_SORT_ORDER = "_id asc";
	
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.tcl.usercenter.db";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.tcl.usercenter.db";
}
