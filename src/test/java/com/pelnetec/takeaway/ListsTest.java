/*
 * Drives the menu's list screens (supply, customers, complaints) through Robolectric. Rows are
 * read only after the screen's asynchronous loader has bound them, and server state is checked
 * afterwards with signedGet. Tests that set isNetDB to false use the local adapters instead,
 * filled before the screen is built so its first load sees the data. addSupply and reloaded wrap
 * the supply popup: they confirm an amount, then wait for the progress dialog to close before the
 * list is read again.
 */
package com.pelnetec.takeaway;

import static com.pelnetec.suanllbz.network.ServerJobsTest.signedGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetec.suanllbz.network.CustomerOrderAdapter;
import com.pelnetec.suanllbz.network.ProductAdapter;
import com.pelnetec.suanllbz.order.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The list screens of the menus (supply, customers, complaints), opened as the menu opens them,
 * against the replacement server.
 */
public class ListsTest extends ShopTestBase {
    /**
     * The one customer number that all customer tests order under and find listed.
     */
    private static final String CUSTOMER = "13700000005";
    private final Application context = RuntimeEnvironment.getApplication();

    /** Row pos of the screen's list, once its loader has bound it. */
    private static View row(Activity screen, int listId, int pos) throws Exception {
        ListView list = (ListView) screen.findViewById(listId);
        // Polls until an adapter is set and holds more than pos rows, so pos 0 needs at least one
        // row. The row is then built fresh from the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > pos);
        return list.getAdapter().getView(pos, null, list);
    }

    /** Types an amount into the supply popup of row pos and confirms it. */
    private void addSupply(CFSupplyManager screen, String amount) throws Exception {
        // Always works on row 0; the title check confirms that the popup belongs to that row's
        // product.
        row(screen, R.id.supplyListView, 0).findViewById(R.id.addsupply).performClick();
        PopupWindow popup = popup();
        assertEquals("设置<鱼香肉丝>供应量", text(popup.getContentView(), R.id.title));
        ((EditText) popup.getContentView().findViewById(R.id.editCFSupply)).setText(amount);
        popup.getContentView().findViewById(R.id.confirmBtn).performClick();
        // Without this wait, the next read could see the list while it is being cleared and
        // refilled.
        reloaded(screen);
    }

    /** Waits until the screen's background work has ended: a reload clears and refills its list. */
    private static void reloaded(CFSupplyManager screen) throws Exception {
        waitFor(() -> !screen.progressDialog.isShowing());
    }

    @Test
    public void supplyIsAddedOnTheServerAndShown() throws Exception {
        CFSupplyManager screen = Robolectric.buildActivity(CFSupplyManager.class).setup().get();
        View row = row(screen, R.id.supplyListView, 0);
        assertEquals("鱼香肉丝", text(row, R.id.name));
        assertEquals("总量:0|余量:0", text(row, R.id.supply));

        addSupply(screen, "5");
        // The row is rebuilt on every poll, because the list reloads after the popup and an
        // earlier View still holds the old text.
        waitFor(() -> "总量:5|余量:5".equals(text(row(screen, R.id.supplyListView, 0), R.id.supply)));
        // The server's product data now carries a total and a remaining amount of 5 each.
        assertTrue(signedGet("查询产品数据URL", "").contains("\"status\":5,\"remain\":5"));
    }

    @Test
    public void unlimitedSupplyGivesWayToTodaysSupply() throws Exception {
        prefs.edit().putBoolean("isNetDB", false).commit();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // The product is inserted and the adapter closed before the screen is built, so the
        // screen's own load finds it.
        ProductAdapter products = new ProductAdapter(context).open();
        products.insert("鱼香肉丝", "12", "1");
        products.close();
        CFSupplyManager screen = Robolectric.buildActivity(CFSupplyManager.class).setup().get();
        TextView note = (TextView) screen.findViewById(R.id.cfunlimitnote);
        assertEquals("(当前为按量供应)", note.getText().toString());

        // Confirming unlimited supply reloads the screen, switches the note and hides the per-row
        // supply figure.
        screen.findViewById(R.id.setUnlimitSupply).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        reloaded(screen);
        assertEquals("(当前为不限量供应)", note.getText().toString());
        assertEquals(View.GONE, row(screen, R.id.supplyListView, 0).findViewById(R.id.supply).getVisibility());

        // Setting an amount afterwards ends unlimited supply: the row shows 3 of 3 and the note
        // returns to by-quantity supply.
        addSupply(screen, "3");
        waitFor(() -> "总量:3|余量:3".equals(text(row(screen, R.id.supplyListView, 0), R.id.supply)));
        assertEquals("(当前为按量供应)", note.getText().toString());
    }

    @Test
    public void customersAreListedWithTheirTotalSpend() throws Exception {
        // Two orders of 24 and 12 give the listed total of 36.
        signedGet("保存订单URL", "&phone=" + CUSTOMER + "&content=1:a:2&count=2&sum=24");
        signedGet("保存订单URL", "&phone=" + CUSTOMER + "&content=1:a:1&count=1&sum=12");
        CFCostumerList screen = Robolectric.buildActivity(CFCostumerList.class).setup().get();
        View row = row(screen, R.id.costumerListView, 0);
        assertEquals(CUSTOMER, text(row, R.id.phone));
        assertEquals("累计消费额:36元", text(row, R.id.sum));

        // A third order of 12 is saved after the list has loaded. countBought re-queries the
        // total, toasts 48 and updates the row to 48.
        signedGet("保存订单URL", "&phone=" + CUSTOMER + "&content=1:a:1&count=1&sum=12");
        row.findViewById(R.id.countBought).performClick();
        toast("累计消费金额48元");
        assertEquals("累计消费额:48元", text(row(screen, R.id.costumerListView, 0), R.id.sum));

        row.findViewById(R.id.sendWebsite).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(lastSms(CUSTOMER).endsWith("takeaway.example/?shop=13800000000"));
    }

    @Test
    public void localCustomersSumAllTheirOrdersButTheCancelled() throws Exception {
        // Only the first two local orders count, giving 24.5 + 12.5 = 37. The third, 12.0, is the
        // cancelled one that both totals leave out.
        prefs.edit().putBoolean("isNetDB", false).commit();
        CustomerOrderAdapter orders = new CustomerOrderAdapter(context).open();
        orders.insert(CUSTOMER, CUSTOMER, "一号楼", "1:a:2", 2, "24.5", 1, 1, "", 2, "", 0, "");
        orders.insert(CUSTOMER, CUSTOMER, "一号楼", "1:a:1", 1, "12.5", 2, 1, "", 2, "", 0, "");
        orders.insert(CUSTOMER, CUSTOMER, "一号楼", "1:a:1", 1, "12.0", 3, 4, "", 2, "", 0, "");
        CFCostumerList screen = Robolectric.buildActivity(CFCostumerList.class).setup().get();
        View row = row(screen, R.id.costumerListView, 0);
        // The row shows the total as a whole number, while the toast below shows 37.0.
        assertEquals("累计消费额:37元", text(row, R.id.sum));
        row.findViewById(R.id.countBought).performClick();
        assertEquals("累计消费金额37.0元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aComplaintIsListedRepliedAndLiked() throws Exception {
        CFTouSuList screen = Robolectric.buildActivity(CFTouSuList.class).setup().get();
        View row = row(screen, R.id.tousuListView, 0);
        assertEquals("13700000001", text(row, R.id.phone));
        assertTrue(text(row, R.id.add).startsWith("送餐太慢了，等了一个多小时。\n20"));

        row.findViewById(R.id.tousuReply).performClick();
        ReplyPopupWindow reply = (ReplyPopupWindow) popup();
        // An empty reply is refused before any request is made: no dialog is left showing and the
        // popup stays open.
        reply.getContentView().findViewById(R.id.submit).performClick();
        assertFalse("an empty reply is not sent", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(reply.isShowing());

        ((EditText) reply.getContentView().findViewById(R.id.replyContent)).setText("抱歉，已加派骑手&提速");
        // After a non-empty reply, the complaint's state on the server reads 1, and the popup
        // closes.
        reply.getContentView().findViewById(R.id.submit).performClick();
        toast("提交成功");
        assertFalse(reply.isShowing());
        assertTrue(signedGet("查询顾客投诉URL", "").startsWith("[{\"id\":\"1\",\"tel\":\"13700000001\",\"tousu\":\"送餐太慢了，等了一个多小时。\",\"product_code\":\"1\",\"dateline\":\"1767225600\",\"state\":\"1\"}"));

        // Liking the complaint moves its state on the server to 2.
        row.findViewById(R.id.cfZan).performClick();
        toast("ok");
        assertTrue(signedGet("查询顾客投诉URL", "").contains("\"dateline\":\"1767225600\",\"state\":\"2\""));
    }
}
