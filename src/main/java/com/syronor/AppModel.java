/*
 * Application subclass that is created before any activity. It keeps the application context in a
 * static field for global use and starts ACRA crash reporting.
 */
package com.syronor;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports run in dialog mode, so the user confirms before a report is sent. The dialog texts
 * and title come from string resources.
 */
@ReportsCrashes(formKey = "",
        mailTo = "crash-reports@mail.example",
        mode = ReportingInteractionMode.DIALOG,
        resToastText = R.string.crash_toast_text,
        resDialogText = R.string.crash_dialog_text,
        resDialogIcon = android.R.drawable.ic_dialog_info, //optional. default is a warning sign
        resDialogTitle = R.string.crash_dialog_title, // optional. default is your application name
        resDialogOkToast = R.string.crash_dialog_ok_toast // optional. displays a Toast message when the user accepts to send a report.
)
public class AppModel extends Application {

    /**
     * Process-wide context; it stays null until onCreate runs.
     */
    public static Context appContext;
    public static ProgressDialog progressDialog;
    public static String ADZ_PREFS = "ADZ_PREFS";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // ACRA handles crashes only from this call on, so failures earlier in onCreate are not
        // reported through it.
        ACRA.init(this);
    }
}
