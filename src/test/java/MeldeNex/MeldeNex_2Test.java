package MeldeNex;

import static org.junit.Assert.*;

import org.junit.Test;

public class MeldeNex_2Test
{
	@Test
	public void aSecondInstanceAndALineClosedAndStartedAgainHaveTheirBuffers()
	{
		new MeldeNex_2();
		MeldeNex_2 mySecond = new MeldeNex_2();
		assertEquals(44100.0, mySecond.getFormat().getSampleRate(), 0.0);
		assertEquals(mySecond.getBufferLength() * 4, mySecond.getByteBuffer().length);

		mySecond.closeHardware();
		mySecond.startHardware();

		assertEquals(mySecond.getBufferLength(), mySecond.getDoubleBuffer().length);
		assertEquals(mySecond.getBufferLength() * 4, mySecond.getByteBuffer().length);
	}

	/** Run by its own surefire execution, with no sound card stand-in. */
	@Test
	public void withNoSoundCardTheBuffersHoldTwoThousandAndFortyEightFrames()
	{
		MeldeNex_2 myHardware = new MeldeNex_2();
		assertEquals(2048, myHardware.getBufferLength());
		assertEquals(2048, myHardware.getDoubleBuffer().length);
	}
}
