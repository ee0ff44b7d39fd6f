/*
 * Wraps the Buyerlist table of the database that DatabaseHelper opens. insert adds a row, and the
 * two query methods return cursors over all eight columns. updateState and updateShare change one
 * column of the row with a given cf_id. open must run before any other call, because the database
 * field stays null until then, and close releases the helper's database.
 */
package com.pelnetec.suanllbz.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class BuyerListAdapter {

    // database
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private final Context context;

    public BuyerListAdapter(Context ctx) {
        this.context = ctx;
        helper = new DatabaseHelper(context);
    }

    public BuyerListAdapter open() throws SQLException {
        database = helper.getWritableDatabase();
        // Returning this lets callers chain construction and opening, as in new
        // BuyerListAdapter(ctx).open().
        return this;
    }

    public void close() {
        helper.close();
    }


    // insert into DB
    public long insert(String addr, String tag, String content, String price, long dateline, int state, int share) {
        // Stays -2 when building the values or inserting throws, which sets it apart from the -1
        // that SQLiteDatabase.insert returns on failure; otherwise it holds the new row id.
        long err = -2;
        try {
            ContentValues values = new ContentValues();
            values.put("cf_addr", addr);
            values.put("cf_tag", tag);
            values.put("cf_content", content);
            values.put("cf_price", price);
            values.put("cf_dateline", dateline);
            values.put("cf_state", state);
            values.put("cf_share", share);

            err = database.insert("Buyerlist", null, values);
        } catch (Exception ex) {

        }
        return err;
    }

    public Cursor queryAll() {
        // Rows come back with the highest cf_id first, and the cursor is not moved, so callers
        // must position it before reading.
        return database.query("Buyerlist", new String[]{
                        "cf_id",
                        "cf_addr",
                        "cf_tag",
                        "cf_content",
                        "cf_price",
                        "cf_dateline",
                        "cf_state",
                        "cf_share",
                }, null, null,
                null, null, "cf_id DESC");
    }

    /*
    * return the distinct rows matching where, moved to the first row;
    * */
    public Cursor queryFirst(String where) throws SQLException {
        // The where string is applied as given, with no bound arguments; distinct compares all
        // eight columns, cf_id included.
        Cursor mCursor = database.query(true, "Buyerlist", new String[]{
                                "cf_id",
                                "cf_addr",
                                "cf_tag",
                                "cf_content",
                                "cf_price",
                                "cf_dateline",
                                "cf_state",
                                "cf_share",
                        }, where, null,
                null, null, "cf_id desc", null);
        if (mCursor != null) {
            // On an empty result moveToFirst returns false and the cursor has no current row, so
            // callers should check getCount first.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public boolean updateState(long rowId, int state) {
        ContentValues cv = new ContentValues();
        cv.put("cf_state", state);
        // rowId is a long, so the clause holds only digits: rowId 7 gives cf_id=7. True means at
        // least one row changed.
        return database.update("Buyerlist", cv, "cf_id=" + rowId, null) > 0;
    }

    public boolean updateShare(final long rowId, final int share) {
        ContentValues cv = new ContentValues();
        cv.put("cf_share", share);
        // Works like updateState but sets cf_share, and an id with no row yields false.
        return database.update("Buyerlist", cv, "cf_id=" + rowId, null) > 0;
    }

}
