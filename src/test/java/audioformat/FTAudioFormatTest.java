/*
 * Checks FTAudioFormat on two PCM layouts. convertBuffer turns the samples -1.0, 0.0, 0.5 and 1.0
 * into frame bytes, and testAudioFormat accepts one layout and refuses the other.
 */
package audioformat;

import static org.junit.Assert.*;

import javax.sound.sampled.AudioFormat;

import org.junit.Test;

public class FTAudioFormatTest
{
	private static final double[] SAMPLES = { -1.0, 0.0, 0.5, 1.0 };

	private static byte[] convert(AudioFormat myFormat, int myBytesPerSample)
	{
		// Each sample fills one whole frame, so the buffer needs one frame's bytes per sample.
		byte[] myBytes = new byte[SAMPLES.length * myBytesPerSample];
		new FTAudioFormat(myFormat).convertBuffer(SAMPLES, myBytes, SAMPLES.length);
		return myBytes;
	}

	@Test
	public void signedSixteenBitLittleEndianStereoIsAcceptedAndWrittenToBothChannels()
	{
		AudioFormat myFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100f, 16, 2, 4, 44100f, false);
		assertTrue(FTAudioFormat.testAudioFormat(myFormat));
		// Low byte first: -1.0 becomes 0x8000, 0.0 becomes 0, 0.5 becomes 0x3fff and 1.0 becomes
		// 0x7fff. Each value is written once per channel.
		assertArrayEquals(new byte[] {
				0x00, (byte) 0x80, 0x00, (byte) 0x80,
				0x00, 0x00, 0x00, 0x00,
				(byte) 0xff, 0x3f, (byte) 0xff, 0x3f,
				(byte) 0xff, 0x7f, (byte) 0xff, 0x7f }, convert(myFormat, 4));
	}

	@Test
	public void unsignedTwentyFourBitBigEndianMonoWithAPadByteIsRefusedButConverted()
	{
		AudioFormat myFormat = new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, 44100f, 24, 1, 4, 44100f, true);
		assertFalse(FTAudioFormat.testAudioFormat(myFormat));
		// High byte first with an offset midpoint: -1.0 becomes 0x000001, 0.0 becomes 0x800000,
		// 0.5 becomes 0xbfffff and 1.0 becomes 0xffffff. The fourth byte of each frame stays 0.
		assertArrayEquals(new byte[] {
				0x00, 0x00, 0x01, 0x00,
				(byte) 0x80, 0x00, 0x00, 0x00,
				(byte) 0xbf, (byte) 0xff, (byte) 0xff, 0x00,
				(byte) 0xff, (byte) 0xff, (byte) 0xff, 0x00 }, convert(myFormat, 4));
	}
}
