/*
 * Shows a promotional screen with three image buttons. Two of them play a sound and then open a
 * link taken from a string resource, and the third closes the screen. All listeners are attached
 * in onCreate, so the layout must contain all three button ids; otherwise findViewById returns
 * null and the calls that follow fail.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/** Shows the promotional notice to encourage upgrading to the full app. */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    setContentView(R.layout.promotion);
    // The hardware volume keys adjust the music stream while this screen is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    final ImageButton btnBuyFullVersion = (ImageButton) findViewById(R.id.buy_full_version_button);
    final ImageButton btnOtherApps = (ImageButton) findViewById(R.id.our_other_apps_button);
    final ImageButton btnClose = (ImageButton) findViewById(R.id.not_now_button);

    btnBuyFullVersion.setVisibility(View.VISIBLE);

    btnBuyFullVersion.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        playSound(R.raw.correct);
        // ACTION_VIEW passes the URI to whichever installed app handles it. If no app handles it,
        // startActivity throws ActivityNotFoundException.
        final Intent intent =
            new Intent(Intent.ACTION_VIEW, Uri.parse(getText(R.string.full_version_uri).toString()));
        startActivity(intent);
      }
    });

    btnOtherApps.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        playSound(R.raw.correct);
        final Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(getText(R.string.other_apps_uri).toString()));
        startActivity(intent);
      }
    });

    btnClose.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        // Finishing returns to whichever screen started this one.
        finish();
      }
    });
  }

  public void onClick(View v) {
    finish();
  }

}
