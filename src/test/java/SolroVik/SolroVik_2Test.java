package SolroVik;

import static org.junit.Assert.*;

import DaltaVik.DaltaVik_2;

import PelveLix.PelveLix_2;

import org.junit.Test;

public class SolroVik_2Test
{
	private static SolroVik_2 trial(double mySpacing, double myCorrect)
	{
		PelveLix_2 myTone = new PelveLix_2();
		myTone.setFrequency(myCorrect);
		return new SolroVik_2(6, mySpacing, myTone);
	}

	@Test
	public void choicesAreSpacedByTheOctaveSpacingAroundTheCorrectOne()
	{
		SolroVik_2 myTrial = trial(0.5, 440.0);
		PelveLix_2[] myChoices = myTrial.getAllChoices();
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
			for (int myTry = 0; myTry < 200; myTry++)
			{
				PelveLix_2[] myChoices = trial(1.0, myCorrect).getAllChoices();
				assertTrue(myChoices[0].getNumericFrequency() >= DaltaVik_2.getMinFreq());
				assertTrue(myChoices[5].getNumericFrequency() <= DaltaVik_2.getMaxFreq());
			}
		}
	}
}
