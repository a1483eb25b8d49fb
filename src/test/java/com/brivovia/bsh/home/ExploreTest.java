package com.brivovia.bsh.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.brivovia.bsh.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	@Test
	public void explore() throws Exception {
		TestSupport.startServer();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.waitUntil(() -> home.headlinesLoaded, "load");
		System.out.println("headlines " + home.headlines.size() + " title " + home.headlineTitleView.getText() + " desc " + home.headlineDescView.getText());
		System.out.println("margin " + ((LinearLayout.LayoutParams) home.headerLayout.getLayoutParams()).topMargin + " h=" + home.headerLayout.getHeight() + " anim " + home.refreshImageView.getAnimation());
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			System.out.println("t" + i + " margin " + ((LinearLayout.LayoutParams) home.headerLayout.getLayoutParams()).topMargin + " anim=" + home.headerLayout.getAnimation() + " flag=" + home.titleAnimating);
		}
		home.headlinePager.setCurrentItem(1, true);for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); home.headlinePager.computeScroll(); }
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("idx " + home.headlineIndex + " title " + home.headlineTitleView.getText() + " desc " + home.headlineDescView.getText());
		home.headlinePager.beginFakeDrag();
		home.headlinePager.fakeDragBy(-300);
		home.headlinePager.endFakeDrag();
		android.graphics.Canvas c = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); home.getWindow().getDecorView().draw(c); }
		System.out.println("idx " + home.headlineIndex + " title " + home.headlineTitleView.getText() + " desc " + home.headlineDescView.getText() + " cur " + home.headlinePager.getCurrentItem());
	}
}
