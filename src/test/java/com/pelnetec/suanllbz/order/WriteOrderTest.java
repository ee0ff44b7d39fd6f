/*
 * Checks the order form filled in for a caller, with its own setup instead of ShopTestBase. The
 * first test prepares products, a supply limit and an earlier order through server requests. It
 * then checks that the form lists the products with their stock, fills the address from the
 * caller's last order and saves the new order on the server. The second test works on the local
 * database and checks what the form refuses.
 */
package com.pelnetec.suanllbz.order;

import static com.pelnetec.suanllbz.network.ServerJobsTest.get;
import static com.pelnetec.suanllbz.network.ServerJobsTest.signedGet;
import static com.pelnetec.suanllbz.order.ShopTestBase.toast;
import static com.pelnetec.suanllbz.order.ShopTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.CustomerOrderAdapter;
import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.ProductAdapter;
import com.pelnetec.suanllbz.network.ServerJobsTest;
import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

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
    /**
     * Null when a test starts no server, which tearDown checks before stopping it.
     */
    private ShopServer server;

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
            ServerJobsTest.stopShop(server);
        }
    }

    private WriteOrderFragment open() {
        // The number is set before the fragment is added, since the form shows it in phoneInput
        // once it starts.
        MyApp.orderPhone = PHONE;
        WriteOrderFragment form = new WriteOrderFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, form).commit();
        // Runs the commit now, so the form's views exist when this returns.
        host.getFragmentManager().executePendingTransactions();
        return form;
    }

    private static LinearLayout row(WriteOrderFragment form, int i) {
        // Each product row is a LinearLayout: child 0 is the quantity field and child 1 the label.
        return (LinearLayout) form.productBox.getChildAt(i);
    }

    @Test
    public void anOrderWrittenForACallerIsSavedOnTheServer() throws Exception {
        server = ServerJobsTest.serve(null);
        ServerJobsTest.register(server, "13900000000");
        get("publishproduct&price=12&name=" + URLEncoder.encode("鱼香肉丝", "UTF-8"));
        get("publishproduct&price=1.5&name=" + URLEncoder.encode("米饭", "UTF-8"));
        // Only product 1 gets a supply limit, 5, which its label shows; product 2 keeps its
        // unlimited label.
        signedGet("设置产品供应量URL", "&pid=1&supply=5");
        // An earlier order from the caller holds the address the form must prefill; it is also the
        // first of the two orders read back below.
        signedGet("保存订单URL", "&content=2:x:1:-1:1.5;&count=1&sum=1.5&phone=" + PHONE + "&add=" + URLEncoder.encode("东街3号", "UTF-8"));

        WriteOrderFragment form = open();
        // Products and the last address come from background requests, so the test waits for both
        // before reading the form.
        waitFor(() -> form.productBox.getChildCount() == 2 && form.addressInput.getText().toString().equals("东街3号"));
        assertEquals(PHONE, form.phoneInput.getText().toString());
        assertEquals("鱼香肉丝(余5)", ((TextView) row(form, 0).getChildAt(1)).getText().toString());
        assertEquals("米饭(充足)", ((TextView) row(form, 1).getChildAt(1)).getText().toString());

        ((EditText) row(form, 0).getChildAt(0)).setText("2");
        host.findViewById(R.id.submit).performClick();
        toast("成功");
        JSONArray orders = new JSONArray(signedGet("查询当日全部订单URL", ""));
        assertEquals(2, orders.length());
        // Quantity 2 of the product priced 12 gives 2 × 12 = 24.0; the second product, left empty,
        // is not in the content.
        assertEquals("1:鱼香肉丝:2:-1:24.0;", orders.getJSONObject(1).getString("content"));
        assertEquals("东街3号", orders.getJSONObject(1).getString("add"));
        // Saving the order also sends an SMS to the caller's number.
        assertEquals(PHONE, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    @Test
    public void theFormRefusesNoProductABadQuantityAndAnEmptyAddress() throws Exception {
        // No server here: unlimited supply is set and one product is put straight into the local
        // database.
        prefs.edit().putBoolean("isUnlimitSupply", true).commit();
        new ProductAdapter(host).open().insert("鱼香肉丝", "12", "1");
        WriteOrderFragment form = open();
        assertEquals("", form.addressInput.getText().toString());

        host.findViewById(R.id.submit).performClick();
        // With no quantity typed, submit does nothing, not even a toast.
        assertNull(ShadowToast.getLatestToast());
        ((EditText) row(form, 0).getChildAt(0)).setText("1.5");
        // A fractional quantity is refused.
        host.findViewById(R.id.submit).performClick();
        assertEquals("请正确填写", ShadowToast.getTextOfLatestToast());
        ((EditText) row(form, 0).getChildAt(0)).setText("1");
        form.addressInput.setText(" ");
        // An address of only a space counts as empty.
        host.findViewById(R.id.submit).performClick();
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());

        form.addressInput.setText("东街3号");
        host.findViewById(R.id.submit).performClick();
        // The address is kept under the caller's number in the local store, and exactly one order
        // row is written.
        waitFor(() -> OrderOperate.getAddressByTel(host, PHONE).equals("东街3号"));
        Cursor c = new CustomerOrderAdapter(host).open().queryAll();
        assertEquals(1, c.getCount());
        c.close();
    }
}
