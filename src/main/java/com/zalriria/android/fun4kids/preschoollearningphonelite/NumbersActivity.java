/*
 * Shows one number card at a time from App.numberList: the number image, its written word, and
 * pos+1 copies of the card's object picture laid out in up to four rows of five. Two flipper
 * pages, current and next, are both refilled on every move and then swapped, so the next and
 * previous buttons and horizontal flings step through the list and wrap at both ends. The position
 * mImgPosition is read from shared preferences in onCreate and written back in onSaveInstanceState
 * and onDestroy. Each move, and a tap on the number or word, plays the number sound of the card at
 * mImgPosition.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalriria.android.fun4kids.preschoollearningphonelite.model.NumberCard;

public class NumbersActivity extends BaseActivity {

	/**
	 * Assigned once when the class loads; every card lookup in this class indexes into it.
	 */
	public static NumberCard[] mImageList;
	/**
	 * Key in FactsPrefsFile for the saved card index; readPreferences and persistData must use the
	 * same key.
	 */
	private static final String STATE_IMAGE_POSITION = "image_position_numbers";
	private ViewFlipper myFlipper;
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;
	private Animation inToLeft;
	private Animation outToLeft;
	private Animation outToRight;
	private Animation inToRight;
	private TextView mCurrentObjectWriting;
	private ImageButton mCurrentNumber;
	private TextView mNextObjectWriting;
	private ImageButton mNextNumber;
	private LinearLayout[] mCurrentRows;
	private LinearLayout[] mNextRows;
	/**
	 * Platform minimum fling speed in pixels per second, compared with velocityX in onFling.
	 */
	private int minScaledVelocity;
	/**
	 * Minimum horizontal travel for a fling, in dp, converted to pixels in onFling.
	 */
	private static final float DISTANCE_DIP = 16;
	/**
	 * Maximum vertical drift allowed for a fling, in dp.
	 */
	private static final float PATH_DIP = 40;
	/**
	 * Text size in pixels, applied with COMPLEX_UNIT_PX so it is not scaled a second time.
	 */
	private int mFontsize;

	static {
		mImageList = App.numberList;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numbers);

		// At density 2.0, 40 dp becomes 80 px.
		mFontsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
				.getDisplayMetrics());
		minScaledVelocity = ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
		mGestureDetector = new GestureDetector(new SwipeGestureDetector());

		ImageButton right = (ImageButton) findViewById(R.id.next);
		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveScreenLeft();
			}
		});

		ImageButton left = (ImageButton) findViewById(R.id.previous);
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveScreenRight();
			}
		});

		inToLeft = AnimationUtils.loadAnimation(this, R.anim.intoleft);
		outToLeft = AnimationUtils.loadAnimation(this, R.anim.outtoleft);
		inToRight = AnimationUtils.loadAnimation(this, R.anim.intoright);
		outToRight = AnimationUtils.loadAnimation(this, R.anim.outtoright);

		// Must run before initializeViews and the playSound below, which both index the list with
		// the restored position; the stored index has to stay below mImageList.length.
		readPreferences();
		initializeViews();
		initializeRecording(NumbersActivity.class.getSimpleName());
		playSound(mImageList[mImgPosition].getNumberSoundId());
	}

	private void readPreferences() {
		SharedPreferences prefs = getSharedPreferences("FactsPrefsFile", Context.MODE_PRIVATE);
		// Falls back to 0, the first card, when nothing has been stored yet.
		mImgPosition = prefs.getInt(STATE_IMAGE_POSITION, 0);
	}

	@Override
	public void onDestroy() {
		// Saves the position before the superclass teardown runs.
		persistData();
		super.onDestroy();
		System.gc();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Vibrator vibrator;
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Gives a 30 ms buzz each time the options menu is created.
		vibrator.vibrate(30);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.app_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Falls back to the platform handling when applyMenuChoice does not recognize the item.
		return applyMenuChoice(item) || super.onOptionsItemSelected(item);
	}

	// Handle when an option is selected from the menu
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

	private void persistData() {

		SharedPreferences prefs = getSharedPreferences("FactsPrefsFile", Context.MODE_PRIVATE);

		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(STATE_IMAGE_POSITION, mImgPosition);
		// commit writes synchronously, so the index is stored before the calling lifecycle method
		// continues.
		prefsEditor.commit();
	}

	private void initializeViews() {

		mGestureDetector = new GestureDetector(new SwipeGestureDetector());

		// A single detector receives the touches of all four card views, so a fling on any of them
		// moves the card.
		mGestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};
		myFlipper = (ViewFlipper) findViewById(R.id.flipper);
		mCurrentNumber = (ImageButton) findViewById(R.id.currentNumber);
		mCurrentObjectWriting = (TextView) findViewById(R.id.currentObjectWriting);

		mNextNumber = (ImageButton) findViewById(R.id.nextNumber);
		mNextObjectWriting = (TextView) findViewById(R.id.nextObjectWriting);
		mCurrentNumber.setOnTouchListener(mGestureListener);
		mCurrentObjectWriting.setOnTouchListener(mGestureListener);
		mNextNumber.setOnTouchListener(mGestureListener);
		mNextObjectWriting.setOnTouchListener(mGestureListener);
		mCurrentObjectWriting.setTextColor(Color.WHITE);
		mCurrentObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
		mCurrentObjectWriting.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HirukoBlackAlternate.ttf"));

		mNextObjectWriting.setTextColor(Color.WHITE);
		mNextObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
		mNextObjectWriting.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HirukoBlackAlternate.ttf"));

		mCurrentRows = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.current_row_1),
				(LinearLayout) findViewById(R.id.current_row_2),
				(LinearLayout) findViewById(R.id.current_row_3),
				(LinearLayout) findViewById(R.id.current_row_4)
		};
		mNextRows = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.next_row_1),
				(LinearLayout) findViewById(R.id.next_row_2),
				(LinearLayout) findViewById(R.id.next_row_3),
				(LinearLayout) findViewById(R.id.next_row_4)
		};

		// These listeners read mImgPosition at tap time; the visible page always shows that card
		// after a move, so a tap replays the sound of what is on screen.
		mCurrentNumber.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View view) {
				playSound(mImageList[mImgPosition].getNumberSoundId());
			}
		});

		mCurrentObjectWriting.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View view) {
				playSound(mImageList[mImgPosition].getNumberSoundId());
			}
		});

		mNextNumber.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View view) {
				playSound(mImageList[mImgPosition].getNumberSoundId());
			}
		});

		mNextObjectWriting.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View view) {
				playSound(mImageList[mImgPosition].getNumberSoundId());
			}
		});

		// Both pages start with the saved card, so whichever page is showing is correct before the
		// first move.
		setCurrentLetter(mImgPosition);
		setNextLetter(mImgPosition);

	}

	/**
	 * Lays out one page so that pos+1 icons are visible, capped at twenty by the four rows of
	 * five.
	 */
	private void initializeRows(LinearLayout rows[], int pos) {
		for (int r = 0; r < rows.length; r++) {
			LinearLayout rowLayout = rows[r];
			// Shows a row only if its first index is at most pos. For p=6, rows 0 and 1
			// are shown, and initIv then hides indices 7 to 9 in row 1, which leaves 7 objects.
			if ((r * 5) < pos + 1) {
				rowLayout.setVisibility(View.VISIBLE);
				initIv((ImageView) rowLayout.findViewById(R.id.object_1), (r * 5) + 0, pos);
				initIv((ImageView) rowLayout.findViewById(R.id.object_2), (r * 5) + 1, pos);
				initIv((ImageView) rowLayout.findViewById(R.id.object_3), (r * 5) + 2, pos);
				initIv((ImageView) rowLayout.findViewById(R.id.object_4), (r * 5) + 3, pos);
				initIv((ImageView) rowLayout.findViewById(R.id.object_5), (r * 5) + 4, pos);
			} else {
				rowLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each icon shows the object picture of the card at pos. Tapping it plays the sound of the card at
	 * its own index, so the k-th icon counts k+1. The index must be below mImageList.length.
	 */
	private void initIv(ImageView iv, final int number, int pos) {
		if (number <= pos) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}
		iv.setBackgroundResource(mImageList[pos].getObjectImageId());
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				playSound(mImageList[number].getNumberSoundId());
			}
		});
	}

	/**
	 * Fills the current flipper page with card pos: number image, written word and object rows.
	 */
	private void setCurrentLetter(int pos) {
		mCurrentNumber.setImageResource(mImageList[pos].getNumberImageId());
		mCurrentObjectWriting.setText(mImageList[pos].getWritingTextId());
		initializeRows(mCurrentRows, pos);

	}

	private void setNextLetter(int pos) {
		mNextNumber.setImageResource(mImageList[pos].getNumberImageId());
		mNextObjectWriting.setText(mImageList[pos].getWritingTextId());
		initializeRows(mNextRows, pos);
	}

	/**
	 * Advances one card, wrapping from the last index to 0; with 10 cards, index 9 becomes 0. Both
	 * pages are rewritten so the page coming into view holds the new card and the leaving page
	 * keeps the old one.
	 */
	public void moveScreenLeft() {
		final int prevPosition = mImgPosition;
		myFlipper.setInAnimation(inToLeft);
		myFlipper.setOutAnimation(outToLeft);
		mImgPosition++;
		if (mImgPosition == mImageList.length) {
			mImgPosition = 0;
		}
		// isShown tells which of the two flipper children is on screen: if the next page is
		// visible, the current page takes the new card and the flipper goes back to it; otherwise
		// the next page takes it and the flipper goes forward.
		if (mNextNumber.isShown()) {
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
		// Called after mImgPosition has changed so the recording controls match the new card.
		updateRecordingButtons();
		playSound(mImageList[mImgPosition].getNumberSoundId());
	}

	/**
	 * Steps back one card with wrap-around: at 0 the index is first set to the list length and
	 * then decremented, so with 10 cards, 0 becomes 9.
	 */
	public void moveScreenRight() {
		final int prevPosition = mImgPosition;
		if (mImgPosition == 0) {
			mImgPosition = mImageList.length;
		}
		mImgPosition--;
		myFlipper.setInAnimation(inToRight);
		myFlipper.setOutAnimation(outToRight);

		// The same page choice as in moveScreenLeft, with the slide animations reversed.
		if (mNextNumber.isShown()) {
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
		playSound(mImageList[mImgPosition].getNumberSoundId());
	}

	private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// Both distances are start minus end; only their magnitudes are checked below, and the
			// direction comes from velocityX.
			final float distanceY = (e1.getY() - e2.getY());
			final float distanceX = (e1.getX() - e2.getX());

			double absDistanceY = Math.abs(distanceY);
			double absDistanceX = Math.abs(distanceX);

			// Example at density 2.0: distPx = 32.5 px and pathPx = 80.5 px.
			final float scale = getResources().getDisplayMetrics().density;
			float distPx = DISTANCE_DIP * scale + 0.5f;
			float pathPx = PATH_DIP * scale + 0.5f;

			// Rejects flings that drift more than pathPx vertically, so mostly vertical swipes do
			// not change the card.
			if (absDistanceY > pathPx) {
				return false;
			}

			// Rejects flings whose horizontal travel is at most distPx.
			if (absDistanceX <= distPx) {
				return false;
			}

			if (Math.abs(velocityX) > minScaledVelocity) {
				// A negative velocityX means the finger moved left, which brings in the following
				// card.
				if (velocityX < 0) { // Left swipe
					moveScreenLeft();
				} else { // Right swipe
					moveScreenRight();
				}
				return true;
			}
			// Flings slower than the platform minimum are left unconsumed.
			return false;
		}

	}
}
