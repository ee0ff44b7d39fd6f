/*
 * Stores sort names with their codes in cf_productsort and looks rows up by sort name. Callers
 * open the adapter first, then call insert or queryBySort, and close it when done.
 */
package com.pelnetec.suanllbz.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ProductSortAdapter {

    // database
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private final Context context;

    public ProductSortAdapter(Context ctx) {
        this.context = ctx;
        helper = new DatabaseHelper(context);
        Log.i("DBAdapterForProductSort", "构造DBAdapterForProductSort");
    }

    public ProductSortAdapter open() throws SQLException {
        database = helper.getWritableDatabase();
        return this;
    }
    public void close() {
        helper.close();
    }


    public long insert(String sort, String code) {
        // Stays -2 if an exception occurs; otherwise it is the new row id, or -1 when
        // SQLiteDatabase.insert fails.
        long err = -2;
        try {
            ContentValues values = new ContentValues();
            values.put("cf_sort", sort);
            values.put("cf_code", code);

            err = database.insert("cf_productsort", null, values);
        } catch (Exception ex) {

        }
        return err;
    }

    /*
    * return the distinct rows of the given sort, moved to the first row;
    * */
    public Cursor queryBySort(String sort) throws SQLException {
        // The sort is passed as a bound argument, not pasted into the clause. String.valueOf turns
        // a null sort into the text "null", which then matches only rows holding that text.
        Cursor mCursor = database.query(true, "cf_productsort", new String[]{
                                "cf_id",
                                "cf_sort",
                                "cf_code",
                        }, "cf_sort=?", new String[]{String.valueOf(sort)},
                null, null, null, null);
        if (mCursor != null) {
            // With no match, moveToFirst returns false and the cursor has no current row.
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}
