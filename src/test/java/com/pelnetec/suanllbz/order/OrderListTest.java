/*
 * Drives CfOrderListFragment, the order tab, against server orders created through signed GET
 * calls and against the local SQLite table. Orders are placed first and then the fragment is
 * opened. Every click waits until the progress dialog is gone. Rows are bound through the adapter
 * so their controls can be tapped and confirmed. Results are read back from the lists, the
 * customer texts, prefs and the server's own order queries. The later tests switch isNetDB off and
 * read the same lists from local rows.
 */
package com.pelnetec.suanllbz.order;

import static com.pelnetec.suanllbz.network.ServerJobsTest.signedGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.network.CustomerOrderAdapter;
import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.takeaway.DetailActivity;
import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The 订单 tab against the replacement server: today's orders and what the shop does to them. */
public class OrderListTest extends ShopTestBase {
    /**
     * Three customer phones. In the remote tests the n-th order saved gets orderid n, so B's order
     * is 2 when it is placed second.
     */
    static final String A = "13700000001", B = "13700000002", C = "13700000003";
    private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
    /**
     * Set by open() and read by every wait and lookup below, so open() must run first.
     */
    CfOrderListFragment list;

    /** Today's order of n 鱼香肉丝 at 12.5 (with assist product 9, or -1 for none) from this phone, on the server. */
    void order(String phone, int n, int assist) throws Exception {
        // The server must answer 1. Worked example for n = 2 and assist 9: content
        // 1:鱼香肉丝:2:9:25.0;, count 2, sum 25.0, address 一号楼, and dateline in seconds.
        assertEquals("1", signedGet("保存订单URL", "&content=" + URLEncoder.encode("1:鱼香肉丝:" + n + ":" + assist + ":" + 12.5 * n + ";", "utf-8") + "&count=" + n
                + "&sum=" + 12.5 * n + "&add=" + URLEncoder.encode("一号楼", "utf-8") + "&phone=" + phone + "&dateline=" + System.currentTimeMillis() / 1000 + "&promotion=0"));
    }

    /** An order of n 鱼香肉丝 in the phone's own table, in local mode, dated days ago. */
    void localOrder(String phone, int n, int state, int daysAgo) {
        // Local mode makes the fragment read this table instead of the server.
        prefs.edit().putBoolean("isNetDB", false).commit();
        // Moves the time back by daysAgo whole days; for example, 1 moves it 86,400,000 ms
        // earlier. The row gets both the seconds since the epoch and the yyyyMMdd date of that
        // moment.
        long time = System.currentTimeMillis() - daysAgo * 86400000L;
        CustomerOrderAdapter db = new CustomerOrderAdapter(activity).open();
        db.insert("", phone, "一号楼", "1:鱼香肉丝:" + n + ":-1:" + 12.5 * n + ";", n, "" + 12.5 * n, (int) (time / 1000), state,
                new SimpleDateFormat("yyyyMMdd").format(new Date(time)), 0, "", 0, "");
        db.close();
    }

    /** The 订单 tab opened, once its first load has answered. */
    void open() throws Exception {
        list = show(new CfOrderListFragment());
        idle();
    }

    void idle() throws Exception {
        // Done when no progress dialog was ever created or the last one has closed.
        waitFor(() -> list.progressDialog == null || !list.progressDialog.isShowing());
    }

    void click(int id) throws Exception {
        list.getView().findViewById(id).performClick();
        idle();
    }

    ListView listView(int id) {
        return (ListView) list.getView().findViewById(id);
    }

    /** Row pos of a list as the adapter binds it, with its row listeners. */
    View row(int listId, int pos) {
        ListView view = listView(listId);
        // A null convertView makes the adapter build and bind a fresh row each time, so a row read
        // after a change shows the new state.
        return view.getAdapter().getView(pos, null, view);
    }

    /** Taps a control of a pending row, then the dialog's button. */
    void answer(int pos, int control, int button) throws Exception {
        row(R.id.orderListView, pos).findViewById(control).performClick();
        answerDialog(button);
        idle();
    }

    int pending() {
        return listView(R.id.orderListView).getAdapter().getCount();
    }

    @Test
    public void thePendingListHoldsNewSendingAndUnpaidOrdersAndReloads() throws Exception {
        for (int i = 1; i <= 5; i++) {
            // Phone 1370000000i gets an order of i portions, so orders 1 to 5 belong to phones
            // ending in 01 to 05.
            order("1370000000" + i, i, -1);
        }
        // Order 2 is sending, 3 awaits payment, 4 is cancelled and 5 is delivered, so only orders
        // 1 to 3 stay pending.
        signedGet("一个订单开始发送URL", "&orderid=2");
        signedGet("订单等待付款URL", "&orderid=3");
        signedGet("取消订单URL", "&orderid=4&phone=13700000004&code=204");
        signedGet("订单发送完成URL", "&orderid=5");
        open();
        assertEquals(3, pending());
        // Row 0 is A's one portion: name:count, then portions, price and the MMdd date.
        assertTrue(text(row(R.id.orderListView, 0), R.id.content).startsWith("鱼香肉丝:1(1份|12.5元|" + new SimpleDateFormat("MMdd").format(new Date())));
        assertEquals(A + "（拨号）", text(row(R.id.orderListView, 0), R.id.phone));

        order(C, 1, -1);
        // Tapping the pending title reloads the list, so C's new order makes four.
        click(R.id.cfordertitle);
        assertEquals(4, pending());

        click(R.id.cfreceiptordertitle);
        // The delivered list holds order 5, found by its phone. The cancelled list holds order 4
        // and becomes visible.
        assertEquals("13700000005", ((com.pelnetec.callmanager.model.Product) listView(R.id.receiptOrderListView).getAdapter().getItem(0)).getCode());
        click(R.id.cfdeleteordertitle);
        assertEquals(1, listView(R.id.deleteOrderListView).getAdapter().getCount());
        assertEquals(View.VISIBLE, listView(R.id.deleteOrderListView).getVisibility());
    }

    @Test
    public void todaysCustomerSmsFileListsItsNewAndSendingOrdersWhateverComesFirst() throws Exception {
        open();
        String row = ",\"content\":\"1:鱼香肉丝:1:-1:12.5;\",\"count\":\"1\",\"sum\":\"12.5\",\"add\":\"一号楼\",\"dateline\":\"" + System.currentTimeMillis() / 1000 + "\"";
        // States 11, 1 and 7, in that order. The state-11 row is left out and the others keep
        // their file order, so C's row comes second.
        FileOperate.writeFile("CustomerSMS" + new SimpleDateFormat("yyyyMMdd").format(new Date()), "[{\"id\":\"1\",\"state\":\"11\",\"phone\":\"" + A + "\"" + row
                + "},{\"id\":\"2\",\"state\":\"1\",\"phone\":\"" + B + "\"" + row + "},{\"id\":\"3\",\"state\":\"7\",\"phone\":\"" + C + "\"" + row + "}]");
        list.loadPendingFromSmsFile();
        waitFor(() -> pending() == 2);
        assertEquals(C, ((Product) listView(R.id.orderListView).getAdapter().getItem(1)).getCode());
    }

    @Test
    public void theTallyCountsProductsAndAssistProductsOfThePendingOrders() throws Exception {
        // Assist product 9 is named 米饭, so B's order reads as 鱼香肉丝 with 米饭.
        FileOperate.writeFile("CFAssistProductDataJson", "[{\"pid\":\"9\",\"name\":\"米饭\",\"price\":\"1\",\"sort\":\"1\",\"status\":\"0\"}]");
        order(A, 2, -1);
        order(B, 3, 9);
        open();
        click(R.id.cforderproductsorttitle);
        ListView tally = listView(R.id.orderListViewForProduct);
        // Worked tally: A's 2 plus B's 3 gives 5 portions of 鱼香肉丝.
        assertEquals("<鱼香肉丝>\n已订购待发数量5份", tally.getAdapter().getItem(0));
        click(R.id.sortProduct);
        assertEquals(2, tally.getAdapter().getCount());
        // By product, orders split on product plus assist name: 鱼香肉丝_:2 for A and 鱼香肉丝_米饭:3 for B,
        // in either order.
        assertTrue(tally.getAdapter().getItem(0) + "", "鱼香肉丝_:2 鱼香肉丝_米饭:3".contains(tally.getAdapter().getItem(0) + ""));
        click(R.id.sortAssist);
        // By assist, only B's 3 portions carry 米饭.
        assertEquals("<米饭>\n鱼香肉丝:3份\n", tally.getAdapter().getItem(0));
    }

    @Test
    public void selectedOrdersArePackedIntoANamedBoxAndSummedPerBox() throws Exception {
        order(A, 1, -1);
        order(B, 2, -1);
        order(C, 1, -1);
        open();
        click(R.id.toPackage);
        assertEquals("请先选择需装箱的订单", ShadowToast.getTextOfLatestToast());
        // With nothing checked, no packing popup opens.
        assertNull(popup());

        row(R.id.orderListView, 0).findViewById(R.id.selectCheckBox).performClick();
        row(R.id.orderListView, 1).findViewById(R.id.selectCheckBox).performClick();
        click(R.id.toPackage);
        ViewGroup box = (ViewGroup) popup().getContentView().findViewById(R.id.linearLayoutBox);
        // The last two children of the box popup are the box-name field, which starts with the
        // orders' address, and the confirm control.
        EditText name = (EditText) box.getChildAt(box.getChildCount() - 2);
        assertEquals("一号楼", name.getText().toString());
        name.setText("A1");
        box.getChildAt(box.getChildCount() - 1).performClick();
        waitFor(() -> !popup().isShowing());
        idle();
        // Row 1, B's order, now shows the box it went into.
        assertEquals("装箱入:A1", text(row(R.id.orderListView, 1), R.id.cforderinbox));

        click(R.id.cforderinboxtitle);
        assertEquals("装箱\n未完", text(list.getView(), R.id.cforderinboxtitle));
        // The box total sums A's 1 portion and B's 2 to 3.
        assertEquals("A1\n鱼香肉丝_:3\n", listView(R.id.orderListViewForInbox).getAdapter().getItem(0));
    }

    @Test
    public void checkedOrdersAreMarkedReady() throws Exception {
        order(A, 1, -1);
        order(B, 1, -1);
        open();
        click(R.id.prepareOK);
        assertEquals("请先选择备料完成的订单", ShadowToast.getTextOfLatestToast());
        row(R.id.orderListView, 0).findViewById(R.id.selectCheckBox).performClick();
        click(R.id.prepareOK);
        // Only the checked row shows the ready marker.
        assertEquals(View.VISIBLE, row(R.id.orderListView, 0).findViewById(R.id.prepareState).getVisibility());
        assertEquals(View.GONE, row(R.id.orderListView, 1).findViewById(R.id.prepareState).getVisibility());
    }

    @Test
    public void startingAllOrdersTellsTheNewOnesCustomers() throws Exception {
        order(A, 1, -1);
        order(B, 2, -1);
        signedGet("一个订单开始发送URL", "&orderid=2");
        open();
        click(R.id.allStartSend);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        idle();
        // B is already on its way: only A hears of it.
        assertTrue(lastSms(A).startsWith("小馆：您的订单已开始配送"));
        // After starting all, the button stays disabled.
        assertFalse(list.getView().findViewById(R.id.allStartSend).isEnabled());
        assertEquals("发送中", text(row(R.id.orderListView, 0), R.id.cforderstate));
    }

    @Test
    public void oneOrderIsStartedDeliveredOrSetAwaitingPayment() throws Exception {
        order(A, 2, -1);
        order(B, 1, -1);
        order(C, 1, -1);
        open();
        answer(0, R.id.startSend, DialogInterface.BUTTON_POSITIVE);
        // A's order of 2 portions at 12.5 totals 25.0, which the start text quotes.
        assertTrue(lastSms(A).contains("（合计2份25.0元）已开始配送"));
        assertEquals("发送中", text(row(R.id.orderListView, 0), R.id.cforderstate));

        answer(2, R.id.waitPay, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, row(R.id.orderListView, 2).findViewById(R.id.waitPay).getVisibility());
        // The awaiting-payment step reaches the server, where C's record appears in today's list.
        assertTrue(signedGet("查询当日全部订单URL", "").contains("\"phone\":\"" + C + "\",\"dateline\""));

        // The neutral button texts A that the order has arrived and removes it from pending. The
        // positive button on the next row removes that order as well.
        answer(0, R.id.sendFinish, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(lastSms(A).startsWith("小馆：您的订单已送达"));
        assertEquals(2, pending());
        answer(0, R.id.sendFinish, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, pending());
        // No multipart text went out during the test.
        assertNull(sms.getLastSentMultipartTextMessageParams());
    }

    @Test
    public void theArrivedNoticeGoesOnceAndTheCustomerCanBeCalled() throws Exception {
        order(A, 1, -1);
        order(B, 1, -1);
        // Prefs hold today's date followed by ;10, so only order 10 counts as already told.
        prefs.edit().putString("arrivedorderid", new SimpleDateFormat("yyyyMMdd").format(new Date()) + ";10").commit(); // order 10 told earlier
        open();
        assertEquals(View.VISIBLE, row(R.id.orderListView, 0).findViewById(R.id.arrived).getVisibility());
        answer(0, R.id.arrived, DialogInterface.BUTTON_POSITIVE);
        assertEquals("小馆：送餐员已到，请下楼取餐。", lastSms(A));
        // Telling A hides A's arrived button, while B's stays visible.
        assertEquals(View.GONE, row(R.id.orderListView, 0).findViewById(R.id.arrived).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.orderListView, 1).findViewById(R.id.arrived).getVisibility());

        // Tapping B's phone and confirming places a call to B.
        answer(1, R.id.phone, DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + B, call.getDataString());
    }

    @Test
    public void anUnexpectedDelayIsToldAndAFaultCancelsTheOrder() throws Exception {
        order(A, 1, -1);
        order(B, 1, -1);
        open();
        row(R.id.orderListView, 0).findViewById(R.id.unexpected).performClick();
        // The ten-minute delay option texts A at once, with no confirm dialog.
        popup().getContentView().findViewById(R.id.overtime_10).performClick();
        assertEquals("小馆：抱歉，您的订单将延迟约10分钟送达。", lastSms(A));

        row(R.id.orderListView, 0).findViewById(R.id.unexpected).performClick();
        popup().getContentView().findViewById(R.id.ourserror).performClick();
        // The fault option cancels after confirmation. It drops A from pending and adds A to the
        // server's cancelled orders.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(lastSms(A).startsWith("小馆：抱歉，因故障今日无法送餐，您的订单已取消。"));
        waitFor(() -> pending() == 1);
        assertTrue(signedGet("查询当日已取消的订单URL", "").contains(A));
    }

    @Test
    public void aCourierIsChosenForTheOrderAndToldByText() throws Exception {
        order(A, 2, -1);
        open();
        row(R.id.orderListView, 0).findViewById(R.id.assignTask).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(14, detail.getIntExtra("action", 0));
        // The chosen order is handed over in MyApp.selectedOrder before AssignTaskFragment is
        // shown.
        assertEquals(A, MyApp.selectedOrder.getCode());

        // Couriers are stored as name:phone; entries.
        prefs.edit().putString("cfSender", "张三:13900000001;").commit();
        ViewGroup senders = (ViewGroup) show(new AssignTaskFragment()).getView().findViewById(R.id.senderBox);
        ((ViewGroup) senders.getChildAt(0)).getChildAt(0).performClick();
        // Tapping a courier texts them the order's id, address, phone, detail, count and sum. The
        // server later records the courier's name on the order.
        assertEquals("待发订单编号：1\n地址：一号楼\n电话：" + A + "\n明细：1:鱼香肉丝:2:-1:25.0;\n数量：2\n金额：25.0", lastSms("13900000001"));
        waitFor(() -> signedGet("查询当日全部订单URL", "").contains("\"sender\":\"张三\""));

        activity.findViewById(R.id.addSender).performClick();
        View form = popup().getContentView();
        ((EditText) form.findViewById(R.id.editContent)).setText("李四");
        ((EditText) form.findViewById(R.id.closeDate)).setText("13900000002");
        form.findViewById(R.id.confirmBtn).performClick();
        assertEquals(2, senders.getChildCount());
        ((ViewGroup) senders.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("李四:13900000002;", prefs.getString("cfSender", ""));
        assertEquals(1, senders.getChildCount());
    }

    @Test
    public void theDateRangeQueryTotalsAllButCancelledOrdersAndIsExported() throws Exception {
        order(A, 1, -1);
        order(B, 1, -1);
        order(C, 1, -1);
        // B's order, the second one placed, is cancelled.
        signedGet("取消订单URL", "&orderid=2&phone=" + B + "&code=205");
        open();
        click(R.id.queryOrderTitle);
        popup().getContentView().findViewById(R.id.confirmBtn).performClick();
        idle();
        assertEquals(3, listView(R.id.queryOrderListView).getAdapter().getCount());
        // The list keeps the cancelled order, but the total leaves it out: 2 portions, 2 × 12.5 =
        // 25.0.
        assertEquals("合计:数量2份;金额:25.0元(不含已取消)", text(list.getView(), R.id.orderCountTextView));

        click(R.id.exportOrder);
        // 259200000 ms is three days, so the file is named after a range running from three days
        // ago to today, the default range the query was confirmed with.
        String name = "order_" + new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis() - 259200000) + "-" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals("订单已输出到/pelnetec/takeawaybz/" + name, ShadowToast.getTextOfLatestToast());
        // The exported file still includes the cancelled order.
        assertTrue(FileOperate.readFile(name).contains("\"phone\":\"" + B + "\""));
    }

    @Test
    public void todaysBackupIsListedAndItsNewOrdersToldTheyAreOnTheWay() throws Exception {
        order(A, 1, -1);
        order(B, 1, -1);
        signedGet("一个订单开始发送URL", "&orderid=2");
        open();
        click(R.id.cforderbacktitle);
        // Both of today's orders appear in the backup list.
        assertEquals(2, listView(R.id.backOrderListView).getAdapter().getCount());
        click(R.id.backAllStartSend);
        // Start-all in the backup list texts A, whose order was not already sending.
        assertTrue(lastSms(A).startsWith("小馆：您的订单已开始配送"));
    }

    @Test
    public void locallyTodaysNewAndSendingOrdersArePendingBesideTheDeliveredAndCancelled() throws Exception {
        // A, B and C have rows today in states 1, 7, 11 and 4, and A also has a state-1 row from
        // yesterday.
        localOrder(A, 1, 1, 0);
        localOrder(B, 1, 7, 0);
        localOrder(C, 1, 11, 0);
        localOrder(C, 1, 4, 0);
        localOrder(A, 1, 1, 1);
        open();
        // Only today's state-1 and state-7 rows are pending; yesterday's row is left out.
        assertEquals(2, pending());
        assertTrue(text(row(R.id.orderListView, 0), R.id.content).contains("|12.5元|"));
        click(R.id.cfreceiptordertitle);
        // The state-11 row is in the delivered list, and the state-4 row is in the cancelled list.
        assertEquals(1, listView(R.id.receiptOrderListView).getAdapter().getCount());
        click(R.id.cfdeleteordertitle);
        assertEquals(1, listView(R.id.deleteOrderListView).getAdapter().getCount());
    }

    @Test
    public void aDayWithNoDeliveredOrCancelledOrdersLeftEmptiesTheirLists() throws Exception {
        localOrder(A, 1, 11, 0);
        localOrder(B, 1, 4, 0);
        open();
        // These first loads fill both lists.
        click(R.id.cfreceiptordertitle);
        click(R.id.cfdeleteordertitle);
        // Moving every row's date to 19700101 leaves no order for today.
        activity.openOrCreateDatabase("takeawaybzDB", 0, null).execSQL("update cf_customerorder set cf_date = '19700101'"); // the day is over
        click(R.id.cfreceiptordertitle);
        assertEquals("没有当日已送到的订单", ShadowToast.getTextOfLatestToast());
        // The reload must empty the list instead of keeping the earlier rows.
        assertEquals(0, listView(R.id.receiptOrderListView).getCount());
        click(R.id.cfdeleteordertitle);
        assertEquals(0, listView(R.id.deleteOrderListView).getCount());
    }

    @Test
    public void localOrdersAreStartedDeliveredAndCancelledWithTheirTexts() throws Exception {
        localOrder(A, 1, 1, 0);
        localOrder(B, 1, 1, 0);
        localOrder(C, 1, 1, 0);
        open();
        answer(0, R.id.startSend, DialogInterface.BUTTON_POSITIVE);
        assertTrue(lastSms(A).startsWith("小馆：您的订单已开始配送"));
        assertEquals("发送中", text(row(R.id.orderListView, 0), R.id.cforderstate));

        // B, in row 1, is delivered with the neutral button, which texts B and leaves two orders
        // pending.
        answer(1, R.id.sendFinish, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(lastSms(B).startsWith("小馆：您的订单已送达"));
        assertEquals(2, pending());

        row(R.id.orderListView, 1).findViewById(R.id.unexpected).performClick();
        // The out-of-area option cancels C after confirmation, and C's phone then begins the
        // cancelled list's first row.
        popup().getContentView().findViewById(R.id.overarea).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(lastSms(C).startsWith("小馆：抱歉，您的地址超出配送范围，订单已取消。"));
        click(R.id.cfdeleteordertitle);
        assertEquals(C, text(row(R.id.deleteOrderListView, 0), R.id.phone).substring(0, 11));
    }

    @Test
    public void localOrdersAllStartAndAreTotalledByDate() throws Exception {
        localOrder(A, 2, 1, 0);
        // B's row is in state 7 and dated yesterday. C's five portions are cancelled with state 4.
        localOrder(B, 1, 7, 1);
        localOrder(C, 5, 4, 0);
        open();
        click(R.id.allStartSend);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(lastSms(A).startsWith("小馆：您的订单已开始配送"));
        assertEquals("发送中", text(row(R.id.orderListView, 0), R.id.cforderstate));

        click(R.id.queryOrderTitle);
        popup().getContentView().findViewById(R.id.confirmBtn).performClick();
        idle();
        assertEquals(3, listView(R.id.queryOrderListView).getAdapter().getCount());
        // Three rows are listed, but only A's 2 and B's 1 count: 3 portions, 3 × 12.5 = 37.5. C's
        // cancelled portions are left out.
        assertEquals("合计:数量3份;金额:37.5元(不含已取消)", text(list.getView(), R.id.orderCountTextView));
    }
}
