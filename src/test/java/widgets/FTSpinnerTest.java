/*
 * Checks the knob's choice list. Choices added out of order come back ascending, even past twenty.
 * Clearing an empty knob must work, and a shorter trial pulls a selection beyond its end back onto
 * its last choice.
 */
package widgets;

import static org.junit.Assert.*;

import frequency.FTFrequency;

import trial.FTTrial;

import prefs.FTPrefs;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.Test;

public class FTSpinnerTest
{
	@Test
	public void addChoiceKeepsAscendingOrderAndGrowsPastTwentyItems()
	{
		FTSpinner myKnob = new FTSpinner(new FTPrefs());
		for (int myCount = 0; myCount < 25; myCount++)
		{
			FTFrequency myChoice = new FTFrequency();
			// 7 and 25 share no factor, so the offsets run 0, 7, 14, 21, 3 and on. They cover 0 to
			// 24 exactly once each, out of order.
			myChoice.setFrequency(100.0 + (myCount * 7) % 25);
			myKnob.addChoice(myChoice);
		}
		for (int myIndex = 0; myIndex < 25; myIndex++)
			assertEquals(100.0 + myIndex, myKnob.getChoice(myIndex).getNumericFrequency(), 0.0);
		assertEquals(-1.0, myKnob.getChoice(25).getNumericFrequency(), 0.0);
	}

	@Test
	public void clearingAnEmptyKnobAndATrialShorterThanTheSelectionLeaveAValidChoice()
	{
		FTSpinner myKnob = new FTSpinner(new FTPrefs());
		myKnob.clearChoices();
		FTFrequency myTone = new FTFrequency();
		myTone.setFrequency(1000.0);
		myKnob.addTrial(new FTTrial(6, 0.5, myTone));
		// Five up steps from choice 0 select index 5, the last of six.
		for (int myStep = 0; myStep < 5; myStep++)
			for (KeyListener myListener : myKnob.getKeyListeners())
				myListener.keyPressed(new KeyEvent(myKnob, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));

		FTTrial myShorter = new FTTrial(3, 0.5, myTone);
		myKnob.addTrial(myShorter);

		// Index 5 is past the three-choice trial, so the selection must settle on its last choice,
		// index 2.
		assertSame(myShorter.getAllChoices()[2], myKnob.getChoice());
	}
}
