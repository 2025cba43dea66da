/*
 * Opens memberage.db at schema version 3, creating memberlist on a fresh install and rebuilding it
 * for databases left at version 1 or 2. Each upgrade copies the rows into templist, drops
 * memberlist, recreates it through onCreate, copies the rows back, then drops templist.
 * SQLiteOpenHelper runs onCreate and onUpgrade inside one transaction when the database is first
 * opened, so a failure at any step leaves the old data and version in place.
 */
package com.caldeno.nesimapps.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBHelper extends SQLiteOpenHelper {
    private Context mContext;

    DBHelper(Context context) {
        // Raising this number is what makes SQLiteOpenHelper call onUpgrade with the stored old
        // version; a database already at 3 skips both callbacks.
        super(context, "memberage.db", null, 3);
        mContext = context;
    }

    /**
     * MOBILENO and PIMAGE exist only in this schema, and neither upgrade branch writes them, so
     * upgraded rows hold NULL in both.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //create table

         String CREATE_TABLE= "CREATE TABLE memberlist (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "NAME TEXT, " +
                    "DD INTEGER, " +
                    "MM INTEGER, " +
                    "YYYY INTEGER, " +
                    "CATEGORY TEXT, " +
                    "MOBILENO TEXT, " +
                    "PIMAGE BLOG)";

        // A failed CREATE is logged and thrown on, so the open is rolled back and the version stays
        // unchanged; onUpgrade must drop memberlist before calling onCreate or the CREATE fails.
        try {
            db.execSQL(CREATE_TABLE);
        }catch (SQLException ex){
ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Version 1 tables have no CATEGORY column, so only ID through YYYY are read and each
        // copied row is given the category Birthday; any oldVersion other than 1 or 2 matches
        // neither branch and leaves the schema as it is.
        if (oldVersion == 1) {
            // Clears any existing templist so the CREATE below cannot fail on a table that is
            // already there.
            db.execSQL("DROP TABLE IF EXISTS templist");
            String createTempQuery= "CREATE TABLE templist (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "NAME TEXT, " +
                    "DD INTEGER, " +
                    "MM INTEGER, " +
                    "YYYY INTEGER, " +
                    "CATEGORY TEXT)";
            db.execSQL(createTempQuery);

            /**copy table for older versions**/
            Cursor tempCursor= db.query(
                    "memberlist",
                    new String[]{
                            "ID",
                            "NAME",
                            "DD",
                            "MM",
                            "YYYY"
                    },
                    null,null,null,null,null
            );

            /**put into temp table**/
            while (tempCursor.moveToNext()) {
                ContentValues contentValues=new ContentValues();
                // Indexes follow the query's column list, with 0 being ID, which is not copied;
                // templist assigns fresh IDs, so a row stored as ID 7 can come back with a
                // different ID after the round trip.
                contentValues.put("NAME", tempCursor.getString(1));
                contentValues.put("DD", tempCursor.getInt(2));
                contentValues.put("MM", tempCursor.getInt(3));
                contentValues.put("YYYY", tempCursor.getInt(4));
                contentValues.put("CATEGORY", "Birthday");
            db.insert("templist","ID",contentValues);
            }
            tempCursor.close();

            /**delete table from database completely**/
            db.execSQL("DROP TABLE IF EXISTS memberlist");
            // From here until the copy back finishes the rows exist only in templist, so a failure
            // in between is undone only by the surrounding transaction.
            onCreate(db);
            /**get data from temp table and fill into current table which we just create**/
            Cursor cursor= db.query(
                    "templist",
                    new String[]{
                            "ID",
                            "NAME",
                            "DD",
                            "MM",
                            "YYYY",
                            "CATEGORY"
                    },
                    null,null,null,null,null
            );

            /**put into new table from temp table**/
            while (cursor.moveToNext()) {
                ContentValues contentValues=new ContentValues();
                contentValues.put("NAME", cursor.getString(1));
                contentValues.put("DD", cursor.getInt(2));
                contentValues.put("MM", cursor.getInt(3));
                contentValues.put("YYYY", cursor.getInt(4));
                // CATEGORY here is the Birthday value set during the first copy.
                contentValues.put("CATEGORY", cursor.getString(5));
                db.insert("memberlist", "ID", contentValues);
            }
            cursor.close();
            /**delete temp table from database**/
            db.execSQL("DROP TABLE IF EXISTS templist");

        }
        else if (oldVersion == 2) {
            // Version 2 already has CATEGORY, so this branch keeps each row's own category and
            // only moves the data into the version 3 layout.
            db.execSQL("DROP TABLE IF EXISTS templist");
            String createTempQuery= "CREATE TABLE templist (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "NAME TEXT, " +
                    "DD INTEGER, " +
                    "MM INTEGER, " +
                    "YYYY INTEGER, " +
                    "CATEGORY TEXT)";
            db.execSQL(createTempQuery);

            /**copy table for older versions**/
            Cursor tempCursor= db.query(
                    "memberlist",
                    new String[]{
                            "ID",
                            "NAME",
                            "DD",
                            "MM",
                            "YYYY",
                            "CATEGORY"
                    },
                    null,null,null,null,null
            );

            /**put into temp table**/
            while (tempCursor.moveToNext()) {
                ContentValues contentValues=new ContentValues();
                contentValues.put("NAME", tempCursor.getString(1));
                contentValues.put("DD", tempCursor.getInt(2));
                contentValues.put("MM", tempCursor.getInt(3));
                contentValues.put("YYYY", tempCursor.getInt(4));
                // Same column indexes as the version 1 copy, but index 5 is read from CATEGORY
                // instead of a fixed value; IDs are again renumbered.
                contentValues.put("CATEGORY", tempCursor.getString(5));
                db.insert("templist","ID",contentValues);
            }
            tempCursor.close();

            /**delete table from database completely**/
            db.execSQL("DROP TABLE IF EXISTS memberlist");
            onCreate(db);
            /**get data from temp table and fill into current table which we just create**/
            Cursor cursor= db.query(
                    "templist",
                    new String[]{
                            "ID",
                            "NAME",
                            "DD",
                            "MM",
                            "YYYY",
                            "CATEGORY"
                    },
                    null,null,null,null,null
            );

            /**put into new table from temp table**/
            while (cursor.moveToNext()) {
                ContentValues contentValues=new ContentValues();
                contentValues.put("NAME", cursor.getString(1));
                contentValues.put("DD", cursor.getInt(2));
                contentValues.put("MM", cursor.getInt(3));
                contentValues.put("YYYY", cursor.getInt(4));
                contentValues.put("CATEGORY", cursor.getString(5));
                db.insert("memberlist", "ID", contentValues);
            }
            cursor.close();
            /**delete temp table from database**/
            db.execSQL("DROP TABLE IF EXISTS templist");

        }

    }
}
