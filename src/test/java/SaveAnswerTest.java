/*
 * Checks the SAVE ANSWER path. The answer is one choice up from the start, and saving scores it in
 * octaves for the correct frequency's band. The display then shows the correct frequency and every
 * button goes off. After a pause of at least two seconds, a new trial replaces the old one and
 * only PLAY TONE is on.
 */
import static org.junit.Assert.*;

import frequency.FTFrequency;

import trial.FTTrial;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class SaveAnswerTest
{
	@Test
	public void scoresTheAnswerInOctavesShowsTheCorrectOneAndThenStartsANewTrial() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();
		FTTrial myTrial = TutorDriver.trial(myTutor);
		TutorDriver.click(myTutor.theSkin.getPlayNewButton());
		TutorDriver.key(myTutor.theSkin.getSpinner(), KeyEvent.VK_UP);
		FTFrequency myAnswer = myTutor.theSkin.getSpinner().getChoice();
		FTFrequency myCorrect = myTrial.getCorrectFreq();

		long mySaved = System.currentTimeMillis();
		TutorDriver.click(myTutor.theSkin.getSaveAnswerButton());

		assertSame(myCorrect, TutorDriver.shownValue(myTutor));
		int myBand = TutorDriver.bandOf(myCorrect);
		double[] myPerfData = (double[]) TutorDriver.field(myTutor.theHeuristic, "thePerfData");
		// The error is the absolute base-2 log of the ratio; for example, 880 Hz against 440 Hz
		// gives 1 octave.
		double myOctaves = Math.abs(Math.log(myAnswer.getNumericFrequency() / myCorrect.getNumericFrequency()) / Math.log(2.0));
		// This is the band's first saved error, so its stored value equals that error with no
		// averaging.
		assertEquals(myOctaves, myPerfData[myBand], 1e-9);
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, TutorDriver.buttonStates(myTutor.theSkin));

		// Polls for up to five seconds until the heuristic holds a different trial object.
		while (TutorDriver.trial(myTutor) == myTrial && System.currentTimeMillis() - mySaved < 5000)
			Thread.sleep(20);
		// The replacement must not come sooner than two seconds after the save.
		assertTrue(System.currentTimeMillis() - mySaved >= 2000);
		assertNotSame(myTrial, TutorDriver.trial(myTutor));
		assertArrayEquals(new int[] { 5, 0, 0, 0 }, TutorDriver.buttonStates(myTutor.theSkin));
	}
}
