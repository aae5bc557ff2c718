/*
 * Writes a version-2 database file by hand under the helper's own file name, with both tables and
 * one signed-in user row, and then opens it through UserCenterDatabaseHelper so that its upgrade
 * path runs. The test then checks that the version was raised to DATABASE_VERSION, that the
 * current-user table gained countryAbbr, and that the existing row kept its values.
 */
package com.ralsadex.usercenter.background.services.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The user store's database: an older file is upgraded in place, keeping the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterDatabaseHelperTest {

    @Test
    public void upgradeFromVersionTwoAddsOnlyTheMissingColumnAndKeepsTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        // Opened by path directly, bypassing the helper, so none of its create logic runs and the
        // schema is exactly the one written below.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(UserCenterDatabaseHelper.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE table_current_user (_id integer primary key autoincrement,"
                + " userId text, email text, accessToken text, refreshToken text, isprivate integer)");
        old.execSQL("CREATE TABLE table_user_history (_id integer primary key autoincrement, userId text)");
        old.execSQL("INSERT INTO table_current_user (userId, email, isprivate) VALUES ('u1', 'a@b.c', 1)");
        // The table already has isprivate but lacks countryAbbr. An upgrade from 2 must add only
        // the missing column, because SQLite rejects ALTER TABLE ADD COLUMN for a name that
        // already exists.
        old.setVersion(2);
        // Closed so the helper opens the same file fresh and compares this stored version with its
        // own.
        old.close();

        SQLiteDatabase db = new UserCenterDatabaseHelper(context).getWritableDatabase();

        assertEquals(UserCenterDatabaseHelper.DATABASE_VERSION, db.getVersion());
        try (Cursor cursor = db.rawQuery("SELECT * FROM table_current_user", null)) {
            List<String> columns = Arrays.asList(cursor.getColumnNames());
            assertTrue(columns.contains("countryAbbr"));
            // A table dropped and recreated during the upgrade would have no row here, so this
            // check proves the upgrade happened in place.
            assertTrue(cursor.moveToFirst());
            assertEquals("u1", cursor.getString(cursor.getColumnIndex("userId")));
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("isprivate")));
        }
    }
}
