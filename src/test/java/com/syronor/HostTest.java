/*
 * Base class for Robolectric screen tests. Before each test it starts a Backend, points
 * HttpResponse.SERVER_PROPERTY at it, reports wifi as connected and sets the device id. After each
 * test it clears the property and stops the backend. The property is JVM-wide, so every
 * HttpResponse request and image download in the app goes to this backend during a test. Helpers
 * sign a subscriber in through both the backend and the preferences, run the main looper until
 * background answers arrive, and fetch the activities a screen started.
 */
package com.syronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import backend.Backend;

import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

/**
 * The host's part every screen test needs: the backend replacement running and the setting
 * pointed at it, wifi connected, a device id; and ways to wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

	/**
	 * The device id the telephony shadow reports, which tests compare with the uploaded id.
	 */
	public static final String IMEI = "356938035643809";

	protected Backend backend;
	protected Context context;

	@Before
	public void startHost() throws Exception {
		context = RuntimeEnvironment.getApplication();
		backend = new Backend();
		// backend.start returns the address that serverUrl resolves every request path against.
		System.setProperty(HttpResponse.SERVER_PROPERTY, backend.start());
		setOnline(true);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	@After
	public void stopHost() {
		// Clearing the JVM-wide property makes URLs open as written again once the backend is
		// gone.
		System.clearProperty(HttpResponse.SERVER_PROPERTY);
		backend.stop();
	}

	/** Wifi connected (and no mobile network), or no network at all. */
	protected void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detail = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		// Both network types are set, so a check across networks sees only wifi, and
		// setOnline(false) leaves no network connected.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
						NetworkInfo.State.DISCONNECTED));
	}

	/** A registered subscriber (pincode 416001, Kolhapur), stored in the app's preferences as registration stores it. */
	protected String signIn() throws Exception {
		// The backend account and the app's preferences get the same mobile number and pincode, so
		// the app finds the subscriber as if it had registered itself. Only the id is returned.
		String id = backend.accounts.create("Asha Patil", "9876543210", "416001", "17").getString("SubscriberId");
		PreferenceManager manager = new PreferenceManager(context);
		manager.setSubScriberId(id);
		manager.setMobileNo("9876543210");
		manager.setPincode("416001");
		manager.setUserPresent(true);
		return id;
	}

	/** Runs the main looper until the condition holds (the app's AsyncTasks answer on it); fails after 15 s. */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is 15 s from the first call.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// The looper is idled before the condition is read, so results already posted are
			// applied first, and a condition met on the first pass returns at once.
			ShadowLooper.idleMainLooper();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			// The deadline is checked after the condition, so one last check always runs before
			// the test fails.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for: " + what);
			}
			// The short sleep gives background threads time to progress between passes of the
			// looper.
			Thread.sleep(20);
		}
	}

	/** Lets background work that shows nothing settle for a while. */
	public static void settle() throws Exception {
		// 25 passes 20 ms apart take about half a second. One more idle then applies results
		// posted during the last sleep.
		for (int i = 0; i < 25; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** The activity that the given one started last, which must be of the given type, created and shown. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call returns
		// the next started activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built from the same intent, so the extras the screen set reach it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The started activity's intent, for an activity started from a context that is not an activity. */
	protected Intent nextStarted() {
		// Activities started from the application context are recorded on the application's
		// shadow, not on any activity's.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
