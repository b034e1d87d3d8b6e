package ValneLia;

import static org.junit.Assert.*;

import PelveLix.PelveLix_2;

import SolsaNo.SolsaNo_2;

import org.junit.Test;

public class FTSpinnerTest
{
	@Test
	public void addChoiceKeepsAscendingOrderAndGrowsPastTwentyItems()
	{
		FTSpinner myKnob = new FTSpinner(new SolsaNo_2());
		for (int myCount = 0; myCount < 25; myCount++)
		{
			PelveLix_2 myChoice = new PelveLix_2();
			myChoice.setFrequency(100.0 + (myCount * 7) % 25);
			myKnob.addChoice(myChoice);
		}
		for (int myIndex = 0; myIndex < 25; myIndex++)
			assertEquals(100.0 + myIndex, myKnob.getChoice(myIndex).getNumericFrequency(), 0.0);
		assertEquals(-1.0, myKnob.getChoice(25).getNumericFrequency(), 0.0);
	}
}
