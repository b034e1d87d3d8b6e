/*
 * Checks that SKIP TONE after playing only reveals the answer. The display shows the correct
 * frequency, and the heuristic's band data, recent error and difficulty keep their starting
 * values. Every button ends off.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class SkipToneTest
{
	@Test
	public void showsTheCorrectFrequencyAndChangesNeitherBandDataNorDifficulty() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();
		TutorDriver.click(myTutor.theSkin.getPlayNewButton());

		TutorDriver.click(myTutor.theSkin.getSkipFreqButton());

		assertSame(TutorDriver.trial(myTutor).getCorrectFreq(), TutorDriver.shownValue(myTutor));
		// Ten bands, each -1.0, which is the value every band holds before any answer is saved.
		double[] myNoData = new double[10];
		Arrays.fill(myNoData, -1.0);
		assertArrayEquals(myNoData, (double[]) TutorDriver.field(myTutor.theHeuristic, "thePerfData"), 0.0);
		assertEquals(0.5, (Double) TutorDriver.field(myTutor.theHeuristic, "theRecentErrorScore"), 0.0);
		assertEquals(0, TutorDriver.field(myTutor.theHeuristic, "theDifficultyLevel"));
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, TutorDriver.buttonStates(myTutor.theSkin));
	}
}
