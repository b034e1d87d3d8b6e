/*
 * Drives the tutor through its display and buttons to check that a click in a band's column below
 * the graph top toggles that band, so new trials stop or resume landing in it. It also checks that
 * skipping a tone with bands 1 to 9 off yields a fresh trial at 250 Hz.
 */
import static org.junit.Assert.*;

import trial.FTTrial;

import widgets.FTDisplay;

import java.awt.event.MouseEvent;

import org.junit.Test;

public class BandToggleTest
{
	private static final int BAND = 5;
	private static final int BAND_X = columnOf(BAND);

	// The graph starts 26 + 15 px in, its bands are 38.4 px apart, and it starts 132 px down
	private static int columnOf(int myBand)
	{
		// Aims 10 px inside the band's column; band 5 gives 41 + 192 + 10 = 243.
		return 41 + (int) (38.4 * myBand) + 10;
	}

	@Test
	public void aClickInABandsColumnTurnsItOffAndOnAndAClickAboveTheGraphDoesNothing() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();
		FTDisplay myDisplay = myTutor.theSkin.getDisplay();
		boolean[] myShown = (boolean[]) TutorDriver.field(myDisplay, "theBandStatus");

		TutorDriver.mouse(myDisplay, MouseEvent.MOUSE_PRESSED, BAND_X, 200);

		assertFalse(myShown[BAND]);
		// Two hundred trials with none in band 5 show that the band is left out while it is off.
		for (int myTry = 0; myTry < 200; myTry++)
			assertNotEquals(BAND, TutorDriver.bandOf(myTutor.theHeuristic.createNextTrial().getCorrectFreq()));

		// A y of 100 lies above the graph's 132 px top, so the band must stay off.
		TutorDriver.mouse(myDisplay, MouseEvent.MOUSE_PRESSED, BAND_X, 100);
		assertFalse(myShown[BAND]);

		TutorDriver.mouse(myDisplay, MouseEvent.MOUSE_PRESSED, BAND_X, 200);
		assertTrue(myShown[BAND]);
		boolean wasChosen = false;
		for (int myTry = 0; myTry < 200 && !wasChosen; myTry++)
			wasChosen = TutorDriver.bandOf(myTutor.theHeuristic.createNextTrial().getCorrectFreq()) == BAND;
		assertTrue(wasChosen);
	}

	@Test
	public void withBandsOneToNineOffASkippedToneGivesATrialAtTheSafeFrequency() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();
		for (int myBand = 1; myBand <= 9; myBand++)
			TutorDriver.mouse(myTutor.theSkin.getDisplay(), MouseEvent.MOUSE_PRESSED, columnOf(myBand), 200);
		TutorDriver.click(myTutor.theSkin.getPlayNewButton());
		FTTrial mySkipped = TutorDriver.trial(myTutor);

		TutorDriver.click(myTutor.theSkin.getSkipFreqButton());

		// Band 0 is still on but lies below the 50 Hz minimum, so no band can be played
		long myStart = System.currentTimeMillis();
		// Polls every 20 ms for up to five seconds until the play button reports state 5, rather
		// than assuming the change is immediate.
		while (myTutor.theSkin.getPlayNewButton().getState() != 5 && System.currentTimeMillis() - myStart < 5000)
			Thread.sleep(20);
		assertEquals(5, myTutor.theSkin.getPlayNewButton().getState());
		assertNotSame(mySkipped, TutorDriver.trial(myTutor));
		assertEquals(250.0, TutorDriver.trial(myTutor).getCorrectFreq().getNumericFrequency(), 0.0);
	}
}
