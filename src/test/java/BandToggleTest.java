import static org.junit.Assert.*;

import ValneLia.FTDisplay;

import java.awt.event.MouseEvent;

import org.junit.Test;

public class BandToggleTest
{
	private static final int BAND = 5;
	// The graph starts 26 + 15 px in, its bands are 38.4 px apart, and it starts 132 px down
	private static final int BAND_X = 41 + (int) (38.4 * BAND) + 10;

	@Test
	public void aClickInABandsColumnTurnsItOffAndOnAndAClickAboveTheGraphDoesNothing() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();
		FTDisplay myDisplay = myTutor.theSkin.getDisplay();
		boolean[] myShown = (boolean[]) TutorDriver.field(myDisplay, "theBandStatus");

		TutorDriver.mouse(myDisplay, MouseEvent.MOUSE_PRESSED, BAND_X, 200);

		assertFalse(myShown[BAND]);
		for (int myTry = 0; myTry < 200; myTry++)
			assertNotEquals(BAND, TutorDriver.bandOf(myTutor.theHeuristic.createNextTrial().getCorrectFreq()));

		TutorDriver.mouse(myDisplay, MouseEvent.MOUSE_PRESSED, BAND_X, 100);
		assertFalse(myShown[BAND]);

		TutorDriver.mouse(myDisplay, MouseEvent.MOUSE_PRESSED, BAND_X, 200);
		assertTrue(myShown[BAND]);
		boolean wasChosen = false;
		for (int myTry = 0; myTry < 200 && !wasChosen; myTry++)
			wasChosen = TutorDriver.bandOf(myTutor.theHeuristic.createNextTrial().getCorrectFreq()) == BAND;
		assertTrue(wasChosen);
	}
}
