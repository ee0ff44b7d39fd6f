package com.pelnetec.takeaway;

import static com.pelnetec.suanllbz.network.SmsOrderTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.network.ServerJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ShopServer;

/**
 * The product manager lists every product on the server; priority and the on-sale flag are
 * toggled there, and a product opens in the publish form.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductManagerTest {
    private ShopServer server;
    private ProductManager manager;

    @Before
    public void setUp() throws Exception {
        server = ServerJobsTest.startShop(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ServerJobsTest.stopShop(server);
    }

    private ListView open() throws Exception {
        manager = Robolectric.buildActivity(ProductManager.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.assistListView);
        await(() -> list.getChildCount() == 1);
        return list;
    }

    private String status(ListView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void priorityAndFlagAreToggledOnTheServer() throws Exception {
        ListView list = open();
        View row = list.getChildAt(0);
        assertEquals("鱼香肉丝  12.0元", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.tofirst).performClick();
        await(() -> "成功!".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> String.valueOf(FileOperate.readFile("CFProductDataJson")).contains("\"prior\":1"));
        assertEquals("上架 | 置顶", status(list));
        assertEquals("取消置顶", ((TextView) list.getChildAt(0).findViewById(R.id.tofirst)).getText().toString());

        row.findViewById(R.id.setstatus).performClick();
        await(() -> "[]".equals(FileOperate.readFile("CFProductDataJson")));
        await(() -> status(list).equals("下架 | 置顶"));

        list.getChildAt(0).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(manager).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(11, edit.getIntExtra("action", 0));
        assertSame(MyApp.itemsSecondary.get(0), MyApp.selectedItem);
    }

    @Test
    public void aToggleThatDoesNotReachTheServerIsToldAndChangesNothing() throws Exception {
        ListView list = open();
        server.stop();
        list.getChildAt(0).findViewById(R.id.tofirst).performClick();
        await(() -> "不成功!".equals(ShadowToast.getTextOfLatestToast()));
        list.getChildAt(0).findViewById(R.id.setstatus).performClick();
        await(() -> "未成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上架", status(list));
    }
}
