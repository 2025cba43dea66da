/*
 * Gives the rest of the app create, read, update and delete access to the memberlist table through
 * one writable SQLiteDatabase opened by DBHelper. openDB must run before any other data method,
 * since db stays null until then, and close releases the helper's connection. Cursors returned
 * here list columns in the order ID, NAME, DD, MM, YYYY, CATEGORY, so readers use indexes 0 to 5
 * and must close the cursors themselves.
 */
package com.caldeno.nesimapps.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBAdapter {
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context context)
    {
        dbHelper = new DBHelper(context);
    }

    //close
    public void close()
    {
        try {
            dbHelper.close();
        }catch (SQLException ex)
        {
            ex.printStackTrace();
        }
    }

    //open
    public DBAdapter openDB()
    {
        try {
            db=dbHelper.getWritableDatabase();
        }catch (SQLException ex)
        {
ex.printStackTrace();
        }
        return this;
    }


    //INSERT A RECORD INTO DB
    public long insertData(String name,String category,int year,int month,int day)
    {
        // Takes year, month, day in that order, unlike updateData's day, mon, year; returns the
        // new row ID, -1 when SQLite rejects the row, or 0 on a caught SQLException.
        try {
            ContentValues contentValues=new ContentValues();
            contentValues.put("NAME",name);
            contentValues.put("DD",day);
            contentValues.put("MM",month);
            contentValues.put("YYYY",year);
            contentValues.put("CATEGORY",category);
            long id=db.insert("memberlist","ID",contentValues);
            return id;
        }catch (SQLException ex)
        {
            ex.printStackTrace();
            return 0;
        }
    }

    public Cursor getAllData()
    {
        Cursor cursor= db.query("memberlist",new String[]{"ID","NAME","DD","MM","YYYY","CATEGORY"},null,null,null,null,null);
        return cursor;
    }

    /**
     * Yields at most one row because ID is the primary key; an unknown ID gives an empty cursor
     * rather than null.
     */
    public Cursor getSelectedData(int ID)
    {
        Cursor cursor=db.query(
                "memberlist",
                new String[]{"ID","NAME","DD","MM","YYYY","CATEGORY"},
                "ID =?",
                new String[]{
                        String.valueOf(ID)
                },null,null,null
        );

        return cursor;
    }


    public long updateData(int ID,String name,int day,int mon,int year,String category)
    {
        try {
            ContentValues contentValues=new ContentValues();
            contentValues.put("NAME",name);
            contentValues.put("DD",day);
            contentValues.put("MM",mon);
            contentValues.put("YYYY",year);
            contentValues.put("CATEGORY",category);
            // Holds the count of rows changed, so 0 means no row had this ID.
            long check = db.update("memberlist", contentValues,
                    "ID =?", new String[]{String.valueOf(ID)});
            return check;
        }catch (SQLException ex)
        {
ex.printStackTrace();
return 0;
        }
    }

    public long deleteData(int ID)
    {
        try {
            // Holds the number of deleted rows, not an ID: 1 when the row existed, 0 otherwise.
            long id=db.delete("memberlist","ID =?", new String[]{String.valueOf(ID)});
            return id;
        }catch (SQLException ex)
        {
            ex.printStackTrace();
            return 0;
        }
    }
}
