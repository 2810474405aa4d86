/*
 * Shows the body-part cards from App.bodyList one at a time, plays each card's sound, and lets the
 * child step forward or back with buttons or a horizontal fling, wrapping at both ends. A two-page
 * ViewFlipper does the sliding: each move writes the outgoing and incoming cards onto its two
 * pages and flips. The inherited mImgPosition tracks which card is shown. That position is written
 * to the "FactsPrefsFile" preferences on save and on destroy and read back in onCreate, so the
 * screen reopens on the same card. Voice recording comes from BaseActivity, with files in a folder
 * named after this class.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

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

public class BodyActivity extends BaseActivity
{
    private static final String STATE_IMAGE_POSITION = "image_position_words";

    // views
    private ImageButton mCurrentObject;
    private TextView    mCurrentObjectWriting;
    private ImageButton mNextObject;
    private TextView    mNextObjectWriting;
    private int mFontsize;

    /**
     * Card list indexed by mImgPosition. Its length sets where forward and backward moves wrap
     * around.
     */
    public static ObjectCard[] mImageList = App.bodyList;

    /**
     * 40 dip serves both as the card text size and as the largest vertical drift a swipe may have.
     */
    private static final float PATH_DIP = 40.0f;
    /**
     * Smallest horizontal travel, in dip, for a fling to count as a swipe.
     */
    private static final float DISTANCE_DIP = 16.0f;

    private GestureDetector	  mGestureDetector;
    /**
     * The system's minimum fling speed for this screen, in pixels per second. Slower flings are
     * ignored.
     */
    private int minScaledVelocity;
    View.OnTouchListener      mGestureListener;

    private ViewFlipper myFlipper;
    private Animation   outToLeft;
    private Animation   outToRight;
    private Animation   inToLeft;
    private Animation   inToRight;

    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The layout must be set before the view lookups below and before initializeRecording.
        setContentView( R.layout.body );

        // Converts 40 dip to whole pixels. For example, at density 2.0 the card text is 80 px.
        mFontsize = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,
                                                      PATH_DIP, getResources().getDisplayMetrics() );

        minScaledVelocity = ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
        mGestureDetector = new GestureDetector( new SwipeGestureDetector() );

        ImageButton right = (ImageButton)findViewById( R.id.next );
        right.setOnClickListener( new View.OnClickListener()
            {
                public void onClick( View v )
                {
                    moveScreenLeft();
                }
            } );

        ImageButton left = (ImageButton)findViewById( R.id.previous );
        left.setOnClickListener( new View.OnClickListener()
            {
                public void onClick( View v )
                {
                    moveScreenRight();
                }
            } );

        inToLeft = AnimationUtils.loadAnimation( this, R.anim.intoleft );
        outToLeft = AnimationUtils.loadAnimation( this, R.anim.outtoleft );
        inToRight = AnimationUtils.loadAnimation( this, R.anim.intoright );
        outToRight = AnimationUtils.loadAnimation( this, R.anim.outtoright );

        // The saved position is read before the views are filled, because initializeViews shows
        // the card at mImgPosition. The first sound then plays for that same card.
        readPreferences();
        initializeViews();
        
        initializeRecording( BodyActivity.class.getSimpleName() );

        playSound( mImageList[mImgPosition].getObjectSoundId() );
    }

    private void readPreferences()
    {
        SharedPreferences mPrefs = getSharedPreferences( "FactsPrefsFile", MODE_PRIVATE );

        // Defaults to the first card when nothing has been saved yet.
        mImgPosition = mPrefs.getInt( BodyActivity.STATE_IMAGE_POSITION, 0 );
    }

    public void onDestroy()
    {
        // The position is saved before the base class releases the sound players.
        persistData();

        super.onDestroy();
        System.gc();
        finish();
    }

    /**
     * Same vibration and menu as the base class version.
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        Vibrator mVibrator = (Vibrator)getSystemService( VIBRATOR_SERVICE );

        mVibrator.vibrate( 30 );

        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.app_options_menu, menu );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        return applyMenuChoice( item ) || super.onOptionsItemSelected( item );
    }

    private boolean applyMenuChoice( MenuItem item )
    {
        switch ( item.getItemId() )
        {
        case R.id.about_menu_item:
            // Show About Activity
            startActivity( new Intent( this, AboutActivity.class ) );
            return true;

        default:
            return false;
        }
    }

    // saving pictures information
    protected void onSaveInstanceState( Bundle state )
    {
        // The position goes to preferences rather than the bundle, so it also survives a full
        // restart of the app.
        persistData();
        super.onSaveInstanceState( state );
    }

    private void persistData()
    {
        SharedPreferences prefs = this.getSharedPreferences( "FactsPrefsFile", MODE_PRIVATE );

        SharedPreferences.Editor prefsEditor = prefs.edit();

        // current image position
        prefsEditor.putInt( STATE_IMAGE_POSITION, mImgPosition );

        // commit writes synchronously, so the value is stored before destruction carries on.
        prefsEditor.commit();
    }

    private void initializeViews()
    {
        mGestureDetector = new GestureDetector( new SwipeGestureDetector() );
        // One touch listener feeds all four card views to the gesture detector, so a swipe works
        // whichever view it starts on.
        mGestureListener = new View.OnTouchListener()
            {
                public boolean onTouch( View v, MotionEvent event )
                {
                    return mGestureDetector.onTouchEvent( event );
                }
            };

        myFlipper = (ViewFlipper)findViewById( R.id.flipper );
        mCurrentObject = (ImageButton)findViewById( R.id.currentObject );
        mCurrentObjectWriting = (TextView)findViewById( R.id.currentObjectWriting );
        mNextObject = (ImageButton)findViewById( R.id.nextObject );
        mNextObjectWriting = (TextView)findViewById( R.id.nextObjectWriting );
        mCurrentObject.setOnTouchListener( mGestureListener );
        mCurrentObjectWriting.setOnTouchListener( mGestureListener );
        mNextObject.setOnTouchListener( mGestureListener );
        mNextObjectWriting.setOnTouchListener( mGestureListener );

        mCurrentObjectWriting.setTextColor( Color.WHITE );
        mCurrentObjectWriting.setTextSize( TypedValue.COMPLEX_UNIT_PX, mFontsize );
        mCurrentObjectWriting.setTypeface( Typeface.createFromAsset(
                                               getAssets(),
                                               "fonts/HirukoBlackAlternate.ttf" ) );

        mNextObjectWriting.setTextColor( Color.WHITE );
        mNextObjectWriting.setTextSize( TypedValue.COMPLEX_UNIT_PX, mFontsize );
        mNextObjectWriting.setTypeface( Typeface.createFromAsset(
                                            getAssets(), "fonts/HirukoBlackAlternate.ttf" ) );

        // Both pages start with the same card, so the page the flipper shows first is correct.
        setCurrentLetter( mImgPosition );
        setNextLetter( mImgPosition );

        // Each of the four views replays the sound at mImgPosition. After every move the page
        // flipped to holds that card, so a tap plays what is visible.
        mCurrentObject.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    playSound( mImageList[mImgPosition].getObjectSoundId() );
                }
            } );

        mCurrentObjectWriting.setOnClickListener( new View.OnClickListener()
            {

                @Override
                public void onClick( View v )
                {
                    playSound( mImageList[mImgPosition].getObjectSoundId() );
                }
            } );

        mNextObject.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    playSound( mImageList[mImgPosition].getObjectSoundId() );
                }
            } );

        mNextObjectWriting.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    playSound( mImageList[mImgPosition].getObjectSoundId() );
                }
            } );
    }

    private void setCurrentLetter( int pos )
    {
        mCurrentObject.setImageResource( mImageList[pos].getObjectImageId() );
        mCurrentObjectWriting.setText( mImageList[pos].getObjectTextId() );
    }

    private void setNextLetter( int pos )
    {
        mNextObject.setImageResource( mImageList[pos].getObjectImageId() );
        mNextObjectWriting.setText( mImageList[pos].getObjectTextId() );
    }

    public void moveScreenLeft()
    {
        final int prevPosition = mImgPosition;

        myFlipper.setInAnimation( inToLeft );
        myFlipper.setOutAnimation( outToLeft );

        mImgPosition++;

        // Wraps forward: with 10 cards, position 9 becomes 0.
        if ( mImgPosition == mImageList.length )
        {
            mImgPosition = 0;
        }

        // If the next page is visible, it becomes the outgoing page: it gets the old card, the
        // current page gets the new one, and showPrevious flips back. Otherwise the roles swap and
        // showNext is used. Either way the old card slides out and the new one slides in.
        if ( mNextObject.isShown() )
        {
            runOnUiThread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setNextLetter( prevPosition );
                        setCurrentLetter( mImgPosition );
                        myFlipper.showPrevious();
                    }
                } );
        }

        else
        {
            runOnUiThread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setNextLetter( mImgPosition );
                        setCurrentLetter( prevPosition );
                        myFlipper.showNext();
                    }
                } );
        }

        // Runs after the position changes so the play buttons match the new card's recording, and
        // then the new card's sound plays.
        updateRecordingButtons();

        playSound( mImageList[mImgPosition].getObjectSoundId() );
    }

    public void moveScreenRight()
    {
        final int prevPosition = mImgPosition;

        // Wraps before decrementing: with 10 cards, position 0 becomes 10 and then 9, the last
        // card.
        if ( mImgPosition == 0 )
        {
            mImgPosition = mImageList.length;
        }

        mImgPosition--;

        myFlipper.setInAnimation( inToRight );
        myFlipper.setOutAnimation( outToRight );

        // Same page swap as moveScreenLeft, but with the right-moving animations.
        if ( mNextObject.isShown() )
        {
            runOnUiThread( new Runnable()
                {

                    @Override
                    public void run()
                    {
                        setCurrentLetter( mImgPosition );
                        setNextLetter( prevPosition );
                        myFlipper.showPrevious();
                    }
                } );
        }

        else
        {
            runOnUiThread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setNextLetter( mImgPosition );
                        setCurrentLetter( prevPosition );
                        myFlipper.showNext();
                    }
                } );
        }

        updateRecordingButtons();

        playSound( mImageList[mImgPosition].getObjectSoundId() );
    }

    // flip the picture
    private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
        {
            boolean result = false;
            double xDistance = Math.abs( e1.getX() - e2.getX() );
            double yDistance = Math.abs( e1.getY() - e2.getY() );

            // Thresholds are converted from dip to pixels plus 0.5. At density 2.0 a swipe needs
            // more than 32.5 px sideways and at most 80.5 px of vertical drift.
            float scale = getResources().getDisplayMetrics().density;

            float DISTANCE = DISTANCE_DIP * scale + 0.5f;
            float PATH = PATH_DIP * scale + 0.5f;

            // A fling that drifts too far vertically is not treated as a swipe.
            if ( yDistance > PATH )
            {
                return result;
            }

            if ( xDistance > DISTANCE && Math.abs( velocityX ) > minScaledVelocity )
            {
                result = true;

                // A negative velocity is a right-to-left swipe, which shows the next card. A
                // left-to-right swipe shows the previous one.
                if ( velocityX < 0 )
                {
                    moveScreenLeft();
                }

                else
                {
                    moveScreenRight();
                }
            }

            return result;
        }
    }
}
