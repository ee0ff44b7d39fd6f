/*
 * Tests the start screen's version check against a ShopServer that each test starts and the @After
 * method stops. serveVersion writes a seed holding only a version record. The record's
 * '|'-separated fields decide whether MainActivity loads and opens the tabs, offers a reload,
 * downloads an apk, or finishes. The last test skips the check and drives the MySFActivity tab bar
 * directly.
 */
package com.pelnetec.takeaway;

import static com.pelnetec.suanllbz.order.ShopTestBase.answerDialog;
import static com.pelnetec.suanllbz.order.ShopTestBase.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnetec.suanllbz.network.ServerJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Every test must assign this, since stop dereferences it after each test.
	 */
	ShopServer server;

	@After
	public void stop() {
		// Stopping after each test lets the next test serve its own seed.
		server.stop();
	}

	/** A seed holding only the version record. */
	private ShopServer serveVersion(String record) throws Exception {
		File seed = File.createTempFile("seed", ".txt");
		Files.write(seed.toPath(), ("version|" + record + "\n").getBytes("UTF-8"));
		return server = ServerJobsTest.serve(seed.getPath());
	}

	@Test
	public void startCheckThenTitleOpensTheTabsAndStartsTheService() throws Exception {
		server = ServerJobsTest.serve("stubs/shop-seed.txt");
		MainActivity main = Start.launch();
		assertEquals("欢迎使用外卖店助手", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000000", main.prefs.getString("app_tel", ""));
		Intent service = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals(SMSService.class.getName(), service.getComponent().getClassName());

		// Once loading has succeeded, the title opens MySFActivity and finishes the start screen.
		main.findViewById(R.id.title_box).performClick();
		assertEquals(MySFActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void failedCheckShowsReloadWhichRetries() throws Exception {
		server = ServerJobsTest.serve(null); // no version record: the check answers 199
		MainActivity main = Start.launch();
		assertEquals(View.VISIBLE, main.findViewById(R.id.reload).getVisibility());
		main.findViewById(R.id.title_box).performClick();
		assertEquals("加载数据不成功请重新加载", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// The failing server is replaced by one that answers a current version. reload retries the
		// check, and once dataLoaded turns true the title opens the tabs.
		server.stop();
		// Version 1 with both flags at 0 passes the check without any prompt.
		serveVersion("1||tbz_1.apk|0|0|s|t");
		main.findViewById(R.id.reload).performClick();
		waitFor(() -> main.dataLoaded);
		main.findViewById(R.id.title_box).performClick();
		assertEquals(MySFActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionDownloadsTheApkThenAsksToInstall() throws Exception {
		// Version 2 in the record makes the check ask whether to install.
		serveVersion("2|新版本|tbz_2.apk|0|0|s|t");
		MainActivity main = Start.launch();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本了，现在安装？", shadowOf(alert).getMessage().toString());
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		// The download runs in the background, so the test polls until the install intent has been
		// started.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		// An apk is a zip archive, so the downloaded file must begin with the zip signature 'PK'.
		assertEquals("PK", new String(apk, 0, 2, "UTF-8"));
		// The file is saved under a name built from today's yyyyMMdd, not under the apk name in
		// the record.
		assertTrue(install.getData().getPath().endsWith("/exampleco/takeawaybz/tbz_" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + ".apk"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void closeRecordAndDeclinedForcedUpdateEndTheApp() throws Exception {
		// A 1 in the fifth field ends the app straight after launch.
		serveVersion("1||tbz_1.apk|0|1|s|t");
		assertTrue(Start.launch().isFinishing());
		server.stop();

		// A 1 in the fourth field makes the version 2 update compulsory: declining it finishes the
		// app and opens nothing.
		serveVersion("2||tbz_2.apk|1|0|s|t");
		MainActivity main = Start.launch();
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void tabsSwitchTheirFragmentAndMarkTheBar() throws Exception {
		server = ServerJobsTest.serve("stubs/shop-seed.txt");
		MySFActivity tabs = Robolectric.buildActivity(MySFActivity.class).setup().get();
		int[] items = {R.id.order_ll, R.id.promotion_ll, R.id.setting_ll, R.id.other_ll};
		int[] texts = {R.id.order_text, R.id.promotion_text, R.id.setting_text, R.id.other_text};
		String[] fragments = {"CfOrderListFragment", "PromotionFragment", "CfMainFragment", "BusinessFragment"};
		// Tabs are visited in the order 1, 3, 2, 0, so each switch leaves a different tab and tab
		// 0 is reached again last.
		for (int tab : new int[]{1, 3, 2, 0}) {
			tabs.findViewById(items[tab]).performClick();
			// Idling the main looper runs the pending fragment transaction before the content
			// frame is read.
			shadowOf(Looper.getMainLooper()).idle();
			int[] colors = new int[4];
			for (int i = 0; i < 4; i++) {
				colors[i] = ((TextView) tabs.findViewById(texts[i])).getCurrentTextColor();
			}
			// The tapped tab's text takes the marked colour, and the other three keep the common
			// one.
			int[] marked = {0xFF666666, 0xFF666666, 0xFF666666, 0xFF666666};
			marked[tab] = 0xFFFF8800;
			assertArrayEquals(marked, colors);
			Fragment shown = tabs.getFragmentManager().findFragmentById(R.id.content_frame);
			assertEquals("com.pelnetec.suanllbz.order." + fragments[tab], shown.getClass().getName());
		}
	}
}
