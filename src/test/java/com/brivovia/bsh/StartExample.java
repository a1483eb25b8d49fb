/*
 * Launches the app under Robolectric against the test server as a device would, and follows each
 * activity it starts until the application reports its headlines updated. It then prints the final
 * screen's visible text and saves a 480 by 800 PNG of it.
 */
package com.brivovia.bsh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppUtils;

/**
 * The start (README's run command): does the host's part only. Starts the stand-in server, launches
 * the manifest's launcher activity, runs the looper until home shows its loaded headlines, prints
 * the screen's visible text and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		// The launcher activity is found from the manifest's MAIN/LAUNCHER entry rather than
		// named, so the run starts wherever the app says it starts.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(app, launcher.activityInfo.name);
		Activity current = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		long end = System.currentTimeMillis() + 60000;
		// Bounded at 60 s: each pass idles the main looper, builds any activity the current one
		// started, and sleeps so worker threads can answer.
		while (!AppUtils.getApp(current).headlinesUpdated && System.currentTimeMillis() < end) {
			// An always-true condition makes waitUntil just idle the main looper once.
			TestSupport.waitUntil(() -> true, "looper");
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			Thread.sleep(50);
		}
		TestSupport.waitUntil(() -> true, "looper");
		View root = current.getWindow().getDecorView();
		// Measured and laid out by hand at the bitmap's 480 by 800 size before drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("== " + current.getClass().getSimpleName() + " ==");
		printText(root);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/home.png");
		// Stopped at the end; TestSupport keeps one server across its calls until then.
		TestSupport.stopServer();
	}

	private static void printText(View v) {
		// Invisible or gone views are skipped together with all their children, and empty
		// TextViews print nothing.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printText(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
