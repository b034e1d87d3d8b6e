/*
 * Checks how the heuristic's octave spacing follows the recent error score as trials are saved.
 * The knob is first put on the correct choice, so the first two saves score no error and the score
 * decays from its start of 0.5. Then the answer is moved to an end of the row, and one large error
 * pushes the spacing back up. The band's stored average is then read through reflection.
 */
import static org.junit.Assert.*;

import heuristic.FTHeuristic;

import trial.FTTrial;

import widgets.FTSpinner;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class FTHeuristicTest
{
	@Test
	public void spacingShrinksAfterRecentErrorsUnderAThirdOfAnOctaveAndGrowsBackAboveOne() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();
		FTHeuristic myHeuristic = myTutor.theHeuristic;
		FTSpinner myKnob = myTutor.theSkin.getSpinner();
		FTTrial myTrial = TutorDriver.trial(myTutor);
		int myCorrect = myTrial.getCorrectChoice();
		// The knob starts on choice 0, so one up step per index lands it on the correct choice.
		for (int myStep = 0; myStep < myCorrect; myStep++)
			TutorDriver.key(myKnob, KeyEvent.VK_UP);
		assertSame(myTrial.getCorrectFreq(), myKnob.getChoice());

		myHeuristic.saveTrial(); // recent error 0.7 * 0.5 = 0.35
		assertEquals(1.0, myHeuristic.createNextTrial().getFreqSpacing(), 0.0);
		myHeuristic.saveTrial(); // 0.245
		assertEquals(0.75, myHeuristic.createNextTrial().getFreqSpacing(), 0.0);

		// The farthest choice is at least three octaves off: 0.7 * 0.245 + 0.3 * 3 > 1
		int myFarthest = myCorrect < 3 ? 5 : 0;
		// Five steps from the correct index reach index 5 or 0 only because the knob stops at the
		// ends of its row.
		for (int myStep = 0; myStep < 5; myStep++)
			TutorDriver.key(myKnob, myFarthest == 5 ? KeyEvent.VK_UP : KeyEvent.VK_DOWN);
		myHeuristic.saveTrial();
		assertEquals(1.0, myHeuristic.createNextTrial().getFreqSpacing(), 0.0);

		// The band's average gives the newest error a weight of 0.75
		int myBand = TutorDriver.bandOf(myTrial.getCorrectFreq());
		double[] myPerfData = (double[]) TutorDriver.field(myHeuristic, "thePerfData");
		// With one octave per step, the index distance is the error in octaves, and the two
		// earlier saves add zero error.
		assertEquals(0.75 * Math.abs(myFarthest - myCorrect), myPerfData[myBand], 1e-9);
	}
}
