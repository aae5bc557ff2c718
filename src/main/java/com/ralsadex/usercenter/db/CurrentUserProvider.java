/*
 * Exposes the user center database through Android's content provider interface, routing four URI
 * shapes to two tables. Each table has a collection path and a single-row path ending in a numeric
 * id. Every call matches the URI first and throws IllegalArgumentException on anything else, then
 * runs on the writable database of one CurrentUserOpenHelper created in onCreate. Insert, update
 * and delete notify observers of the URI they were given, and query cursors register for their
 * URI, so a registered cursor learns of changes made through this provider.
 */
package com.ralsadex.usercenter.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class CurrentUserProvider extends ContentProvider {

	private String TAG = "UserCenter_CurrentUserProvider:";
	/**
	 * Built once in the static block; the # wildcard matches only digits, so the id segments that
	 * the id routes put into SQL are numeric.
	 */
	private static final UriMatcher uriMatcher;
	
	private static final int TABLE_CURRENT_USER = 1;
	private static final int TABLE_CURRENT_USER_ID = 11;
	
	private static final int TABLE_USER_HISTORY = 2;
	private static final int TABLE_USER_HISTORY_ID = 22;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(CurrentUserUri.AUTHORITY, "current_useritems", TABLE_CURRENT_USER);
		uriMatcher.addURI(CurrentUserUri.AUTHORITY, "current_useritems/#", TABLE_CURRENT_USER_ID);
		uriMatcher.addURI(CurrentUserUri.AUTHORITY, "user_historyitems", TABLE_USER_HISTORY);
		uriMatcher.addURI(CurrentUserUri.AUTHORITY, "user_historyitems/#", TABLE_USER_HISTORY_ID);
	}
	
	/**
	 * Serves both tables; created per provider instance rather than taken from getInstance.
	 */
	private CurrentUserOpenHelper mUserLoginHistoryOpenHelper;
	private ContentResolver resolver = null;

	@Override
	public boolean onCreate() {
		// The framework calls onCreate before routing any request here, so the helper and resolver
		// are set for every method below; the database itself opens on first use.
		Context context = getContext();
		mUserLoginHistoryOpenHelper = new CurrentUserOpenHelper(context);
		resolver = context.getContentResolver();
		return true;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String insertTableName = null;
		String nullColumnHack = null;
		Log.d(TAG, "insertUri:" + uri);
		switch (uriMatcher.match(uri)) {
		case TABLE_CURRENT_USER:
			insertTableName = CurrentUserUri.TABLE_CURRENT_USER;
			// SQLite cannot insert a row with no columns, so when values is null or empty _id is
			// named as the column set to NULL, which still gives the row a fresh id.
			nullColumnHack = "_id";
			break;
		case TABLE_USER_HISTORY:
			insertTableName = CurrentUserUri.TABLE_USER_HISTORY;
			nullColumnHack = "_id";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = mUserLoginHistoryOpenHelper.getWritableDatabase();
		long rowId = db.insert(insertTableName, nullColumnHack, values);
		if (rowId >= 0) {
			Uri insertUri = ContentUris.withAppendedId(uri, rowId);
			resolver.notifyChange(uri, null);
			return insertUri;
		}
		throw new SQLiteException("Unable to insert Record"
				+ values + " for " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor mCursor;
		String orderBy = null;
		String groubBy = null;
		SQLiteDatabase mSQLiteDatabase = mUserLoginHistoryOpenHelper
				.getWritableDatabase();

		if (sortOrder != null && sortOrder.equals("continousselect")) {
			mCursor = mSQLiteDatabase.rawQuery(selection, null);

		} else {
			SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
			String id;
			// For id URIs path segment 0 is the table path and segment 1 the digits, appended as
			// _id=<n>; the builder combines this with the caller's selection using AND.
			switch (uriMatcher.match(uri)) {
			case TABLE_CURRENT_USER:
				sqLiteQueryBuilder.setTables(CurrentUserUri.TABLE_CURRENT_USER);
				break;
			case TABLE_CURRENT_USER_ID:
				id = uri.getPathSegments().get(1);
				sqLiteQueryBuilder.setTables(CurrentUserUri.TABLE_CURRENT_USER);
				sqLiteQueryBuilder.appendWhere("_id" + "=" + id);
				break;
			case TABLE_USER_HISTORY:
				sqLiteQueryBuilder.setTables(CurrentUserUri.TABLE_USER_HISTORY);
				break;
			case TABLE_USER_HISTORY_ID:
				id = uri.getPathSegments().get(1);
				sqLiteQueryBuilder.setTables(CurrentUserUri.TABLE_USER_HISTORY);
				sqLiteQueryBuilder.appendWhere("_id" + "=" + id);
				break;
			default:
				throw new IllegalArgumentException("Error Uri: " + uri);
			}
			// An empty or null sort falls back to _id asc, so rows come back in ascending id
			// order, oldest first.
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = CurrentUserUri.DEFAULT_SORT_ORDER;
			} else {
				orderBy = sortOrder;
			}
			mCursor = sqLiteQueryBuilder.query(mSQLiteDatabase, projection,
					selection, selectionArgs, groubBy, null, orderBy, null);
			// Registers the cursor on this URI so a notifyChange on it from insert, update or
			// delete lets observers re-query.
			mCursor.setNotificationUri(resolver, uri);
		}
		return mCursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase mSQLiteDatabase = mUserLoginHistoryOpenHelper
				.getWritableDatabase();
		Log.d(TAG, "deleteUri:" + uri);
		// An id URI deletes at most that row; an extra selection is ANDed in parentheses, e.g. id
		// 5 with loginType=? gives _id=5 and (loginType=?), and selectionArgs fill only that
		// selection's placeholders. A null selection on a collection URI deletes every row of the
		// table.
		switch (uriMatcher.match(uri)) {
		case TABLE_CURRENT_USER:
			count = mSQLiteDatabase.delete(CurrentUserUri.TABLE_CURRENT_USER,
					selection, selectionArgs);
			break;
		case TABLE_CURRENT_USER_ID:
			String id = uri.getPathSegments().get(1);
			count = mSQLiteDatabase.delete(CurrentUserUri.TABLE_CURRENT_USER,
					CurrentUserUri.CURRENT_USER_ID
							+ "="
							+ id
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ')' : ""), selectionArgs);
			break;
		case TABLE_USER_HISTORY:
			count = mSQLiteDatabase.delete(CurrentUserUri.TABLE_USER_HISTORY,
					selection, selectionArgs);
			break;
		case TABLE_USER_HISTORY_ID:
			String id2 = uri.getPathSegments().get(1);
			count = mSQLiteDatabase.delete(CurrentUserUri.TABLE_USER_HISTORY,
					CurrentUserUri.CURRENT_USER_ID
							+ "="
							+ id2
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Error Uri: " + uri);
		}
		// Observers are notified even when count is 0 and nothing matched.
		resolver.notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {

		// Both tables share the same two MIME types, so a type tells a collection from a single
		// row but not which table it came from.
		switch (uriMatcher.match(uri)) {
		case TABLE_CURRENT_USER:
		case TABLE_USER_HISTORY:
			return CurrentUserUri.CONTENT_TYPE;

		case TABLE_CURRENT_USER_ID:
		case TABLE_USER_HISTORY_ID:

			return CurrentUserUri.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Error Uri: " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = mUserLoginHistoryOpenHelper.getWritableDatabase();

		// Routes like delete: id URIs put _id=<n> before the caller's selection, a null selection
		// on a collection URI updates every row, and count is the number of rows changed.
		switch (uriMatcher.match(uri)) {
		case TABLE_CURRENT_USER:
			count = db.update(CurrentUserUri.TABLE_CURRENT_USER, values,
					selection, selectionArgs);
			break;
		case TABLE_CURRENT_USER_ID:
			String id = uri.getPathSegments().get(1);

			count = db.update(
					CurrentUserUri.TABLE_CURRENT_USER,
					values,
					CurrentUserUri.CURRENT_USER_ID
							+ "="
							+ id
							+ (!TextUtils.isEmpty(selection) ? " and ("+ selection + ')'
									: ""), selectionArgs);
			break;

		case TABLE_USER_HISTORY:
			count = db.update(CurrentUserUri.TABLE_USER_HISTORY, values,
					selection, selectionArgs);
			break;
		case TABLE_USER_HISTORY_ID:
			String id2 = uri.getPathSegments().get(1);

			count = db.update(
					CurrentUserUri.TABLE_USER_HISTORY,
					values,
					CurrentUserUri.CURRENT_USER_ID
							+ "="
							+ id2
							+ (!TextUtils.isEmpty(selection) ? " and (" + selection + ')'
									: ""), selectionArgs);

			break;

		default:
			throw new IllegalArgumentException("Error Uri: " + uri);
		}
		resolver.notifyChange(uri, null);
		return count;
	}

}
