/*
 * Reads and writes order rows in the cf_customerorder table through a database opened by
 * DatabaseHelper. Callers construct it, call open, use insert, the query methods or the two
 * updates, then close it. Most queries and both updates take a where string built by the caller,
 * which is applied exactly as written. queryAll, queryOne and queryDistinctFirst each return the
 * same fourteen columns in the same order, so column indexes line up across them.
 */
package com.pelnetec.suanllbz.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CustomerOrderAdapter {
    // database
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private final Context context;

    public CustomerOrderAdapter(Context ctx) {
        this.context = ctx;
        helper = new DatabaseHelper(context);
    }

    public CustomerOrderAdapter open() throws SQLException {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }


    // insert into DB
    public long insert(final String name,
                       final String tel,
                       final String add,
                       final String detail,
                       final int count,
                       final String sum,
                       final int dateline,
                       final int state,
                       final String date,
                       final int from,
                       final String other,
                       final int promotion,
                       final String sender
    ){
        // Stays -2 when any step throws; otherwise it holds the new row id, or -1 if
        // SQLiteDatabase.insert reports failure.
        long err = -2;
        try {
            ContentValues values = new ContentValues();

            values.put("cf_name", name);
            values.put("cf_tel", tel);
            values.put("cf_add", add);  //address
            values.put("cf_detail", detail);
            values.put("cf_count", count);
            values.put("cf_sum", sum);
            values.put("cf_dateline", dateline);
            values.put("cf_state", state);
            values.put("cf_date", date);
            values.put("cf_from", from);
            values.put("cf_other", other);
            values.put("cf_promotion", promotion);
            values.put("cf_sender", sender);

            err = database.insert("cf_customerorder", null, values);
        } catch (Exception ex) {
        }
        return err;
    }

    public Cursor queryAll() {
        // Highest cf_id first, and the returned cursor starts before its first row.
        return database.query("cf_customerorder", new String[]{
                "cf_id",
                "cf_name",
                "cf_tel",
                "cf_add",
                "cf_detail",
                "cf_count",
                "cf_sum",
                "cf_dateline",
                "cf_state",
                "cf_date",
                "cf_from",
                "cf_other",
                "cf_promotion",
                "cf_sender",
        }, null, null,
                null, null, "cf_id DESC");
    }

    public Cursor queryColumns(String[] columns, String whereClause, String groupBy)
    {
        // Stays null when the query throws, for example on an unknown column name, so callers must
        // check for null rather than for an empty cursor.
        Cursor mCursor = null;
        try{
        // groupBy is passed straight through with no having clause, and rows are ordered by cf_id
        // descending.
        mCursor = database.query("cf_customerorder", columns, whereClause, null,
                groupBy, null, "cf_id DESC");
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return mCursor;
    }
    
    /*
    * return just one order matching where;
    * */
    public Cursor queryOne(String where) {
        // The limit "1" together with cf_id DESC keeps only the match with the highest cf_id:
        // matches with ids 4, 9 and 12 return just 12. The cursor is not moved onto that row.
        return database.query("cf_customerorder", new String[]{
                        "cf_id",
                        "cf_name",
                        "cf_tel",
                        "cf_add",
                        "cf_detail",
                        "cf_count",
                        "cf_sum",
                        "cf_dateline",
                        "cf_state",
                        "cf_date",
                        "cf_from",
                        "cf_other",
                        "cf_promotion",
                        "cf_sender",
                }, where, null,
                null, null, "cf_id DESC", "1");
    }
    
    /*
    * return the distinct orders matching where, moved to the first row;
    * */
    public Cursor queryDistinctFirst(String where) throws SQLException {
        // Logs the filter before querying so the exact clause shows in the log.
        Log.i("DBAdapterForCustomerOrder","where="+where);
        // No order is given, so when several orders match, the first row is whichever SQLite
        // yields first. distinct compares all fourteen columns, cf_id included.
        Cursor mCursor = database.query(true, "cf_customerorder", new String[]{
                                "cf_id",
                                "cf_name",
                                "cf_tel",
                                "cf_add",
                                "cf_detail",
                                "cf_count",
                                "cf_sum",
                                "cf_dateline",
                                "cf_state",
                                "cf_date",
                                "cf_from",
                                "cf_other",
                                "cf_promotion",
                                "cf_sender",
                        }, where, null,
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public boolean updateState(int state, String where) {
        ContentValues cv = new ContentValues();
        cv.put("cf_state", state);
        // A null where updates every order. The result is true when any row changed, and unlike
        // updateSender, an exception here reaches the caller.
        return database.update("cf_customerorder", cv, where, null) > 0;
    }

    //修改派送员
    public boolean updateSender(String sender, String where) {
        // Stays false both when the update throws and when no row matches, so the caller cannot
        // tell those two cases apart.
        boolean updated = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("cf_sender", sender);
            if (database.update("cf_customerorder", cv, where, null) > 0) {
                updated = true;
            }
        } catch (Exception ex) {

        }

        return updated;
    }

}
