/*
 * Robolectric tests of voice recording. They cover the microphone drawer's record, play, delete
 * and close controls on a topic screen, the WAV files ExtAudioRecorder writes, and the naming of
 * each take after its card. setUp swaps the microphone for a source of counting bytes and collects
 * every MediaPlayer shadow created. With these, tests can check a file's samples and the player of
 * the last playback; WavFile.read verifies each header before handing back the samples.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

	/**
	 * The create listener fills this list in creation order, so its last entry is the newest
	 * player.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** A microphone that hears byte i as (byte) i, at about the pace of a real one. */
	@Before
	public void setUp() {
		Sounds.accept();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Each read sleeps 5 ms, then fills the whole request from a running counter. Consecutive
		// samples in a file therefore differ by exactly one modulo 256, and an interrupt returns
		// zero bytes.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int next;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i++) {
					data[offset + i] = (byte) next++;
				}
				return size;
			}
		});
	}

	@After
	public void tearDown() {
		// The microphone source is set through a static method, so it is cleared after each test
		// and does not carry over into others.
		ShadowAudioRecord.clearSource();
	}

	/**
	 * A take's path is external storage, then the package name, the screen's class name and the
	 * card index, as in BodyActivity/1.wav.
	 */
	private static File take(String screen, int card) {
		return new File(Environment.getExternalStorageDirectory(), App.PACKAGENAME + "/" + screen + "/" + card + ".wav");
	}

	private static void click(Activity screen, int id) throws InterruptedException {
		screen.findViewById(id).performClick();
		// The sleep gives the recorder's reader thread time to write samples between clicks.
		Thread.sleep(30);
	}

	@Test
	public void micOpensTheDrawerWhereRecordPlayDeleteAndClosingWork() throws Exception {
		Activity body = Robolectric.buildActivity(BodyActivity.class).setup().get();
		WrappingSlidingDrawer drawer = body.findViewById(R.id.drawer);
		click(body, R.id.miceButton);
		// Idling the main looper lets the drawer's opening animation finish before its state is
		// checked.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(drawer.isOpened());

		// On cards 0 and 1: before a take exists, no play button shows. Record then stop writes a
		// file larger than the 44-byte header and switches both play buttons to the animation.
		// Playing starts a player on that file, which ends within one second of idling.
		for (int card = 0; card < 2; card++) {
			assertEquals(R.drawable.no_play_button, Cards.icon(body, R.id.playButton));
			click(body, R.id.recordButton);
			assertEquals(R.drawable.recording_button, Cards.icon(body, R.id.recordButton));
			click(body, R.id.recordButton);
			assertEquals(R.drawable.no_recording, Cards.icon(body, R.id.recordButton));
			assertTrue(Files.size(take("BodyActivity", card).toPath()) > 44);
			assertEquals(R.drawable.play_button_animation, Cards.icon(body, R.id.playButton));
			assertEquals(R.drawable.play_button_animation, Cards.icon(body, R.id.playRecordingButton));

			click(body, R.id.playRecordingButton);
			ShadowMediaPlayer player = players.get(players.size() - 1);
			assertEquals(DataSource.toDataSource(take("BodyActivity", card).getPath()), player.getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
			click(body, R.id.next);
		}

		// Back on card 1, delete removes only that card's take, and the play-recording button
		// returns to no_play_button.
		click(body, R.id.previous);
		click(body, R.id.deleteButton);
		assertFalse(take("BodyActivity", 1).exists());
		assertTrue(take("BodyActivity", 0).exists());
		assertEquals(R.drawable.no_play_button, Cards.icon(body, R.id.playRecordingButton));

		// A take started on card 1 and then a tap on imageView1 closes the drawer. That ends the
		// take, so the button is back to no_recording and card 1's file again holds samples.
		click(body, R.id.recordButton);
		click(body, R.id.imageView1);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(drawer.isOpened());
		assertEquals(R.drawable.no_recording, Cards.icon(body, R.id.recordButton));
		assertTrue(WavFile.read(take("BodyActivity", 1)).data.length > 0);
	}

	@Test
	public void eachTakeIsAWavFileWhoseHeaderSizesMatchItsSamples() throws Exception {
		File folder = Environment.getExternalStorageDirectory();
		// Drives one uncompressed recorder through two takes in the order its documentation gives,
		// release before reset. Each file must pass the header checks and hold samples that count
		// up by one.
		ExtAudioRecorder recorder = ExtAudioRecorder.getInstanse(true);
		for (String name : new String[] { "first.wav", "second.wav" }) {
			recorder.setOutputFile(new File(folder, name).getPath());
			recorder.prepare();
			recorder.start();
			Thread.sleep(50);
			recorder.stop();
			recorder.release();
			recorder.reset();

			WavFile wav = WavFile.read(new File(folder, name));
			assertTrue(wav.data.length > 0);
			for (int i = 1; i < wav.data.length; i++) {
				assertEquals((byte) (wav.data[i - 1] + 1), wav.data[i]);
			}
		}
	}

	@Test
	public void objectsScreenNamesATakeAfterItsShownCard() throws Exception {
		// After two nexts the take is named after card 2, and no file is made for card 0.
		Activity objects = Robolectric.buildActivity(ObjectsActivity.class).setup().get();
		click(objects, R.id.next);
		click(objects, R.id.next);
		click(objects, R.id.recordButton);
		click(objects, R.id.recordButton);
		assertTrue(take("ObjectsActivity", 2).exists());
		assertFalse(take("ObjectsActivity", 0).exists());
	}

	/** A WAV file that read checks to be mono 16-bit PCM with both RIFF sizes right. */
	static final class WavFile {
		byte[] data;

		/**
		 * Reads the whole file as little-endian and asserts the header field by field. The RIFF
		 * size is the length less 8, the fmt chunk is 16 bytes of mono PCM, and the byte rate is
		 * twice the sample rate. Frames are 2 bytes of 16 bits, and the data size is the length
		 * less 44. A 10044-byte file must state 10036 and 10000.
		 */
		static WavFile read(File file) throws Exception {
			byte[] bytes = Files.readAllBytes(file.toPath());
			ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
			byte[] tag = new byte[4];
			b.get(tag);
			assertArrayEquals("RIFF".getBytes(), tag);
			assertEquals(bytes.length - 8, b.getInt());
			byte[] wave = new byte[8];
			b.get(wave);
			assertArrayEquals("WAVEfmt ".getBytes(), wave);
			assertEquals(16, b.getInt());
			assertEquals(1, b.getShort()); // PCM
			assertEquals(1, b.getShort()); // mono
			int rate = b.getInt();
			assertEquals(rate * 2, b.getInt());
			assertEquals(2, b.getShort());
			assertEquals(16, b.getShort());
			b.get(tag);
			assertArrayEquals("data".getBytes(), tag);
			assertEquals(bytes.length - 44, b.getInt());
			WavFile wav = new WavFile();
			// The samples are everything after the 44-byte header.
			wav.data = new byte[bytes.length - 44];
			b.get(wav.data);
			return wav;
		}
	}
}
