package com.bradeza.xueba_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.lorvirex.EventManager;
import com.lorvirex.MWImageView;
import com.lorvirex.MagicWindowSDK;
import com.lorvirex.MarketingHelper;
import com.lorvirex.ServiceConfigHelper;
import com.lorvirex.TrackAgent;
import com.lorvirex.WebViewActivity;
import com.lorvirex.analytics.config.Constant;
import com.lorvirex.analytics.domain.EventPojo;
import com.lorvirex.analytics.domain.response.SendStrategy;
import com.lorvirex.analytics.service.SDKService;
import com.lorvirex.analytics.util.DeviceInfoHelper;
import com.lorvirex.analytics.util.TrackingSPHelper;
import com.lorvirex.common.db.MessageModel;
import com.lorvirex.common.db.MessageUtils;
import com.lorvirex.common.http.rest.HttpResponseHandler;
import com.lorvirex.common.http.rest.RestException;
import com.lorvirex.common.http.rest.RestHttpClient;
import com.lorvirex.common.http.rest.RestUtil;
import com.lorvirex.common.util.FileUtils;
import com.lorvirex.common.util.PersistenceUtil;
import com.lorvirex.common.util.Settings;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import standin.StandIn;

/** The embedded SDK: init, page tracking and the campaign view, from the app's screens; its tracking buffer and settings. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	private StandIn server;
	private Application app;
	private ActivityController<HomePageActivity> home;

	@Before
	public void setUp() throws Exception {
		server = Host.startServer();
		Host.locate(31.2304, 121.4737, "上海市");
		app = RuntimeEnvironment.getApplication();
		// Runs before each test as well as after, because Start sets up the same singletons and
		// never clears them.
		resetSdk();
	}

	/** The SDK's singletons (and Picasso's) live as long as the process: each test starts them afresh and leaves none of its own. */
	@After
	public void resetSdk() throws Exception {
		reset(MagicWindowSDK.class, "isFirst", true);
		reset(EventManager.class, "defaultInstance", null);
		reset(MarketingHelper.class, "currentMarketingHelper", null);
		reset(MessageUtils.class, "dbHelper", null);
		reset(Settings.class, "settings", null);
		reset(Picasso.class, "singleton", null);
	}

	/**
	 * Sets a static field, hence the null target; setAccessible lets private fields be reached. A
	 * renamed field makes getDeclaredField throw NoSuchFieldException, so every test then fails in
	 * setUp.
	 */
	private static void reset(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private JSONObject sdk() {
		// Changes to this object alter what the server answers from then on, as the tests'
		// put("e", "1") followed by a new fetch shows.
		return server.seed.getJSONObject("sdk");
	}

	private boolean active() {
		return ServiceConfigHelper.currentServiceConfig().isMWActive(app);
	}

	/** The welcome screen fetches the config and keeps it: off while it says off, on (and SDKService started) once it says on. */
	@Test
	public void initFetchesTheConfigAndFollowsIt() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Waits until the config's update time is stored, so the first fetch has finished before
		// asserting it left the SDK off.
		Host.waitFor(() -> "1797645600".equals(PersistenceUtil.getDefaultInstance().get(app, "config_update_time")));
		assertFalse(active());
		assertNull(shadowOf(app).getNextStartedService());
		// The new value counts only from the next fetch, hence the second welcome screen.
		sdk().getJSONObject("config").put("e", "1");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Host.waitFor(this::active);
		assertEquals(SDKService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** Crash tracking shut down through the SDK stays off when the next screen sets the SDK up. */
	@Test
	public void crashTrackingShutDownStaysOff() throws Exception {
		// Cleared first, so a non-null handler afterwards could only come from the setup below.
		Thread.setDefaultUncaughtExceptionHandler(null);
		TrackAgent.currentEvent().shutDownCrashTrack(app);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertNull(Thread.getDefaultUncaughtExceptionHandler());
	}

	/** The SDK's client retries on a new connection: a second 404 reaches onFail as a retry failure, for a GET and a JSON POST. */
	@Test
	public void retriedCallsGoOutAgain() throws Exception {
		// Nothing is served at this path, so every attempt gets a 404.
		String url = "http://tracker.example/no/such/path";
		List<Exception> fails = new ArrayList<Exception>();
		HttpResponseHandler handler = new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
			}

			@Override
			public void onFail(Exception e) {
				fails.add(e);
			}
		};
		RestHttpClient get = new RestHttpClient(url, "GET");
		// One retry: the first 404 is tried again, and only the second reaches onFail.
		get.setRetryNum(1);
		get.get(url, handler);
		RestHttpClient post = new RestHttpClient(url, "POST");
		post.setRetryNum(1);
		post.post(url, "{}", handler);
		// get and post return only after the handler has run, so both failures are already counted
		// here.
		assertEquals(2, fails.size());
		for (Exception e : fails) {
			assertEquals("retry", ((RestException) e).getErrorCode());
		}
	}

	@Test
	public void clientMadeWithoutArgumentsFetchesTheUrlItIsGiven() {
		String answer = new RestHttpClient().get("http://tracker.example/marketing/v2?ak=" + sdk().getString("ak"));
		assertEquals("0", JSON.parseObject(answer).getString("status"));
	}

	/** An error page of several lines, as servers send them, parses to nothing instead of throwing. */
	@Test
	public void errorPageParsesToNothing() throws Exception {
		assertNull(RestUtil.parseAs(EventPojo.class, "<html>\n<body>502 Bad Gateway</body>\n</html>"));
	}

	/** A device without Wi-Fi hardware has no Wi-Fi network info: not on Wi-Fi, on its mobile network (of unknown type, "3"). */
	@Test
	public void deviceInfoOfADeviceWithoutWifi() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
		// With no Wi-Fi entry, getNetworkInfo(TYPE_WIFI) gives null, as on a device without Wi-Fi
		// hardware.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		DeviceInfoHelper.initDeviceInfo(app);
		assertEquals("0", PersistenceUtil.getDefaultInstance().get(app, "wifi"));
		assertEquals("3", PersistenceUtil.getDefaultInstance().get(app, "network"));
	}

	/** The screen's 320x470 dp at density 2: its pixels. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void resolutionIsThePixelCount() {
		// xhdpi is density 2: 320 x 2 = 640 and 470 x 2 = 940.
		assertEquals("640x940", DeviceInfoHelper.getResolution(app));
	}

	/** Writing makes the folders that are missing; a read that breaks off gives no file. */
	@Test
	public void writeMakesItsFoldersAndFailsOnABrokenRead() {
		FileUtils files = new FileUtils();
		// mw/cache/ does not exist yet, so the write has to create it.
		File file = files.write2SDFromInput("mw/cache/", "a.txt", new ByteArrayInputStream(new byte[] {1, 2}));
		assertEquals(2, file.length());
		InputStream broken = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		};
		// The first read throws, so null comes back even with an empty folder name.
		assertNull(files.write2SDFromInput("", "b.txt", broken));
	}

	@Test
	public void arraysOfDifferentLengthAreNotTheSame() {
		// Different lengths are never the same, including an empty array against a one-byte one.
		assertFalse(FileUtils.isSame(new byte[] {1, 2}, new byte[] {1, 2, 3}));
		assertFalse(FileUtils.isSame(new byte[0], new byte[] {1}));
		assertTrue(FileUtils.isSame(new byte[] {1, 2}, new byte[] {1, 2}));
	}

	/** A screen resumed and paused once the SDK is on arrives at the tracking endpoint as a page view. */
	@Test
	public void pageViewsOfTheScreensArriveAtTheTrackingEndpoint() throws Exception {
		sdk().getJSONObject("config").put("e", "1");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Host.waitFor(this::active);
		// The service is built from the intent the SDK itself started, so it runs as it would
		// after init.
		Robolectric.buildService(SDKService.class, shadowOf(app).getNextStartedService()).create();
		// the next launch's welcome screen is tracked; SDKService posts the stored events every 60 s
		Robolectric.buildActivity(WelcomeActivity.class).setup().pause();
		Host.waitFor(() -> {
			// Each round advances the clock by one send period, so the upload timer fires before
			// every check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			return tracked("pv", WelcomeActivity.class.getName(), "WelcomeActivity");
		});
	}

	private boolean tracked(String a, String p, String t) {
		// Held while iterating, so a post stored at the same moment can't break the loop.
		synchronized (server.table("tracking")) {
			for (JSONObject post : server.table("tracking")) {
				for (Object e : post.getJSONArray("es")) {
					JSONObject event = (JSONObject) e;
					if (a.equals(event.getString("a")) && p.equals(event.getString("p")) && t.equals(event.getString("t"))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Send requests while SDKService runs each upload at once, and still leave one round scheduled. */
	@Test
	public void sendRequestsLeaveOneUploadRoundScheduled() throws Exception {
		Robolectric.buildService(SDKService.class).create();
		// Lets the service schedule its first upload round before the queue is counted.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
		int queued = queue.internalGetSize();
		app.sendBroadcast(new Intent(Constant.RECEIVER_SEND_EVENT));
		app.sendBroadcast(new Intent(Constant.RECEIVER_SEND_EVENT));
		shadowOf(Looper.getMainLooper()).idle();
		// Two sends add nothing to the queue: each uploads at once and no second round is
		// scheduled.
		assertEquals(queued, queue.internalGetSize());
	}

	private EventPojo pageView() {
		EventPojo event = new EventPojo();
		event.setA("pv");
		return event;
	}

	/** An entry of the tracking buffer reads back by the key it is stored under. */
	@Test
	public void trackingBufferReadsAnEntryBack() {
		TrackingSPHelper.getDefaultInstance().add(app, "page_tracking_sp_key_pv", pageView());
		// The key is taken from the map instead of being assumed to be the one passed to add().
		String key = TrackingSPHelper.getDefaultInstance().getAllMap(app).keySet().iterator().next();
		// get() gives the stored JSON text, equal to a fresh serialization of the same event.
		assertEquals(JSON.toJSONString(pageView()), TrackingSPHelper.getDefaultInstance().get(app, key));
	}

	/** An unreadable entry of the tracking buffer goes out with its batch's keys, and the readable ones still go. */
	@Test
	public void trackingBatchesKeepTheEntriesBesideAnUnreadableOne() {
		TrackingSPHelper.getDefaultInstance().add(app, "page_tracking_sp_key_pv", pageView());
		// Written straight into the buffer's file: JSON cut off mid-object, under a tracking key.
		app.getSharedPreferences("TrackingSP", 0).edit().putString("page_tracking_sp_key_c1", "{\"a\":").commit();
		ArrayList<MessageModel> batches = TrackingSPHelper.getDefaultInstance().getEventList(app);
		assertEquals(1, batches.size());
		// Both keys go with the batch, the unreadable one included, while "es" holds only the
		// readable event.
		assertEquals(2, batches.get(0).getIdList().size());
		assertEquals(1, JSON.parseObject(batches.get(0).getData()).getJSONArray("es").size());
	}

	/** The SDK's settings keep to their own file while other callers use the default one. */
	@Test
	public void settingsKeepTheirOwnFile() {
		Settings settings = Settings.getInstance(app);
		PersistenceUtil.getDefaultInstance().put(app, "pageTitle", "WelcomeActivity");
		settings.setShareWXAppId("wx73");
		// The setting lands in SP_KEY_SETTING plus the package name, and pageTitle stays in
		// persistent_data.
		assertEquals("wx73", app.getSharedPreferences(PersistenceUtil.SP_KEY_SETTING + app.getPackageName(), 0).getString("share_wx", ""));
		assertEquals("WelcomeActivity", app.getSharedPreferences("persistent_data", 0).getString("pageTitle", ""));
	}

	/** The server's send delay is in seconds; the settings keep it in milliseconds. */
	@Test
	public void sendDelayInSecondsIsKeptInMilliseconds() {
		// SupportNonPublicField lets fastjson fill SendStrategy's non-public fields from "p" and
		// "b".
		Settings.getInstance(app).setSendStrategy(JSON.parseObject("{\"p\":30,\"b\":20}", SendStrategy.class, Feature.SupportNonPublicField));
		// 30 s x 1000 = 30000 ms.
		assertEquals(30000, Settings.getInstance(app).getSendDelay());
	}

	/** The home list's header, once the welcome screen has fetched the config and the campaigns. */
	private ViewPager banner(int temps) throws Exception {
		sdk().getJSONObject("config").put("e", "1");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// marketing_data stays empty until the campaigns have been fetched.
		Host.waitFor(() -> active() && !PersistenceUtil.getDefaultInstance().get(app, "marketing_data").equals(""));
		// The welcome screen moves on after 3 s, so idling that long lets it start the home
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		home = Robolectric.buildActivity(HomePageActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
		// The home screen hosts its tabs as child activities, and the events tab is looked up by
		// its id.
		EventMainActivity events = (EventMainActivity) home.get().manager.getActivity("Event_MainActivity");
		ListView list = (ListView) events.findViewById(R.id.listview);
		// Waits until both lists are filled and a row is laid out, so child 0, the header, exists.
		Host.waitFor(() -> events.tempList.size() == temps && events.HotList.size() > 0 && list.getChildCount() > 0);
		return (ViewPager) list.getChildAt(0).findViewById(R.id.view_pager);
	}

	private static MWImageView campaign(ViewPager banner) {
		// Searches every child, because the campaign page can sit at any position in the pager.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i) instanceof MWImageView) {
				return (MWImageView) banner.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void activeCampaignShowsItsImageInTheHomeHeaderAndOpensItsPage() throws Exception {
		ViewPager banner = banner(2);
		// The two campaigns of the list plus the campaign view: 3 pages.
		assertEquals(3, banner.getAdapter().getCount());
		MWImageView campaign = campaign(banner);
		// Picasso hands its results to the views in batches, 200 ms apart
		Host.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return campaign.getDrawable() != null;
		});
		// The campaigns were fetched over the secure connection.
		assertTrue(server.secure.contains("/marketing/v2"));
		campaign.performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		// The page's WebView is the first child of the content view.
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://forms.example/f/73GBBSGC", shadowOf(view).getLastLoadedUrl());
	}

	/** The campaign view stops following the campaigns once its screen is gone. */
	@Test
	public void campaignViewLetsGoOfTheCampaignsWithItsScreen() throws Exception {
		banner(2);
		assertTrue(MarketingHelper.currentMarketing().countObservers() > 0);
		home.destroy();
		// After destroy no observer is left, so the helper no longer reaches the destroyed screen.
		assertEquals(0, MarketingHelper.currentMarketing().countObservers());
	}

	@Test
	public void inactiveCampaignLeavesTheHeaderWithoutACampaignView() throws Exception {
		// With the first campaign off, only the list's two campaigns remain.
		sdk().getJSONArray("marketing").getJSONObject(0).put("e", "0");
		ViewPager banner = banner(2);
		assertEquals(2, banner.getAdapter().getCount());
		assertNull(campaign(banner));
	}

	@Test
	public void activeCampaignAloneStillFillsTheHeader() throws Exception {
		// An empty list leaves the campaign view as the only page, so the count is 1.
		server.table("campaigns").clear();
		ViewPager banner = banner(0);
		assertEquals(1, banner.getAdapter().getCount());
		assertNotNull(campaign(banner));
	}
}
