import static org.junit.Assert.*;

import frequency.FTFrequency;

import player.FTPlayer;

import java.nio.file.Files;

import org.junit.Test;

public class FTPlayerTest
{
	private final FTPlayer thePlayer = new FTPlayer();
	private final FTFrequency theTone = new FTFrequency();

	/** Frames that tone.raw grew by; ALSA holds back the same last half second of each tone. */
	private int play(int myDuration, int myFadeUp, int myFadeDown) throws Exception
	{
		long myBefore = TutorDriver.TONE_FILE.length();
		thePlayer.playTone(theTone, 1.0, myDuration, myFadeUp, myFadeDown);
		return (int) ((TutorDriver.awaitTone(myBefore).length - myBefore) / TutorDriver.BYTES_PER_FRAME);
	}

	@Test
	public void aBadDurationOrFadeGivesTheDefaultTone() throws Exception
	{
		theTone.setFrequency(1000.0);
		play(1000, 50, 50);
		assertEquals(44100, play(1000, 50, 50));
		assertEquals(52920, play(50, 75, 75));
		// -100 becomes 50, and fades of 50 and 450 are too long together for 800 ms
		assertEquals(52920, play(800, -100, 450));
		assertEquals(52920, play(1000, 300, 300));
	}

	@Test
	public void aFadeDownThatRunsIntoTheNextBufferKeepsFalling() throws Exception
	{
		theTone.setFrequency(1000.0);
		// 1900 ms with a 450 ms fade-down: the fade starts 2205 frames before the 66150th, where
		// the third buffer of 22050 frames begins
		play(1900, 50, 450);
		play(1000, 50, 50);

		byte[] myRaw = Files.readAllBytes(TutorDriver.TONE_FILE.toPath());
		int myEnd = myRaw.length / TutorDriver.BYTES_PER_FRAME - 22050;
		int myLoudest = 0;
		for (int myFrame = myEnd - 17640; myFrame < myEnd; myFrame++)
			myLoudest = Math.max(myLoudest, Math.abs((short) ((myRaw[myFrame * TutorDriver.BYTES_PER_FRAME + 1] << 8) | (myRaw[myFrame * TutorDriver.BYTES_PER_FRAME] & 0xff))));
		// Falling on from 0.889 gives at most 0.79 of full scale; a fade started again gives 1.0
		assertTrue(myLoudest < 0.85 * 32767);
	}
}
