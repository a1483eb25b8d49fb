/*
 * Finds the launcher activity through the package's MAIN/LAUNCHER intent rather than naming a
 * class, builds it with Robolectric, and checks that it is SplashActivity with splash_bg as the
 * background of its content root.
 */
package com.brivovia.bsh.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 2: the manifest's launcher activity starts and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void launcherActivityShowsItsLayout() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first resolved activity is taken, so the test follows whatever the manifest declares
		// for this intent.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertEquals(SplashActivity.class, activity.getClass());
		assertEquals(R.drawable.splash_bg, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
		// Waiting until the activity finishes keeps the splash's delayed work inside this test, so
		// it cannot run on into a later one.
		TestSupport.waitUntil(activity::isFinishing, "splash's task, so that it ends in this test");
	}
}
