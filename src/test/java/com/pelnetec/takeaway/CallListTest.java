/*
 * Checks the call log screen CFCallOffhookList under Robolectric, using log files written just
 * before it starts. setUp marks storage as mounted and writes two of today's lines and one of
 * yesterday's. It then launches the screen, so every test starts on today with two rows. The row
 * and phones helpers build rows from the adapter, not the laid-out list, so tests can read and
 * click rows without a layout pass.
 */
package com.pelnetec.takeaway;

import static com.pelnetec.suanllbz.order.ShopTestBase.answerDialog;
import static com.pelnetec.suanllbz.order.ShopTestBase.lastSms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.suanllbz.network.FileOperate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * C1: the day's calls as the phone service logs them, the follow list, and a call or promotion
 * SMS to a listed number.
 */
@RunWith(RobolectricTestRunner.class)
public class CallListTest {
    private CFCallOffhookList screen;
    private ListView list;

    /** A log line as PhoneStateReceiver and SmsReceiver write it, daysAgo days back. */
    static void log(int daysAgo, String phone, String status) throws Exception {
        // The file name carries the shifted day as yyyyMMdd, and the line reads
        // phone:status:millis. For daysAgo 1, both the file's day and the timestamp are one day
        // before now, so the entry only shows after stepping back a day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        FileOperate.appendToFile("CallOffhookLog" + new SimpleDateFormat("yyyyMMdd").format(day.getTime()),
                phone + ":" + status + ":" + day.getTimeInMillis(), "YOUR_LOG_KEY");
    }

    @Before
    public void setUp() throws Exception {
        // Set before any log line is written or the screen starts, so code that checks the storage
        // state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        log(0, "13800000001", "已接来电");
        log(0, "13800000002", "短信来电");
        log(1, "13900000009", "已接来电");
        screen = Robolectric.setupActivity(CFCallOffhookList.class);
        list = (ListView) screen.findViewById(R.id.callOffhookListView);
    }

    private View row(int i) {
        // A null convertView makes the adapter inflate a fresh row on every call, so each call
        // reflects the adapter's current data after a click.
        return list.getAdapter().getView(i, null, list);
    }

    private String phones() {
        // Each phone is followed by ';', so an empty list yields the empty string that the follow
        // test expects.
        String s = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s += ((TextView) row(i).findViewById(R.id.phone)).getText() + ";";
        }
        return s;
    }

    @Test
    public void theDaysCallsAreListedAndFollowed() {
        // 13800000002 was logged after 13800000001, and the list puts it first.
        assertEquals("13800000002;13800000001;", phones());
        assertEquals("已接来电", ((TextView) row(1).findViewById(R.id.add)).getText().toString().split(" ")[0]);
        // lastDay steps back to yesterday's single entry, and nextDay returns to today.
        screen.findViewById(R.id.lastDay).performClick();
        assertEquals("13900000009;", phones());
        screen.findViewById(R.id.nextDay).performClick();
        assertEquals("13800000002;13800000001;", phones());

        // Follows 13800000001. The toggle then lists only that number, with its logged status, and
        // relabels itself.
        row(1).findViewById(R.id.makeCustomer).performClick();
        Button toggle = (Button) screen.findViewById(R.id.showPreCustomer);
        toggle.performClick();
        assertEquals("显示来电", toggle.getText().toString());
        assertEquals("13800000001;", phones());
        assertEquals("已接来电", ((TextView) row(0).findViewById(R.id.add)).getText().toString().split(" ")[0]);

        // Clicking makeCustomer in the follow view unfollows the number and leaves the view empty.
        // Stepping back a day then restores the call view and the toggle's first label.
        row(0).findViewById(R.id.makeCustomer).performClick();
        assertEquals("", phones());
        screen.findViewById(R.id.lastDay).performClick();
        assertEquals("显示关注", toggle.getText().toString());
        assertEquals("13900000009;", phones());
    }

    @Test
    public void aListedNumberIsCalledSentThePromotionAndOrderedFor() throws Exception {
        // Written before any button is pressed; the far due date keeps the free product current
        // when the promotion SMS is built.
        screen.getSharedPreferences("TakeawayServiceSettings", 0).edit().putBoolean("isNetDB", true)
                .putInt("freeProductPid", 3).putString("freeProductName", "酸辣粉").putInt("freeProductPrice", 5)
                .putString("freeProductDuedate", "20991231").commit();

        // Dialing asks for confirmation first; only the positive answer starts the ACTION_CALL
        // intent.
        row(0).findViewById(R.id.dial).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        row(1).findViewById(R.id.pormotion).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(lastSms("13800000001").contains("酸辣粉"));

        row(1).findViewById(R.id.writeOrder).performClick();
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(13, order.getIntExtra("action", 0));
        assertEquals("13800000001", MyApp.orderPhone);
    }
}
