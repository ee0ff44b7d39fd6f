/*
 * Keeps rows of the cf_phone table, each a phone string with type, state and two time fields,
 * through DatabaseHelper. Callers open the adapter, insert, delete or list rows, then close it.
 * The constructor, open and close also write log lines.
 */
package com.pelnetec.suanllbz.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PhoneAdapter {
    // database
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private final Context context;

    public PhoneAdapter(Context ctx) {
        this.context = ctx;
        helper = new DatabaseHelper(context);
        Log.i("DBAdapterForPhone", "构造DBAdapterForProduct");
    }

    public PhoneAdapter open() throws SQLException {
        database = helper.getWritableDatabase();
        Log.i("DBAdapterForPhone", "打开数据库:");
        return this;
    }


    public void close() {
        Log.i("DBAdapterForPhone", "关闭数据库");
        helper.close();
    }


    // insert into DB
    public long insert(String phone,
                       int type, int state, long dateline, String date
    ) {
        // -2 marks an exception, -1 marks a failed SQLiteDatabase.insert, and any other value is
        // the new row id.
        long err = -2;
        try {
            ContentValues values = new ContentValues();
            values.put("cf_phone", phone);
            values.put("cf_type", type);
            values.put("cf_state", state);
            values.put("cf_dateline", dateline);
            values.put("cf_date", date);

            err = database.insert("cf_phone", null, values);
        } catch (Exception ex) {
        }
        return err;
    }

    // the argument is used as the where clause
    public boolean delete(String where) {
        // A null where deletes every row, and true means SQLite reported at least one row removed.
        return database.delete("cf_phone", where, null) > 0;
    }

    public Cursor queryAll() {
        // Highest cf_id first, and the cursor is not positioned on a row.
        return database.query("cf_phone", new String[]{
                "cf_id",
                "cf_phone",
                "cf_type",
                "cf_state",
                "cf_dateline",
                "cf_date",
        }, null, null,
                null, null, "cf_id DESC");
    }
}
