/*
 * Shows transport picture cards one at a time, and the user steps through them with the previous
 * and next buttons or a horizontal swipe, hearing each card's sound as it appears. Two
 * picture-and-caption view pairs inside a ViewFlipper take turns being visible. Each move fills
 * the hidden pair with the new card and the visible pair with the old one, then flips between them
 * with a slide animation. The current index mImgPosition is restored from shared preferences in
 * onCreate before the views are filled, and written back when state is saved and on destroy. Card
 * data comes from the static mImageList, read on every tap, move and sound lookup.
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

public class TransportActivity extends BaseActivity {

	// For manipulating preferences
	private static final String STATE_IMAGE_POSITION = "image_position_transport";
	
	// Views and menus
	private ViewFlipper myFlipper;

	/**
	 * mCurrentObject/mCurrentObjectWriting and mNextObject/mNextObjectWriting are the two pairs
	 * the flipper alternates between, and which pair is visible changes on every move.
	 */
	private ImageButton mCurrentObject, mNextObject;
	private TextView mCurrentObjectWriting, mNextObjectWriting;
	
	// Animation stuff
	private Animation inToLeft, inToRight, outToLeft, outToRight;
	/**
	 * Caption text size in pixels, worked out once in onCreate from 40 dip.
	 */
	private int mFontsize;
	
	// Gesture detection
	private static final float DISTANCE_DIP = 16;
	/**
	 * Both swipe thresholds are in dip and are turned into pixels in onFling using the screen
	 * density.
	 */
	private static final float PATH_DIP = 40;
	/**
	 * Minimum horizontal fling speed, in pixels per second, that onFling accepts as a swipe.
	 */
	private int minScaledVelocity;
	private GestureDetector mGestureDetector;
	
	// Listeners
	View.OnTouchListener mGestureListener;
	
	// Lists
    public static ObjectCard[] mImageList = App.transportList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.transport);
		
		// Converts 40 dip to whole pixels; at a density of 1.5 this gives 60, which
		// initializeViews applies with COMPLEX_UNIT_PX so the captions keep the same physical size
		// across screens.
		mFontsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

		// Create a GestureDetector for screen swipes
		minScaledVelocity = ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
    	mGestureDetector = new GestureDetector(new SwipeGestureDetector());
    	
    	// Initialize previous/next
	    ImageButton right = (ImageButton)findViewById(R.id.next);
	    // The next button moves to the following card and the previous button to the preceding
	    // one; Left and Right name the direction the cards slide.
	    right.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            moveScreenLeft();
	        }
	    });

	    ImageButton left = (ImageButton)findViewById(R.id.previous);
	    left.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            moveScreenRight();
	        }
	    });

		// Loaded once and reused; each move attaches a matching in/out pair to the flipper before
		// flipping.
		inToLeft = AnimationUtils.loadAnimation(this, R.anim.intoleft);
	    outToLeft = AnimationUtils.loadAnimation(this, R.anim.outtoleft);
	    inToRight = AnimationUtils.loadAnimation(this, R.anim.intoright);
	    outToRight = AnimationUtils.loadAnimation(this, R.anim.outtoright);

	    // Get data from prefs  
	    readPreferences();
		
	    // Initialize the animated objects
		initializeViews();
		
		initializeRecording(TransportActivity.class.getSimpleName());
		
		// Play image sound
		playSound(mImageList[mImgPosition].getObjectSoundId());
	}
	
	/**
	 * Reads the saved image position from the shared preferences file.
	 */
	private void readPreferences() {
	    // Falls back to index 0, the first card, when nothing has been saved yet; onCreate calls
	    // this before initializeViews, which indexes mImageList directly with the result.
	    SharedPreferences settings = getSharedPreferences("FactsPrefsFile", MODE_PRIVATE);
	    mImgPosition = settings.getInt(STATE_IMAGE_POSITION, 0);
	}	
	
	
	@Override
	public void onDestroy() {
	    // Saves the index before the base class tears down, so the next onCreate reopens on the
	    // same card.
	    persistData();
        super.onDestroy();
        System.gc();
        finish();
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Give some vibration for opening the menu
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// A 30 ms vibration gives feedback when the options menu is built.
		v.vibrate(30);
		
		getMenuInflater().inflate(R.menu.app_options_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items this activity doesn't handle fall through to the framework's default handling.
		return applyMenuChoice(item) || super.onOptionsItemSelected(item);
	}
	
	private boolean applyMenuChoice(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about_menu_item:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		}
		// Any item other than About is reported as unhandled.
		return false;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		persistData();
		super.onSaveInstanceState(outState);
	}
	
	private void persistData() {
		SharedPreferences prefs = getSharedPreferences("FactsPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(STATE_IMAGE_POSITION, mImgPosition);
		// commit writes synchronously, so the index is stored by the time this returns.
		prefsEditor.commit();
	}
	
	
	/**
	 * Initializes all views and sets their corresponding listeners.
	 */
	private void initializeViews() {

		// Set gesture detector (for swipe)
		mGestureDetector = new GestureDetector(new SwipeGestureDetector());
		// Touches on all four card views go to the swipe detector, and returning its result lets
		// the views' own click handling run whenever the detector does not consume the event.
		mGestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};

	    myFlipper = ((ViewFlipper)findViewById(R.id.flipper));

	    mCurrentObject = ((ImageButton)findViewById(R.id.currentObject));
	    mCurrentObjectWriting = ((TextView)findViewById(R.id.currentObjectWriting));
	    mNextObject = ((ImageButton)findViewById(R.id.nextObject));
	    mNextObjectWriting = ((TextView)findViewById(R.id.nextObjectWriting));
	    mCurrentObject.setOnTouchListener(mGestureListener);
	    mCurrentObjectWriting.setOnTouchListener(mGestureListener);
	    mNextObject.setOnTouchListener(mGestureListener);
	    mNextObjectWriting.setOnTouchListener(mGestureListener);

	    mCurrentObjectWriting.setTextColor(Color.WHITE);
	    mCurrentObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
	    mCurrentObjectWriting.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HirukoBlackAlternate.ttf"));

		mNextObjectWriting.setTextColor(Color.WHITE);
		mNextObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
		mNextObjectWriting.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HirukoBlackAlternate.ttf"));
	     
		// Both pairs start on the same card; the first move overwrites whichever pair is hidden
		// before it comes into view.
		setCurrentLetter(mImgPosition);
		setNextLetter(mImgPosition);

	   // Tapping a picture plays the card's secondary sound and tapping a caption plays its main
	   // sound; both pairs look up the card at mImgPosition.
	   mCurrentObject.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
	    		playSound(mImageList[mImgPosition].getObjectSecondarySoundId());
	    	}
	    });
	   mCurrentObjectWriting.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
	    		playSound(mImageList[mImgPosition].getObjectSoundId());
	    	}
	    });
	   mNextObject.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				playSound(mImageList[mImgPosition].getObjectSecondarySoundId());
			}
		});
	   mNextObjectWriting.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}
		});
	}	
	
	/**
	 * Sets {@link #mCurrentObject} and {@link #mCurrentObjectWriting} to show the object at position pos in {@link #mImageList}.
	 */
	private void setCurrentLetter(int pos) {
		mCurrentObject.setImageResource(mImageList[pos].getObjectImageId());
        mCurrentObjectWriting.setText(mImageList[pos].getObjectTextId());
	}
	
	
	/**
	 * Sets {@link #mNextObject} and {@link #mNextObjectWriting} to show the object at position pos in {@link #mImageList}.
	 */
	private void setNextLetter(int pos) {
    	mNextObject.setImageResource(mImageList[pos].getObjectImageId());
		mNextObjectWriting.setText(mImageList[pos].getObjectTextId());
	}
	
	/**
	 * Moves screen to the next (left) object and plays proper sound.
	 */
	public void moveScreenLeft() {
		// The old index is kept so the pair leaving the screen can go on showing the old card
		// during the out-animation.
		final int prevPosition = mImgPosition;
		
		myFlipper.setInAnimation(inToLeft);
		myFlipper.setOutAnimation(outToLeft);
		
		mImgPosition++;
		// Wraps past the last card back to the first: with 5 cards, index 4 becomes 5 and then 0.
		if (mImgPosition == mImageList.length) {
			mImgPosition = 0;
		}
	
		// If the next pair is visible, the current pair is hidden, so it gets the new card and
		// showPrevious brings it in; otherwise the next pair gets the new card and showNext brings
		// it in. In both branches the pair that is leaving is set to the old card.
		if (mNextObject.isShown()) {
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

		// mImgPosition has already changed, so updateRecordingButtons and playSound both see the
		// new index.
		updateRecordingButtons();
		
		playSound(mImageList[mImgPosition].getObjectSoundId());
    }	
	
	/**
	 * Moves screen to the previous (right) object and plays proper sound.
	 */
	public void moveScreenRight() {
		final int prevPosition = mImgPosition;
		
		// Wraps before the first card to the last: with 5 cards, index 0 becomes 5 and the
		// decrement then gives 4, so the index never goes negative.
		if (mImgPosition == 0) {
			mImgPosition = mImageList.length;
		}
		mImgPosition--;
		
		myFlipper.setInAnimation(inToRight);
		myFlipper.setOutAnimation(outToRight);
		
		// Same flip scheme as moveScreenLeft: the hidden pair gets the new card and the visible
		// one the old card, and only the animations differ.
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

	private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
	    /**
	     * Returns true if one side to side swipe move is detected (on x axis), and false otherwise.
	     */
		@Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Distance in pixels
			double distanceY = Math.abs((e1.getY() - e2.getY()));
			double distanceX = Math.abs((e1.getX() - e2.getX()));
			
			// Scaling factor for big resolution devices
			final float scale = getResources().getDisplayMetrics().density;
			// Converts the dip thresholds to pixels, with +0.5 for rounding; at density 2.0 the
			// horizontal minimum is 16*2+0.5 = 32.5 px and the vertical limit is 40*2+0.5 = 80.5
			// px.
			float distance = (DISTANCE_DIP * scale + 0.5f);
			float path = (PATH_DIP * scale + 0.5f);

			if (distanceY > path)
				// Up-down slide => vertical path too big
				return false;

			// A negative velocityX means the finger moved right to left, which advances to the
			// next card, while a positive one goes back a card.
			if (distanceX > distance && Math.abs(velocityX) > minScaledVelocity) {
				if (velocityX < 0)
					moveScreenLeft();
				else
					moveScreenRight();

				return true;
			}

			return false;
	    }
	}	
	
}
