package com.pelnetec.suanllbz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.CustomerOrderAdapter;
import com.pelnetec.suanllbz.network.HttpUtil;
import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.ProductAdapter;
import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;
import com.pelnetec.takeaway.SMSService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubs.ShopServer;

/**
 * C2: an order written for a caller (WriteOrderFragment, hosted here in a plain activity as
 * DetailActivity hosts it for action 13), with the number handed over as the call list does.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteOrderTest {
    private static final String PHONE = "13800000001";
    private Activity host;
    private SharedPreferences prefs;
    private ShopServer server;
    private String auth;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host = Robolectric.setupActivity(Activity.class);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        prefs = host.getSharedPreferences("TakeawayServiceSettings", 0);
        AppConfig.init(host);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** One call to the shop server, signed where asked, as the app makes it. */
    private String call(String query, boolean signed) {
        String url = "http://service.example/index.php?mod=service&code=" + query;
        return HttpUtil.httpGet(signed ? SMSService.buildSignedUrl(url, "GET", AppConfig.serverConfig.get("URL密码")) : url);
    }

    private WriteOrderFragment open() {
        MyApp.apiHost = PHONE;
        WriteOrderFragment form = new WriteOrderFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, form).commit();
        host.getFragmentManager().executePendingTransactions();
        return form;
    }

    private static LinearLayout row(WriteOrderFragment form, int i) {
        return (LinearLayout) form.productBox.getChildAt(i);
    }

    @Test
    public void anOrderWrittenForACallerIsSavedOnTheServer() throws Exception {
        server = ShopServer.start(0, null, null);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        call("savephone&phone=13900000000", false);
        JSONObject shop = new JSONObject(call("savephone&phone=13900000000&sms_code=" + server.smsCode("13900000000"), false))
                .getJSONObject("data");
        prefs.edit().putBoolean("isNetDB", true).putString("app_token", shop.getString("token"))
                .putString("app_userid", shop.getString("uid")).commit();
        auth = "&token=" + shop.getString("token") + "&uid=" + shop.getString("uid");
        call("publishproduct&price=12&name=" + URLEncoder.encode("鱼香肉丝", "UTF-8"), false);
        call("publishproduct&price=1.5&name=" + URLEncoder.encode("米饭", "UTF-8"), false);
        call("addsupply&pid=1&supply=5" + auth, true);
        call("saveorder&content=2:x:1:-1:1.5;&count=1&sum=1.5&phone=" + PHONE + "&add=" + URLEncoder.encode("东街3号", "UTF-8") + auth, true);

        WriteOrderFragment form = open();
        await(() -> form.productBox.getChildCount() == 2 && form.addressInput.getText().toString().equals("东街3号"));
        assertEquals(PHONE, form.phoneInput.getText().toString());
        assertEquals("鱼香肉丝(余5)", ((TextView) row(form, 0).getChildAt(1)).getText().toString());
        assertEquals("米饭(充足)", ((TextView) row(form, 1).getChildAt(1)).getText().toString());

        ((EditText) row(form, 0).getChildAt(0)).setText("2");
        host.findViewById(R.id.submit).performClick();
        await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray orders = new JSONArray(call("todayorders" + auth, true));
        assertEquals(2, orders.length());
        assertEquals("1:鱼香肉丝:2:-1:24.0;", orders.getJSONObject(1).getString("content"));
        assertEquals("东街3号", orders.getJSONObject(1).getString("add"));
        assertEquals(PHONE, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    @Test
    public void theFormRefusesNoProductAndAnEmptyAddress() throws Exception {
        prefs.edit().putBoolean("isUnlimitSupply", true).commit();
        new ProductAdapter(host).open().insert("鱼香肉丝", "12", "1");
        WriteOrderFragment form = open();
        assertEquals("", form.addressInput.getText().toString());

        host.findViewById(R.id.submit).performClick();
        assertNull(ShadowToast.getLatestToast());
        ((EditText) row(form, 0).getChildAt(0)).setText("1");
        form.addressInput.setText(" ");
        host.findViewById(R.id.submit).performClick();
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());

        form.addressInput.setText("东街3号");
        host.findViewById(R.id.submit).performClick();
        await(() -> OrderOperate.getAddressByTel(host, PHONE).equals("东街3号"));
        Cursor c = new CustomerOrderAdapter(host).open().queryAll();
        assertEquals(1, c.getCount());
        c.close();
    }
}
