/*
 * Static helpers for starting screens, writing and comparing month/day/year date text, and
 * checking network state. formatDate writes a one-based month with no zero padding, and
 * compareDates parses that same layout, so strings from formatDate can be passed straight to
 * compareDates. None of the methods keep state. A Context is needed only where Android services
 * are used.
 */
package com.syronor.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdzUtility {
	
	public static int ROBOTO_MEDIUM = 0;
	public static int ROBOTO_LIGHT = 1;
	public static int ROBOTO_ITALIC = 2;
	public static int ROBOTO_LIGHT_ITALIC = 3;
	private static final String TAG = AdzUtility.class.getSimpleName();
	
	
	/**
	 * This method is used to start a new activity
	 * @param contextActivity Current activity from which the start method is called
	 * @param newActivity name of activity to be started
	 * @param data Bundle contains data to be sent
	 * @param isTOFinish Whether or not to finish current activity.
	 */
	public static void startNewActivity(Context contextActivity,Class newActivity,Bundle data,boolean isTOFinish){
		final Intent newIntent = new Intent(contextActivity,newActivity);
		if(data != null){
			newIntent.putExtras(data);
		}
		
		contextActivity.startActivity(newIntent);
		
		// The finish request is honoured only when the Context really is an Activity; for any
		// other Context the flag has no effect.
		if(isTOFinish && contextActivity instanceof Activity){
			((Activity) contextActivity).finish();
		}
	}
	/**
	 * 
	 * @param monthOfYear Zero-based integer value for month
	 * @param dayOfMonth Integer value for day
	 * @param year Integer value for year
	 * @return String formated date (month/day/year)
	 */
	public static String formatDate(int monthOfYear,int dayOfMonth,int year){
		// Adds one to the zero-based month, so monthOfYear 0, dayOfMonth 9 and year y give
		// "1/9/y".
		return new StringBuilder().append(monthOfYear + 1)
	    .append("/").append(dayOfMonth).append("/").append(year)
	    .toString();
	}
	
	/**
	 * Returns true when startDate is on or before endDate, and false when either is null, either
	 * fails to parse, or start falls after end.
	 */
	public static boolean compareDates(String startDate, String endDate) {
		
		
		
		// The app writes dates month first (formatDate).
		String dateFromat = "MM/dd/yyyy";
		boolean result = false;
		
		if (startDate != null && endDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFromat);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them into the next year.
			sdf.setLenient(false);
			Date sdate;
			Date edate;
			try {
				
					sdate = sdf.parse(startDate);
					edate = sdf.parse(endDate);
				

			} catch (ParseException e) {
				e.printStackTrace();
				// A parse failure returns false, the same answer as start-after-end, so callers
				// cannot tell the two apart.
				return result;
			}

			// compare for date
			if ((sdate.equals(edate))) {
				result = true;
			} else if (sdate
					.before(edate)) {
				result = true;
			} 
		}

		return result;
	}
	
	
	public static boolean isInternetConnected(Context ctx)
	{
		boolean connected = false;
	    ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // A device without a mobile radio (or without the service) has no NetworkInfo for it.
	    NetworkInfo wifi = cm==null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    NetworkInfo mobile = cm==null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    // && binds tighter than ||, so this reads as "wifi connected OR mobile connected". A
	    // missing ConnectivityManager leaves both null and the result false.
	    if(wifi!=null&&wifi.getState() == NetworkInfo.State.CONNECTED||
	    		mobile!=null&&mobile.getState() == NetworkInfo.State.CONNECTED)
	    {
	     //we are connected to a network
	     connected = true;
	    }
	    else if(wifi!=null&&wifi.getState() != NetworkInfo.State.DISCONNECTED&&
	    		mobile!=null&&mobile.getState() == NetworkInfo.State.DISCONNECTED)
	    {
	    }
	    return connected;
	}
}
