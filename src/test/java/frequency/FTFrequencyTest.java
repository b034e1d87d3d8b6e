/*
 * Checks the five-slot digit label of a frequency. Values are rounded, leading zeros show the
 * blank code and inner zeros stay as digits. A value that is unset, zero or negative blanks every
 * slot.
 */
package frequency;

import static org.junit.Assert.*;

import org.junit.Test;

public class FTFrequencyTest
{
	private static final int B = FTFrequency.getBlankDigitCode();

	private static int[] label(double myFrequency)
	{
		FTFrequency myTone = new FTFrequency();
		myTone.setFrequency(myFrequency);
		return myTone.getFreqLabel();
	}

	@Test
	public void theLabelBlanksLeadingZerosKeepsInnerAndUnitZerosAndRounds()
	{
		// Slot 0 holds the units
		assertArrayEquals(new int[] { 0, 5, 2, B, B }, label(249.6));
		assertArrayEquals(new int[] { 0, 0, 1, B, B }, label(100.0));
		// 18007 fills all five slots and keeps both of its inner zeros.
		assertArrayEquals(new int[] { 7, 0, 0, 8, 1 }, label(18007.0));
	}

	@Test
	public void anInvalidValueIsBlankInEverySlot()
	{
		assertArrayEquals(new int[] { B, B, B, B, B }, label(-1.0));
		assertArrayEquals(new int[] { B, B, B, B, B }, label(0.0));
		assertArrayEquals(new int[] { B, B, B, B, B }, new FTFrequency().getFreqLabel());
		assertTrue(new FTFrequency().setFrequency(0.0));
		assertFalse(new FTFrequency().setFrequency(250.0));
	}
}
