/*
 * Sets up every screen test: a running host activity, the shared shop server and the app's
 * preferences with network mode on; the server is stopped after each test. The static helpers act
 * as a user would and then idle the main looper, so work posted by clicks or background threads
 * runs before the assertions. waitFor and toast poll for the results of network requests.
 */
package com.pelnetec.suanllbz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetec.suanllbz.network.ServerJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.ShopServer;

/**
 * A host activity and the replacement server with its shop registered as phone 13800000000
 * (ServerJobsTest.startShop), reached through the JVM proxy; the app starts in server mode. Its
 * static helpers serve the other tests too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ShopServer server;
    protected Activity activity;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        // The server is started for this activity's application, before the preferences are opened
        // and changed.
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
        // commitNow attaches the fragment at once, so getView() is ready when this returns.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Taps the entry id of a screen, as a user does, and gives the latest popup. */
    protected static PopupWindow tap(View screen, int id) {
        return tap(screen.findViewById(id));
    }

    protected static PopupWindow tap(View entry) {
        entry.performClick();
        // Idling runs what the click posted, so its popup exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return popup();
    }

    public static PopupWindow popup() {
        // Popups are recorded on the application, so any screen's latest popup is found here.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Answers the latest dialog with its 确定 (or other) button, as a tap does. */
    public static void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background requests finish and their results reach the main thread. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 400 times at 25 ms, about ten seconds, idling the main looper each pass so
        // results posted from background threads reach the views.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more so that a late success still passes; on failure the message holds the
        // latest toast text.
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.call());
    }

    /** Waits for this toast. */
    public static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the next SMS the phone sends, checks that it goes to this number and gives its text. */
    public static String lastSms(String to) throws Exception {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        waitFor(() -> sms.getLastSentMultipartTextMessageParams() != null);
        assertEquals(to, sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        String text = String.join("", sms.getLastSentMultipartTextMessageParams().getParts());
        // Clearing makes the next call wait for a new message instead of returning this one again.
        sms.clearLastSentMultipartTextMessageParams();
        return text;
    }
}
