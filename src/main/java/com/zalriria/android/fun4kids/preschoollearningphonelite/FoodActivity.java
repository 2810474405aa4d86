/*
 * Shows the food cards one at a time, each as a picture and its written word, and lets the child
 * step forward or back through the list with the arrow buttons or a horizontal fling, wrapping
 * from the last card to the first and back. The index mImgPosition, inherited from BaseActivity,
 * is read from SharedPreferences before the views are filled and is written back on save and on
 * destroy. Both navigation paths end in moveScreenLeft or moveScreenRight. These refill the two
 * flipper pages, switch to the other page with a slide animation, refresh the recording buttons
 * and play the new card's sound.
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

public class FoodActivity extends BaseActivity {

	/**
	 * Preference key for the saved index; the letters screen uses its own key in the same file, so
	 * each screen resumes at its own card.
	 */
	private static final String STATE_IMAGE_POSITION = "image_position_food";

	/**
	 * Swipe thresholds in density-independent pixels, turned into pixels in onFling: the finger
	 * must travel more than DISTANCE_DIP sideways and no more than PATH_DIP vertically.
	 */
	private static final float DISTANCE_DIP = 16.0f;
	private static final float PATH_DIP = 40.0f;

	// Gesture detection
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;
	/**
	 * System minimum fling speed for this display, in pixels per second, compared with velocityX
	 * in onFling.
	 */
	private int minScaledVelocity;

	private ViewFlipper myFlipper;

	private ImageButton mCurrentObject;
	private TextView mCurrentObjectWriting;

	private ImageButton mNextObject;
	private TextView mNextObjectWriting;

	private Animation inToLeft;
	private Animation outToLeft;
	private Animation inToRight;
	private Animation outToRight;

	private int mFontsize;

	/**
	 * Bound once, when the class is initialised, to the array in App.foodList; mImgPosition and
	 * every pos argument below index into it.
	 */
	public static ObjectCard[] mImageList = App.foodList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.food);

		// Pixel size for 40dip, e.g. 80 at density 2.0. setTextSize is given it in
		// pixels, so the text is scaled once.
		mFontsize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
						.getDisplayMetrics());

		ViewConfiguration vc = ViewConfiguration.get(this);
		minScaledVelocity = vc.getScaledMinimumFlingVelocity();

		// Initialize gesture detector to Activity lifecycle
		mGestureDetector = new GestureDetector(new SwipeGestureDetector());

		// The next arrow calls moveScreenLeft, because advancing slides the cards toward the left.
		ImageButton right = (ImageButton) findViewById(R.id.next);
		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveScreenLeft();
			}
		});

		// The previous arrow goes back one card by sliding the content to the right.
		ImageButton left = (ImageButton) findViewById(R.id.previous);
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveScreenRight();
			}
		});

		// prepare the load of animations in advance (from cached res)
		inToLeft = AnimationUtils.loadAnimation(this, R.anim.intoleft);
		outToLeft = AnimationUtils.loadAnimation(this, R.anim.outtoleft);

		inToRight = AnimationUtils.loadAnimation(this, R.anim.intoright);
		outToRight = AnimationUtils.loadAnimation(this, R.anim.outtoright);

		// The index must be loaded before initializeViews and playSound, which both read
		// mImgPosition to choose the card.
		readPreferences();

		initializeViews();

		initializeRecording(FoodActivity.class.getSimpleName());

		// pronounce object
		playSound(mImageList[mImgPosition].getObjectSoundId());

	}

	/**
	 * Restores the last viewed index; when the key has never been written, the list starts at 0.
	 */
	private void readPreferences() {

		SharedPreferences prefs = getSharedPreferences("FactsPrefsFile",
				MODE_PRIVATE); // kind of persistence
		mImgPosition = prefs.getInt(STATE_IMAGE_POSITION, 0);
	}

	/**
	 * Writes the index before the superclass teardown so the next onCreate resumes at the same
	 * card.
	 */
	@Override
	public void onDestroy() {
		// save current position
		persistData();
		super.onDestroy();
		System.gc();
		this.finish();
	}

	/**
	 * Gives a 30 ms vibration each time the options menu is built, then inflates the shared app
	 * menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.app_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return applyMenuChoice(item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Returns true only for the about item, after starting AboutActivity; any other id returns
	 * false so the superclass can handle it.
	 */
	private boolean applyMenuChoice(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about_menu_item:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		persistData();
		super.onSaveInstanceState(outState);
	}

	/**
	 * Stores mImgPosition under this screen's key; commit writes synchronously, so the value is
	 * saved before onSaveInstanceState or onDestroy continues.
	 */
	private void persistData() {
		SharedPreferences prefs = getSharedPreferences("FactsPrefsFile",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(STATE_IMAGE_POSITION, mImgPosition);
		prefsEditor.commit();
	}

	private void initializeViews() {

		mGestureDetector = new GestureDetector(new SwipeGestureDetector());

		// The listener reads mGestureDetector at each touch, so it uses the detector created just
		// above rather than the one built in onCreate.
		mGestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};

		myFlipper = ((ViewFlipper) findViewById(R.id.flipper));

		mCurrentObject = (ImageButton) findViewById(R.id.currentObject);
		mCurrentObjectWriting = (TextView) findViewById(R.id.currentObjectWriting);

		mNextObject = (ImageButton) findViewById(R.id.nextObject);
		mNextObjectWriting = (TextView) findViewById(R.id.nextObjectWriting);
		mCurrentObject.setOnTouchListener(mGestureListener);
		mCurrentObjectWriting.setOnTouchListener(mGestureListener);
		mNextObject.setOnTouchListener(mGestureListener);
		mNextObjectWriting.setOnTouchListener(mGestureListener);

		mCurrentObjectWriting.setTextColor(Color.DKGRAY);
		mCurrentObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
		// TODO HirukoBlackAlternateOutline ?
		mCurrentObjectWriting.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/HirukoBlackAlternate.ttf"));

		mNextObjectWriting.setTextColor(Color.DKGRAY);
		mNextObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
		mNextObjectWriting.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/HirukoBlackAlternate.ttf"));

		// Both pages start on the same card, so the screen is right whichever flipper child is
		// displayed first.
		setCurrentLetter(mImgPosition);
		setNextLetter(mImgPosition);

		// The page that a move brings into view always holds mImgPosition, so taps on either page
		// replay the current card's sound.
		mCurrentObject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}
		});

		mCurrentObjectWriting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}
		});

		mNextObject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}
		});

		mNextObjectWriting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}
		});
	}

	/**
	 * Fills the current page from card pos, using its picture and text resource ids.
	 */
	private void setCurrentLetter(int pos) {
		mCurrentObject.setImageResource(mImageList[pos].getObjectImageId());
		mCurrentObjectWriting.setText(mImageList[pos].getObjectTextId());
	}

	private void setNextLetter(int pos) {
		mNextObject.setImageResource(mImageList[pos].getObjectImageId());
		mNextObjectWriting.setText(mImageList[pos].getObjectTextId());
	}

	/**
	 * Advances one card with wrap-around and slides the new card in; the page leaving the screen
	 * keeps prevPosition, so the outgoing animation still shows the old card.
	 */
	public void moveScreenLeft() {
		final int prevPosition = mImgPosition;
		myFlipper.setInAnimation(inToLeft);
		myFlipper.setOutAnimation(outToLeft);

		mImgPosition++;
		// Wraps past the end: with 10 cards, index 9 becomes 10 and then 0.
		if (mImgPosition == mImageList.length) {
			mImgPosition = 0;
		}
		// If the next page is on screen, the current page receives the new card and the flipper
		// moves back to it; otherwise the next page receives it and the flipper moves forward.
		if (mNextObject.isShown()) {
			// Called from a click or fling handler on the UI thread, runOnUiThread runs the
			// Runnable at once, so the pages are filled before the sound plays.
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
		// Called after mImgPosition changes, so it sees the new index.
		updateRecordingButtons();
		// pronounce object
		playSound(mImageList[mImgPosition].getObjectSoundId());
	}

	/**
	 * Steps back one card with wrap-around, using the right-sliding animations; the page swap
	 * follows the same rule as moveScreenLeft.
	 */
	public void moveScreenRight() {
		final int prevPosition = mImgPosition;
		// Wraps below zero: with 10 cards, index 0 is set to 10 and the decrement below makes it
		// 9.
		if (mImgPosition == 0) {
			mImgPosition = mImageList.length;
		}
		mImgPosition--;
		myFlipper.setInAnimation(inToRight);
		myFlipper.setOutAnimation(outToRight);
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
		playSound(mImageList[mImgPosition].getObjectSoundId());
	}

	/**
	 * Turns a fling over the card views into a move only when it is mostly horizontal, long enough
	 * and fast enough.
	 */
	private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			boolean result = false;

			double verticalPath = Math.abs(e1.getY() - e2.getY());
			double horizontalPath = Math.abs(e1.getX() - e2.getX());

			// Get the density scale and then translate the PATH_DIP value into
			// the MIN_PATH number of pixels that needs to be travelled during
			// the swipe
			float scale = getResources().getDisplayMetrics().density;
			// Pixel thresholds with rounding: at density 2.0, MIN_DISTANCE is 16 * 2 + 0.5 = 32.5
			// and MIN_PATH is 40 * 2 + 0.5 = 80.5.
			float MIN_DISTANCE = (DISTANCE_DIP * scale + 0.5f);
			float MIN_PATH = (PATH_DIP * scale + 0.5f);

			// Check that fling direction is mostly horizontal
			if (verticalPath > MIN_PATH) {
				result = false;
			} else {
				// At density 2.0, a fling 100 px across with 30 px of vertical drift passes both
				// path checks and reaches the speed check.
				if (horizontalPath > MIN_DISTANCE) {

					// Check to see that velocity exceeds threshold
					if (Math.abs(velocityX) > minScaledVelocity) {
						// Fling left
						if (velocityX < 0) {
							// A negative velocityX means the finger moved left, which advances to
							// the next card as the next arrow does.
							moveScreenLeft();
						} else {
							moveScreenRight();
						}
						result = true;
					}
				}
			}
			// True only when a move was made; onTouchEvent passes it back to the touch listener as
			// handled.
			return result;
		}
	}

}
