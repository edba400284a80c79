/*
 * The start: runs the app under Robolectric (its host here) from its launcher, as a user starts
 * it, with the host's part of HostTest (the backend replacement running and the setting pointed
 * at it, wifi connected, a device id). It verifies a mobile number, registers a new user and
 * shows the home screen, printing the texts on each screen and saving a picture of the home
 * screen (the file named by the system property start.png, else start.png).
 * Not a test of the suite: run it with `mvn -Pstart test` (see README.md).
 */
package com.syronor;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends HostTest {

	@Test
	public void start() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity verify = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		((EditText) verify.findViewById(R.id.edt_verify_mobile)).setText("9123456789");
		print(verify);
		verify.findViewById(R.id.btn_verify).performClick();
		waitUntil("the registration screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		final Activity registration = Robolectric.buildActivity(RegistrationActivity.class, nextStarted()).setup().get();
		((EditText) registration.findViewById(R.id.edt_name)).setText("Ravi Kale");
		((EditText) registration.findViewById(R.id.edt_pin)).setText("416001");
		registration.findViewById(R.id.btn_refresh).performClick();
		final Spinner cities = (Spinner) registration.findViewById(R.id.splocation);
		waitUntil("the cities", () -> cities.getCount() > 1);
		cities.setSelection(1);
		settle();
		print(registration);
		registration.findViewById(R.id.btn_register).performClick();
		waitUntil("the home screen", () -> shadowOf(registration).peekNextStartedActivity() != null);

		final HomeActivity home = next(registration, HomeActivity.class);
		final ViewPager slider = (ViewPager) home.findViewById(R.id.pager1);
		waitUntil("the balance", () -> ((TextView) home.findViewById(R.id.txtPoint)).length() > 0);
		waitUntil("the featured ad", () -> slider.getChildCount() > 0
				&& ((ImageView) slider.getChildAt(0).findViewById(R.id.flag)).getDrawable() != null);
		settle();
		print(home);
		save(home, new File(System.getProperty("start.png", "start.png")));
	}

	/** Prints the texts the screen shows, top to bottom. */
	private static void print(Activity activity) {
		System.out.println();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		Rect shown = new Rect();
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown)) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String kind = view instanceof EditText ? "field" : view instanceof android.widget.Button ? "button" : "text";
			if (text.length() > 0) {
				System.out.println("[" + kind + "] " + text.getText());
			} else if (text.getHint() != null) {
				System.out.println("[" + kind + ", empty] " + text.getHint());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void save(Activity activity, File file) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println();
		System.out.println("Saved a picture of the screen: " + file.getAbsolutePath());
	}
}
