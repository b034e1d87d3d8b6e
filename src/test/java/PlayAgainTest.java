/*
 * Checks that PLAY AGAIN replays the trial's correct frequency right after the first tone. It
 * measures the second tone in tone.raw.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayAgainTest
{
	@Test
	public void playsTheSameFrequencyOnceMore() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();
		double myCorrect = TutorDriver.trial(myTutor).getCorrectFreq().getNumericFrequency();
		TutorDriver.click(myTutor.theSkin.getPlayNewButton());
		// Waiting for the first tone to stop growing gives the byte length that the second tone
		// must pass.
		long myFirstLength = TutorDriver.awaitTone(0).length;

		TutorDriver.click(myTutor.theSkin.getPlayAgainButton());

		byte[] myRaw = TutorDriver.awaitTone(myFirstLength);
		// 1200 ms at 44100 Hz: the whole first tone, then the second one
		int mySecondStart = 52920;
		// At least half a second (22050 frames) of the second tone must follow its start, so the
		// zero-crossing count has enough signal.
		assertTrue(myRaw.length / TutorDriver.BYTES_PER_FRAME > mySecondStart + 22050);
		assertEquals(myCorrect, TutorDriver.frequency(myRaw, mySecondStart), myCorrect * 0.03);
		// These are the same button states that PLAY TONE leaves, so replaying changes none of
		// them.
		assertArrayEquals(new int[] { 0, 1, 1, 5 }, TutorDriver.buttonStates(myTutor.theSkin));
	}
}
