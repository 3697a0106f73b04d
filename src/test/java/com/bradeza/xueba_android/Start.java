/*
 * Runs the launcher and then the home screen under Robolectric, against the server started by Host
 * and a device placed by Host.locate, and prints the tab labels, the city and each entry of the
 * events tab's HotList.
 */
package com.bradeza.xueba_android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeza.xueba_android.domain.EventPojo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the server stand-in, then the launcher under Robolectric; after its 3 s, prints
 * what the home screen shows. The device is in Shanghai.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.startServer();
		Host.locate(31.2304, 121.4737, "上海市");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Moves the main looper's clock 3 s ahead, so that the welcome screen's delayed start of
		// the next screen runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// The home screen is built from the welcome screen's own intent, so it gets any extras
		// that screen put in.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		// The events tab runs as a child of the home screen's LocalActivityManager, under the id
		// "Event_MainActivity".
		EventMainActivity events = (EventMainActivity) home.manager.getActivity("Event_MainActivity");
		ListView list = (ListView) events.findViewById(R.id.listview);
		// A count above one means at least one row past the first, which SdkTest's banner() reads
		// as the header.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		StringBuilder tabs = new StringBuilder();
		for (int id : new int[] { R.id.xueba_text, R.id.work_text, R.id.message_text, R.id.my_text }) {
			tabs.append(((TextView) home.findViewById(id)).getText()).append("  ");
		}
		System.out.println("Tabs: " + tabs);
		System.out.println("City: " + ((TextView) events.findViewById(R.id.city)).getText());
		for (EventPojo event : events.HotList) {
			System.out.println("- " + event.getName() + " (" + event.getDetail() + ")");
		}
	}
}
