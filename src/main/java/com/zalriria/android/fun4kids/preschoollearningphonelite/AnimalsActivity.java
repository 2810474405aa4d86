/*
 * Runs a swipeable card viewer over the animal list. A ViewFlipper with two card slots shows one
 * animal at a time, and buttons or horizontal flings step forward or back with wrap-around. The
 * current index is the inherited mImgPosition. It is read from shared preferences before the views
 * are built and written back on save and destroy, so the viewer reopens on the last card. Each
 * step loads the new card into the slot being flipped to, flips, calls updateRecordingButtons and
 * plays the card's sound. Tapping a picture or its word plays one of the current card's two
 * sounds.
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

public class AnimalsActivity extends BaseActivity {
  private static final String STATE_IMAGE_POSITION = "image_position_animals";
  /**
   * This is the same array object as App.animalsList, not a copy, so the order of that array
   * defines the indices saved here.
   */
  public static ObjectCard[] mImageList = App.animalsList;
  private ImageButton mCurrentObject;
  private TextView mCurrentObjectWriting;
  private ImageButton mNextObject;
  private TextView mNextObjectWriting;
  private ViewFlipper myFlipper;
  private Animation inToLeft, outToLeft;
  private Animation outToRight, inToRight;
  /**
   * The smallest fling speed, in pixels per second, that the platform counts on this display.
   * onFling also requires the horizontal speed to exceed it.
   */
  private int minScaledVelocity;
  private GestureDetector mGestureDetector;
  View.OnTouchListener mGestureListener;
  /**
   * DISTANCE_DIP is the minimum horizontal travel and PATH_DIP is the maximum vertical drift. Both
   * are in density-independent pixels and are converted on each fling.
   */
  private static final float DISTANCE_DIP = 16f;
  private static final float PATH_DIP = 40f;
  private int mFontsize;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.animals);

    // Converts 40 dip to 40 × density pixels, for example 60 px at density 1.5. The text views
    // later take this value with COMPLEX_UNIT_PX, so it is not scaled a second time.
    mFontsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        40, getResources().getDisplayMetrics());
    minScaledVelocity =
        ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
    mGestureDetector = new GestureDetector(new SwipeGestureDetector());


    final ImageButton nextLetterButton = (ImageButton) findViewById(R.id.next);
    nextLetterButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        AnimalsActivity.this.moveScreenLeft();
      }
    });

    final ImageButton previousLetterButton =
        (ImageButton) findViewById(R.id.previous);
    previousLetterButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        AnimalsActivity.this.moveScreenRight();
      }
    });

    inToLeft = AnimationUtils.loadAnimation(this, R.anim.intoleft);
    outToLeft = AnimationUtils.loadAnimation(this, R.anim.outtoleft);
    inToRight = AnimationUtils.loadAnimation(this, R.anim.intoright);
    outToRight = AnimationUtils.loadAnimation(this, R.anim.outtoright);

    // The order matters. The saved index must be loaded before initializeViews draws the card at
    // it, and both must happen before the opening sound reads mImageList[mImgPosition].
    readPreferences();
    initializeViews();
    initializeRecording(AnimalsActivity.class.getSimpleName());

    playSound(mImageList[mImgPosition].getObjectSoundId());
  }

  private void readPreferences() {
    // MODE_PRIVATE keeps the file to this app. The key carries an animals suffix so it can sit
    // beside other entries in the same file.
    final SharedPreferences settings =
        getSharedPreferences("FactsPrefsFile", MODE_PRIVATE);
    // Falls back to the first animal when nothing was saved. The stored value is used directly as
    // an array index, so it has to stay below mImageList.length.
    mImgPosition =
        settings.getInt(STATE_IMAGE_POSITION, 0);
  }

  @Override
  public void onDestroy() {
    // Saving before super.onDestroy records the card that was on screen, so the next onCreate
    // opens at it.
    persistData();
    super.onDestroy();
    System.gc();
    finish();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    // A 30 ms buzz as feedback when the options menu is created.
    vibrator.vibrate(30);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.app_options_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Items not handled here fall through to the superclass, so its own handling still applies.
    return applyMenuChoice(item) || super.onOptionsItemSelected(item);
  }

  private boolean applyMenuChoice(MenuItem item) {
    boolean retval = false;
    // Only the about item is handled. Any other id leaves retval false.
    switch (item.getItemId()) {
      case R.id.about_menu_item:
        startActivity(new Intent(this, AboutActivity.class));
        retval = true;
        break;
    }
    return retval;
  }

  protected void onSaveInstanceState(Bundle savedInstanceState) {
    // The position goes to preferences rather than to the bundle, so it survives a full restart as
    // well as a configuration change.
    persistData();
    super.onSaveInstanceState(savedInstanceState);
  }

  private void persistData() {
    final SharedPreferences settings =
        getSharedPreferences("FactsPrefsFile", MODE_PRIVATE);
    final SharedPreferences.Editor prefsEditor = settings.edit();
    prefsEditor.putInt(STATE_IMAGE_POSITION, mImgPosition);
    // commit writes synchronously before returning, so the index is on disk by the time onDestroy
    // continues.
    prefsEditor.commit();
  }

  private void initializeViews() {
    mGestureDetector = new GestureDetector(new SwipeGestureDetector());
    // One listener is shared by all four card views and passes every touch to the detector, so a
    // fling on any part of the card is caught.
    mGestureListener = new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
      }
    };

    myFlipper = (ViewFlipper) findViewById(R.id.flipper);
    mCurrentObject = (ImageButton) findViewById(R.id.currentObject);
    mCurrentObjectWriting =
        (TextView) findViewById(R.id.currentObjectWriting);
    mNextObject = (ImageButton) findViewById(R.id.nextObject);
    mNextObjectWriting = (TextView) findViewById(R.id.nextObjectWriting);
    mCurrentObject.setOnTouchListener(mGestureListener);
    mCurrentObjectWriting.setOnTouchListener(mGestureListener);
    mNextObject.setOnTouchListener(mGestureListener);
    mNextObjectWriting.setOnTouchListener(mGestureListener);

    mCurrentObjectWriting.setTextColor(Color.DKGRAY);
    mCurrentObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
    mCurrentObjectWriting.setTypeface(Typeface.createFromAsset(getAssets(),
        "fonts/HirukoBlackAlternate.ttf"));
    mNextObjectWriting.setTextColor(Color.DKGRAY);
    mNextObjectWriting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontsize);
    mNextObjectWriting.setTypeface(Typeface.createFromAsset(getAssets(),
        "fonts/HirukoBlackAlternate.ttf"));

    // Both slots start on the same card, so whichever slot the flipper shows first matches
    // mImgPosition.
    setCurrentLetter(mImgPosition);
    setNextLetter(mImgPosition);

    // These taps read mImgPosition instead of the tapped slot, because each move loads the card at
    // that index into the slot it flips to. Taps on a picture play the secondary sound, and taps
    // on a word play the primary one.
    mCurrentObject.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        playSound(mImageList[mImgPosition].getObjectSecondarySoundId());
      }
    });

    mCurrentObjectWriting.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        playSound(mImageList[mImgPosition].getObjectSoundId());
      }});

    mNextObject.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        playSound(mImageList[mImgPosition].getObjectSecondarySoundId());
      }
    });

    mNextObjectWriting.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        playSound(mImageList[mImgPosition].getObjectSoundId());
      }
    });
  }

  /**
   * Fills the current slot's picture and word from the card at pos, which must be a valid index
   * into mImageList.
   */
  private void setCurrentLetter(int pos) {
    mCurrentObject.setImageResource(mImageList[pos]
        .getObjectImageId());
    mCurrentObjectWriting.setText(mImageList[pos].getObjectTextId());
  }

  private void setNextLetter(int pos) {
    mNextObject.setImageResource(mImageList[pos]
        .getObjectImageId());
    mNextObjectWriting.setText(mImageList[pos].getObjectTextId());
  }

  /**
   * Steps forward one card and wraps from the last card to the first. With ten animals, index 9
   * becomes 10, which equals the length, so it resets to 0.
   */
  public void moveScreenLeft() {
    // The outgoing index is kept so that the slot being flipped away from can still show the old
    // card during the animation.
    final int prevPosition = mImgPosition;
    myFlipper.setInAnimation(inToLeft);
    myFlipper.setOutAnimation(outToLeft);
    mImgPosition++;
    if (mImgPosition == mImageList.length)
      mImgPosition = 0;

    // If the next slot is showing, the new card goes into the current slot and the flipper goes
    // back to it. Otherwise the next slot receives the new card and the flipper advances. Either
    // way, the incoming view holds the new card and the outgoing view keeps the old one.
    if (mNextObject.isShown()) {
      // runOnUiThread runs the block immediately when called on the UI thread, as clicks and
      // flings are. The views are therefore updated before the lines below run.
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

    // Runs after the index has changed, so it sees the new card's position.
    updateRecordingButtons();

    playSound(mImageList[mImgPosition].getObjectSoundId());
  }

  /**
   * Steps back one card. At index 0, the index is first set to the length and then decremented, so
   * with ten animals 0 wraps to 9.
   */
  public void moveScreenRight() {
    final int prevPosition = mImgPosition;
    if (mImgPosition == 0)
      mImgPosition = mImageList.length;
    mImgPosition--;
    // Uses the opposite animation pair from moveScreenLeft, so cards slide the other way.
    myFlipper.setInAnimation(inToRight);
    myFlipper.setOutAnimation(outToRight);
    // Performs the same slot swap as moveScreenLeft, only with the decremented index.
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
    // Determines whether a fling occurred and if so performs
    // the correct action.

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
        float velocityX, float velocityY) {
      final boolean result;
      // convert dip units to pixel
      final float scale = getResources().getDisplayMetrics().density;
      // Converts the dip limits to pixels with a half-pixel round. At density 2.0, the minimum
      // travel is 16 × 2 + 0.5 = 32.5 px and the allowed vertical drift is 40 × 2 + 0.5 = 80.5 px.
      final float minDistance = DISTANCE_DIP * scale + 0.5f;
      final float maxPath = PATH_DIP * scale + 0.5f;

      // A gesture that drifts vertically more than the allowed path is ignored, so mostly vertical
      // swipes never change the card.
      if (Math.abs(e1.getY() - e2.getY()) > maxPath)
        result = false;
      else if (Math.abs(e1.getX() - e2.getX()) > minDistance
          && Math.abs(velocityX) > minScaledVelocity) {
        // A negative horizontal velocity means the finger moved left, which advances to the next
        // card. A rightward fling goes back one card.
        if (velocityX < 0) {
          moveScreenLeft();
        } else {
          moveScreenRight();
        }
        // Returning true marks the fling as consumed. The rejected cases return false and leave
        // the event to other handlers.
        result = true;
      } else
        result = false;
      return result;
    }
  }
}
