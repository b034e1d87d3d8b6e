/*
 * Checks that PLAY TONE sounds the trial's correct frequency to within 3 percent and switches the
 * other three buttons on.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayToneTest
{
	@Test
	public void playsTheTrialsFrequencyAndOffersTheOtherButtons() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();
		double myCorrect = TutorDriver.trial(myTutor).getCorrectFreq().getNumericFrequency();

		TutorDriver.click(myTutor.theSkin.getPlayNewButton());

		assertArrayEquals(new int[] { 0, 1, 1, 5 }, TutorDriver.buttonStates(myTutor.theSkin));
		assertEquals(myCorrect, TutorDriver.frequency(TutorDriver.awaitTone(0), 0), myCorrect * 0.03);
	}
}
