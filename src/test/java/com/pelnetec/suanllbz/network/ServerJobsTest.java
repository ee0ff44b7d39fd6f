/*
 * Points the JVM HTTP proxy at a local ShopServer so the configured host names stay unchanged.
 * setUp registers the shop and publishes product 1, priced 12, through startShop, then fetches the
 * product list and waits for message 340, so every test starts with that product known. order
 * turns an SMS text into a sent order and returns the first message code, lastSms reads the
 * customer's reply, and signedGet reads the server's state back with the shop's token.
 */
package com.pelnetec.suanllbz.network;

import static com.pelnetec.suanllbz.order.ShopTestBase.lastSms;
import static com.pelnetec.suanllbz.order.ShopTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network2.HttpHelper;
import com.pelnetec.takeaway.SMSService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.ShopServer;

/**
 * The network jobs against the replacement server started here, reached through the JVM proxy as
 * the app's host name is kept: the shop registers with its SMS code, publishes a product and
 * fetches the list that SMS orders are read against.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private static final String CUSTOMER = "13700000005";
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Message codes the handler receives, in arrival order; tests clear it before each step they
     * check.
     */
    private final List<Integer> results = new ArrayList<Integer>();
    /**
     * Bound to the main looper; it only records each message's code.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            results.add(msg.what);
        }
    };
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = startShop(context);
        OrderOperations.fetchProductData(context, handler);
        // Every test relies on message 340 from the product fetch having arrived before it starts.
        waitFor(() -> results.contains(340));
    }

    @After
    public void tearDown() {
        stopShop(server);
    }

    /**
     * Starts the replacement server, points the JVM proxy at it and registers the shop with its SMS
     * code, which then publishes one product; the other server tests start from here too.
     */
    public static ShopServer startShop(Application context) throws Exception {
        ShopServer server = serve("stubs/shop-seed.txt");
        // The permission and the mounted storage are set before AppConfig.init and the requests
        // below. app_username is the shop name that begins the customer's reply in the order test.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context.getSharedPreferences("TakeawayServiceSettings", 0).edit().putString("app_username", "小馆").commit();
        AppConfig.init(context);

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", "13800000000");
        params.put("imei", "0");
        // Without sms_code the server answers 122. The second request adds the code the server
        // issued for this phone and gets 100, after which helperRequest stores the shop's phone,
        // uid and token.
        assertEquals(122, helperRequest(context, "get", "保存店主电话URL", params, 210));
        params.put("sms_code", server.smsCode("13800000000"));
        assertEquals(100, helperRequest(context, "get", "保存店主电话URL", params, 210));

        params.clear();
        params.put("name", URLEncoder.encode("鱼香肉丝", "utf-8"));
        params.put("price", "12");
        params.put("sort", URLEncoder.encode("盖饭", "utf-8"));
        File image = new File(context.getCacheDir(), "main.jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        // The img value is a file path, and helperRequest names img in its last argument only for
        // request 211.
        params.put("img", image.getPath());
        assertEquals(100, helperRequest(context, "post", "发布产品URL", params, 211));
        return server;
    }

    /** Starts the replacement server with this seed and points the JVM's HTTP proxy at it. */
    public static ShopServer serve(String seed) throws Exception {
        ShopServer server = ShopServer.start(0, seed, null);
        // The http.proxyHost and http.proxyPort properties route the JVM's plain HTTP connections
        // through the server's port, so URLs keep their configured host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public static void stopShop(ShopServer server) {
        // Clearing the properties first means later requests are no longer routed to the stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** An HttpHelper request; a registration answer is stored as the phone settings screen does. */
    private static int helperRequest(Application context, String method, String key, Map<String, String> params, int id) throws Exception {
        // The listener writes the code and then the data into this array, because a lambda can
        // only capture an effectively final local.
        final Object[] answer = new Object[2];
        HttpHelper helper = new HttpHelper(context);
        helper.setListener((requestId, code, data) -> {
            answer[0] = code;
            answer[1] = data;
        });
        helper.request(method, AppConfig.serverConfig.get(key), params, id, false, id == 211 ? Arrays.asList("img") : null);
        waitFor(() -> answer[0] != null);
        // Only a successful registration (210 with 100) is parsed, and its phone, uid and token
        // become the preferences that later signed requests read.
        if (id == 210 && (Integer) answer[0] == 100) {
            JSONObject user = new JSONObject((String) answer[1]);
            context.getSharedPreferences("TakeawayServiceSettings", 0).edit().putString("app_userphone", user.getString("phone"))
                    .putString("app_userid", user.getString("uid")).putString("app_token", user.getString("token")).commit();
        }
        return (Integer) answer[0];
    }

    /**
     * Clears old codes, sends the order built from the text for CUSTOMER with 1 as the last
     * argument, and returns the first code that arrives, for example 342 when the order is saved.
     */
    private int order(String text) throws Exception {
        results.clear();
        OrderOperations.saveOrderRemote(context, OrderOperations.buildOrderFromText(context, text, CUSTOMER), handler, 1);
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    /** A signed GET with the shop's token, as the order and supply threads send it. */
    public static String signedGet(String key, String params) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TakeawayServiceSettings", 0);
        // The query gets token, uid and imei=0 appended before buildSignedUrl signs the whole URL
        // with the configured URL password.
        return HttpUtil.httpGet(SMSService.buildSignedUrl(AppConfig.serverConfig.get(key) + params + "&token="
                + prefs.getString("app_token", "") + "&uid=" + prefs.getString("app_userid", "") + "&imei=0", "GET",
                AppConfig.serverConfig.get("URL密码")));
    }

    /** An unsigned call to the server, as registration and publishing make it. */
    public static String get(String code) {
        return HttpUtil.httpGet("http://service.example/index.php?mod=service&code=" + code);
    }

    /** Registers the shop's phone with the SMS code the server sent and keeps its uid and token; server mode. */
    public static void register(ShopServer server, String phone) throws Exception {
        get("savephone&phone=" + phone);
        // The first call makes the server issue a code. The second sends that code, reads uid and
        // token from data, and turns on isNetDB.
        JSONObject shop = new JSONObject(get("savephone&phone=" + phone + "&sms_code=" + server.smsCode(phone))).getJSONObject("data");
        RuntimeEnvironment.getApplication().getSharedPreferences("TakeawayServiceSettings", 0).edit().putBoolean("isNetDB", true)
                .putString("app_userid", shop.getString("uid")).putString("app_token", shop.getString("token")).commit();
    }

    @Test
    public void anSmsOrderIsSavedOnTheServerAndListedInTodaysOrders() throws Exception {
        // Text 1.2 orders two of product 1 at price 12, so the reply and the stored order show 2
        // portions and 24.0.
        assertEquals(342, order("1.2"));
        String reply = lastSms(CUSTOMER);
        assertTrue(reply, reply.startsWith("小馆已收到您的订单：1:鱼香肉丝:2:-1:24.0;合计2份24.0元"));

        String today = signedGet("查询当日全部订单URL", "");
        assertTrue(today, today.contains("\"content\":\"1:鱼香肉丝:2:-1:24.0;\",\"count\":2,\"sum\":24,\"add\":\"\",\"phone\":\"" + CUSTOMER + "\""));
        assertTrue(today, today.contains("\"state\":1"));
    }

    @Test
    public void qxCancelsTheLatestOpenOrderOnce() throws Exception {
        order("1.1");
        lastSms(CUSTOMER);

        results.clear();
        // The first cancel finds the open order and reports 312; the second, with nothing open,
        // reports 313.
        OrderOperations.saveDeletedOrderToSite(context, 0, CUSTOMER, 203, handler);
        waitFor(() -> results.contains(312));
        assertTrue(lastSms(CUSTOMER).contains("您的订单已取消"));
        assertTrue(signedGet("查询当日已取消的订单URL", "").contains("\"phone\":\"" + CUSTOMER + "\""));

        results.clear();
        OrderOperations.saveDeletedOrderToSite(context, 0, CUSTOMER, 203, handler);
        waitFor(() -> results.contains(313));
        assertTrue(lastSms(CUSTOMER).contains("没有找到可以取消的订单"));
    }

    @Test
    public void addedSupplyLimitsTheDaysOrders() throws Exception {
        // Supply is added, not set: it is 2 here, then 3 after 1 more is added below.
        assertEquals("2", signedGet("设置产品供应量URL", "&pid=1&supply=2"));

        // Ordering 3 against a supply of 2 gives 344 and a shortage reply, and an order of 2 then
        // fits.
        assertEquals(344, order("1.3"));
        assertTrue(lastSms(CUSTOMER).contains("供应不足"));
        assertEquals(342, order("1.2"));
        lastSms(CUSTOMER);
        assertEquals("3", signedGet("设置产品供应量URL", "&pid=1&supply=1"));
        results.clear();
        OrderOperations.fetchProductData(context, handler);
        waitFor(() -> results.contains(340));
        // A supply of 3 minus the 2 ordered leaves 1, which is read back as the first product's
        // group.
        assertEquals(1, OrderOperations.loadProductList(context, null).get(0).getGroup());
    }

    @Test
    public void anOrderSignedWithAnotherPasswordIsRefusedAndKept() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("TakeawayServiceSettings", 0);
        // A wrong URL password saved as an override makes the server refuse the order with 343,
        // and the order is then expected in the UnsaveCustomerSMS file.
        prefs.edit().putString("myUrl_URL密码", "not-the-password").commit();

        assertEquals(343, order("1.1"));
        waitFor(() -> FileOperate.readFile("UnsaveCustomerSMS") != null);
        prefs.edit().remove("myUrl_URL密码").commit();
        // Removing the override and running init again restores the configured password, so the
        // empty list shows the refused order never reached the server.
        AppConfig.init(context);
        assertEquals("[]", signedGet("查询当日全部订单URL", ""));
    }
}
