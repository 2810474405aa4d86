/*
 * Shows the main menu: a looping monster frame animation, ten image buttons that each open one
 * learning screen, and an intro sound played when the menu is created. Every button plays the same
 * click sound and starts its target activity, using the static currentActivity as the Intent
 * context. When the menu is destroyed, it packs the app's package names and lite flag into a
 * Bundle, starts RatePromoComboActivity with them and then finishes itself.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mobyport.promolib.RatePromoComboActivity;

public class MenuActivity extends BaseActivity {

	/**
	 * Assigned in onCreate and read by every button listener as the Intent context; because it is
	 * static, it holds the most recently created menu instance.
	 */
	private static Activity currentActivity;
	/**
	 * Frame animation taken from the monster image's background in onCreate and started later by
	 * Starter.
	 */
	private AnimationDrawable animation;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.main_menu);
		// Makes the hardware volume keys adjust the media stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ImageView imageAnim = (ImageView) findViewById(R.id.monster_image);
		imageAnim.setBackgroundResource(R.anim.menu_anim);
		// The background set just above is inflated from menu_anim, so this cast holds only while
		// that resource stays an animation-list drawable.
		animation = (AnimationDrawable) imageAnim.getBackground();
		// Starting is posted to the view's queue instead of being called here, so it runs on a
		// later pass of the main loop, after the view is attached, rather than inside onCreate.
		imageAnim.post(new Starter());

		ImageButton numbersButton = (ImageButton) findViewById(R.id.numbers_button);
		ImageButton lettersButton = (ImageButton) findViewById(R.id.letters_button);
		ImageButton shapesButton = (ImageButton) findViewById(R.id.shapes_button);
		ImageButton colorsButton = (ImageButton) findViewById(R.id.colors_button);
		ImageButton objectsButton = (ImageButton) findViewById(R.id.objects_button);
		ImageButton animalsButton = (ImageButton) findViewById(R.id.animals_button);
		ImageButton classButton = (ImageButton) findViewById(R.id.class_button);
		ImageButton bodyButton = (ImageButton) findViewById(R.id.body_button);
		ImageButton foodButton = (ImageButton) findViewById(R.id.food_button);
		ImageButton transportButton = (ImageButton) findViewById(R.id.transport_button);

		numbersButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.hit_wrong);
				startActivity(new Intent(currentActivity, NumbersActivity.class));
			}
		});

		lettersButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.hit_wrong);
				startActivity(new Intent(currentActivity, LettersActivity.class));
			}
		});

		shapesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.hit_wrong);
				startActivity(new Intent(currentActivity, ShapesActivity.class));
			}
		});

		colorsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.hit_wrong);
				startActivity(new Intent(currentActivity, ColorsActivity.class));
			}
		});

		objectsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.hit_wrong);
				startActivity(new Intent(currentActivity, ObjectsActivity.class));
			}
		});

		animalsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.hit_wrong);
				startActivity(new Intent(currentActivity, AnimalsActivity.class));
			}
		});

		classButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.hit_wrong);
				startActivity(new Intent(currentActivity, ClassActivity.class));
			}
		});

		bodyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.hit_wrong);
				startActivity(new Intent(currentActivity, BodyActivity.class));
			}
		});

		foodButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.hit_wrong);
				startActivity(new Intent(currentActivity, FoodActivity.class));
			}
		});

		transportButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.hit_wrong);
				startActivity(new Intent(currentActivity, TransportActivity.class));
			}
		});

		// Played each time onCreate runs, after all listeners are wired.
		playSound(R.raw.bells_intro2);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The keys are the extras RatePromoComboActivity receives; the values all come from
		// constants in App.
		Bundle appRatingBundle = new Bundle();
		appRatingBundle.putString("packageName", App.PACKAGENAME);
		appRatingBundle.putString("fullVersionPackageName", App.FULL_VERSION_PACKAGENAME);
		appRatingBundle.putBoolean("isLite", App.IS_LITE);
		
		Intent appRateIntent = new Intent(getApplicationContext(), RatePromoComboActivity.class);
		appRateIntent.putExtras(appRatingBundle);
		
		startActivityForResult(appRateIntent, 0);
		
		System.gc();
		this.finish();
	}

	/**
	 * Runs on the UI thread from the post in onCreate and starts the frame animation held in the
	 * animation field.
	 */
	class Starter implements Runnable {
		public void run() {
			animation.start();
		}
	}
}
