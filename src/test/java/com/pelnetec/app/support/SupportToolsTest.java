/*
 * Robolectric tests that open the note, file browser, buyer and reboot tools directly. Each test
 * drives the views as a user would, then checks the files, list rows, playback and reboot count
 * that result. Every test mounts shadow external storage first and builds its activity through
 * open, so each tool sees writable storage and an explicit intent for its own class.
 */
package com.pelnetec.app.support;

import static com.pelnetec.suanllbz.order.ShopTestBase.answerDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.takeaway.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** The widget's tools, each opened with the intent its widget button starts (W2, W3, W6, W7). */
@RunWith(RobolectricTestRunner.class)
public class SupportToolsTest {
    /**
     * Read once per test instance; the note and file browser paths below are built under it.
     */
    private final File sd = Environment.getExternalStorageDirectory();

    @Before
    public void mountStorage() {
        // Runs before each test, so every tool built afterwards sees mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private <T extends Activity> T open(Class<T> tool) {
        // setup runs the activity through create, start and resume, so its views and listeners
        // exist when the test touches them.
        return Robolectric.buildActivity(tool, new Intent(RuntimeEnvironment.getApplication(), tool)).setup().get();
    }

    @Test
    public void aNoteIsSavedAsAFile() throws Exception {
        NoteActivity note = open(NoteActivity.class);
        ((EditText) note.findViewById(R.id.title)).setText("进货");
        ((EditText) note.findViewById(R.id.content)).setText("鸡蛋20斤");
        note.findViewById(R.id.submit).performClick();

        File[] saved = new File(sd, "mynote").listFiles();
        assertEquals(1, saved.length);
        // The name must be fourteen digits, an underscore, the title and .txt, and the file body
        // is compared as UTF-8.
        assertTrue(saved[0].getName().matches("\\d{14}_进货\\.txt"));
        assertEquals("鸡蛋20斤", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast());
        assertTrue(note.isFinishing());
    }

    @Test
    public void theFileBrowserWalksFoldersAndPlaysARecording() throws Exception {
        File month = new File(sd, "example/recorder/202601");
        month.mkdirs();
        File recording = new File(month, "R_20260101_120000.3gp");
        recording.createNewFile();
        // Registers a duration of 1000 with no preparation delay for this path, so the shadow
        // player can play the empty file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        FileManagerActivity files = open(FileManagerActivity.class);
        ListView list = (ListView) files.findViewById(R.id.filelist);
        // Folders are listed with a trailing slash and files without one, and tap matches those
        // labels exactly.
        tap(list, "example/");
        tap(list, "recorder/");
        tap(list, "202601/");
        tap(list, "R_20260101_120000.3gp");
        assertTrue(AudioRecorder.getInstance().player.isPlaying());

        files.findViewById(R.id.return_up).performClick();
        // Going up from the innermost folder lists its parent, whose first entry is that folder.
        assertEquals("202601/", list.getItemAtPosition(0));
        files.findViewById(R.id.return_root).performClick();
        // After return_root, the test expects return_up to leave the path at the storage root
        // rather than moving above it.
        files.findViewById(R.id.return_up).performClick();
        assertEquals(sd.getPath(), files.currentPath);
        assertEquals("example/", list.getItemAtPosition(0));
    }

    /**
     * Clicks the first list entry whose label equals name; if none matches, an AssertionError
     * names the missing entry.
     */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void aBuyerIsAddedAndListedAgainLater() {
        BuyerActivity buyers = open(BuyerActivity.class);
        ((EditText) buyers.findViewById(R.id.tag_text)).setText("求购");
        ((EditText) buyers.findViewById(R.id.product_text)).setText("土鸡蛋");
        ((EditText) buyers.findViewById(R.id.addr_text)).setText("一号楼");
        ((EditText) buyers.findViewById(R.id.price_text)).setText("1.5");
        buyers.findViewById(R.id.product_submit).performClick();

        // A fresh activity must list the buyer from storage, which shows that the entry outlives
        // the screen that added it.
        ListView list = (ListView) open(BuyerActivity.class).findViewById(R.id.list);
        assertEquals(1, list.getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("求购", ((TextView) row.findViewById(R.id.tag)).getText().toString());
        assertEquals("土鸡蛋", ((TextView) row.findViewById(R.id.product)).getText().toString());
        assertEquals("一号楼", ((TextView) row.findViewById(R.id.addr)).getText().toString());
        assertEquals("1.5", ((TextView) row.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void thePhoneRebootsOnlyAfterTheConfirm() {
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(PowerManager.class);
        MyRebootActivity cancelled = open(MyRebootActivity.class);
        cancelled.findViewById(R.id.widget_reboot_submit).performClick();
        // The negative answer finishes the screen and must not reboot.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
        assertEquals(0, shadowOf(power).getTimesRebooted());

        MyRebootActivity reboot = open(MyRebootActivity.class);
        reboot.findViewById(R.id.widget_reboot_submit).performClick();
        // Only the positive answer reaches the power manager, whose shadow counts the reboot.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(power).getTimesRebooted());
    }
}
