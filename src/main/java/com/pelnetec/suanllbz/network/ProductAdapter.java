/*
 * Manages the cf_product table of name, price and sort rows through DatabaseHelper: insert adds a
 * product, delete removes one by cf_id, and queryAll lists them all. open must come before any of
 * these calls, with close after them.
 */
package com.pelnetec.suanllbz.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ProductAdapter {

    // database
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private final Context context;

    public ProductAdapter(Context ctx) {
        this.context = ctx;
        helper = new DatabaseHelper(context);
        Log.i("DBAdapterForProduct", "构造DBAdapterForProduct");
    }

    public ProductAdapter open() throws SQLException {
        database = helper.getWritableDatabase();
        Log.i("DBAdapterForProduct", "打开数据库:cf_product");
        return this;
    }


    public void close() {
        Log.i("DBAdapterForProduct", "关闭数据库");
        helper.close();
    }


    // insert into DB
    public long insert(String name,
                       String price, String sort) {
        // Stays -2 if an exception occurs; otherwise it is the new row id, or -1 when
        // SQLiteDatabase.insert fails.
        long err = -2;
        try {
            ContentValues values = new ContentValues();
            values.put("cf_name", name);
            values.put("cf_price", price);
            values.put("cf_sort", sort);

            err = database.insert("cf_product", null, values);
        } catch (Exception ex) {
        }
        return err;
    }

    public boolean delete(long rowid) {
        // rowid is a long, so the clause holds digits only: 5 gives cf_id=5. false means no row
        // had that id.
        return database.delete("cf_product", "cf_id=" + rowid, null) > 0;
    }

    public Cursor queryAll() {
        // Price and sort come back as the text they were stored as, with the highest cf_id first.
        return database.query("cf_product", new String[]{
                "cf_id",
                "cf_name",
                "cf_price",
                "cf_sort",
        }, null, null,
                null, null, "cf_id DESC");
    }


}
