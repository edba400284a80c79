/*
 * Checks two AdzUtility helpers. compareDates must read dates month first and accept equal dates.
 * isInternetConnected, on a device that reports no mobile network, must follow the Wi-Fi state
 * alone.
 */
package com.syronor.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syronor.HostTest;

public class AdzUtilityTest extends HostTest {

	@Test
	public void datesCompareAsTheAppWritesThemMonthFirst() {
		assertTrue(AdzUtility.compareDates(AdzUtility.formatDate(0, 13, 2024), AdzUtility.formatDate(0, 14, 2024)));
		assertTrue(AdzUtility.compareDates("1/13/2024", "1/13/2024"));
		// Read month first, 2/1/2024 is 1 February, which falls after 2 January, so false is
		// expected; read day first it would be 2 January before 1 February and give true.
		assertFalse(AdzUtility.compareDates("2/1/2024", "1/2/2024"));
	}

	@Test
	public void aDeviceWithoutAMobileRadioIsOnlineOnlyOnWifi() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the mobile entry is removed, and the device is still expected to count as online,
		// so a missing mobile entry must not end the check.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertTrue(AdzUtility.isInternetConnected(context));
		// Once Wi-Fi is reported disconnected as well, no connection is left and false is
		// expected.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(AdzUtility.isInternetConnected(context));
	}
}
