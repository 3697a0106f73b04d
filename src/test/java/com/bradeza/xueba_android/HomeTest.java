/*
 * Checks the welcome screen and HomePageActivity's four tabs against the local server, with the
 * device placed in Shanghai by Host.locate. Each tab is an activity hosted by the home page's
 * manager and fetched by its id. The events helper waits until the hot list has loaded for that
 * location. The tests scroll lists and tap rows, read the intents that get started, and check the
 * login gate on the message and profile tabs. They also check that the tabs follow the host's
 * lifecycle and the pager's page.
 */
package com.bradeza.xueba_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeza.xueba_android.domain.EventPojo;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start and the home screen's four tabs, in Shanghai, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		// Sets the GPS fix and the city the Geocoder shadow returns before any home screen is
		// built, since the hot list loads only after a location arrives.
		Host.locate(31.2304, 121.4737, "上海市");
	}

	private HomePageActivity home() {
		return Robolectric.buildActivity(HomePageActivity.class).setup().get();
	}

	private static Activity tab(HomePageActivity home, String id) {
		// The manager maps each tab id to the activity it hosts.
		return home.manager.getActivity(id);
	}

	/** The hot list of the located city, loaded once the location arrives. */
	private static EventMainActivity events(HomePageActivity home) throws Exception {
		EventMainActivity events = (EventMainActivity) tab(home, "Event_MainActivity");
		ListView list = (ListView) events.findViewById(R.id.listview);
		// Waits for an adapter and at least one loaded hot event, which appears only after the
		// located city's list answers.
		Host.waitFor(() -> list.getAdapter() != null && events.HotList.size() > 0);
		return events;
	}

	@Test
	public void welcomeShowsItsImageThenOpensTheHomePage() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ImageView image = (ImageView) welcome.findViewById(R.id.img);
		Host.waitFor(() -> image.getDrawable() != null);
		// Three seconds of looper clock, and no real time, bring the welcome screen to start the
		// home page and finish itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomePageActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void hotListOfTheLocatedCityPagesAndRefreshes() throws Exception {
		EventMainActivity events = events(home());
		// The geocoder reports the city with a trailing character that the screen drops.
		assertEquals("上海", ((TextView) events.findViewById(R.id.city)).getText().toString());
		// The latitude is kept in preferences as text.
		assertEquals("31.2304", events.spf.getString("Latitude", ""));
		assertEquals("周末亲子烘焙课", events.HotList.get(0).getName());
		// 7 activities in Shanghai, 5 a page: the list asks for the second page when its end shows
		ListView list = (ListView) events.findViewById(R.id.listview);
		// Selecting the last row brings the end of the list into view; page two adds the last two
		// of seven.
		list.setSelection(list.getCount() - 1);
		Host.waitFor(() -> events.HotList.size() == 7);
		for (EventPojo event : events.HotList) {
			assertEquals("上海", event.getCity());
		}
		// After the refresh the list is loaded again from page one: at least five rows, with the
		// same first event.
		events.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitFor(() -> events.HotList.size() >= 5);
		assertEquals("周末亲子烘焙课", events.HotList.get(0).getName());
	}

	@Test
	public void nearbyListIsNearestFirst() throws Exception {
		EventMainActivity events = events(home());
		// The nearby title switches the list to events sorted by distance.
		events.findViewById(R.id.title_nearby).performClick();
		ListView list = (ListView) events.findViewById(R.id.listview);
		Host.waitFor(() -> list.getAdapter().getCount() > 0);
		// the device stands where 周末亲子烘焙课 is
		assertEquals("周末亲子烘焙课", events.nearbyList.get(0).getName());
		// Distances are strings, parsed here to check that the first is strictly nearer.
		assertTrue(Double.parseDouble(events.nearbyList.get(0).getDistance()) < Double.parseDouble(events.nearbyList.get(1).getDistance()));
		// with the server out of reach, a refresh still stops its spinner
		Host.server.stop();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) events.findViewById(R.id.swipe_container);
		// The spinner is set by hand as a pull would set it; the wait shows the failed call still
		// turns it off.
		swipe.setRefreshing(true);
		events.onRefresh();
		Host.waitFor(() -> !swipe.isRefreshing());
	}

	@Test
	public void bannerSearchAndRowsOpenTheirScreens() throws Exception {
		EventMainActivity events = events(home());
		ListView list = (ListView) events.findViewById(R.id.listview);
		// tempList holds the two campaigns that the banner shows.
		Host.waitFor(() -> events.tempList.size() == 2);
		// Adapter position 0 is the header holding the banner and the search box.
		View header = list.getAdapter().getView(0, null, list);
		ViewPager banner = (ViewPager) header.findViewById(R.id.view_pager);
		assertEquals(2, banner.getAdapter().getCount());
		// 行的封面是服务器的图 (64 宽), 不是占位或出错的图 (48 宽)
		ImageView cover = (ImageView) list.getChildAt(1).findViewById(R.id.img);
		Host.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 64);
		((EditText) header.findViewById(R.id.content)).setText("烘焙");
		header.findViewById(R.id.ok).performClick();
		Intent search = shadowOf(events).getNextStartedActivity();
		assertEquals(SelectResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("烘焙", search.getStringExtra("content"));
		// Position 1 is the first event, since the header takes position 0.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = shadowOf(events).getNextStartedActivity();
		assertEquals(EventContentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("周末亲子烘焙课", ((EventPojo) detail.getSerializableExtra("pojo")).getName());
	}

	@Test
	public void foundShowsTheTopicsOfTheCity() throws Exception {
		FoundActivity found = (FoundActivity) tab(home(), "FoundActivity");
		android.widget.GridView grid = (android.widget.GridView) found.findViewById(R.id.myGrid);
		Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// The first topic opens its screen with the topic id "s1" as its "id" extra.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent topic = shadowOf(found).getNextStartedActivity();
		assertEquals(FoundEventActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("s1", topic.getStringExtra("id"));

		// 刷新出错: 转圈停下, 提示出错
		Host.refreshFails(found, "/api/activity_special/list");
		// Host.refreshFails answers with HTML, so parsing fails and the screen shows its busy
		// toast.
		assertEquals("服务器正忙,请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageRowsShowUnreadDotsAndNeedALogin() throws Exception {
		HomePageActivity home = home();
		// The flag is stored before the event is posted, so the rebuilt first row is marked
		// unread.
		home.getSharedPreferences("xueba", 0).edit().putBoolean("comment_mess", true).commit();
		MessageMainActivity messages = (MessageMainActivity) tab(home, "Message_MainActivity");
		// A bare MessageMainActivity posted as the event makes the tab rebuild its rows.
		messages.onEventMainThread(new MessageMainActivity());
		ListView list = (ListView) messages.findViewById(R.id.list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.message_tag).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.message_tag).getVisibility());
		// With no login the third row opens the login screen; after Host.login the same tap opens
		// the chat.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(LoginPhoneActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
		Host.login("13900000001", "secret1");
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(MessageChatActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myTabNeedsALoginAndShowsTheProfile() throws Exception {
		HomePageActivity home = home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);
		home.findViewById(R.id.My_layout).performClick();
		// Without a login the tap starts the login screen and leaves the pager on page 0.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(LoginPhoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		Host.login("13900000002", "secret2");
		// A fresh home screen is built after logging in; this one moves to page 3.
		home = home();
		home.findViewById(R.id.My_layout).performClick();
		assertEquals(3, ((ViewPager) home.findViewById(R.id.vPager)).getCurrentItem());
		MyActivity my = (MyActivity) tab(home, "My_MainActivity");
		TextView name = (TextView) my.findViewById(R.id.name);
		// The profile shows the login phone as the name once the user data loads.
		Host.waitFor(() -> name.getText().toString().equals("13900000002"));
		assertEquals("我的收藏", ((TextView) my.findViewById(R.id.collect_event).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void tabsResumePauseAndCloseWithTheHost() {
		ActivityController<HomePageActivity> host = Robolectric.buildActivity(HomePageActivity.class).setup();
		String[] ids = { "Event_MainActivity", "FoundActivity", "Message_MainActivity", "My_MainActivity" };
		for (String id : ids) {
			// mResumed is the framework's private flag, read by reflection because the tabs have
			// no controller of their own.
			assertTrue(id, ReflectionHelpers.getField(tab(host.get(), id), "mResumed"));
		}
		host.pause();
		Activity found = tab(host.get(), "FoundActivity");
		// Pausing the host pauses each hosted tab as well.
		assertFalse(ReflectionHelpers.getField(found, "mResumed"));
		host.stop().destroy();
		assertTrue(found.isDestroyed());
		// Stopping and destroying the host destroys the tabs and removes them from EventBus.
		assertFalse(EventBus.getDefault().isRegistered(found));
	}

	@Test
	public void tabsFollowTapsAndSwipesAndBackReturnsToTheFirst() {
		HomePageActivity home = home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);
		TextView found = (TextView) home.findViewById(R.id.work_text);
		home.findViewById(R.id.work_layout).performClick();
		// A tap on the second tab moves the pager, turns its label white and shows its selected
		// icon.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(home.getResources().getColor(R.color.white), found.getCurrentTextColor());
		assertEquals(R.drawable.found_y, shadowOf(((ImageView) home.findViewById(R.id.work_img)).getDrawable()).getCreatedFromResId());
		pager.setCurrentItem(2);
		// A swipe to page 2 turns the second label back to black and selects the message icon.
		assertEquals(home.getResources().getColor(R.color.black), found.getCurrentTextColor());
		assertEquals(R.drawable.message_y, shadowOf(((ImageView) home.findViewById(R.id.message_img)).getDrawable()).getCreatedFromResId());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back returns the pager to page 0 and does not leave the screen; the first label is white
		// again.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(home.getResources().getColor(R.color.white), ((TextView) home.findViewById(R.id.xueba_text)).getCurrentTextColor());
	}
}
