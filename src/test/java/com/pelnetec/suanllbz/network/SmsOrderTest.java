/*
 * Drives SMS order handling from end to end. OrderOperations.buildOrderFromText turns a customer
 * text into an order, using the product list stored under CFProductDataJson. OrderOperate or
 * OrderOperations then saves it in one of four ways: to SQLite with a confirmation text, to the
 * day file CustomerSMS plus yyyyMMdd, to the server, or to the UnsaveCustomerSMS cache. Writes to
 * the day and cache files finish later, so every check on them polls with waitFor.
 */
package com.pelnetec.suanllbz.network;

import static com.pelnetec.suanllbz.order.ShopTestBase.lastSms;
import static com.pelnetec.suanllbz.order.ShopTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;

import com.pelnetec.callmanager.model.Product;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An SMS order as SmsReceiver handles it: the text is read against the stored product list, then
 * saved locally (SQLite, confirmation SMS, day file) or on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsOrderTest {
    /**
     * Two products in list order: entry 1 is pid 7 at 12, and entry 2 is pid 8 at 1.5. An order
     * text such as 1.2 picks entry 1 with quantity 2.
     */
    static final String PRODUCTS = "[{\"pid\":7,\"name\":\"鱼香肉丝\",\"price\":12,\"sort\":\"1\",\"status\":10,\"remain\":10,\"prior\":0,\"limited\":1},"
            + "{\"pid\":8,\"name\":\"米饭\",\"price\":1.5,\"sort\":\"1\",\"status\":0,\"remain\":0,\"prior\":1,\"limited\":2}]";
    private static final String PHONE = "13800000000";
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /**
     * Runs before each test. It marks storage as mounted, writes the product list that
     * buildOrderFromText reads, and stores the shop name 小馆 that begins every reply.
     */
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileOperate.writeFile("CFProductDataJson", PRODUCTS);
        context.getSharedPreferences("TakeawayServiceSettings", 0).edit().putString("app_username", "小馆")
                .putBoolean("isUnlimitSupply", true).commit();
    }

    /**
     * Parses the text into an order and saves it locally with no handler. It returns the last SMS
     * sent to PHONE, which is either the confirmation or the refusal.
     */
    private String orderLocally(String text) throws Exception {
        OrderOperate.saveOrderToSqlite(context, OrderOperations.buildOrderFromText(context, text, PHONE), null);
        return lastSms(PHONE);
    }

    private int dayFileLength() throws Exception {
        String json = FileOperate.readFile("CustomerSMS" + today);
        // A missing or empty day file counts as zero orders instead of failing to parse.
        return json == null || json.isEmpty() ? 0 : new JSONArray(json).length();
    }

    private Cursor latestOrder() {
        // Filters on the customer's cf_tel; a cursor with no first row means nothing was saved for
        // PHONE.
        return new CustomerOrderAdapter(context).open().queryOne("cf_tel='" + PHONE + "'");
    }

    @Test
    public void anOrderIsSavedConfirmedAndKeptInTheDayFile() throws Exception {
        // 9.1 names a ninth product, which the two-entry list lacks, so no order is built.
        assertNull(OrderOperations.buildOrderFromText(context, "9.1", PHONE));

        String reply = orderLocally("1.2，2.1");
        // Worked total: entry 1 twice is 2 × 12 = 24.0 and entry 2 once is 1.5, giving 3 portions
        // and 25.5. Each item is written as pid:name:count:-1:amount, with -1 in the assist field.
        assertTrue(reply, reply.startsWith("小馆已收到您的订单：7:鱼香肉丝:2:-1:24.0;8:米饭:1:-1:1.5;合计3份25.5元"));
        Cursor c = latestOrder();
        assertTrue(c.moveToFirst());
        assertEquals("7:鱼香肉丝:2:-1:24.0;8:米饭:1:-1:1.5;", c.getString(c.getColumnIndex("cf_detail")));
        assertEquals(1, c.getInt(c.getColumnIndex("cf_state")));
        waitFor(() -> dayFileLength() == 1);

        orderLocally("1.1");
        // A second order adds to today's day file instead of replacing it.
        waitFor(() -> dayFileLength() == 2);
    }

    @Test
    public void ordersSavedTogetherAreAllKeptInTheDayFile() throws Exception {
        Product order = OrderOperations.buildOrderFromText(context, "1.1", PHONE);
        for (int i = 0; i < 10; i++) {
            // Ten saves in a row must leave ten entries, so no save may overwrite another's entry.
            OrderOperate.saveOrderToFile(order, null);
        }
        waitFor(() -> dayFileLength() == 10);
    }

    @Test
    public void anOrderOverTodaysSupplyIsRefused() throws Exception {
        // Records a supply of one portion of pid 7 for today. An order for two is refused and
        // nothing is stored, while an order for one is still accepted.
        new ProductSupplyAdapter(context).open().insert(7, "鱼香肉丝", today, 1, "", 0);

        assertTrue(orderLocally("1.2").contains("供应不足"));
        assertFalse(latestOrder().moveToFirst());
        assertTrue(orderLocally("1.1").startsWith("小馆已收到您的订单"));
    }

    @Test
    public void qxCancelsTheCustomersLatestOrder() throws Exception {
        orderLocally("1.1");
        waitFor(() -> dayFileLength() == 1);

        // Cancelling sets the latest order's state to 4, texts the customer and rewrites its entry
        // in the day file. A second cancel finds no order left to cancel and says so.
        OrderOperate.cancelOrderSave(context, PHONE);
        assertTrue(lastSms(PHONE).contains("您的订单已取消"));
        Cursor c = latestOrder();
        assertTrue(c.moveToFirst());
        assertEquals(4, c.getInt(c.getColumnIndex("cf_state")));
        waitFor(() -> FileOperate.readFile("CustomerSMS" + today).contains("\"state\":\"4\""));

        OrderOperate.cancelOrderSave(context, PHONE);
        assertTrue(lastSms(PHONE).contains("没有找到可以取消的订单"));
    }

    @Test
    public void anOrderTheServerDoesNotTakeIsKeptForLater() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Points the save URL at port 1 on the loopback address, so the remote save does not go
        // through.
        context.getSharedPreferences("TakeawayServiceSettings", 0).edit()
                .putString("myUrl_保存订单URL", "http://127.0.0.1:1/index.php?mod=service&code=saveorder").commit();
        final int[] result = {0};
        // Records the what code of the message that the save posts back on the main looper; 0
        // means nothing has arrived yet.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = msg.what;
            }
        };
        Product order = OrderOperations.buildOrderFromText(context, "1.1", PHONE);

        OrderOperations.saveOrderRemote(context, order, handler, 1);
        waitFor(() -> result[0] != 0);
        // The failed save reports 343, keeps the order in UnsaveCustomerSMS and sends no
        // confirmation text.
        assertEquals(343, result[0]);
        waitFor(() -> FileOperate.readFile("UnsaveCustomerSMS") != null);
        assertTrue(FileOperate.readFile("UnsaveCustomerSMS").contains("\"content\":\"7:鱼香肉丝:1:-1:12.0;\""));
        assertNull(sms.getLastSentMultipartTextMessageParams());
    }

    @Test
    public void anOrderKeptForLaterMayNameAProductInQuotes() throws Exception {
        // The source holds backslash-escaped quotes, so the parsed product name contains literal
        // quote marks. The cache file must store these and read them back unchanged.
        FileOperate.writeFile("CFProductDataJson", PRODUCTS.replace("米饭", "\\\"东北\\\"米饭"));
        OrderOperations.saveOrderToCache(OrderOperations.buildOrderFromText(context, "2.1", PHONE), PHONE);
        waitFor(() -> FileOperate.readFile("UnsaveCustomerSMS") != null);
        assertEquals("8:\"东北\"米饭:1:-1:1.5;", new JSONArray(FileOperate.readFile("UnsaveCustomerSMS")).getJSONObject(0).getString("content"));
    }
}
