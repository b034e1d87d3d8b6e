/*
 * Test helper: works the running program through the listeners it registers, reads the private
 * state that no getter shows, and measures the tone that the sound stand-in wrote to tone.raw.
 */
import frequency.FTFrequency;

import skin.FTSkin;

import trial.FTTrial;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

public class TutorDriver
{
	static final File TONE_FILE = new File("tone.raw");
	static final int BYTES_PER_FRAME = 4;

	static void onEdt(Runnable myTask) throws Exception
	{
		SwingUtilities.invokeAndWait(myTask);
	}

	static void mouse(Component myTarget, int myId, int myX, int myY) throws Exception
	{
		onEdt(() -> myTarget.dispatchEvent(new MouseEvent(myTarget, myId, System.currentTimeMillis(),
				0, myX, myY, 1, false, MouseEvent.BUTTON1)));
	}

	static void click(Component myButton) throws Exception
	{
		mouse(myButton, MouseEvent.MOUSE_PRESSED, 20, 52);
		mouse(myButton, MouseEvent.MOUSE_RELEASED, 20, 52);
	}

	static void key(Component myTarget, int myKeyCode) throws Exception
	{
		KeyEvent myEvent = new KeyEvent(myTarget, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				myKeyCode, KeyEvent.CHAR_UNDEFINED);
		onEdt(() -> {
			for (KeyListener myListener : myTarget.getKeyListeners())
				myListener.keyPressed(myEvent);
		});
	}

	static Object field(Object myObject, String myName) throws Exception
	{
		Field myField = myObject.getClass().getDeclaredField(myName);
		myField.setAccessible(true);
		return myField.get(myObject);
	}

	/** The states of PLAY TONE, PLAY AGAIN, SKIP TONE and SAVE ANSWER. */
	static int[] buttonStates(FTSkin mySkin)
	{
		return new int[] { mySkin.getPlayNewButton().getState(), mySkin.getPlayAgainButton().getState(),
				mySkin.getSkipFreqButton().getState(), mySkin.getSaveAnswerButton().getState() };
	}

	static FTTrial trial(Frequency_Tutor myTutor) throws Exception
	{
		return (FTTrial) field(myTutor.theHeuristic, "theTrial");
	}

	static FTFrequency shownValue(Frequency_Tutor myTutor) throws Exception
	{
		return (FTFrequency) field(myTutor.theSkin.getDisplay(), "theValue");
	}

	/** Band 0 starts at 1000 * 2^-5.5 Hz and each band is one octave wide. */
	static int bandOf(FTFrequency myTone)
	{
		return (int) Math.floor(5.5 + Math.log(myTone.getNumericFrequency() / 1000.0) / Math.log(2.0));
	}

	/** Waits until tone.raw has grown past myLength bytes and stopped growing, and returns it. */
	static byte[] awaitTone(long myLength) throws Exception
	{
		long myLast = -1;
		for (int myTry = 0; myTry < 100; myTry++)
		{
			Thread.sleep(150);
			long myNow = TONE_FILE.length();
			if (myNow > myLength && myNow == myLast)
				return Files.readAllBytes(TONE_FILE.toPath());
			myLast = myNow;
		}
		throw new AssertionError("tone.raw did not grow past " + myLength + " bytes");
	}

	/** Frequency of the left channel from myFromFrame on, counted by zero crossings. */
	static double frequency(byte[] myRaw, int myFromFrame)
	{
		int myFirst = -1, myLast = -1, myCrossings = 0;
		boolean wasNegative = false;
		for (int myFrame = myFromFrame; myFrame < myRaw.length / BYTES_PER_FRAME; myFrame++)
		{
			boolean isNegative = myRaw[myFrame * BYTES_PER_FRAME + 1] < 0;
			if (myFrame > myFromFrame && isNegative != wasNegative)
			{
				if (myFirst < 0) myFirst = myFrame;
				myLast = myFrame;
				myCrossings++;
			}
			wasNegative = isNegative;
		}
		return (myCrossings - 1) / 2.0 / ((myLast - myFirst) / 44100.0);
	}
}
