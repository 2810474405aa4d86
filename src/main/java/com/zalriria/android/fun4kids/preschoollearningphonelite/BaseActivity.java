/*
 * Gives its subclass screens short sound playback, an About options menu and a voice-recording
 * panel for each screen. Sounds are raw resources played on three reusable MediaPlayer objects. A
 * chain of two or three sounds gives each sound its own player and starts the next one from the
 * previous one's completion callback. Recordings are WAV files under external storage, in a folder
 * named after the package and the calling screen, with one file for each value of mImgPosition. A
 * subclass must set its content view before calling initializeRecording, because that call looks
 * up the drawer and button views and wires their listeners.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class BaseActivity extends Activity
{
    // Sound-related fields
    private final MediaPlayer mp = new MediaPlayer();
    /**
     * The three players are created once per activity and reset to idle in onCreate. Every
     * playback resets and reuses the same object, and they are released only in onDestroy.
     */
    private final MediaPlayer mp2 = new MediaPlayer();
    private final MediaPlayer mp3 = new MediaPlayer();

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Set volume control so that we can control sound volume with volume buttons
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Every player starts out idle before the first sound is requested.
        initPlayers();
    }

    /**
     * The three sound players are released with the screen.
     */
    public void onDestroy()
    {
        super.onDestroy();

        // A released player cannot be reset or started again, so no sound method may run on this
        // activity after this point.
        mp.release();
        mp2.release();
        mp3.release();
    }

    // Voice Recording

    protected WrappingSlidingDrawer mSlidingRecorder;
    protected ImageView             mMicButton;
    protected ImageView             mPlayButton;
    protected ImageView             mRecordButton;
    protected ImageView             mPlayRecordingButton;
    protected ImageView             mDeleteButton;
    protected ImageView             mProcess;
    protected ImageView             mSlidingBg;

    /**
     * Started by the first press of the record button and stopped by the second press or by
     * closing the drawer.
     */
    protected ExtAudioRecorder mExtAudioRecorder;

    protected boolean 			isRecorderPanelOpened = false;
    /**
     * True from a record-button start until that recording is stopped. It decides whether the next
     * record press starts or stops.
     */
    protected boolean 			isRecording = false;

    /**
     * Relative folder: package name, separator, then the screen's class name. It is set by
     * initializeRecording and stays null until then, so every path method depends on that call
     * having run first.
     */
    private String 				DEFAULT_SAVE_PATH;
    
    /**
     * Index of the card the subclass shows. It is also the file name of that card's recording, so
     * each card has its own WAV file.
     */
    protected int 				mImgPosition = 0;	
        

    // =====================================================================
    // Sounds
    // =====================================================================

    public synchronized void playSound( int[] rawRes )
    {
        // Picks the one-, two- or three-sound chain by array size, with no completion listener. An
        // empty array, or one with more than three entries, plays nothing.
        if ( rawRes.length == 1 )
        {
            playSound( rawRes[0] );
        }

        else if ( rawRes.length == 2 )
        {
            playSound( rawRes[0], rawRes[1] );
        }

        else if ( rawRes.length == 3 )
        {
            playSound( rawRes[0], rawRes[1], rawRes[2] );
        }
    }    

    public synchronized void playSound( int rawRes )
    {
        playSound( rawRes, null );
    }


    public synchronized void playSound2( int rawRes )
    {
        playSound2( rawRes, null );
    }


    public synchronized void playSound3( int rawRes )
    {
        playSound3( rawRes, null );
    }


    public synchronized void playSound( int rawRes, int rawRes2 )
    {
        playSound( rawRes, rawRes2, null );
    }


    public synchronized void playSound( int rawRes, int rawRes2, int rawRes3 )
    {
        playSound( rawRes, rawRes2, rawRes3, null );
    }


    /**
     * A new single sound resets the first player and cuts off whatever it was playing. Sounds
     * already running on the second and third players carry on.
     */
    public void playSound( int rawRes, MediaPlayer.OnCompletionListener listener )
    {
        playSound( mp, rawRes, listener );
    }

    protected void playSound2( int rawRes, MediaPlayer.OnCompletionListener listener )
    {
        playSound( mp2, rawRes, listener );
    }

    protected void playSound3( int rawRes, MediaPlayer.OnCompletionListener listener )
    {
        playSound( mp3, rawRes, listener );
    }


    /**
     * Every playback path ends here: load one raw resource into the given player and start it. Any
     * failure goes to onPlayerException, which resets all three players and so also stops every
     * chain in progress.
     */
    private void playSound( MediaPlayer mPlayer, int rawRes, MediaPlayer.OnCompletionListener listener )
    {
        AssetFileDescriptor afd = getResources().openRawResourceFd( rawRes );

        try
        {
            // Reset returns the player to idle, whatever state the last sound left it in, because
            // setDataSource needs an idle player.
            mPlayer.reset();
            mPlayer.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );

            afd.close();
            // prepare blocks until the sound is ready, so start can follow straight away.
            mPlayer.prepare();
            mPlayer.start();
            // The listener is attached after start. A null listener clears any chain listener an
            // earlier call left on this player, so a plain single sound never triggers an old
            // chain.
            mPlayer.setOnCompletionListener( listener );
        }

        catch ( IllegalArgumentException e )
        {
            onPlayerException( e );
        }

        catch ( IllegalStateException e )
        {
            onPlayerException( e );
        }

        catch ( IOException e )
        {
            onPlayerException( e );
        }
    }

    /**
     * Plays rawRes1 on the first player and, when it finishes, rawRes2 on the second. The caller's
     * listener goes only on the last sound, so it fires once the whole pair is done.
     */
    public void playSound( final int rawRes1, final int rawRes2, final MediaPlayer.OnCompletionListener listener )
    {
        playSound( rawRes1, new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion( MediaPlayer mPlayer )
                {
                    playSound2( rawRes2, listener );
                }
            } );
    }
               

    /**
     * Three-step chain across the first, second and third players in turn. For example,
     * playSound(a, b, c, null) plays a, then starts b from a's completion callback, then c from
     * b's.
     */
    public void playSound( final int rawRes1,
                           final int rawRes2,
                           final int rawRes3,
                           final MediaPlayer.OnCompletionListener listener )
    {
        playSound( rawRes1, new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion( MediaPlayer mPlayer )
                {
                    playSound2( rawRes2, new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion( MediaPlayer mPlayer2 )
                            {
                                playSound3( rawRes3, listener );
                            }
                        } );
                }
            } );
    }


    private void initPlayers()
    {             
        mp.reset();
        mp2.reset();
        mp3.reset();
    }

    /**
     * The error is not reported. All players are reset so none is left in an error or
     * half-prepared state.
     */
    private void onPlayerException( Throwable throwable )
    {
    	releasePlayers();
    }

    private void releasePlayers()
    {
        releasePlayer( mp );
        releasePlayer( mp2 );
        releasePlayer( mp3 );
    }

    /**
     * A playing player is stopped before reset. It is left idle and usable, unlike the release
     * done in onDestroy.
     */
    private void releasePlayer( MediaPlayer mPlayer )
    {
        if ( mPlayer != null )
        {
            if ( mPlayer.isPlaying() )
            {
                mPlayer.stop();
            }

            mPlayer.reset();
        }
    }


    // =====================================================================
    // Options menu items
    // =====================================================================

    public boolean onCreateOptionsMenu(Menu menu)
    {
    	// Each time the options menu is created, a 30 ms vibration gives feedback.
    	Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    	
    	// vibrate
    	mVibrator.vibrate(30);
    	   	
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.app_options_menu, menu);
        
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Items that applyMenuChoice does not handle fall through to the Activity default.
        return applyMenuChoice(item) ||
            super.onOptionsItemSelected(item);
    }

    private boolean applyMenuChoice(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.about_menu_item:
            // Show About Activity
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        default:
        	return false;
        }
    }


    // =====================================================================
    // Voice recording related code
    // =====================================================================    	  

    protected void initializeRecording( String className )
    {
    	// Set path to store sound files
        DEFAULT_SAVE_PATH = getApplication().getPackageName() + File.separator + className;
        
        // Create base folder for sound recording
    	createBaseFolder();
    	
    	// Init recording objects (assign resources from layout)
        initRecordingVars();
        
        // Set button listeners
        setRecordingButtonListeners();
        
        // Update recording buttons, i.e. play button animation, if the
        // recording is already present
        updateRecordingButtons();
    }
    
    
    /**
     * Every view comes from the subclass layout by id, so that layout must contain the drawer and
     * all these buttons.
     */
    protected void initRecordingVars()
    {
        // This is the view holding all the voice recording widgets,
        // i.e. buttons and sliding drawer
        mSlidingRecorder = (WrappingSlidingDrawer)findViewById( R.id.drawer );
        
        // Voice recording buttons
        mMicButton = (ImageView)findViewById( R.id.miceButton );
        mPlayButton = (ImageView)findViewById( R.id.playButton );
        mRecordButton = (ImageView)findViewById( R.id.recordButton );
        mPlayRecordingButton = (ImageView)findViewById( R.id.playRecordingButton );
        mDeleteButton = (ImageView)findViewById( R.id.deleteButton );

        mProcess = (ImageView)findViewById( R.id.process );
        
        // Background of the recording panel; tapping it closes the drawer
        mSlidingBg = (ImageView)findViewById( R.id.imageView1 );

        // Create instance of the audio recorder
        mExtAudioRecorder = ExtAudioRecorder.getInstanse( true );
    }
    
    
    protected void createBaseFolder() 
    {
    	File folder = new File( Environment.getExternalStorageDirectory() + "/" + DEFAULT_SAVE_PATH ); 
    	
    	// Creates the whole folder chain under external storage if it is missing, so recordings
    	// can be written straight into it.
    	if( !folder.exists() ) folder.mkdirs();
    }
    
    
    protected String getFullPathOfCurrentLetter()
    {
        File sdcard_path = Environment.getExternalStorageDirectory();

        // the recordings directory of this screen
        File default_path = new File( sdcard_path, DEFAULT_SAVE_PATH );        
        
        String fileName = String.valueOf( mImgPosition );
        
        // Returns the path without an extension; callers append ".wav". For example, for
        // BodyActivity with mImgPosition 3 this is the storage root, then the package name, then
        // BodyActivity, then 3, so the recording is 3.wav in that folder.
        return default_path.getAbsolutePath() + "/" + fileName;
    }
    

    // Check whether there is a sound recording for this letter
    protected boolean checkFileExist()
    {
    	boolean result = false;
    	// Any exception while building the path or checking the file counts as no recording.
    	try
    	{
	    	String extension = ".wav";

	    	String fullPathOfFile = getFullPathOfCurrentLetter();

	    	File file = new File(fullPathOfFile + extension);

	        if(file.exists()) result = true;
    	}
    	catch(Exception ex) { }
    	
    	return result;
    }

    
    protected void playCurrentLetter()
    {
    	// Uses a new player of its own, so the recording never disturbs the three sound players.
    	// Nothing happens when the card has no WAV file.
    	if( checkFileExist() == true )
    	{
    		String fullPathOfFile = getFullPathOfCurrentLetter();
    		
    	    MediaPlayer player = new MediaPlayer();

    	    // Released when done. A failed playback reports an error, which with no error listener
    	    // also ends in onCompletion.
    	    player.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
    	        {
    	            public void onCompletion( MediaPlayer donePlayer )
    	            {
    	                donePlayer.release();
    	            }
    	        } );
    		
    	    try 
    	    {
    	    	player.setDataSource(fullPathOfFile + ".wav");
    	    	player.prepare();
    	    	player.start();
    		} 
    	    catch (IllegalStateException e) 
    		{
    	    	e.printStackTrace();
    		} 
    	    catch (IOException e) 
    		{
    	    	e.printStackTrace();
    		}
    	    
    	    player.start();
    	}
    }

    
    /**
     * The panel buttons share isRecording and the current card's file path. The play-button images
     * follow whether that file exists.
     */
    protected void setRecordingButtonListeners()
    {
    	// On mic button listener
        mMicButton.setOnClickListener( new View.OnClickListener()
            {
                public void onClick( View v )
                {
		    			mSlidingRecorder.animateOpen();
		    			
		    			isRecorderPanelOpened = true;
                }
            } );

        // On play button listener
        mPlayButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    playCurrentLetter();

                    Log.i( "", "PlayButonPressed" );
                }
            } );

        // On record button listener
        mRecordButton.setOnClickListener( new View.OnClickListener()
            {                	
                @Override
                public void onClick( View v )
                {
                    // The record button toggles: the first press records into the current card's
                    // file and switches to the recording image, and the next press stops it.
                    if ( isRecording == false )
                    {
                        String fullPathOfFile = getFullPathOfCurrentLetter();

                        mExtAudioRecorder.setOutputFile(fullPathOfFile + ".wav");
                    	
                        mExtAudioRecorder.prepare();
                        mExtAudioRecorder.start();

                        mRecordButton.setImageResource( R.drawable.recording_button );
                        isRecording = true;
                    }

                    else
                    {
                        // Stop, release, reset: the same sequence runs when the drawer is closed
                        // during a recording.
                        mExtAudioRecorder.stop();
                        mExtAudioRecorder.release();
                        mExtAudioRecorder.reset();

                        mRecordButton.setImageResource( R.drawable.no_recording );
                        isRecording = false;

                        // Once a file exists, both play buttons switch to their animated image.
                        if ( checkFileExist() == true )
                        {
                        	mPlayButton.setImageResource( R.drawable.play_button_animation );
                        	mPlayRecordingButton.setImageResource( R.drawable.play_button_animation );
                        }
                    }

                    Log.i( "", "RecordPressed" );
                }
            } );

        // On play recording button listener
        mPlayRecordingButton.setOnClickListener( new View.OnClickListener()
            {

                @Override
                public void onClick( View v )
                {
                    if ( checkFileExist() == true )
                    {
                        playCurrentLetter();
                    }

                    Log.i( "", "PlayButonPressed" );
                }
            } );

        // On delete recording button listener
        mDeleteButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    Log.i( "", "DeleteButonPressed" );
                    
		    			// Deletes the current card's file, then sets both play buttons from
		    			// whether a file is still there. If the delete fails, they stay active.
		    			File file = new File( getFullPathOfCurrentLetter() + ".wav" );
                    
		    			file.delete();
                    
		    			if ( checkFileExist() == true )
		    			{
		    				mPlayButton.setImageResource( R.drawable.play_button_animation );
		    				mPlayRecordingButton.setImageResource( R.drawable.play_button_animation );
		    			}
                    
		    			else
		    			{
		    				mPlayButton.setImageResource( R.drawable.no_play_button );
		    				mPlayRecordingButton.setImageResource( R.drawable.no_play_button );
		    			}
                }
            } );

        // On close drawer listener
        mSlidingBg.setOnClickListener( new View.OnClickListener()
            {
                public void onClick( View v )
                {
                	// Stop recording when closing drawer
                    if ( isRecording == true )
                    {
                        // A recording still running when the panel closes is stopped first, so it
                        // does not go on after the drawer hides.
                        mExtAudioRecorder.stop();
                        mExtAudioRecorder.release();
                        mExtAudioRecorder.reset();

                        mRecordButton.setImageResource( R.drawable.no_recording );
                        isRecording = false;
                    }

                    // Close drawer
		    			mSlidingRecorder.animateClose();
                }
            } );    	
    }
    
    
    /**
     * Runs at setup and after each card change, so the play buttons reflect the recording of the
     * card now at mImgPosition.
     */
    protected void updateRecordingButtons()
    {
        // Update button appearance depending on whether
        // there is already a recording for the current image available
    	if ( checkFileExist() == true )
        {                	
            mPlayButton.setImageResource( R.drawable.play_button_animation );

            mPlayRecordingButton.setImageResource( R.drawable.play_button_animation );
        }
        
        else
        {                	
            mPlayButton.setImageResource( R.drawable.no_play_button );
            mPlayRecordingButton.setImageResource( R.drawable.no_play_button );
        }
    }
}
