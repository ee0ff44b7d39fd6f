/*
 * Records supply entries (pid, name, date, supply amount, imei, dateline) in cf_productsupply and
 * reads them back through a filter the caller supplies. As with the other adapters, open sets the
 * database handle that insert and queryFiltered use, and close releases it through DatabaseHelper.
 */
package com.pelnetec.suanllbz.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ProductSupplyAdapter {
    // database
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private final Context context;

    public ProductSupplyAdapter(Context ctx) {
        this.context = ctx;
        helper = new DatabaseHelper(context);
        Log.i("DBAdapterForSupply", "构造DBAdapterForProduct");
    }

    public ProductSupplyAdapter open() throws SQLException {
        database = helper.getWritableDatabase();
        Log.i("DBAdapterForSupply", "打开数据库:");
        return this;
    }


    public void close() {
        Log.i("DBAdapterForSupply", "关闭数据库");
        helper.close();
    }


    // insert into DB
    public long insert(int pid, String name, String date, int supply, String imei, int dateline
    ) {
        // Stays -2 if an exception occurs; otherwise it is the new row id, or -1 when
        // SQLiteDatabase.insert fails.
        long err = -2;
        try {
            ContentValues values = new ContentValues();
            values.put("cf_pid", pid);
            values.put("cf_name", name);
            values.put("cf_date", date);
            values.put("cf_supply", supply);
            values.put("cf_imei", imei);
            values.put("cf_dateline", dateline);

            err = database.insert("cf_productsupply", null, values);
        } catch (Exception ex) {
        }
        return err;
    }


    public Cursor queryFiltered(String where) throws SQLException {
        // A null where returns every row. distinct compares all seven columns, cf_id included, and
        // with no ordering the rows come in whatever order SQLite yields.
        Cursor mCursor = database.query(true, "cf_productsupply", new String[]{
                        "cf_id",
                        "cf_pid",
                        "cf_name",
                        "cf_date",
                        "cf_supply",
                        "cf_imei",
                        "cf_dateline",
                }, where, null,
                null, null, null, null);
        if (mCursor != null) {
            // Leaves the cursor on the first row when one exists; on an empty result callers must
            // check getCount before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

}
