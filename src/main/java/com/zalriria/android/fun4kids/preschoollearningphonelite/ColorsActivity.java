/*
 * Shows the cards of App.colorList one at a time, each with an image, a caption and a sound, and
 * loops around at both ends. Button taps and horizontal flings call moveScreenLeft or
 * moveScreenRight, which change the inherited mImgPosition. They then fill the incoming
 * ViewFlipper child with the new card before flipping. The position is kept in SharedPreferences:
 * it is read in onCreate before the views are filled and saved in onSaveInstanceState and
 * onDestroy.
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

public class ColorsActivity extends BaseActivity {
	/**
	 * Minimum sideways travel of a fling, in dp; onFling scales it to pixels with the display
	 * density.
	 */
	private static final float DISTANCE_DIP = 16;
	/**
	 * Maximum vertical travel of a fling, in dp; anything steeper is not treated as a swipe.
	 */
	private static final float PATH_DIP = 40;
	/**
	 * Key distinct from ClassActivity's, within the same preferences file, so the colors screen
	 * keeps its own position.
	 */
	private static final String STATE_IMAGE_POSITION = "image_position_colors";
	
	private GestureDetector mGestureDetector;
	/**
	 * The platform minimum fling velocity in pixels per second; the horizontal speed must exceed
	 * it.
	 */
	private int minScaledVelocity;


	View.OnTouchListener mGestureListener;
	
	/**
	 * Static alias of App.colorList. The card order and the valid positions come from this array.
	 */
	public static ObjectCard[]mImageList =  App.colorList;
	private ViewFlipper myFlipper;
	private ImageButton mCurrentObject;
	private TextView mCurrentObjectWriting;
	private ImageButton mNextObject;
	private TextView mNextObjectWriting;
	/**
	 * 40 dp converted to pixels, for example 120 px at density 3.0. It is set with COMPLEX_UNIT_PX
	 * so the density is not applied twice.
	 */
	private int mFontsize;
	/**
	 * moveScreenLeft uses the "Left" pair of animations and moveScreenRight the "Right" pair.
	 */
	private Animation inToLeft, inToRight, outToLeft, outToRight;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colors);
		
		mFontsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        minScaledVelocity = ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
        mGestureDetector = new GestureDetector(new SwipeGestureDetector());

		ImageButton mNextImageButton = (ImageButton) findViewById(R.id.next);
		mNextImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveScreenLeft();
			}
		});
		ImageButton mPreviousImageButton = (ImageButton) findViewById(R.id.previous);
		mPreviousImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveScreenRight();
			}
		});
		inToLeft = AnimationUtils.loadAnimation(this, R.anim.intoleft);
		outToLeft = AnimationUtils.loadAnimation(this, R.anim.outtoleft);
		inToRight = AnimationUtils.loadAnimation(this, R.anim.intoright);
		outToRight = AnimationUtils.loadAnimation(this, R.anim.outtoright);
		// Must run before initializeViews and the first playSound, because both read mImgPosition.
		readPreferences();
		initializeViews();
		initializeRecording(ColorsActivity.class.getSimpleName());
		playSound(mImageList[mImgPosition].getObjectSoundId());

	}
   
	private void readPreferences() {
		// read the saved image position
		SharedPreferences prefs = getSharedPreferences("FactsPrefsFile", MODE_PRIVATE);
		// Position 0 is used when no value has been stored under this key.
		mImgPosition = prefs.getInt(STATE_IMAGE_POSITION, 0);
	}

	@Override
	public void onDestroy() {
		// The current card is saved before the activity is torn down.
		persistData();
		super.onDestroy();
		System.gc();
		finish();
	}

	/*** App Menu Options **/

    public boolean onCreateOptionsMenu(Menu menu) {
        // Vibrates for 30 ms whenever the options menu is created.
        Vibrator vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(30);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.app_options_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled items fall through to the default handling.
        if (!applyMenuChoice(item)) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Handles only the About item, by starting AboutActivity and returning true; any other id
     * yields false.
     */
    private boolean applyMenuChoice(MenuItem item) {
    	boolean retVal = true;
        Intent i;
        switch (item.getItemId()) {
            case R.id.about_menu_item:
                i = new Intent(this, AboutActivity.class);
                startActivity(i);
                break;
    		default: retVal = false; break;
        }

        return retVal;
    }
    
	//When the app's going away, save the image position

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved to preferences rather than outState, so readPreferences restores it on any later
		// creation.
		persistData();
		super.onSaveInstanceState(outState);

	}

	private void persistData() {
		
		SharedPreferences prefs = getSharedPreferences("FactsPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		
		prefsEditor.putInt(STATE_IMAGE_POSITION, mImgPosition);
		// Synchronous write; the stored value is in place when the call returns.
		prefsEditor.commit();
	}
	private void initializeViews() {
		mGestureDetector = new GestureDetector(new SwipeGestureDetector());

		// Feeds every touch on the card views to the fling detector, so swipes work on top of the
		// image and text.
		mGestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
		mCurrentObjectWriting.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/HirukoBlackAlternate.ttf"));
		mNextObjectWriting.setTextColor(Color.WHITE);
		mNextObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
		mNextObjectWriting.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/HirukoBlackAlternate.ttf"));
		
		// Both flipper children get the same card at first, so the visible one is correct
		// whichever it is.
		setCurrentLetter(mImgPosition);
		setNextLetter(mImgPosition);

		// Every tap handler plays the sound of mImgPosition. Because a move always leaves that
		// card in the visible slot, a tap on either slot replays what is on screen.
		mCurrentObject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}

		});
		mCurrentObjectWriting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playSound(mImageList[mImgPosition].getObjectSoundId());
			}
		});
		mNextObject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				playSound(mImageList[mImgPosition].getObjectSoundId());
			}

		});
		mNextObjectWriting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				playSound(mImageList[mImgPosition].getObjectSoundId());
			}

		});
		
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
	 * Returns false straight away when vertical travel exceeds PATH_DIP in pixels. A fling then
	 * counts only with enough horizontal travel and horizontal speed. At density 3.0 the limits
	 * are 120.5 px vertical and 48.5 px horizontal. A 200 px fling to the right with little drift,
	 * fast enough, calls moveScreenRight and returns true.
	 */
	private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			double path = Math.abs(e1.getY()- e2.getY());
			final double distance = Math.abs(e1.getX() - e2.getX());
			boolean result = false;
			final float scale = getResources().getDisplayMetrics().density;
			final float distance_pixels = DISTANCE_DIP * scale + 0.5f;
			final float path_pixels = PATH_DIP * scale + 0.5f;
            if (path > path_pixels)
            	return result;
            if (distance > distance_pixels && Math.abs(velocityX) > minScaledVelocity) {
				// The finger moving left gives a negative velocity and shows the next card; moving
				// right shows the previous one.
				if (velocityX < 0) {
                         moveScreenLeft();
				} else { // We consider a right swipe
					//Previous
					 moveScreenRight();
				}
				result = true;
			}
			return result;
		}
	}

    /**
     * Advances one card with wraparound. With 8 cards, position 7 becomes 8, which equals the
     * length and is reset to 0.
     */
    public void moveScreenLeft() {
    		final int prevPosition = mImgPosition;
			myFlipper.setInAnimation(inToLeft); 
			myFlipper.setOutAnimation(outToLeft); 

			mImgPosition ++;
			if (mImgPosition == mImageList.length) {
				mImgPosition = 0;
			}
			// Whichever flipper child is hidden becomes the incoming one and receives the new
			// card, while the visible child keeps prevPosition. The flip direction, showPrevious
			// or showNext, is chosen to bring the hidden child in.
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
			// From a UI-thread caller the runnable above has already executed, so these steps
			// follow the view update.
			updateRecordingButtons();
			playSound(mImageList[mImgPosition].getObjectSoundId());
    } 
   
    /**
     * Goes back one card with wraparound. With 8 cards, position 0 is first set to 8 and then
     * decremented to 7.
     */
    public void moveScreenRight() {
    	final int prevPosition = mImgPosition;
			if (mImgPosition == 0) {
				mImgPosition = mImageList.length;
			}
			mImgPosition --;
			myFlipper.setInAnimation(inToRight); 
			myFlipper.setOutAnimation(outToRight); 

			// Applies the same rule as moveScreenLeft, where the incoming child shows mImgPosition
			// and the outgoing child prevPosition, with the backward animations set above.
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
			// The sound is looked up after the decrement, so it belongs to the card that has just
			// appeared.
			updateRecordingButtons();
			playSound(mImageList[mImgPosition].getObjectSoundId());
    }

   
}
