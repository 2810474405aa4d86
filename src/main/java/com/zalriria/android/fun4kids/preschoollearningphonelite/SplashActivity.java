package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SplashActivity extends BaseActivity {

	/**
	 * Appended to the package name to form the implicit intent's action. A manifest intent-filter
	 * must declare exactly that action.
	 */
	private static final String MAIN_ACTIVITY = ".action.ACTION_MAIN";

	/**
	 * Delay in milliseconds before the main screen opens.
	 */
	private static final int SPLASH_TIME = 2000;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Lets the hardware volume keys adjust media volume while the splash is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// set definition to FEATURE_ON otherwise progress bar will not be
		// shown
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.splash);
		// Turn off the progress bar
		setProgressBarIndeterminateVisibility(false);

		// set handler and runnable
		new Handler().postDelayed(new Runnable() {

			public void run() {
				/**
				 * this part is executing when splash time ends
				 */

				// turn off the progress bar
				setProgressBarIndeterminateVisibility(false);

				// create an intent
				Intent intent = new Intent(SplashActivity.this.getPackageName() + MAIN_ACTIVITY);
				// then call that intent
				startActivity(intent);
				// finish current activity. meaning, remove it.
				finish();

			}
		}, SPLASH_TIME);
	}
}
