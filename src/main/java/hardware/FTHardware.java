/*
 * Finds and opens a working audio output line, then plays PCM bytes through it, keeping a sample
 * buffer and a byte buffer sized from that line. The constructor probes the mixers once, sizes the
 * buffers from the opened line and allocates them. startHardware, dumpBuffer, stopHardware and
 * closeHardware then drive the line in that order. The initialized and stopped flags, the line
 * and its format are static and shared by every instance, so a later instance plays through the
 * line the first one opened.
 */
package hardware;

import audioformat.FTAudioFormat;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

public class FTHardware {

	/**
	 * turn debugging on to see verbose system and audio data.
	 */
	private static final boolean DEBUG = false;
	
	/**
	 * a flag to keep track of whether we have a connection.
	 */
	private static boolean wasInitialized = false;
	/**
	 * True until a start succeeds; it guards start and stop so each is issued only on a change of
	 * state.
	 */
	private static boolean isLineStopped = true;
	
	/**
	 * the interleaved PCM array for audio playback.
	 */
	 private byte[] theByteBuffer = null;
	 private double[] theDoubleBuffer = null;
	 /**
	  * Buffer length in frames; the byte buffer holds this many frames times the frame size.
	  */
	 private int theBufferLength = 0;
	
	 /**
	  * the audiodevice reference and audioformat. Until a line is found the format is blank, and
	  * its frame size of 8 bytes sizes the byte buffer.
	  */
	 private static SourceDataLine theLine = null;
	 private static FTAudioFormat theFormat = new FTAudioFormat();

	/**
	 * the default constructor.
	 * initialize if possible, then get the ideal buffer size.
	 */
	public FTHardware() {
		super();
		initHardware();
		setBufferLength(getIdealBufferLength());
		allocBuffers();
	}
	
	/**
	 * private field accessors.
	 */
	public FTAudioFormat getFormat() {
		return theFormat;
	}
	private void setFormat(FTAudioFormat myFormat) {
		theFormat = myFormat;
	}
	
	private SourceDataLine getLine() {
		return theLine;
	}
	private void setLine(SourceDataLine myLine) {
		theLine = myLine;
	}
	
	public int getBufferLength() {
		return theBufferLength;
	}
	private void setBufferLength(int myLength) {
		theBufferLength = myLength;
	}
	
	private void allocBuffers() {
		int myBufferLength = getBufferLength();
		int myFrameSize = getFormat().getBytesPerFrame();
		theDoubleBuffer = new double[myBufferLength];
		// For example, 2048 frames in a format with 4-byte frames gives 8192 bytes.
		theByteBuffer = new byte[myBufferLength * myFrameSize];
	}
	private void freeBuffers() {
		theDoubleBuffer = null;
		theByteBuffer = null;
	}
	
	public double[] getDoubleBuffer() {
		return theDoubleBuffer;
	}
	
	public byte[] getByteBuffer() {
		return theByteBuffer;
	}

	/**
	 * initialize whatever hardware will stream the audio. <BR>
	 * 
	 * For this application, we'll just initialize any audiodevice.<br>
	 * 
	 * A framework for iterating over the mixer hierarchy is provided.
	 */

	private void initHardware() {

		/**
		 * no reinitialization.
		 */
		if (wasInitialized == true) {
			return;
		}

		// in this library, the target is an audio device to play the audio.
		Mixer.Info[] myMixerInfos = AudioSystem.getMixerInfo();
		Mixer myMixer = null;
		Line.Info myLineInfo = null;
		DataLine myLine = null;
		
		// probe all the mixers, and their lines, trying to find a working one
		for (int i = 0; i < myMixerInfos.length; i++) {

			// get the mixer in a protected way
			try	{
				myMixer = AudioSystem.getMixer(myMixerInfos[i]);
			} 
			catch (IllegalArgumentException myE) {continue;} 
			catch (SecurityException myE) {continue;}

			// if this mixer has the line to support our audio setups, use it
			myLineInfo = new Line.Info(SourceDataLine.class);
			// Only mixers offering a playback SourceDataLine are tried.
			if (myMixer.isLineSupported(myLineInfo)) {
				AudioFormat myFormat = null;

				// get the line and try to open it so we can later check the format
				try	{
					myLine = (DataLine) myMixer.getLine(myLineInfo);
				}
				catch (LineUnavailableException myE) {continue;}
				catch (IllegalArgumentException myE) {continue;}
				catch (SecurityException myE) {continue;}
				
				try	{
					// Opening with no arguments uses the line's default format, which is the one
					// tested below.
					myLine.open();
				} 
				catch (LineUnavailableException myE) {continue;} 
				catch (IllegalArgumentException myE) {continue;} 
				catch (IllegalStateException myE) {continue;}
				catch (SecurityException myE) {continue;}

				// test the audioformat of the opened line.
				myFormat = myLine.getFormat();
				// The first opened line whose format passes testAudioFormat is kept; a line that
				// fails is closed again and the loop moves on to the next mixer.
				if (FTAudioFormat.testAudioFormat(myFormat)) {

					// cast to source for later; store that in a class variable
					setLine((SourceDataLine)myLine);
					
					// store the local format variable
					setFormat(new FTAudioFormat(myFormat));

					// keep track that we were initialized
					wasInitialized = true;
					return;
				}
				myLine.close();
			}
		}
	}
	
	/**
	 * state tracking and control of the datalines.
	 */
	public void startHardware() {
		initHardware();
		if (!wasInitialized) {
			return;
		}
		// Buffers freed by closeHardware are sized and allocated again from the reopened line.
		if (theByteBuffer == null) {
			setBufferLength(getIdealBufferLength());
			allocBuffers();
		}
		// Any data already queued is discarded before playback starts.
		getLine().flush();
		if (isLineStopped) {
			getLine().start();
			isLineStopped = false;
		}
	}
	public void stopHardware() {
		if (getLine().isActive()) {
			// Drain blocks until queued audio has played, so stopping does not cut it off.
			getLine().drain();
		}
		if (!isLineStopped) {
			getLine().stop();
			isLineStopped = true;
		}
		getLine().flush();
	}
	public void closeHardware() {
		if (!isLineStopped) {
			getLine().stop();
			isLineStopped = true;
		}
		getLine().flush();
		getLine().close();
		setLine(null);
		freeBuffers();
		// Clearing the flag lets the next startHardware probe the mixers again.
		wasInitialized = false;
	}

	/**
	 * append and force the audio buffer to the speaker.
	 */
	public void dumpBuffer(byte[] myBuffer, int samples) {
		try {
			// samples counts frames, so 512 frames at 4 bytes per frame writes 2048 bytes; a bad
			// length or array is ignored and nothing is played.
			int bytes = samples * this.getFormat().getBytesPerFrame();
			getLine().write (myBuffer, 0, bytes);
		} 
		catch (IllegalArgumentException e) {return;}
		catch (ArrayIndexOutOfBoundsException e) {return;}
	}
	

	/**
	 * get the ideal bufferlength.
	 */
	private int getIdealBufferLength(){
		SourceDataLine myLine = this.getLine();
		if (myLine != null) {
			// The opened line's own buffer size, in bytes, is turned into frames; 2048 frames are
			// used when no line was found.
			return(myLine.getBufferSize() / getFormat().getBytesPerFrame());
		} else {
			return(2048);
		}
	}
}
