/*
 * Places the home-screen widget in Robolectric, starts the service it requests and drives the
 * widget through the RemoteViews that service publishes. The tests check which activity each
 * button starts, the CPU and recorder toggles, a recorder failure, and a stock price fetched from
 * a local server. Each check works on a fresh inflation of the latest RemoteViews, so a label
 * change is only seen after press or widget redraws it.
 */
package com.pelnetec.app.support;

import static com.pelnetec.suanllbz.order.ShopTestBase.text;
import static com.pelnetec.suanllbz.order.ShopTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pelnetec.suanllbz.network.ServerJobsTest;
import com.pelnetec.takeaway.CFSupplyManager;
import com.pelnetec.takeaway.DetailActivity;
import com.pelnetec.takeaway.MainActivity;
import com.pelnetec.takeaway.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubs.ShopServer;

/**
 * The home-screen widget: placing it starts MySupportService, which draws it; each button's
 * broadcast reaches its tool (W1, W4, W5, the CPU toggle).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MySupportService> service;

    @Before
    public void placeTheWidget() {
        // Creating the widget is expected to request MySupportService, and the next line takes
        // that started intent to build the service.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyWidget.class, R.layout.mywidget);
        // create and then startCommand run before any test reads remoteViews.
        service = Robolectric.buildService(MySupportService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @After
    public void stopTheService() {
        service.destroy();
    }

    /** Taps a button of the widget as the service last drew it, then shows the widget again. */
    private View press(int button) {
        widget().findViewById(button).performClick();
        // Idling the main looper delivers the click's broadcast, and any messages it posts, before
        // the widget is read back.
        shadowOf(Looper.getMainLooper()).idle();
        return widget();
    }

    private View widget() {
        // Inflates the static RemoteViews into a throwaway FrameLayout, so each call builds new
        // views from the latest RemoteViews.
        return MySupportService.remoteViews.apply(app, new FrameLayout(app));
    }

    @Test
    public void eachButtonOpensItsToolAndTheCpuButtonToggles() {
        int[] buttons = {R.id.widget_note, R.id.widget_listdir, R.id.widget_supply, R.id.widget_cforder,
                R.id.widget_bzmain, R.id.widget_gptext, R.id.widget_buyer, R.id.widget_reboot};
        Class<?>[] tools = {NoteActivity.class, FileManagerActivity.class, CFSupplyManager.class, DetailActivity.class,
                MainActivity.class, GPActivity.class, BuyerActivity.class, MyRebootActivity.class};
        // buttons and tools are paired by index, so both arrays must stay in the same order.
        for (int i = 0; i < buttons.length; i++) {
            press(buttons[i]);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(tools[i].getName(), opened.getComponent().getClassName());
            if (tools[i] == DetailActivity.class) {
                // The order screen must be started with action 16; the other tools are checked by
                // class name only.
                assertEquals(16, opened.getIntExtra("action", 0));
            }
        }

        assertEquals("CPU不睡", text(widget(), R.id.widget_cpu));
        // The first press shows the other label and stores cpulivestate as true; the second press
        // restores both.
        assertEquals("CPU休眠", text(press(R.id.widget_cpu), R.id.widget_cpu));
        assertTrue(MySupportService.prefs.getBoolean("cpulivestate", false));
        assertEquals("CPU不睡", text(press(R.id.widget_cpu), R.id.widget_cpu));
        assertFalse(MySupportService.prefs.getBoolean("cpulivestate", true));
    }

    @Test
    public void theRecorderButtonStartsAndStopsARecording() throws Exception {
        assertEquals("停止录音", text(press(R.id.widget_recorder), R.id.widget_recorder));
        AudioRecorder recorder = AudioRecorder.getInstance();
        // Recording starts on recordThread, so the test waits for that thread before reading the
        // output path and the recorder.
        recorder.recordThread.join();
        assertTrue(recorder.outputPath.matches(".*/example/recorder/\\d{6}/R_\\d{8}_\\d{6}\\.3gp"));
        MediaRecorder mic = recorder.recorder;
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(mic).getAudioSource());
        assertEquals(5, shadowOf(mic).getState()); // recording

        assertEquals("开始录音", text(press(R.id.widget_recorder), R.id.widget_recorder));
        // The second press must release the same MediaRecorder object that was recording.
        assertEquals(6, shadowOf(mic).getState()); // released
    }

    /** A microphone that another app holds. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone {
        @Implementation
        protected void prepare() throws IOException {
            throw new IOException("busy");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aRecordingErrorStopsAndRelabelsTheButton() throws Exception {
        press(R.id.widget_recorder);
        Thread first = AudioRecorder.getInstance().recordThread;
        first.join();
        // Idles the main looper after the thread ends, so anything the failure posted there has
        // run before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始录音", text(widget(), R.id.widget_recorder));
        // The same thread object means the failure started no new recording thread.
        assertTrue(first == AudioRecorder.getInstance().recordThread);
    }

    @Test
    public void theStockCodeSetInGPActivityGetsItsPriceOnTheWidget() throws Exception {
        File seed = File.createTempFile("seed", ".txt");
        Files.write(seed.toPath(), "stock|000001|000001 11.20 -0.3%\n".getBytes("UTF-8"));
        ShopServer server = ServerJobsTest.serve(seed.getPath());
        try {
            press(R.id.widget_gptext);
            GPActivity gp = Robolectric.buildActivity(GPActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            EditText code = (EditText) gp.findViewById(R.id.widget_gpedit);
            assertEquals("600029", code.getText().toString());
            code.setText("000001");
            gp.findViewById(R.id.widget_gpsubmit).performClick();
            assertTrue(gp.isFinishing());
            // The price arrives asynchronously from the local server, so waitFor keeps polling
            // until it shows.
            waitFor(() -> text(widget(), R.id.widget_gptext).contains("11.20"));
            // The widget shows the code and the server's quote joined by ￥.
            assertEquals("000001￥000001 11.20 -0.3%", text(widget(), R.id.widget_gptext));
        } finally {
            // Clears the proxy settings and stops the server even when an assertion above fails.
            ServerJobsTest.stopShop(server);
        }
    }
}
