/*
 * Opens ProductManager against the inherited server and works on its single product row: pinning,
 * taking it off sale and opening the publish form. open waits until the list has laid out exactly
 * one child, and rows are read through getChildAt, so each check sees the views currently
 * attached. The second test stops the server after loading, to show that failed requests only
 * toast and change nothing.
 */
package com.pelnetec.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.order.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The product manager lists every product on the server; priority and the on-sale flag are
 * toggled there, and a product opens in the publish form.
 */
public class ProductManagerTest extends ShopTestBase {
    private ProductManager manager;

    private ListView open() throws Exception {
        manager = Robolectric.buildActivity(ProductManager.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.assistListView);
        // Counts laid-out children, not adapter rows, so getChildAt(0) is valid afterwards.
        waitFor(() -> list.getChildCount() == 1);
        return list;
    }

    private String status(ListView list) {
        return text(list.getChildAt(0), R.id.status);
    }

    @Test
    public void priorityAndFlagAreToggledOnTheServer() throws Exception {
        ListView list = open();
        View row = list.getChildAt(0);
        assertEquals("鱼香肉丝  12.0元", text(row, R.id.name));

        row.findViewById(R.id.tofirst).performClick();
        toast("成功!");
        // The cached product file CFProductDataJson is rewritten with prior 1 after the server
        // accepts the pin.
        waitFor(() -> String.valueOf(FileOperate.readFile("CFProductDataJson")).contains("\"prior\":1"));
        assertEquals("上架 | 置顶", status(list));
        assertEquals("取消置顶", text(list.getChildAt(0), R.id.tofirst));

        row.findViewById(R.id.setstatus).performClick();
        // Taking the product off sale leaves the cached list as an empty JSON array, and the row's
        // status follows while the pin remains.
        waitFor(() -> "[]".equals(FileOperate.readFile("CFProductDataJson")));
        waitFor(() -> status(list).equals("下架 | 置顶"));

        list.getChildAt(0).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(manager).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(11, edit.getIntExtra("action", 0));
        // The same Detail instance from MyApp.itemsSecondary, not an equal one, is handed to the
        // form through MyApp.selectedItem.
        assertSame(MyApp.itemsSecondary.get(0), MyApp.selectedItem);
    }

    @Test
    public void aToggleThatDoesNotReachTheServerIsToldAndChangesNothing() throws Exception {
        ListView list = open();
        server.stop();
        list.getChildAt(0).findViewById(R.id.tofirst).performClick();
        toast("不成功!");
        list.getChildAt(0).findViewById(R.id.setstatus).performClick();
        toast("未成功!");
        // Neither failed toggle changed the status.
        assertEquals("上架", status(list));
    }
}
