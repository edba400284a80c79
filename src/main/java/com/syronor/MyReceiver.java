/*
 * Declares a broadcast receiver whose onReceive ignores its context and intent, so any broadcast
 * delivered to it changes nothing.
 */
package com.syronor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the alarm that HomeActivity cancels in stop(); no alarm is set, so it has nothing to do.
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
