package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a file. An uncompressed recorder reads 16-bit mono PCM with
 * AudioRecord and writes it as a WAV file; a compressed one leaves the work to MediaRecorder.
 * Each take runs setOutputFile, prepare, start, stop, release and reset, after which the recorder
 * takes the next file.
 */
public class ExtAudioRecorder
{
    private static final int SAMPLE_RATE = 44100;
    private static final int WAV_HEADER_SIZE = 44;

    private final boolean mUncompressed;
    private String mFilePath;

    // Uncompressed recording
    private AudioRecord mAudioRecord;
    private RandomAccessFile mWavFile;
    private Thread mReader;
    private volatile boolean mRecording = false;
    private int mDataSize;

    // Compressed recording
    private MediaRecorder mMediaRecorder;

    private ExtAudioRecorder( boolean uncompressed )
    {
        mUncompressed = uncompressed;
    }

    /**
     * true gives a recorder that writes uncompressed WAV files, false one that writes compressed
     * (AMR) files.
     */
    public static ExtAudioRecorder getInstanse( boolean uncompressed )
    {
        return new ExtAudioRecorder( uncompressed );
    }

    public void setOutputFile( String path )
    {
        mFilePath = path;
    }

    public void prepare()
    {
        try
        {
            if ( mUncompressed )
            {
                int bufferSize = Math.max( AudioRecord.getMinBufferSize( SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                                                                         AudioFormat.ENCODING_PCM_16BIT ),
                                           SAMPLE_RATE / 5 );
                mAudioRecord = new AudioRecord( MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                                                AudioFormat.ENCODING_PCM_16BIT, bufferSize );
                mWavFile = new RandomAccessFile( mFilePath, "rw" );
                mWavFile.setLength( 0 );
                mDataSize = 0;
                writeWavHeader();
            }
            else
            {
                mMediaRecorder = new MediaRecorder();
                mMediaRecorder.setAudioSource( MediaRecorder.AudioSource.MIC );
                mMediaRecorder.setOutputFormat( MediaRecorder.OutputFormat.THREE_GPP );
                mMediaRecorder.setAudioEncoder( MediaRecorder.AudioEncoder.AMR_NB );
                mMediaRecorder.setOutputFile( mFilePath );
                mMediaRecorder.prepare();
            }
        }
        catch ( Exception e )
        {
            Log.e( ExtAudioRecorder.class.getSimpleName(), "prepare failed", e );
            release();
        }
    }

    public void start()
    {
        if ( mMediaRecorder != null )
        {
            mMediaRecorder.start();
        }
        else if ( mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED )
        {
            mAudioRecord.startRecording();
            mRecording = true;
            mReader = new Thread( new Runnable()
                {
                    public void run()
                    {
                        readToFile();
                    }
                } );
            mReader.start();
        }
    }

    /**
     * Reads the microphone until stop, appending every sample to the WAV file.
     */
    private void readToFile()
    {
        byte[] buffer = new byte[ SAMPLE_RATE / 10 ];

        try
        {
            while ( mRecording )
            {
                int read = mAudioRecord.read( buffer, 0, buffer.length );

                if ( read > 0 )
                {
                    mWavFile.write( buffer, 0, read );
                    mDataSize += read;
                }
            }
        }
        catch ( IOException e )
        {
            Log.e( ExtAudioRecorder.class.getSimpleName(), "writing the recording failed", e );
        }
    }

    /**
     * Ends the take and completes the file: the WAV header gets the sizes of the data written.
     */
    public void stop()
    {
        if ( mMediaRecorder != null )
        {
            mMediaRecorder.stop();
        }
        else if ( mRecording )
        {
            mRecording = false;
            mAudioRecord.stop();

            try
            {
                mReader.join();
                writeWavHeader();
            }
            catch ( Exception e )
            {
                Log.e( ExtAudioRecorder.class.getSimpleName(), "finishing the recording failed", e );
            }
        }
    }

    public void release()
    {
        if ( mRecording )
        {
            stop();
        }

        if ( mAudioRecord != null )
        {
            mAudioRecord.release();
            mAudioRecord = null;
        }

        if ( mMediaRecorder != null )
        {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        if ( mWavFile != null )
        {
            try
            {
                mWavFile.close();
            }
            catch ( IOException e )
            {
                Log.e( ExtAudioRecorder.class.getSimpleName(), "closing the recording failed", e );
            }
            mWavFile = null;
        }
    }

    /**
     * Frees what the last take held and forgets its file, so the next take starts afresh.
     */
    public void reset()
    {
        release();
        mFilePath = null;
    }

    /**
     * Writes the 44-byte RIFF header for mono 16-bit PCM at the start of the file. Its two sizes
     * cover the mDataSize bytes of samples written so far.
     */
    private void writeWavHeader() throws IOException
    {
        mWavFile.seek( 0 );
        mWavFile.writeBytes( "RIFF" );
        mWavFile.writeInt( Integer.reverseBytes( WAV_HEADER_SIZE - 8 + mDataSize ) );
        mWavFile.writeBytes( "WAVEfmt " );
        mWavFile.writeInt( Integer.reverseBytes( 16 ) );
        mWavFile.writeShort( Short.reverseBytes( (short)1 ) );  // PCM
        mWavFile.writeShort( Short.reverseBytes( (short)1 ) );  // mono
        mWavFile.writeInt( Integer.reverseBytes( SAMPLE_RATE ) );
        mWavFile.writeInt( Integer.reverseBytes( SAMPLE_RATE * 2 ) );  // bytes per second
        mWavFile.writeShort( Short.reverseBytes( (short)2 ) );  // bytes per sample frame
        mWavFile.writeShort( Short.reverseBytes( (short)16 ) );  // bits per sample
        mWavFile.writeBytes( "data" );
        mWavFile.writeInt( Integer.reverseBytes( mDataSize ) );
        mWavFile.seek( WAV_HEADER_SIZE + mDataSize );
    }
}
