package com.brivovia.bsh.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchListJobsTest {

	static MatchListActivity open() throws Exception {
		TestSupport.startServer();
		MatchListActivity a = Robolectric.buildActivity(MatchListActivity.class).setup().get();
		TestSupport.waitUntil(() -> !a.isLoading, "match days");
		return a;
	}

	@Test
	public void opensSchedule() throws Exception {
		MatchListActivity a = open();
		System.out.println("count=" + a.adapter.getCount() + " first=" + a.listView.getFirstVisiblePosition() + " children=" + a.listView.getChildCount());
		System.out.println("listH=" + a.listView.getHeight() + " child0H=" + a.listView.getChildAt(0).getHeight() + " root=" + a.getWindow().getDecorView().getHeight());
		for (String s : a.adapter.getSections()) System.out.println(s);
		for (int i = 0; i < a.listView.getChildCount(); i++) {
			View v = a.listView.getChildAt(i);
			System.out.println(i + " " + ((TextView) v.findViewById(R.id.header_text)).getText() + " | " + ((TextView) v.findViewById(R.id.match_time)).getText() + " " + ((TextView) v.findViewById(R.id.home_team)).getText()+ " " + ((TextView) v.findViewById(R.id.match_name)).getText() + " " + ((TextView) v.findViewById(R.id.detail_channel_value)).getText());
		}
	}
}
