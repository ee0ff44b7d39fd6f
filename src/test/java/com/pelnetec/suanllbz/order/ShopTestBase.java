package com.pelnetec.suanllbz.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.ShopServer;

/** A host activity and the replacement server, reached through the JVM proxy as the app's host. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ShopServer server;
    protected Activity activity;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0, null, null);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        prefs = activity.getSharedPreferences("TakeawayServiceSettings", 0);
        AppConfig.init(activity);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    protected <F extends Fragment> F show(F fragment) {
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Answers the latest dialog with its 确定 (or other) button, as a tap does. */
    protected static void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background requests finish and their results reach the main thread. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** A shop registered on the server and in the prefs, as after the phone and name settings. */
    protected void register(String phone, String shopName) throws Exception {
        String url = AppConfig.serverConfig.get("保存店主电话URL") + "&phone=" + phone;
        HttpUtil.httpGet(url);
        JSONObject data = new JSONObject(new JSONObject(HttpUtil.httpGet(url + "&sms_code=" + server.smsCode(phone))).getString("data"));
        prefs.edit().putString("app_userphone", phone).putString("app_userid", data.getString("uid"))
                .putString("app_token", data.getString("token")).putString("app_username", shopName)
                .putBoolean("isNetDB", true).commit();
    }
}
