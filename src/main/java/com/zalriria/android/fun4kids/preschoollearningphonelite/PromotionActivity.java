/*
 * Shows a promotion screen in which one button plays a sound and opens an outside link to other
 * apps, taken from a string resource, and another button closes the screen.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class PromotionActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion);
		// Hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ImageButton buyFullVersionButton = (ImageButton) findViewById(R.id.buy_full_version_button);
		ImageButton ourOtherAppsButton = (ImageButton) findViewById(R.id.our_other_apps_button);
		ImageButton notNowButton = (ImageButton) findViewById(R.id.not_now_button);

		ourOtherAppsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(R.raw.correct);
				// The link text is parsed into a Uri and handed to whatever app can view it
				// through ACTION_VIEW.
				Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(getText(R.string.other_apps_uri)
										.toString()));
				startActivity(intent);
			}
		});

		notNowButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}
}
