/*
 * Checks that DBAdapter reads databases left in older layouts. Each test writes memberage.db with
 * a set schema version, then opens it through DBAdapter and compares every row from getAllData.
 * Version 1 rows have no category and must come back as "Birthday"; version 2 rows must keep their
 * own category.
 */
package com.caldeno.nesimapps.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes memberage.db as an older version of the app left it. */
    private void oldDatabase(int version, String columns, Object[]... rows) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("memberage.db"), null);
        db.execSQL("CREATE TABLE memberlist (ID INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
        // Version 1 tables lack CATEGORY, so inserts bind four values instead of five, and each
        // row array must have that many entries.
        String marks = version == 1 ? "?, ?, ?, ?" : "?, ?, ?, ?, ?";
        String names = version == 1 ? "NAME, DD, MM, YYYY" : "NAME, DD, MM, YYYY, CATEGORY";
        for (Object[] row : rows) {
            db.execSQL("INSERT INTO memberlist (" + names + ") VALUES (" + marks + ")", row);
        }
        // The version is stored after the rows so that DBAdapter, on opening, sees which layout
        // the file holds.
        db.setVersion(version);
        db.close();
    }

    private void assertRows(String[]... expected) {
        DBAdapter adapter = new DBAdapter(context).openDB();
        Cursor c = adapter.getAllData();
        for (String[] row : expected) {
            assertTrue(c.moveToNext());
            for (int i = 0; i < row.length; i++) {
                // Cursor column 0 is never compared; expected values line up from column 1, so
                // row[0] "Ada" is checked against column 1.
                assertEquals(row[i], c.getString(i + 1));
            }
        }
        // Any row beyond the expected ones fails the test.
        assertFalse(c.moveToNext());
        c.close();
        adapter.close();
    }

    @Test
    public void versionOneRowsAreKeptAsBirthdays() {
        oldDatabase(1, "NAME TEXT, DD INTEGER, MM INTEGER, YYYY INTEGER",
                new Object[]{"Ada", 10, 12, 1815}, new Object[]{"Bea", 1, 2, 2000});
        assertRows(new String[]{"Ada", "10", "12", "1815", "Birthday"},
                new String[]{"Bea", "1", "2", "2000", "Birthday"});
    }

    @Test
    public void versionTwoRowsKeepTheirCategory() {
        oldDatabase(2, "NAME TEXT, DD INTEGER, MM INTEGER, YYYY INTEGER, CATEGORY TEXT",
                new Object[]{"Ada", 10, 12, 1815, "Kutlama"});
        assertRows(new String[]{"Ada", "10", "12", "1815", "Kutlama"});
    }
}
