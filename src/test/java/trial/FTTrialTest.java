/*
 * Checks FTTrial's row of six choices. Neighbours sit one octave spacing apart, the correct
 * frequency keeps its exact value, and the whole row stays between the heuristic's minimum and
 * maximum frequencies.
 */
package trial;

import static org.junit.Assert.*;

import heuristic.FTHeuristic;

import frequency.FTFrequency;

import org.junit.Test;

public class FTTrialTest
{
	private static FTTrial trial(double mySpacing, double myCorrect)
	{
		FTFrequency myTone = new FTFrequency();
		myTone.setFrequency(myCorrect);
		return new FTTrial(6, mySpacing, myTone);
	}

	@Test
	public void choicesAreSpacedByTheOctaveSpacingAroundTheCorrectOne()
	{
		// A spacing of 0.5 octave makes each neighbour 2^0.5, about 1.414 times the one below.
		FTTrial myTrial = trial(0.5, 440.0);
		FTFrequency[] myChoices = myTrial.getAllChoices();
		assertEquals(440.0, myChoices[myTrial.getCorrectChoice()].getNumericFrequency(), 0.0);
		for (int myIndex = 1; myIndex < 6; myIndex++)
			assertEquals(Math.sqrt(2.0), myChoices[myIndex].getNumericFrequency() / myChoices[myIndex - 1].getNumericFrequency(), 1e-9);
	}

	@Test
	public void theRowStaysBetweenTheMinimumAndTheMaximum()
	{
		// 1000 Hz leaves four octaves above and four below for five steps of one octave
		for (double myCorrect : new double[] { 1000.0, 60.0, 17000.0 })
		{
			// Each trial is rebuilt 200 times from the same inputs, so any variation in where the
			// correct choice falls is exercised. 60 Hz and 17000 Hz sit near the ends, so the
			// five-octave row must be shifted to fit.
			for (int myTry = 0; myTry < 200; myTry++)
			{
				FTFrequency[] myChoices = trial(1.0, myCorrect).getAllChoices();
				assertTrue(myChoices[0].getNumericFrequency() >= FTHeuristic.getMinFreq());
				assertTrue(myChoices[5].getNumericFrequency() <= FTHeuristic.getMaxFreq());
			}
		}
	}
}
