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
			assertNotEquals(BAND, bandOf(myTutor.theHeuristic.createNextTrial().getCorrectFreq().getNumericFrequency()));

		TutorDriver.mouse(myDisplay, MouseEvent.MOUSE_PRESSED, BAND_X, 100);
		assertFalse(myShown[BAND]);

		TutorDriver.mouse(myDisplay, MouseEvent.MOUSE_PRESSED, BAND_X, 200);
		assertTrue(myShown[BAND]);
		boolean wasChosen = false;
		for (int myTry = 0; myTry < 200 && !wasChosen; myTry++)
			wasChosen = bandOf(myTutor.theHeuristic.createNextTrial().getCorrectFreq().getNumericFrequency()) == BAND;
		assertTrue(wasChosen);
	}

	private static int bandOf(double myFrequency)
	{
		return (int) Math.floor(5.5 + Math.log(myFrequency / 1000.0) / Math.log(2.0));
	}
}
