/*
 * Plays a single tone in the background. playTone silences any tone already sounding and forces
 * the duration and fade times into accepted ranges. It then hands them, with the one shared
 * hardware object made in the constructor, to a new player thread and starts it. stopPlayback
 * interrupts that thread. The threadExists flag records whether a thread was started since the
 * last stop, so a stop with nothing started returns at once.
 */
package player;

import frequency.FTFrequency;

import hardware.FTHardware;

import playerthread.FTPlayerThread;

public class FTPlayer
{
	private static final boolean DEBUG = false;

	private FTHardware theHardware = null;
	private FTPlayerThread thePlayerThread = null;

	/**
	 * Set by playTone and cleared by stopPlayback. A thread that finishes on its own leaves it
	 * set.
	 */
	private boolean threadExists = false;

	private boolean doesThreadExist()
	{
		return(threadExists);
	}

	private void setThreadStarted()
	{
		this.threadExists = true;
	}

	private void setThreadEnded()
	{
		this.threadExists = false;
	}

	public FTPlayer()
	{
		this.theHardware = new FTHardware();
	}

	public static final int getSensibleFade(){return(50);}		// milliseconds
	public static final int getSensibleDuration(){return(1200);} 	// milliseconds

	private static boolean isValidFade(int myFade)
	{
		final int LONGEST_RAMP_TIME = 500; // milliseconds

		// Accepted fades run from 0 to 500 ms inclusive; playTone replaces anything else with the
		// 50 ms default.
		if ((myFade < 0) || (myFade > LONGEST_RAMP_TIME)) return(false);
		return(true);
	}

	private static boolean isValidDuration(int myDuration)
	{
		final int SHORTEST_DURATION = 100; // milliseconds
		final int LONGEST_DURATION = 5000; // milliseconds

		if ((myDuration < SHORTEST_DURATION) || (myDuration > LONGEST_DURATION)) return(false);
		return(true);
	}
	
	public FTHardware getHardware()
	{
		return(this.theHardware);
	}

	public void stopPlayback()
	{
		if ( !doesThreadExist() ) return;
		if (this.thePlayerThread != null)
		{
			try { this.thePlayerThread.interrupt(); }
			catch (SecurityException e){;}
		}
		this.setThreadEnded();
	}

	public void playTone(FTFrequency myTone, double myAmplitude, int myDuration, int myFadeUp, int myFadeDown)
	{
		this.stopPlayback();

		if ( !isValidDuration(myDuration) ) myDuration = getSensibleDuration();
		if ( !isValidFade(myFadeUp) ) 	   myFadeUp = getSensibleFade();
		if ( !isValidFade(myFadeDown) )	   myFadeDown = getSensibleFade();

		// Both fades together must fit twice within the duration, or all three fall back to
		// defaults. For example, fades of 300 and 300 with 1000 ms give 1200 > 1000, so 1200, 50
		// and 50 are used.
		if ( ((myFadeUp + myFadeDown)*2) > myDuration )
		{
			myDuration = getSensibleDuration();
			myFadeUp = getSensibleFade();
			myFadeDown = getSensibleFade();
		}

		this.thePlayerThread = new FTPlayerThread(
			this.getHardware(),
			myTone,
			myAmplitude,
			myFadeUp,
			myDuration,
			myFadeDown);
		this.setThreadStarted();
		// start throws IllegalThreadStateException only for a thread already started, and this
		// thread was just created.
		try{thePlayerThread.start();}
		catch (IllegalThreadStateException e){;}
	}
}

/*

This thread thing works as follows:

FTPlayer class taskes:

1) Either this class or the thread class calculates sine wave parameters
2) FTPlayer starts the thread running when asked to (start() method)
3) FTPlayer can stop the sound playback dead

Thread class tasks:

1) dumps bursts of sine waves to the hardware until the parameters are satisfied

*/
