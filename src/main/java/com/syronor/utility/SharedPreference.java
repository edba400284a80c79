/*
 * Stores a start time and an end time as strings in a private preferences file named TIME_PREFS.
 * Each method opens the file from the Context it is given and, for writes, builds a fresh Editor
 * and commits synchronously. The object therefore holds no state, and every instance sees the same
 * values.
 */
package com.syronor.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreference {
    public static final String PREFS_NAME = "TIME_PREFS";
    public static final String StartTime = "starttime";
    public static final String EndTime = "endtime";

    public SharedPreference() {
        super();
    }

    public void save(Context context, String starttime) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        editor.putString(StartTime, starttime);

        editor.commit();
    }
    
    public void saveendTime(Context context, String endtime) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        editor.putString(EndTime, endtime);

        editor.commit();
    }

    public  String getValuestarttime(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        // Returns null when no start time has been saved or after removeValue has run.
        return settings.getString(StartTime, null);
    }
    
    public  String getValueendtime(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        return settings.getString(EndTime, null);
    }
    public void clearSharedPreference(Context context) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
        Context.MODE_PRIVATE);
        editor = settings.edit();

        // clear wipes both times and any other key stored in TIME_PREFS.
        editor.clear();
        editor.commit();
    }

    public void removeValue(Context context) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        // Only the start time is dropped. The end time survives, so getValueendtime still returns
        // it while getValuestarttime returns null.
        editor.remove(StartTime);
       
        editor.commit();
    }
}
