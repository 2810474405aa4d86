/*
 * Prints instead of asserting. open serves both the launch intent and whatever intent the first
 * screen starts, and print walks the front screen's visible views depth first.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does: `mvn test -Dtest=StartApp`. Resolves the manifest's
 * MAIN/LAUNCHER activity, creates it, lets the splash's 2 s pass, follows the intent it starts
 * and prints the screen then in front. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Sounds.accept();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(App.PACKAGENAME);
		Activity activity = open(intent);
		System.out.println("Launched " + activity.getClass().getSimpleName());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		Intent next = shadowOf(activity).getNextStartedActivity();
		// When the first screen starts nothing within the two seconds, that first screen is the
		// one printed.
		if (next != null) {
			System.out.println(activity.getClass().getSimpleName() + " started " + next + " and "
					+ (activity.isFinishing() ? "finished" : "stayed"));
			activity = open(next);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("Screen in front: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static Activity open(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// The resolved activity name is loaded as a class so Robolectric can build it with the
		// same intent that resolved it.
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the app's own resource package, are looked up by entry
		// name. Views with no id or a framework id, such as the content frame, print without a
		// name.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			// Each level of depth adds two spaces to the indent.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
