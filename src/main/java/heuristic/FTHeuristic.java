/*
 * Runs a tone-identification drill as a five-state machine that is driven by mouse events on four
 * buttons and by a one-shot timer. Play New plays the current trial's tone (enterState1). Save
 * then scores the spinner's choice (enterState2), and Skip goes straight to the answer display
 * (enterState4). Both reach enterState3, whose timer later triggers enterState0 and a fresh trial.
 * Per-octave-band error averages in thePerfData are written by saveTrial and read by
 * chooseBadBand, so weaker bands get tested more often. Clicking a band on the display enables or
 * disables it and clears its history.
 */
package heuristic;

import frequency.FTFrequency;

import widgets.FTButton;
import widgets.FTDisplay;
import widgets.FTSpinner;

import player.FTPlayer;

import prefs.FTPrefs;

import trial.FTTrial;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.Timer;

/**
 *
 * This class does the heavy work determining which tasks can be performed in different states, performing
 * the selection algorithms, and managing the other classes involved.
 */
public class FTHeuristic implements MouseListener, ActionListener {
	private static final boolean DEBUG = false;

	// Current state
	// we're implementing (poor man's) with bit masks
	private int theState = STATE_0;
	/**
	 * Each state is a single bit, and setState is only ever called with one of these constants, so
	 * theState is compared with == rather than tested bit by bit.
	 */
	private static final int STATE_0 = 1;	// Waiting for a new tone
	private static final int STATE_1 = 2;	// Save/skip/replay available
	private static final int STATE_2 = 4;	// Saving the answer
	private static final int STATE_3 = 8;	// Displaying the answer
	private static final int STATE_4 = 16;	// Tone skipped
	/**
	 * The mask is 31, covering the five state bits.
	 */
	private static final int STATE_MASK = ( STATE_0 | STATE_1 | STATE_2 | STATE_3 | STATE_4 );
	
	// Pause timer 
	// generates an ActionPerformed event after a short pause
	private Timer thePauseTimer = null;
	/**
	 * This is how long the answer stays on screen before enterState0 runs.
	 */
	private static final int PAUSE_DELAY = 2000;	// In ms
	
	// Current Trial
	private FTFrequency nextFrequency = null;
	private FTPlayer thePlayer = null;
	/**
	 * Replaced in enterState0 and then read by enterState1, saveTrial and enterState3, so all of
	 * them see the same trial until the next one is created.
	 */
	private FTTrial theTrial = null;
	
	// Recent Error Score
	private double theRecentErrorScore = 0.5;
	
	// Difficulty Level
	private int theDifficultyLevel = 0;
	
    /**
     * Indexed by theDifficultyLevel from 0 to 4, and passed to FTTrial as the choice spacing.
     * Each level up moves from 1.0 to a smaller value, ending near 0.167.
     */
    private static final double[] theOctaveSpacings = { 
		1.0, 0.75, 0.5, 0.33333333, 0.166666667
	};	
	
	// Number of Different Choices
	private int numFreqChoices = 6;

    /**
     * This sentinel is compared with ==. Stored errors come from Math.abs, so they are never
     * negative and cannot collide with -1.0.
     */
    public static final double NO_PERF_DATA = -1.0;
    /**
     * Bands are one octave wide. Band 0 starts at 1000*2^-5.5, about 22.1 Hz, and band 9 ends at
     * 1000*2^4.5, about 22627 Hz.
     */
    public static final int BAND_COUNT = 10;
    
	// Per-band performance data
	private double[] thePerfData = null;
    private boolean[] theBandEnabledStatus = null;
    /**
     * Static and shared by every instance. The constructor can only lower it.
     */
    private static double maxFreq = 18000.0;
    /**
     * Band 0 ends at about 44.2 Hz, below this limit, so chooseBadBand's edge check never selects
     * it.
     */
    private static double minFreq = 50.0;
	private FTPrefs thePrefs = null;
	
	private FTSpinner theSpinner = null;
	private FTButton thePlayNewButton = null;
	private FTButton thePlayAgainButton = null;
	private FTButton theSkipButton = null;
	private FTButton theSaveAnswerButton = null;
	private FTDisplay theDisplay = null;

    /**
     * Weight given to the newest error in a band's running average.
     */
    private static final double AGING_CONSTANT = 0.75;
    /**
     * Weight given to the newest error in theRecentErrorScore, which drives the difficulty
     * changes.
     */
    private static final double PERFORMANCE_AGING_CONSTANT = 0.3;
    /**
     * Number of random band draws per chooseBadBand call. Draws may repeat the same band.
     */
    private static final int MONTE_CARLO_TRIALS = 6;
    /**
     * Limits how many times chooseBadBand recurses when every draw hits an unusable band.
     */
    private static final int CHOOSE_BAND_MAX_ITERS = 30;

	/**
	 * 
	 */
	public FTHeuristic( FTPrefs myPrefs, FTSpinner mySpinner, FTButton myPlayNewButton, FTButton myPlayAgainButton,
			FTButton mySkipButton, FTButton mySaveAnswerButton, FTDisplay myDisplay, FTPlayer myPlayer ) {
		super();

		thePlayNewButton = myPlayNewButton;
		thePlayAgainButton = myPlayAgainButton;
		theSkipButton = mySkipButton;
		theSaveAnswerButton = mySaveAnswerButton;
		theDisplay = myDisplay;
		theSpinner = mySpinner;
		thePrefs = myPrefs;
		thePlayer = myPlayer;
		
		thePlayNewButton.addMouseListener( this );
		thePlayAgainButton.addMouseListener( this );
		theSkipButton.addMouseListener( this );
		theSaveAnswerButton.addMouseListener( this );
		theDisplay.addMouseListener( this );
		
		// Create pause timer
		thePauseTimer = new Timer( PAUSE_DELAY, this );
		// The timer is one-shot and idle until enterState3 starts it, so each displayed answer
		// produces exactly one timer event.
		thePauseTimer.stop();
		thePauseTimer.setRepeats( false );
		
		// Set up the Band-related parts
        // Check that the upper frequency bound isn't higher than the Nyquist frequency
        final double NYQUIST_MULTIPLIER = 2;
        double mySampleRate = thePlayer.getHardware().getFormat().getSampleRate();

        // At 44100 Hz the rate exceeds 2*18000, so maxFreq stays 18000. At 32000 Hz, maxFreq
        // becomes 32000/2.1, about 15238 Hz, just under Nyquist.
        if( mySampleRate < NYQUIST_MULTIPLIER * maxFreq ) {
            final double NYQUIST_DIVISOR = ( NYQUIST_MULTIPLIER + 0.1 );		// Fudge factor
            maxFreq = mySampleRate / NYQUIST_DIVISOR;
        }

        // No performance data for any band yet
        thePerfData = new double[BAND_COUNT];
        // The sentinel makes the first saved error for a band replace the slot rather than be
        // averaged with it.
        Arrays.fill( thePerfData, NO_PERF_DATA );

        // All bands start out enabled by default
		theBandEnabledStatus = new boolean[BAND_COUNT];
        Arrays.fill( theBandEnabledStatus, true );
				
		// Runs last because it uses the player, spinner, buttons and both band arrays.
		enterState0();
	}
	/**
	 * 
	 * We let this method return an int, even though we only use the lowest five 
	 * bits so we don't have to do ugly casting everywhere.
	 */
	private synchronized int getState() {
		return theState;
	}
	/**
	 * 
	 * We just set the lowest five bits so we don't have to pay attention to what
	 * we're receiving.
	 * 
	 * @param myState
	 */
	private synchronized void setState( int myState ) {			
		// Masking keeps theState within the five state bits whatever value is passed in.
		theState = ( myState & STATE_MASK );
	}
	/**
	 * 
	 * Prepares a new trial and waits for the user to play it.
	 */
	private void enterState0() {
		setState( STATE_0 );
		// Stops any tone still playing before the next trial is created.
		thePlayer.stopPlayback();
		// Create a new tone
        theTrial = createNextTrial();
		
		// Provide new frequency choices
        theSpinner.addTrial( theTrial );
		
		// buttons: Play New
		thePlayNewButton.setState( FTButton.ENABLED | FTButton.SELECTED );
		// buttons: Replay, Skip, Save
		thePlayAgainButton.setState( FTButton.NOT_ENABLED );
		theSkipButton.setState( FTButton.NOT_ENABLED );
		theSaveAnswerButton.setState( FTButton.NOT_ENABLED );
	}
	/** STATE_1 
	 * 
	 * Waiting for next action from user.
	 */
	private void enterState1() {
		// Replay re-enters this method too, which plays the same trial's tone again.
		setState( STATE_1 );
		// No pause timer
		
		thePlayNewButton.setState( FTButton.NOT_ENABLED );		// Play New NOT possible
		thePlayAgainButton.setState( FTButton.ENABLED );	// Replay possible
		theSkipButton.setState( FTButton.ENABLED );			// Skip possible
		theSaveAnswerButton.setState( FTButton.ENABLED | FTButton.SELECTED );
		
		// Play a tone at the correct frequency for a short duration
        thePlayer.playTone( theTrial.getCorrectFreq(), 1, 1200, 75, 75 ); 
	}
	/**
	 * 
	 * Records the user's answer and shows the correct one.
	 */
	private void enterState2() {
		// Record new answer to earlier tone
		setState( STATE_2 );
		
		
		// Others disabled
		thePlayNewButton.setState( FTButton.NOT_ENABLED );
		thePlayAgainButton.setState( FTButton.NOT_ENABLED );
		theSkipButton.setState( FTButton.NOT_ENABLED );
		theSaveAnswerButton.setState( FTButton.NOT_ENABLED );
		
		// Playback is stopped before scoring, so no tone continues while the answer is shown.
		thePlayer.stopPlayback();
		
		// saveTrial reads the spinner's current choice. enterState3 must follow so that the timer
		// eventually returns to state 0.
		saveTrial();		
		enterState3();
	}
	/**
	 * 
	 * Shows the correct answer until the pause timer fires.
	 */
	private void enterState3() {
		// Tone entered, brief pause
		setState( STATE_3 );
		
		// All disabled
		thePlayNewButton.setState( FTButton.NOT_ENABLED );
		thePlayAgainButton.setState( FTButton.NOT_ENABLED );
		theSkipButton.setState( FTButton.NOT_ENABLED );
		theSaveAnswerButton.setState( FTButton.NOT_ENABLED );
		
		// Display answer for small duration
		theDisplay.displayAnswer( theTrial.getCorrectChoice(), thePerfData );
		// When the timer fires, actionPerformed moves to state 0 only if the state is still
		// STATE_3.
		thePauseTimer.start();
	}
	/**
	 * 
	 */
	private void enterState4() {
		// Tone bypassed, skip
		setState( STATE_4 );

		// All disabled
		thePlayNewButton.setState( FTButton.NOT_ENABLED );
		thePlayAgainButton.setState( FTButton.NOT_ENABLED );
		theSkipButton.setState( FTButton.NOT_ENABLED );
		theSaveAnswerButton.setState( FTButton.NOT_ENABLED );
		
		// A skip reaches the answer display without calling saveTrial, so it changes neither the
		// band data nor the difficulty.
		enterState3();	// Display answer
	}	
	/** 
	 * 
	 * Handles FTHeuristic state transitions
	 */
	public void actionPerformed( ActionEvent myE ) {
		Object mySource = myE.getSource();
		int myState = getState();

		// Events from other sources, or timer events arriving in any other state, are ignored.
		if( mySource == thePauseTimer && myState == STATE_3 ) 
			enterState0();
	}
	/**
	 * 
	 */
	public void mouseEntered( MouseEvent myE ) {
		Object mySource = myE.getSource();
		// Only the four buttons show hover feedback. The display is excluded.
		if( mySource == thePlayNewButton || mySource == thePlayAgainButton ||
				mySource == theSkipButton || mySource == theSaveAnswerButton )
			((FTButton)myE.getSource()).setHovered();
	}
	/**
	 * 
	 */
	public void mouseExited( MouseEvent myE ) {
		Object mySource = myE.getSource();
		if( mySource == thePlayNewButton || mySource == thePlayAgainButton ||
				mySource == theSkipButton || mySource == theSaveAnswerButton )
			((FTButton)myE.getSource()).clearHovered();
	}
	/**
	 * 
	 */
	public void mouseReleased( MouseEvent myE ) {
		Object mySource = myE.getSource();
		int myState = getState();
		
		// Button events
		if( ( mySource == thePlayNewButton && myState == STATE_0 ) ||
			( mySource == thePlayAgainButton && myState == STATE_1 ) ) {
			((FTButton)mySource).setButtonUp();
			enterState1();
			return;
		}
		// Save
		if( ( mySource == theSaveAnswerButton && myState == STATE_1 ) ) {
			((FTButton)mySource).setButtonUp();
			enterState2();
			return;
		}
		// Skip
		if( mySource == theSkipButton && myState == STATE_1 ) {
			((FTButton)mySource).setButtonUp();
			enterState4();
			return;
		}
		// A release that triggers no transition still puts a pressed button back up, so it never
		// stays visually down.
		if( ( mySource == thePlayNewButton || mySource == thePlayAgainButton ||
				mySource == theSkipButton || mySource == theSaveAnswerButton ) && 
				((FTButton)mySource).isButtonDown() )
				((FTButton)mySource).setButtonUp();
	}
	/**
	 * 
	 */
	public void mousePressed( MouseEvent myE ) {
		Object mySource = myE.getSource();
	
		// A button is only pressed down if it is currently up and enabled.
		if( ( mySource == thePlayNewButton || mySource == thePlayAgainButton ||
				mySource == theSkipButton || mySource == theSaveAnswerButton ) && 
				((FTButton)mySource).isButtonUp() && 
				((FTButton)mySource).isEnabled() )
				((FTButton)mySource).setButtonDown();
		else if( mySource == theDisplay ) {
			// The display maps the click position to a band index, and INVALID_BAND means no band
			// was hit.
			int myBand = theDisplay.whichBandWasClicked( myE.getX(), myE.getY() );
			if( myBand != INVALID_BAND ) {
				toggleBandEnabledStatus( myBand );
			}
		} 
	}
	/**
	 * 
	 */
	public void mouseClicked( MouseEvent myE ) { }

    /**
     * Saves a trial.
     */
    public void saveTrial()
    {
        // Compute the error score
        double myAnswer = theSpinner.getChoice().getNumericFrequency();
        double myCorrectAnswer = theTrial.getCorrectFreq().getNumericFrequency();
        // The error is the distance in octaves. An answer of 500 Hz for a correct 1000 Hz gives
        // 1.0, and 1100 Hz gives about 0.1375.
        double myError = Math.abs( Math.log( myAnswer / myCorrectAnswer ) ) / Math.log( 2.0 );

        int myBand = getOctaveBandIndex( myCorrectAnswer );
        // An out-of-range correct frequency skips the band average, the recent score and the
        // difficulty change.
        if( myBand == INVALID_BAND ) return;

        // we have a band so let's record some performance data
        if( thePerfData[myBand] == NO_PERF_DATA )
            thePerfData[myBand] = myError;
        else
            thePerfData[myBand] = (1.0 - AGING_CONSTANT) * thePerfData[myBand] + AGING_CONSTANT * myError;

        // Update Recent Error Score
        updateRecentErrorScore( myError );

        // Adjust difficulty to recent performance
        if( theRecentErrorScore < 0.3 )	// User is proficient
            increaseDifficultyLevel();
        else if( theRecentErrorScore > 1.0 )
            decreaseDifficultyLevel();
    }

	private void updateRecentErrorScore( double myError ) {
		// This is an exponential average. A score of 0.5 followed by an error of 0.1 gives
		// 0.7*0.5+0.3*0.1 = 0.38.
		theRecentErrorScore = ( ( 1-PERFORMANCE_AGING_CONSTANT )*theRecentErrorScore + PERFORMANCE_AGING_CONSTANT*myError );
	}
    /**
     * Toggling either way clears the band's history, so a re-enabled band counts as unseen and
     * chooseBadBand takes it at once.
     */
    public void toggleBandEnabledStatus( int myBand ) {
        // ignore out-of-range bands
        if( myBand < 0 || myBand >= BAND_COUNT )
            return;

        // toggle the band status
        theBandEnabledStatus[myBand] = !theBandEnabledStatus[myBand];

        // reset performance data to NO_PERF_DATA
        thePerfData[myBand] = NO_PERF_DATA;

        // tell the display
        theDisplay.toggleBandEnabledStatus( myBand );
    }
    /**
     * Same as toggling, but forces the band on. Its history is cleared even if it was already
     * enabled.
     */
    public void setBandEnabledStatus( int myBand ) {
        // ignore out-of-range bands
        if( myBand < 0 || myBand >= BAND_COUNT )
            return;

        // enable the band
        theBandEnabledStatus[myBand] = true;

        // reset performance data to NO_PERF_DATA
        thePerfData[myBand] = NO_PERF_DATA;

        // tell the display
        theDisplay.setBandEnabledStatus( myBand );
    }
    /**
     * Forces the band off and clears its history.
     */
    public void clearBandEnabledStatus( int myBand ) {
        // ignore out-of-range bands
        if( myBand < 0 || myBand >= BAND_COUNT )
            return;

        // disable the band
        theBandEnabledStatus[myBand] = false;

        // reset performance data to NO_PERF_DATA
        thePerfData[myBand] = NO_PERF_DATA;

        // tell the display
        theDisplay.clearBandEnabledStatus( myBand );
    }
    /**
     * Create the tone to be played next.
     */
    public FTTrial createNextTrial() {
        // The band comes back as INVALID_BAND when no enabled band is usable; the tone is then the
        // safe frequency.
        final int myBadBand = chooseBadBand( thePerfData );
        FTFrequency myFrequency = new FTFrequency();
        myFrequency.setFrequency( myBadBand == INVALID_BAND ? FTFrequency.getSafeFrequency() : getRandomWithinBand( myBadBand ) );
        // The trial gets the fixed choice count and the spacing for the current difficulty level.
        return new FTTrial( getNumFreqChoices(), getCurrentFreqSpacing(), myFrequency );
    }

    /**
     * This counter is shared across the recursive calls in chooseBadBand, and every non-recursive
     * return resets it to the maximum.
     */
    private int theFailSafeCounter = CHOOSE_BAND_MAX_ITERS;
    private static final int INVALID_BAND = -1;

    /**
     * pick a new band for the main tone.  the goal here is show the bands with more errors
     * more often.  we're going to monte carlo over the bands and pick a band at random from a 
     * random selection
     * 
     * so let's define a little pseudocode:
	 *
	 * N = number of trials
	 * 
	 * currentBand = invalid
	 * for i = 1 to N do
	 *	b = pick a band at random
	 *	if b is disabled continue
	 *	if currentBand is invalid
	 *		currentBand = b    
	 *	else if error(b) > error(currentBand) 
	 *		currentBand = b
	 * od
     */
    private int chooseBadBand( double[] myPerfData ) {
        int myBadBand = INVALID_BAND;
        int newBadBand = myBadBand;
        boolean haveValidBand = false;
        int myCount;

        // Example: draws 3, 7, 3, 5, 1, 8 with errors 0.2, 0.6, 0.2, 0.4, 0.9, 0.1 give band 1.
        // Any drawn band with no data is taken immediately.
        for( myCount = 0; myCount < MONTE_CARLO_TRIALS; myCount++ ) {
            // pick a band at random
            newBadBand = (int)Math.floor( Math.random() * BAND_COUNT );

            // check if the band is enabled and within the playable range
            if( !theBandEnabledStatus[newBadBand] ||
                getBandLowerEdge( newBadBand ) > maxFreq ||
                getBandUpperEdge( newBadBand ) < minFreq )
                continue;

            // is this band being used?
            if( myPerfData[newBadBand] == NO_PERF_DATA ) {
                // no lets use it
                myBadBand = newBadBand;
                haveValidBand = true;
                break;
            }

            // is currentBand valid
            if( myBadBand == INVALID_BAND ) {
                // we now have a valid band
                haveValidBand = true;
                myBadBand = newBadBand;
            }
            else if( myPerfData[newBadBand] > myPerfData[myBadBand] ) {
                // found new bad band
                haveValidBand = true;
                myBadBand = newBadBand;
            }
        }

        // haveValidBand is true whenever myBadBand was assigned, so the returned band is enabled
        // and within range.
        if( haveValidBand ) {
            // found valid trial!
            theFailSafeCounter = CHOOSE_BAND_MAX_ITERS;
            return myBadBand;
        }

        // check if all bands are off
        boolean haveEnabledBand = false;

        // If every band is disabled, retrying cannot succeed, so the method returns INVALID_BAND
        // at once.
        for( myCount = 0; myCount < BAND_COUNT; myCount++ ) {
            if( theBandEnabledStatus[myCount] ) {
                haveEnabledBand = true;
                break;
            }
        }

        if( !haveEnabledBand ) {
            theFailSafeCounter = CHOOSE_BAND_MAX_ITERS;
            return INVALID_BAND;
        }

        // Reaching this point means enabled bands exist but all six draws missed usable ones. The
        // method retries at most CHOOSE_BAND_MAX_ITERS times.
        theFailSafeCounter--;

        // try again
        if( theFailSafeCounter <= 0 ) {
            // no band has been assigned, we need to stop so
            // failsafe for infinite recursion
            theFailSafeCounter = CHOOSE_BAND_MAX_ITERS;
            return INVALID_BAND;
        }

        return chooseBadBand( myPerfData );
    }

    /**
     * Gets octave band by an integer. starts at 0.  band 0 starts at
     * 1000 * 2^-5.5 Hz and each band spans one octave.
     * 
     * @param myFrequency Input frequency.
     * 
     * @return Integer representing the band, or INVALID_BAND if out of range.
     */
    private static int getOctaveBandIndex( double myFrequency ) {
        final double ZERO_OCTAVE_BASE_FREQ = 1000.0;
        final double F_SUB_ZERO_COUNT = 5.5;
        final double F_LOG_BASE = 2.0;

        // 1000 Hz maps to floor(5.5) = 5. 50 Hz gives 5.5 + log2(0.05), about 1.18, so band 1.
        // 18000 Hz gives about 9.67, so band 9.
        int myBand = (int)Math.floor( F_SUB_ZERO_COUNT + Math.log( myFrequency / ZERO_OCTAVE_BASE_FREQ ) / Math.log( F_LOG_BASE ) );

        if( myBand >= BAND_COUNT || myBand < 0 )
            return INVALID_BAND;

        return myBand;
    }

    private static double getBandLowerEdge( int myBandIndex ) {
        // Shares its formula with getOctaveBandIndex, so band i covers [getBandLowerEdge(i),
        // getBandUpperEdge(i)).
        return 1000.0 * Math.pow(2.0, myBandIndex - 5.5);
    }

    private static double getBandUpperEdge( int myBandIndex ) {
        return 1000.0 * Math.pow(2.0, myBandIndex + 1.0 - 5.5);
    }

    /**
     * Get a random frequency within an octave band.
     * 
     * @param myBandIndex
     * 
     * @return a frequency within the band and between minFreq and maxFreq
     */
    private static double getRandomWithinBand( int myBandIndex )
    {
        // The random fraction is added to the exponent, so frequencies spread evenly per octave
        // rather than per hertz.
        double myFrequency = 1000.0 * Math.pow( 2.0, ( myBandIndex + Math.random() ) - 5.5 );

        // Remember: This function is impure
        if( ( myFrequency > maxFreq ) || ( myFrequency < minFreq ) )
            return getRandomWithinBand( myBandIndex );

        return myFrequency;
    }

	public FTFrequency getNextFrequency() {
		return nextFrequency;
	}
	
	private void decreaseDifficultyLevel() {
		// The level stays within 0 to theOctaveSpacings.length-1, so getCurrentFreqSpacing always
		// indexes a valid slot.
		if( theDifficultyLevel > 0 ) {
			theDifficultyLevel--;
		}
	}
	
	private void increaseDifficultyLevel() {
		if( theDifficultyLevel < theOctaveSpacings.length-1 ) {					
			theDifficultyLevel++;
		}
	}
	
	private double getCurrentFreqSpacing() {
		return theOctaveSpacings[theDifficultyLevel];
	}
	private int getNumFreqChoices() {
		return numFreqChoices;
	}

	/**
	 * @return the minFreq
	 */
	public static double getMinFreq() {
		// The value is static, so it is shared by all instances.
		return minFreq;
	}
	/**
	 * @return the maxFreq
	 */
	public static double getMaxFreq() {
		// Reflects any lowering made by the most recently run constructor.
		return maxFreq;
	}
}
