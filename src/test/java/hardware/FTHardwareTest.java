/*
 * Checks that FTHardware builds its buffers at 44100 Hz with 4 bytes per frame. This must also
 * hold for a second instance and after the line is closed and started again. When no sound card is
 * present, the buffers hold 2048 frames.
 */
package hardware;

import static org.junit.Assert.*;

import org.junit.Test;

public class FTHardwareTest
{
	@Test
	public void aSecondInstanceAndALineClosedAndStartedAgainHaveTheirBuffers()
	{
		// The first instance is made and dropped so that the checks run on an instance made while
		// another already exists.
		new FTHardware();
		FTHardware mySecond = new FTHardware();
		assertEquals(44100.0, mySecond.getFormat().getSampleRate(), 0.0);
		assertEquals(mySecond.getBufferLength() * 4, mySecond.getByteBuffer().length);

		// Closing then starting again must leave both buffers sized to the buffer length.
		mySecond.closeHardware();
		mySecond.startHardware();

		assertEquals(mySecond.getBufferLength(), mySecond.getDoubleBuffer().length);
		assertEquals(mySecond.getBufferLength() * 4, mySecond.getByteBuffer().length);
	}

	/** Run by its own surefire execution, with no sound card stand-in. */
	@Test
	public void withNoSoundCardTheBuffersHoldTwoThousandAndFortyEightFrames()
	{
		FTHardware myHardware = new FTHardware();
		assertEquals(2048, myHardware.getBufferLength());
		assertEquals(2048, myHardware.getDoubleBuffer().length);
	}
}
