/*
 * Checks the first state of the window: its title, its 830 by 320 content size, and that only PLAY
 * TONE is on. It also checks that the knob holds exactly the first trial's six choices, in
 * ascending order.
 */
import static org.junit.Assert.*;

import widgets.FTSpinner;

import org.junit.Test;

public class StartTest
{
	@Test
	public void showsTheWindowWithPlayToneOnAndTheFirstTrialOnTheKnob() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();

		assertTrue(myTutor.isShowing());
		assertEquals("Frequency Tutor", myTutor.getTitle());
		assertEquals(830, myTutor.getContentPane().getWidth());
		assertEquals(320, myTutor.getContentPane().getHeight());
		assertArrayEquals(new int[] { 5, 0, 0, 0 }, TutorDriver.buttonStates(myTutor.theSkin));

		FTSpinner myKnob = myTutor.theSkin.getSpinner();
		// The knob holds the very objects of the trial, not copies with equal values.
		for (int myIndex = 0; myIndex < 6; myIndex++)
			assertSame(TutorDriver.trial(myTutor).getAllChoices()[myIndex], myKnob.getChoice(myIndex));
		for (int myIndex = 1; myIndex < 6; myIndex++)
			assertTrue(myKnob.getChoice(myIndex).getNumericFrequency() > myKnob.getChoice(myIndex - 1).getNumericFrequency());
		// An index past the last choice gives a frequency of -1.0 rather than an exception.
		assertEquals(-1.0, myKnob.getChoice(6).getNumericFrequency(), 0.0);
	}
}
