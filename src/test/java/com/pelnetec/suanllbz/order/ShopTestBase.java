package com.pelnetec.suanllbz.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pelnetec.suanllbz.network.ServerJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.ShopServer;

/**
 * A host activity and the replacement server with its shop registered as phone 13800000000
 * (ServerJobsTest.startShop), reached through the JVM proxy; the app starts in server mode.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ShopServer server;
    protected Activity activity;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = ServerJobsTest.startShop(activity.getApplication());
        prefs = activity.getSharedPreferences("TakeawayServiceSettings", 0);
        prefs.edit().putBoolean("isNetDB", true).commit();
    }

    @After
    public void stopServer() {
        ServerJobsTest.stopShop(server);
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
}
