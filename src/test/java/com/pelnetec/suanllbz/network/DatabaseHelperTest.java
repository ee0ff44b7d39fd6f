/*
 * Opens the order adapter on a Robolectric database, inserts one order and reads it back. It then
 * lists sqlite_master to check that DatabaseHelper created every table the app uses.
 */
package com.pelnetec.suanllbz.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void createsTheTablesAndAnOrderReadsBack() {
        CustomerOrderAdapter orders = new CustomerOrderAdapter(RuntimeEnvironment.getApplication()).open();
        long id = orders.insert("13800000000", "13800000000", "一号楼", "1:鱼香肉丝:2:-1:24.0;", 2, "24.0",
                1000, 1, "20261215", 2, "", 0, "");
        // A positive id shows the insert succeeded, and that id is then used as the cf_id filter.
        assertTrue(id > 0);
        Cursor c = orders.queryOne("cf_id=" + id);
        assertTrue(c.moveToFirst());
        assertEquals("一号楼", c.getString(c.getColumnIndex("cf_add")));
        assertEquals("1:鱼香肉丝:2:-1:24.0;", c.getString(c.getColumnIndex("cf_detail")));
        c.close();

        // sqlite_master lists the tables of the database this helper opens, and the loop below
        // requires each name to be in that set.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Set<String> tables = new HashSet<String>();
        Cursor t = db.rawQuery("select name from sqlite_master where type='table'", null);
        while (t.moveToNext()) {
            tables.add(t.getString(0));
        }
        t.close();
        for (String name : new String[]{"cf_customerorder", "cf_product", "cf_productsort",
                "cf_productsupply", "cf_phone", "Buyerlist"}) {
            // The table name is the assertion message, so a failure says which table is missing.
            assertTrue(name, tables.contains(name));
        }
        orders.close();
    }
}
