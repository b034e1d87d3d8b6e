/*
 * Holds a frequency both as a number and as a five-slot digit label for display. The constructors
 * and setFrequency store the raw value and its rounded digits together, so the two stay in step. A
 * value of zero or below, including the -1.0 sentinel, gives a label that is blank in every slot.
 */
package frequency;

public class FTFrequency
{
	private double theNumericFreq;
	private int[] freqLabel;

	public FTFrequency()
	{
		// Start from the sentinel so a default instance shows a blank label and reads as invalid.
		setNumericFrequency(getInvalidFrequency());
		setFreqLabel(getInvalidFrequency());
	}

	public FTFrequency(double myOctaveSpacing, FTFrequency myRefFreq)
	{
		this();
		final double OCTAVE_EXPONENT_BASE = 2.0;
		// Each unit of spacing doubles the value: a 250.0 reference with spacing 1 gives 500.0,
		// and with -1 gives 125.0.
		setFrequency(myRefFreq.getNumericFrequency() * Math.pow(OCTAVE_EXPONENT_BASE, myOctaveSpacing));
	}

	private static final double getInvalidFrequency()
	{
		return -1.0;
	}

	private boolean isInvalidFrequency(double myNumericFrequency)
	{
		boolean resultCode = false;

		if (myNumericFrequency <= 0.0)
		{
			resultCode = true;
		}

		if (getInvalidFrequency() == myNumericFrequency)
		{
			resultCode = true;
		}

		return resultCode;
	}

	private void setNumericFrequency(double myNumericFrequency)
	{
		theNumericFreq = myNumericFrequency;
	}

	private void setFreqLabel(double myNumericFrequency)
	{
		// round to the nearest whole number
		int myIntegerFrequency = (int) (myNumericFrequency + 0.5);

		freqLabel = new int[getFreqLabelSize()];

		int i = 0;

		if (isInvalidFrequency(myNumericFrequency))
		{
			for (i = getFreqLabelSize() - 1; i >= 0; i--)
			{
				freqLabel[i] = getBlankDigitCode();
			}

			return;
		}

		boolean inLeadingZeros = true;

		final double ONE_DECIMAL_PLACE_VALUE = 10.0;
		int placeValue = (int) Math.pow(ONE_DECIMAL_PLACE_VALUE, getFreqLabelSize() - 1.0);

		// Slot 4 holds the ten-thousands digit and slot 0 the units. For 250 the loop yields [0,
		// 5, 2, blank, blank]. The units zero is kept because leading-zero blanking stops at the
		// first non-zero digit.
		for (i = getFreqLabelSize() - 1; i >= 0; i--)
		{
			freqLabel[i] = myIntegerFrequency / placeValue; // place value's digit
			myIntegerFrequency = myIntegerFrequency - freqLabel[i] * placeValue; // adjust value down one place

			// if we're in the Leading zeros, blank-print them
			if (inLeadingZeros)
			{
				if (freqLabel[i] == 0)
				{
					freqLabel[i] = getBlankDigitCode();
				}
				else
				{
					inLeadingZeros = false; // no longer in leading zeros when we first hit a non-zero place value
				}
			}

			placeValue = (int) (placeValue / ONE_DECIMAL_PLACE_VALUE); // drop place value one place to the right
		}

		return;
	}

	public static final double getSafeFrequency()
	{
		return 250.0;
	}

	public boolean setFrequency(double myNumericFrequency)
	{
		// Returns true when the value is invalid, but the label and the value are stored either
		// way.
		boolean resultCode = isInvalidFrequency(myNumericFrequency);
		setFreqLabel(myNumericFrequency);
		setNumericFrequency(myNumericFrequency);

		return resultCode;
	}

	public int[] getFreqLabel()
	{
		return freqLabel;
	}

	public static final int getBlankDigitCode()
	{
		return 10;
	}

	public static final int getFreqLabelSize()
	{
		return 5;
	}

	public double getNumericFrequency()
	{
		return theNumericFreq;
	}
}
