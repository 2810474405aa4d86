package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets Robolectric's MediaPlayer accept every sound, and tells which raw sound a player holds:
 * each raw file has its own offset in the packaged resources, so a source is named by it.
 */
final class Sounds {

	static void accept() {
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	static DataSource raw(int rawId) throws IOException {
		try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(rawId)) {
			return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		}
	}

	/** Gives the first chain step's player a source that no sound has, so that the next sound it gets shows. */
	static void hush(Activity activity) throws IOException {
		MediaPlayer mp = ReflectionHelpers.getField(activity, "mp");
		mp.reset();
		mp.setDataSource("hushed");
	}

	/** The source of the first chain step's player, the one every single sound goes to. */
	static DataSource playing(Activity activity) {
		MediaPlayer mp = ReflectionHelpers.getField(activity, "mp");
		return shadowOf(mp).getDataSource();
	}
}
