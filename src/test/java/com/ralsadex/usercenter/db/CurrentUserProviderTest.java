/*
 * Drives the current-user content provider end to end through the application's ContentResolver,
 * so the URIs in CurrentUserUri must reach the provider registered under its authority. One test
 * inserts a user row and a history row, then reads the user back through the row URI that insert
 * returned. It then updates the user by its id and deletes it by that same row URI. Last, it
 * checks that the history row is still there after the user is gone.
 */
package com.ralsadex.usercenter.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The current-user provider as another app uses it: through a ContentResolver and the manifest's authority. */
@RunWith(RobolectricTestRunner.class)
public class CurrentUserProviderTest {

    @Test
    public void rowsInsertedThroughTheResolverComeBackAndTakeUpdatesAndDeletes() {
        // The resolver is the only way in, so the provider is reached through its manifest
        // authority rather than by constructing it.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues user = new ContentValues();
        user.put(CurrentUserUri.CURRENT_USER_USERID, "42");
        user.put(CurrentUserUri.CURRENT_USER_EMAIL, "viewer@mail.example");
        user.put(CurrentUserUri.CURRENT_USER_LOGIN_STATE, "true");
        // The returned URI names the new row and is reused below for the query and the delete, so
        // the provider must answer single-row URIs as well as the table URI.
        Uri row = resolver.insert(CurrentUserUri.CURRENT_USER, user);
        ContentValues history = new ContentValues();
        history.put(CurrentUserUri.CURRENT_USER_USERID, "42");
        resolver.insert(CurrentUserUri.USER_HISTORY, history);

        try (Cursor cursor = resolver.query(row, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("viewer@mail.example", cursor.getString(cursor.getColumnIndexOrThrow(CurrentUserUri.CURRENT_USER_EMAIL)));
        }

        ContentValues signedOut = new ContentValues();
        signedOut.put(CurrentUserUri.CURRENT_USER_LOGIN_STATE, "false");
        // Exactly one row must match userid=42; a count of 0 would mean the selection found
        // nothing to change.
        assertEquals(1, resolver.update(CurrentUserUri.CURRENT_USER, signedOut, CurrentUserUri.CURRENT_USER_USERID + "=?", new String[]{"42"}));
        try (Cursor cursor = resolver.query(CurrentUserUri.CURRENT_USER, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("false", cursor.getString(cursor.getColumnIndexOrThrow(CurrentUserUri.CURRENT_USER_LOGIN_STATE)));
        }

        // Deleting by the row URI with no selection removes just that row, and the table query
        // below then finds nothing.
        assertEquals(1, resolver.delete(row, null, null));
        try (Cursor cursor = resolver.query(CurrentUserUri.CURRENT_USER, null, null, null, null)) {
            assertFalse(cursor.moveToFirst());
        }
        // The history row was inserted with the same user id yet survives, so deleting the current
        // user does not cascade into USER_HISTORY.
        try (Cursor cursor = resolver.query(CurrentUserUri.USER_HISTORY, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }
}
