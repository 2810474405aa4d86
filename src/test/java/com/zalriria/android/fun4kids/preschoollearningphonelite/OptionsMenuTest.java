/*
 * Robolectric tests of the options menu and of the about and promotion screens. Creating the menu
 * vibrates, and its about item opens AboutActivity. The about screen opens store pages for the
 * full version and other apps, or finishes; the promotion screen does the same with its
 * full-version button gone. assertOpens judges a click by the view intent it starts.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	@Before
	public void setUp() {
		Sounds.accept();
	}

	@Test
	public void menuVibratesAndItsAboutItemOpensAbout() {
		// The same menu behaviour is required of the main menu and of a topic screen, and each
		// gets its own activity and menu.
		for (Class<? extends Activity> screen : new Class[] { MenuActivity.class, NumbersActivity.class }) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			RoboMenu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			// Creating the options menu must already have started a 30 ms vibration.
			assertEquals(30, shadowOf(vibrator).getMilliseconds());

			MenuItem about = menu.findItem(R.id.about_menu_item);
			assertEquals(activity.getString(R.string.about_menu_text), about.getTitle().toString());
			// Starts queued during setup are cleared, so the next started activity read below is
			// the one launched by the about item.
			shadowOf(activity).clearNextStartedActivities();
			assertTrue(activity.onOptionsItemSelected(about));
			assertEquals(AboutActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Clicks the button and checks that the next queued start is a view intent whose data is the
	 * parsed string resource. Any start still queued from earlier would be read instead.
	 */
	private static void assertOpens(Activity screen, int button, int uri) {
		screen.findViewById(button).performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(screen.getString(uri)), view.getData());
	}

	@Test
	public void aboutOffersTheFullVersionAndOtherAppsOrCloses() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(View.VISIBLE, about.findViewById(R.id.buy_full_version_button).getVisibility());
		assertOpens(about, R.id.buy_full_version_button, R.string.full_version_uri);
		// Besides opening it, the full-version uri must be the store's details page for the full
		// edition's package name.
		assertEquals("market://details?id=" + App.FULL_VERSION_PACKAGENAME, about.getString(R.string.full_version_uri));
		assertOpens(about, R.id.our_other_apps_button, R.string.other_apps_uri);
		// The store buttons leave the screen open; only not now finishes it.
		assertFalse(about.isFinishing());
		about.findViewById(R.id.not_now_button).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void promotionOffersOtherAppsOrCloses() {
		Context app = RuntimeEnvironment.getApplication();
		for (Class<?> declared : new Class[] { AboutActivity.class, PromotionActivity.class }) {
			// resolveActivity returns null for a screen the manifest does not declare, so both
			// screens must be declared.
			assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, declared), 0));
		}
		Activity promotion = Robolectric.buildActivity(PromotionActivity.class).setup().get();
		assertEquals(View.GONE, promotion.findViewById(R.id.buy_full_version_button).getVisibility());
		assertOpens(promotion, R.id.our_other_apps_button, R.string.other_apps_uri);
		promotion.findViewById(R.id.not_now_button).performClick();
		assertTrue(promotion.isFinishing());
	}
}
