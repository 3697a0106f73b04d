package com.bradeza.xueba_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.bradeza.xueba_android.utils.YiQiWanTools;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Security;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.DeviceKeyStore;
import standin.StandIn;

/**
 * The host's part, for the tests and the start: the server stand-in on loopback (the JVM's proxy settings
 * point the app's calls at it), the device's location, and running the main looper while the app's own
 * threads call the server.
 */
public class Host {

	public static StandIn server;

	/** A fresh stand-in for each test; EventBus and Picasso forget the screens of the test before. */
	public static StandIn startServer() throws Exception {
		// Any server left by the previous test is stopped first.
		if (server != null) {
			server.stop();
		}
		// The "out" property sets where the keystore and trust store files are found. It defaults
		// to "target".
		String out = System.getProperty("out", "target");
		Security.addProvider(new DeviceKeyStore());
		server = new StandIn().start(out + "/standin.jks");
		// The app's calls go to the server through the JVM's proxy settings, trusting the
		// certificate in this store.
		server.proxy(new File(out, "standin-trust.jks").getAbsolutePath());
		// Both singletons are private statics, so reflection clears them. A renamed field fails
		// here with NoSuchFieldException.
		Field field = EventBus.class.getDeclaredField("defaultInstance");
		field.setAccessible(true);
		field.set(null, null);
		field = Picasso.class.getDeclaredField("singleton");
		field.setAccessible(true);
		field.set(null, null);
		return server;
	}

	/**
	 * Runs the main looper, 200 ms of its clock at a time (Picasso delivers in such batches), until the
	 * condition holds, or fails after some 30 s of real time (the clock that the app reads is Robolectric's).
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// 1500 rounds: about 30 s of real time at 20 ms of sleep each, and 300 s of looper clock
		// at 200 ms each. The looper always runs at least one step before the first check.
		for (int wait = 0; wait < 1500; wait++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** A screen started as the app starts it, with the intent its caller builds. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent that the screen started last, which must open the given screen. */
	public static Intent next(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** A call through the app's own client, as the logged-in user: POST api/path with name, value pairs. */
	public static String post(String path, String... params) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// Parameters come in name, value pairs. An odd count throws on the last name.
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		return YiQiWanTools.doPost("http://www.studyapp.example/api/" + path, map, RuntimeEnvironment.getApplication());
	}

	/** The stand-in's own answer to the path, for a test's route to call. */
	@SuppressWarnings("unchecked")
	public static StandIn.Route route(String path) throws Exception {
		Field field = StandIn.class.getDeclaredField("routes");
		field.setAccessible(true);
		// This gives null when the server has no route for the path.
		return ((Map<String, StandIn.Route>) field.get(server)).get(path);
	}

	/** The stand-in answers the path's next call with a server error, then as before. */
	public static void failOnce(String path) throws Exception {
		// The current route is captured before it is replaced, so every call after the first is
		// passed through to it.
		StandIn.Route answer = route(path);
		AtomicBoolean failed = new AtomicBoolean();
		server.on(path, r -> {
			// getAndSet makes only one call fail, even when calls come from several threads.
			if (!failed.getAndSet(true)) {
				throw new IOException("down");
			}
			return answer.answer(r);
		});
	}

	/** The place the platform reports: the last known GPS fix and the Geocoder's city there. */
	public static void locate(double latitude, double longitude, String city) {
		Context context = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		ShadowCityGeocoder.city = city;
	}

	/** The platform's Geocoder: the city of the place that locate() gives. */
	@Implements(Geocoder.class)
	public static class ShadowCityGeocoder {
		/**
		 * Static, so every Geocoder answers with the last city passed to locate(), whatever the
		 * coordinates or max.
		 */
		static String city;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(city);
			return Arrays.asList(address);
		}
	}

	/** A pull to refresh on a screen whose server call (path) answers no JSON; returns once its spinner stops. */
	public static void refreshFails(Activity screen, String path) throws Exception {
		// The reply is a body that is not JSON rather than an error status. The route stays for
		// the rest of the test.
		server.on(path, r -> "<html>busy</html>".getBytes());
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_container);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
		waitFor(() -> !swipe.isRefreshing());
	}

	/** Registers a parent and logs in through the app's own client, which keeps the session cookie. */
	public static void login(String tel, String psw) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BasicNameValuePair[] params = { new BasicNameValuePair("tel", tel), new BasicNameValuePair("psw", psw) };
		// The same tel and psw are registered first, so the login that follows has an account.
		YiQiWanTools.httpClientPost("http://www.studyapp.example/api/user/register", Arrays.asList(params), context);
		String json = YiQiWanTools.httpClientPost("http://www.app-server.example/api/user/login", Arrays.asList(params), context);
		// The user is stored in the "xueba" preferences, which the app's screens read.
		YiQiWanTools.setShareUser(new JSONObject(json), context.getSharedPreferences("xueba", Context.MODE_PRIVATE));
	}
}
