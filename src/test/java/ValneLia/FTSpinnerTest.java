package ValneLia;

import static org.junit.Assert.*;

import PelveLix.PelveLix_2;

import SolroVik.SolroVik_2;

import SolsaNo.SolsaNo_2;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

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

	@Test
	public void clearingAnEmptyKnobAndATrialShorterThanTheSelectionLeaveAValidChoice()
	{
		FTSpinner myKnob = new FTSpinner(new SolsaNo_2());
		myKnob.clearChoices();
		PelveLix_2 myTone = new PelveLix_2();
		myTone.setFrequency(1000.0);
		myKnob.addTrial(new SolroVik_2(6, 0.5, myTone));
		for (int myStep = 0; myStep < 5; myStep++)
			for (KeyListener myListener : myKnob.getKeyListeners())
				myListener.keyPressed(new KeyEvent(myKnob, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));

		SolroVik_2 myShorter = new SolroVik_2(3, 0.5, myTone);
		myKnob.addTrial(myShorter);

		assertSame(myShorter.getAllChoices()[2], myKnob.getChoice());
	}
}
