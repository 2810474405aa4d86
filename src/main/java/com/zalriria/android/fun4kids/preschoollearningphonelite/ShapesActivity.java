/*
 * Shows a looping gallery of shape cards, one at a time, each with an image, a caption and a
 * sound. The user steps through it with the next and previous buttons or with a horizontal fling.
 * mImgPosition is read from shared preferences before the views are filled and written back on
 * state save and on destroy, so the screen resumes on the same shape. Two image-and-caption pairs
 * inside a ViewFlipper take turns. Each move fills the hidden pair with the new card, flips with
 * slide animations, refreshes the recording buttons and plays the card's sound.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalriria.android.fun4kids.preschoollearningphonelite.model.ObjectCard;

public class ShapesActivity extends BaseActivity {

	/**
	 * Key for the saved shape position; it is distinct from the objects screen's key, so both can
	 * live in the same preferences file.
	 */
	private static final String STATE_IMAGE_POSITION = "image_position_shapes";

	/**
	 * Minimum sideways travel, in dip, before a fling counts as a swipe; turned into pixels in
	 * onFling.
	 */
	private static final float DISTANCE_DIP = 16;
	/**
	 * Largest vertical travel, in dip, allowed for a fling that should change the card.
	 */
	private static final float PATH_DIP = 40;

	/**
	 * Caption size in pixels from 40 dip, e.g. 80 px at density 2.0; set with COMPLEX_UNIT_PX so
	 * it is not scaled again.
	 */
	private int mFontsize;

	private TextView mCurrentObjectWriting;
	private ImageButton mCurrentObject;
	private TextView mNextObjectWriting;
	private ImageButton mNextObject;

	private ViewFlipper myFlipper;

	/**
	 * System minimum fling speed in pixels per second that a swipe must exceed.
	 */
	private int minScaledVelocity;
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;

	/**
	 * Shape cards in display order; mImgPosition must stay a valid index into this array.
	 */
	public static ObjectCard[] mImageList = App.shapeList;

	private Animation inToLeft;
	private Animation inToRight;
	private Animation outToLeft;
	private Animation outToRight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shapes);

		// Set font size dynamically.
		mFontsize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
						.getDisplayMetrics());

		minScaledVelocity = ViewConfiguration.get(this)
				.getScaledMinimumFlingVelocity();
		mGestureDetector = new GestureDetector(new SwipeGestureDetector());

		ImageButton nextButton = (ImageButton) findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveScreenLeft();
			}
		});

		ImageButton prevButton = (ImageButton) findViewById(R.id.previous);
		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveScreenRight();
			}
		});

		inToLeft = AnimationUtils.loadAnimation(this, R.anim.intoleft);
		outToLeft = AnimationUtils.loadAnimation(this, R.anim.outtoleft);
		inToRight = AnimationUtils.loadAnimation(this, R.anim.intoright);
		outToRight = AnimationUtils.loadAnimation(this, R.anim.outtoright);

		// Has to precede initializeViews and the sound below, which both read mImageList at the
		// restored position.
		readPreferences();
		
		initializeViews();

		initializeRecording(ShapesActivity.class.getSimpleName());
		
		// Play the sound for that object.
		playSound(mImageList[mImgPosition].getObjectSoundId());
	}

	private void readPreferences() {
		SharedPreferences prefs = getSharedPreferences("FactsPrefsFile", MODE_PRIVATE);
		// A screen opened for the first time starts at shape 0.
		mImgPosition = prefs.getInt(STATE_IMAGE_POSITION, 0);
	}

	@Override
	public void onDestroy() {		
		persistData();
		super.onDestroy();
		
		System.gc();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		((Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE))
				.vibrate(30);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.app_options_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True only for the About item; other items go to the default handling.
		boolean result = applyMenuChoice(item);

		if (!result) {
			return super.onOptionsItemSelected(item);
		} else {
			return result;
		}
	}

	private boolean applyMenuChoice(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.about_menu_item:
			Intent openAbout = new Intent(this, AboutActivity.class);
			startActivity(openAbout);
			break;

		default:
			result = false;
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle out) {
		// Storing the position here covers a process killed in the background, where onDestroy may
		// not be called.
		persistData();
		super.onSaveInstanceState(out);
	}

	private void persistData() {
		// We need an Editor object to make preference changes.

		SharedPreferences prefs = getSharedPreferences("FactsPrefsFile", MODE_PRIVATE);

		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.putInt(STATE_IMAGE_POSITION, mImgPosition);
		// commit is synchronous, so the position is on disk once this returns.
		prefsEditor.commit();
	}

	// Initialize views
	private void initializeViews() {

		mGestureDetector = new GestureDetector(new SwipeGestureDetector());
		mGestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A false result lets the view process the touch itself, so clicks on these views
				// still work.
				return mGestureDetector.onTouchEvent(event);
			}
		};

		myFlipper = (ViewFlipper) findViewById(R.id.flipper);

		mCurrentObject = (ImageButton) findViewById(R.id.currentObject);
		mCurrentObjectWriting = (TextView) findViewById(R.id.currentObjectWriting);

		mNextObject = (ImageButton) findViewById(R.id.nextObject);
		mNextObjectWriting = (TextView) findViewById(R.id.nextObjectWriting);
		mCurrentObject.setOnTouchListener(mGestureListener);
		mCurrentObjectWriting.setOnTouchListener(mGestureListener);
		mNextObject.setOnTouchListener(mGestureListener);
		mNextObjectWriting.setOnTouchListener(mGestureListener);

		mCurrentObjectWriting.setTextColor(Color.WHITE);
		mCurrentObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
		mCurrentObjectWriting.setTypeface(Typeface.createFromAsset(
				getAssets(), "fonts/HirukoBlackAlternate.ttf"));

		mNextObjectWriting.setTextColor(Color.WHITE);
		mNextObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
		mNextObjectWriting.setTypeface(Typeface.createFromAsset(
				getAssets(), "fonts/HirukoBlackAlternate.ttf"));

		// Loading the restored card into both pairs means it shows whichever pair is visible
		// first.
		setCurrentLetter(mImgPosition);
		setNextLetter(mImgPosition);

		// Each of the four views replays the sound of the card at mImgPosition, whichever pair was
		// tapped.
		mCurrentObject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Play the sound for that object.
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}
		});

		mCurrentObjectWriting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Play the sound for that object.
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}
		});

		mNextObject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Play the sound for that object.
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}
		});

		mNextObjectWriting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Play the sound for that object.
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}
		});
	}

	private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;

			final double verticalPath = Math.abs(e1.getY() - e2.getY());

			final double horizontalRun = Math.abs(e1.getX() - e2.getX());

			// With density 1.5 the swipe must exceed 24.5 px sideways and stay within 60.5 px
			// vertically; the 0.5 rounds as in a dip-to-pixel conversion.
			final float scale = getResources().getDisplayMetrics().density;
			final double minHorizontalRun = (DISTANCE_DIP * scale + 0.5f);
			final double maxVerticalPath = (PATH_DIP * scale + 0.5f);

			// Flings that are more vertical than allowed return false and are not handled here.
			if (verticalPath > maxVerticalPath) {
				return result;
			}

			if (horizontalRun > minHorizontalRun
					&& Math.abs(velocityX) > minScaledVelocity) {

				// A leftward fling, with negative X velocity, advances to the next shape; a
				// rightward one goes back.
				if (velocityX < 0.0f) {
					moveScreenLeft();
				} else {
					moveScreenRight();
				}
				result = true;
			}

			return result;
		}
	}

	private void setCurrentLetter(int pos) {
		mCurrentObject.setImageResource(mImageList[pos].getObjectImageId());
		mCurrentObjectWriting.setText(mImageList[pos].getObjectTextId());
	}

	private void setNextLetter(int pos) {
		mNextObject.setImageResource(mImageList[pos].getObjectImageId());
		mNextObjectWriting.setText(mImageList[pos].getObjectTextId());
	}

	/**
	 * Moves forward one shape and wraps: with 6 shapes, position 5 becomes 6 and is reset to 0.
	 */
	public void moveScreenLeft() {
		final int prevPosition = mImgPosition;
		myFlipper.setInAnimation(inToLeft);
		myFlipper.setOutAnimation(outToLeft);

		mImgPosition++;
		if (mImgPosition == mImageList.length) {
			mImgPosition = 0;
		}

		// The hidden pair is given the new shape and the visible one keeps the shape being left,
		// so the slide-out still shows the old card.
		if (mNextObject.isShown()) {
			// From the UI-thread callers this runs immediately, so the views change before the
			// sound plays.
			runOnUiThread(new Runnable() {
				public void run() {
					setNextLetter(prevPosition);
					setCurrentLetter(mImgPosition);
					myFlipper.showPrevious();
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					setNextLetter(mImgPosition);
					setCurrentLetter(prevPosition);
					myFlipper.showNext();
				}
			});
		}
		
		// Called only once mImgPosition points at the new shape.
		updateRecordingButtons();
		// Play the sound for that object.
		playSound(mImageList[mImgPosition].getObjectSoundId());
	}

	/**
	 * Moves back one shape and wraps: position 0 is set to the length, e.g. 6, then decremented to
	 * 5.
	 */
	public void moveScreenRight() {
		final int prevPosition = mImgPosition;
		if (mImgPosition == 0) {
			mImgPosition = mImageList.length;
		}
		mImgPosition--;

		myFlipper.setInAnimation(inToRight);
		myFlipper.setOutAnimation(outToRight);

		// Same pair swap as moving forward, with the right-sliding animations.
		if (mNextObject.isShown()) {
			runOnUiThread(new Runnable() {
				public void run() {
					setCurrentLetter(mImgPosition);
					setNextLetter(prevPosition);
					myFlipper.showPrevious();
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					setNextLetter(mImgPosition);
					setCurrentLetter(prevPosition);
					myFlipper.showNext();
				}
			});
		}
		
		updateRecordingButtons();
		// Play the sound for that object.
		playSound(mImageList[mImgPosition].getObjectSoundId());
	}
}
