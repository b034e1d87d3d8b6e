package PelveLix;

import static org.junit.Assert.*;

import org.junit.Test;

public class PelveLix_2Test
{
	private static final int B = PelveLix_2.getBlankDigitCode();

	private static int[] label(double myFrequency)
	{
		PelveLix_2 myTone = new PelveLix_2();
		myTone.setFrequency(myFrequency);
		return myTone.getFreqLabel();
	}

	@Test
	public void theLabelBlanksLeadingZerosKeepsInnerAndUnitZerosAndRounds()
	{
		// Slot 0 holds the units
		assertArrayEquals(new int[] { 0, 5, 2, B, B }, label(249.6));
		assertArrayEquals(new int[] { 0, 0, 1, B, B }, label(100.0));
		assertArrayEquals(new int[] { 7, 0, 0, 8, 1 }, label(18007.0));
	}

	@Test
	public void anInvalidValueIsBlankInEverySlot()
	{
		assertArrayEquals(new int[] { B, B, B, B, B }, label(-1.0));
		assertArrayEquals(new int[] { B, B, B, B, B }, label(0.0));
		assertArrayEquals(new int[] { B, B, B, B, B }, new PelveLix_2().getFreqLabel());
		assertTrue(new PelveLix_2().setFrequency(0.0));
		assertFalse(new PelveLix_2().setFrequency(250.0));
	}
}
