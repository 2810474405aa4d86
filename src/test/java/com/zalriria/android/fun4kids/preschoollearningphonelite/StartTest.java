/*
 * Robolectric tests of the way into the app and of build consistency. The launcher resolves to the
 * splash, which starts the menu through the package's own action after about two seconds and then
 * finishes. The menu animates, plays its intro and opens each topic screen with a click sound.
 * Destroying the menu starts the rating screen with the lite edition's extras. The ids aapt
 * generated must match the compiled R class.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.mobyport.promolib.RatePromoComboActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Sounds.accept();
	}

	@Test
	public void launcherShowsSplashThenOpensMenuThroughItsAction() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(App.PACKAGENAME);
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertEquals(R.layout.splash, shadowOf(splash).getContentView().getSourceLayoutResId());
		// Nothing is started at 1900 ms and the menu intent is started by 2000 ms, which pins the
		// splash delay above 1900 ms and at most 2000 ms.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());

		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The menu is reached through an implicit action rather than a class, so the manifest must
		// map that action to MenuActivity.
		assertEquals(App.PACKAGENAME + ".action.ACTION_MAIN", next.getAction());
		ResolveInfo menu = splash.getPackageManager().resolveActivity(next, 0);
		assertEquals(MenuActivity.class.getName(), menu.activityInfo.name);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuAnimatesAndEachTopicButtonClicksAndOpensItsScreen() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Idling runs what the menu posted during setup. Afterwards the monster's frame animation
		// must be running and the intro sound must be the current source.
		ShadowLooper.idleMainLooper();
		ImageView monster = menu.findViewById(R.id.monster_image);
		assertTrue(((AnimationDrawable) monster.getBackground()).isRunning());
		assertEquals(Sounds.raw(R.raw.bells_intro2), Sounds.playing(menu));

		int[] buttons = { R.id.numbers_button, R.id.letters_button, R.id.shapes_button, R.id.colors_button,
				R.id.objects_button, R.id.animals_button, R.id.class_button, R.id.body_button, R.id.food_button,
				R.id.transport_button };
		Class<?>[] screens = { NumbersActivity.class, LettersActivity.class, ShapesActivity.class,
				ColorsActivity.class, ObjectsActivity.class, AnimalsActivity.class, ClassActivity.class,
				BodyActivity.class, FoodActivity.class, TransportActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// Every button plays hit_wrong, so hushing first proves that the sound checked below
			// comes from this click and not an earlier one.
			Sounds.hush(menu);
			menu.findViewById(buttons[i]).performClick();
			assertEquals(Sounds.raw(R.raw.hit_wrong), Sounds.playing(menu));
			Intent opened = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			// Each opened screen must also be declared in the manifest, or resolveActivity returns
			// null.
			assertNotNull(menu.getPackageManager().resolveActivity(opened, 0));
		}
	}

	@Test
	public void leavingTheMenuOpensTheRatingScreenWithTheEditionExtras() {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		// Starts made during setup are cleared, so the rating intent is the first one read after
		// destroy.
		shadowOf(controller.get()).clearNextStartedActivities();
		controller.destroy();

		Intent rate = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(RatePromoComboActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals(App.PACKAGENAME, rate.getStringExtra("packageName"));
		assertEquals(App.FULL_VERSION_PACKAGENAME, rate.getStringExtra("fullVersionPackageName"));
		assertTrue(rate.getBooleanExtra("isLite", false));
	}

	/** aapt's own R, made in the build, must give every resource the id that the compiled R.java holds. */
	@Test
	public void everyIdThatAaptAssignedEqualsRJava() throws Exception {
		String generated = new String(Files.readAllBytes(Paths.get("target/aapt-r/R.java")));
		// section captures each inner class of aapt's R together with its body, up to the closing
		// brace indented four spaces. field captures each int constant's name and hex value.
		Pattern section = Pattern.compile("static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL);
		Pattern field = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);");
		int checked = 0;
		for (Matcher type = section.matcher(generated); type.find();) {
			Class<?> inner = Class.forName(R.class.getName() + "$" + type.group(1));
			for (Matcher f = field.matcher(type.group(2)); f.find(); checked++) {
				// Parsing the hex as a long and narrowing it keeps values of 0x80000000 or more,
				// which Integer.parseInt would reject, as the matching negative int.
				assertEquals(type.group(1) + "." + f.group(1), (int) Long.parseLong(f.group(2).substring(2), 16),
						inner.getField(f.group(1)).getInt(null));
			}
		}
		// At least 300 ids must have been compared, so patterns that match too little cannot pass
		// with few or no checks.
		assertFalse(checked < 300);
	}
}
