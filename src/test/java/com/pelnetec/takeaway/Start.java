/*
 * Launches the app as the launcher would and waits for MainActivity's start-up dialog to close. It
 * then clicks the title and builds the activity that the click started from the recorded intent.
 * Finally it prints every visible text and renders the decor view to a PNG. idleUntil alternates
 * idling the paused main looper with short sleeps so that background threads can post their
 * results.
 */
package com.pelnetec.takeaway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetec.suanllbz.network.ServerJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubs.ShopServer;

/**
 * The start, the host's part only: Robolectric is the phone. It starts the replacement server with
 * the seed, launches the app from its launcher intent, grants what the manifest asks (as an
 * installer does for target 22), taps the title once the check has answered, prints the texts on
 * screen and writes target/start-tabs.png. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ShopServer server = ServerJobsTest.serve("stubs/shop-seed.txt");
		MainActivity main = launch();
		System.out.println("[start] MainActivity: " + texts(main.getWindow().getDecorView()) + " toast: " + ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.title_box).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity tabs = Robolectric.buildActivity(MySFActivity.class, next).setup().get();
		// With a condition that is already true the loop body never runs, so this is a single idle
		// of the main looper.
		idleUntil(() -> true);
		View screen = tabs.getWindow().getDecorView();
		System.out.println("[start] " + tabs.getClass().getSimpleName() + ": " + texts(screen));
		// The decor view must have been laid out, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-tabs.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] screenshot: target/start-tabs.png");
		server.stop();
	}

	/** Launches the app as a phone would and waits until the start-up check has answered. */
	static MainActivity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
		// The launcher activity comes from the manifest, and the cast below requires it to be
		// MainActivity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		// progressDialog must already exist when setup returns, or this check throws a
		// NullPointerException.
		idleUntil(() -> !main.progressDialog.isShowing());
		return main;
	}

	/** Runs the main looper until background threads have posted what makes done true. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 seconds, followed by one last idle whether or not
		// done became true.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String texts(View v) {
		// Hidden views and their children add nothing. A TextView, buttons included, is printed in
		// brackets; any other view recurses only if it is a ViewGroup.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return "[" + ((TextView) v).getText() + "]";
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}
}
