/*
 * Converts a buffer of double samples, nominally in the range -1.0 to +1.0, into the byte layout
 * of a javax.sound.sampled AudioFormat. setAudioFormat must run first. It reduces the format to a
 * bit-flag code for bit depth, byte order, channel count and signed or unsigned PCM. It also
 * records whether each sample slot carries zero padding and sets the validity flag. convertBuffer
 * then switches on that cached code to one of sixteen fill loops, each writing from the start of
 * the byte buffer. A code that matches no loop leaves the byte buffer untouched.
 */
package audioformat;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

public class FTAudioFormat{
	/**
	 * Flag code cached by setAudioFormat and read back by convertBuffer. It stays 0 until a format
	 * is set, and 0 selects no loop.
	 */
	private int formatFlags = 0;
	/**
	 * True when each sample slot is wider than the sample, so the loops write zero bytes into the
	 * spare space.
	 */
	private boolean packedBytes = false;
	/**
	 * Set from testAudioFormat, so it is true only for 16-bit signed PCM. convertBuffer does not
	 * consult it.
	 */
	private boolean validFormat = false;
	private AudioFormat theAudioFormat = null;
	
	private static final int EIGHT_BITS = 0x08;
	private static final int SIXTEEN_BITS = 0x10;
	private static final int TWENTYFOUR_BITS = 0x18;
	
	/**
	 * Each flag is a single bit: depth in bits 0-1, byte order in bits 2-3, channels in bits 4-5
	 * and encoding in bits 6-7. Because the bits don't overlap, the += in calculateFormatFlags
	 * acts as a bitwise OR.
	 */
	private static final int SIXTEEN_BIT = 0x01;
	private static final int TWENTYFOUR_BIT = 0x02;
	private static final int BIG_ENDIAN = 0x04;
	private static final int LITTLE_ENDIAN = 0x08;
	private static final int MONO = 0x10;
	private static final int STEREO= 0x20;
	private static final int SIGNED_INT = 0x40;
	private static final int UNSIGNED_INT = 0x80;
	private static final int LOW_EIGHT_BIT_MASK = 0xff;
	
	// following bits constants to be used to help convert from +/- 1.0 to integer values
	private static final double SIXTEEN_BIT_FS = 0x07fff;
	/**
	 * Unsigned layouts add the midpoint after scaling by full scale. At 16 bits this maps -1.0,
	 * 0.0 and +1.0 to 1, 32768 and 65535.
	 */
	private static final double SIXTEEN_BIT_MIDPT = 0x08000;
	private static final double TWENTYFOUR_BIT_FS = 0x7fffff;
	private static final double TWENTYFOUR_BIT_MIDPT = 0x800000;
	/**
	 * Signed layouts scale by the 32-bit full scale and then keep the top 16 or 24 bits. For
	 * example, +1.0 gives 0x7FFFFFFF, whose top 16 bits are 0x7FFF.
	 */
	private static final double THIRTYTWO_BIT_FS = 0x7fffffff;
	
	/**
	 * Leaves the format null and the flag code 0. Until setAudioFormat is called, getSampleRate
	 * throws a NullPointerException and convertBuffer writes nothing.
	 */
	public FTAudioFormat(){
		this.validFormat = false;
	}
	
	public FTAudioFormat(AudioFormat myAudioFormat){
		this.setAudioFormat(myAudioFormat);
	}
	
	public boolean isValid(){
		return this.validFormat;
	}
	
	public double getSampleRate(){
		return this.theAudioFormat.getSampleRate();
	}
	
	public static final double getNullSampleRate(){
		return -1.0d;
	}
	
	/**
	 * Returns the format's frame size only when the format passed testAudioFormat and is non-null;
	 * otherwise it returns 8.
	 */
	public int getBytesPerFrame(){
		if ((this.validFormat == true) && (this.theAudioFormat != null))
			return this.theAudioFormat.getFrameSize();
		else 
			return 8;
	}
	
	/**
	 * Accepts only signed PCM at 16 bits. Byte order and channel count are not checked, so 16-bit
	 * signed big-endian stereo passes, while 24-bit signed and 16-bit unsigned both fail.
	 */
	public static boolean testAudioFormat(AudioFormat myAudioFormat){
		int myFormatFlags = calculateFormatFlags(myAudioFormat);
		// test for signed integer encoding
		if (((myFormatFlags & FTAudioFormat.SIGNED_INT) == FTAudioFormat.SIGNED_INT)
				&& ((myFormatFlags & FTAudioFormat.UNSIGNED_INT) != FTAudioFormat.UNSIGNED_INT)){
			// test for 16 bit (and not 24 bit)
			if (((myFormatFlags & FTAudioFormat.SIXTEEN_BIT) == FTAudioFormat.SIXTEEN_BIT)
					&& ((myFormatFlags & FTAudioFormat.TWENTYFOUR_BIT) != FTAudioFormat.TWENTYFOUR_BIT))
				return true;
			else return false;
		}
		else return false;		
	}

	/**
	 * Builds the code by adding one flag per property. A property outside the listed values adds
	 * nothing, as with 8-bit samples or a non-PCM encoding. An unspecified channel count sets both
	 * MONO and STEREO. Example: 16-bit signed little-endian stereo gives 0x01 + 0x08 + 0x20 + 0x40
	 * = 0x69.
	 */
	private static int calculateFormatFlags(AudioFormat myAudioFormat){
		int myFormatFlags = 0;
		// bit depth
		if (myAudioFormat.getSampleSizeInBits() == FTAudioFormat.SIXTEEN_BITS) myFormatFlags += FTAudioFormat.SIXTEEN_BIT;
		else if (myAudioFormat.getSampleSizeInBits() == FTAudioFormat.TWENTYFOUR_BITS) myFormatFlags += FTAudioFormat.TWENTYFOUR_BIT;
		// endian
		if (myAudioFormat.isBigEndian()) myFormatFlags += FTAudioFormat.BIG_ENDIAN;
		else myFormatFlags += FTAudioFormat.LITTLE_ENDIAN;
		// channels
		if (myAudioFormat.getChannels() == AudioSystem.NOT_SPECIFIED) myFormatFlags += (FTAudioFormat.MONO | FTAudioFormat.STEREO);
		else if (myAudioFormat.getChannels() == 2) myFormatFlags += FTAudioFormat.STEREO;
		else if (myAudioFormat.getChannels() == 1) myFormatFlags += FTAudioFormat.MONO;
		// encoding
		if (myAudioFormat.getEncoding() == AudioFormat.Encoding.PCM_SIGNED) myFormatFlags += FTAudioFormat.SIGNED_INT;
		else if (myAudioFormat.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED) myFormatFlags += FTAudioFormat.UNSIGNED_INT;
		return myFormatFlags;
	}
	
	/**
	 * The packing bytes are the frame size minus the sample bytes of all channels. Padding counts
	 * only when it is exactly one byte per channel at 24 bits or two bytes per channel at 16 bits,
	 * so that every sample fills a four-byte slot. Example: 24-bit stereo with frame size 8 gives
	 * 8 - 3*2 = 2, which equals the channel count, so the result is true. 16-bit stereo with frame
	 * size 6 also gives 2, but that is not 4, so the result is false.
	 */
	private static boolean hasPackedBytes(AudioFormat myAudioFormat, int myFormatFlags) {
		int BITS_PER_BYTE = 8;
		int totalPackingBytes = myAudioFormat.getFrameSize() - ((myAudioFormat.getSampleSizeInBits()/BITS_PER_BYTE) * myAudioFormat.getChannels());
		if (totalPackingBytes == 0) return false;
		if (
			((totalPackingBytes == myAudioFormat.getChannels()) && ((myFormatFlags & FTAudioFormat.TWENTYFOUR_BIT) == FTAudioFormat.TWENTYFOUR_BIT)) 
			|| ((totalPackingBytes == 2*myAudioFormat.getChannels()) && ((myFormatFlags & FTAudioFormat.SIXTEEN_BIT) == FTAudioFormat.SIXTEEN_BIT)) 
		)
			return true;
		else return false;
	}
	
	/**
	 * Stores the format, then derives the cached code, the validity flag and the padding flag from
	 * it. All three are refreshed together because convertBuffer and getBytesPerFrame read them.
	 */
	public void setAudioFormat(AudioFormat myAudioFormat) {
		this.theAudioFormat = myAudioFormat;
		int myFormatFlags = calculateFormatFlags(myAudioFormat);
		this.formatFlags = myFormatFlags;
		this.validFormat = testAudioFormat(myAudioFormat);
		this.packedBytes = hasPackedBytes(myAudioFormat, myFormatFlags);
	}

	/**
	 * Fills myByteBuffer from the first mySampleCount doubles, starting at byte 0. For stereo
	 * codes each double becomes one frame, with the same value in both channels. The byte buffer
	 * must hold mySampleCount times the bytes written per sample (2 to 8, depending on depth,
	 * channels and padding); otherwise the loop throws ArrayIndexOutOfBoundsException.
	 */
	public void convertBuffer(double[] myDoubleBuffer, byte[] myByteBuffer, int mySampleCount){
		// There is no default branch. Codes produced by an unspecified channel count, more than
		// two channels, a depth other than 16 or 24 bits, or a non-PCM encoding match no case and
		// return without writing.
		switch (this.getFormatFlags()) {
			// Case values are sums of the flag bits. For example, 0x55 = SIGNED_INT 0x40 + MONO
			// 0x10 + BIG_ENDIAN 0x04 + SIXTEEN_BIT 0x01.
			case 0x55 :
				this.loopSigned16BigMono(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0x56 :
				this.loopSigned24BigMono(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0x59 :
				this.loopSigned16LittleMono(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0x5a :
				this.loopSigned24LittleMono(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			// Stereo codes differ from the mono ones only in having 0x20 in place of 0x10.
			case 0x65 :
				this.loopSigned16BigStereo(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0x66 :
				this.loopSigned24BigStereo(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0x69 :
				this.loopSigned16LittleStereo(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0x6a :
				this.loopSigned24LittleStereo(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			// The unsigned codes swap 0x40 for 0x80, so 0x95 = 0x80 + 0x10 + 0x04 + 0x01.
			case 0x95 :
				this.loopUnsigned16BigMono(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0x96 :
				this.loopUnsigned24BigMono(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0x99 :
				this.loopUnsigned16LittleMono(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0x9a :
				this.loopUnsigned24LittleMono(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0xa5 :
				this.loopUnsigned16BigStereo(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0xa6 :
				this.loopUnsigned24BigStereo(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0xa9 :
				this.loopUnsigned16LittleStereo(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
			case 0xaa :
				this.loopUnsigned24LittleStereo(myDoubleBuffer, myByteBuffer, mySampleCount);
				break;
	    }
	}

	/**
	 * Adds the midpoint so that the signed range becomes 1..65535, then writes the high byte
	 * first. When packed, two zero bytes follow, leaving the sample in the upper half of a
	 * four-byte big-endian slot.
	 */
	private void loopUnsigned16BigMono(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
		byte highByte = 0;
		while (sampleIndex < sampleCount){
			// Example: 0.0 gives 32768 = 0x8000, written as 0x80 0x00. The cast truncates toward
			// zero. For input beyond +/-1.0, the bits above 16 are dropped by the masks, so the
			// value wraps rather than clips (1.5 gives 0x13FFE, written as 0x3F 0xFE).
			mySample = (int) (FTAudioFormat.SIXTEEN_BIT_FS * myDoubleBuffer[sampleIndex++] + FTAudioFormat.SIXTEEN_BIT_MIDPT);
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
		}
	}
	
	/**
	 * Scales to the 32-bit range and keeps bits 16-31. Java's double-to-int cast saturates, so
	 * input beyond +/-1.0 clips to full scale.
	 */
	private void loopSigned16BigMono(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
		byte highByte = 0;
		while (sampleIndex < sampleCount){
			// Example: -1.0 gives 0x80000001, and after the shift the bytes are 0x80 0x00. The
			// unsigned shifts fill with zeros, but each step keeps only the low eight bits, so the
			// sign bit still lands in the high byte.
			mySample = (int) (FTAudioFormat.THIRTYTWO_BIT_FS * myDoubleBuffer[sampleIndex++]);
			mySample >>>= 16;
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
		}
	}
	
	/**
	 * Works like the 16-bit unsigned case, but with a 24-bit midpoint. -1.0, 0.0 and +1.0 give 1,
	 * 0x800000 and 0xFFFFFF, written high, mid, low, followed by one zero pad byte when packed.
	 */
	private void loopUnsigned24BigMono(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
	    byte midByte = 0;
	    byte highByte = 0;
	    while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.TWENTYFOUR_BIT_FS * myDoubleBuffer[sampleIndex++] + FTAudioFormat.TWENTYFOUR_BIT_MIDPT);
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			midByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
	    }
	}
	
	/**
	 * Keeps bits 8-31 of the 32-bit scaled value. For example, +1.0 gives 0x7FFFFFFF, written as
	 * 0x7F 0xFF 0xFF.
	 */
	private void loopSigned24BigMono(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
	    byte midByte = 0;
	    byte highByte = 0;
	    while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.THIRTYTWO_BIT_FS * myDoubleBuffer[sampleIndex++]);
			mySample >>>= 8;
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			midByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
	    }
	}
	
	/**
	 * Little-endian loops write the pad before the sample: 0, 0, low, high. Read least significant
	 * byte first, those zeros are the low-order bytes, so the sample again sits at the top of its
	 * slot, as in the big-endian loops.
	 */
	private void loopUnsigned16LittleMono(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
		byte highByte = 0;
		while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.SIXTEEN_BIT_FS * myDoubleBuffer[sampleIndex++] + FTAudioFormat.SIXTEEN_BIT_MIDPT);
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = highByte;
		}
	}
	
	/**
	 * Uses the same signed scaling as loopSigned16BigMono, with the byte order reversed and the
	 * padding in front. Example: 0.5 gives 0x3FFFFFFF, so the low byte is 0xFF and the high byte
	 * is 0x3F.
	 */
	private void loopSigned16LittleMono(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
		byte highByte = 0;
		while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.THIRTYTWO_BIT_FS * myDoubleBuffer[sampleIndex++]);
			mySample >>>= 16;
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = highByte;
		}
	}
	
	/**
	 * When packed, one zero pad byte comes before low, mid and high, so each sample takes three or
	 * four bytes.
	 */
	private void loopUnsigned24LittleMono(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
	    byte midByte = 0;
	    byte highByte = 0;
	    while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.TWENTYFOUR_BIT_FS * myDoubleBuffer[sampleIndex++] + FTAudioFormat.TWENTYFOUR_BIT_MIDPT);
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			midByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = highByte;
	    }
	}
	
	/**
	 * Writes bits 8-31 of the scaled value, lowest first. For example, -1.0 gives 0x80000001,
	 * which becomes 0x00 0x00 0x80 once bits 0-7 are dropped.
	 */
	private void loopSigned24LittleMono(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
	    byte midByte = 0;
	    byte highByte = 0;
	    while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.THIRTYTWO_BIT_FS * myDoubleBuffer[sampleIndex++]);
			mySample >>>= 8;
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			midByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = highByte;
	    }
	}
	
	/**
	 * Computes each sample once and writes it to both channels, so one double produces a whole
	 * frame. A pad follows each channel's two bytes, giving four or eight bytes per frame.
	 */
	private void loopUnsigned16BigStereo(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
		byte highByte = 0;
		while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.SIXTEEN_BIT_FS * myDoubleBuffer[sampleIndex++] + FTAudioFormat.SIXTEEN_BIT_MIDPT);
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
		}
	}
	
	/**
	 * Signed version of the loop above. Both channels carry identical bytes, four or eight per
	 * frame.
	 */
	private void loopSigned16BigStereo(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
		byte highByte = 0;
		while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.THIRTYTWO_BIT_FS * myDoubleBuffer[sampleIndex++]);
			mySample >>>= 16;
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
		}
	}
	
	/**
	 * 24-bit unsigned with both channels: six bytes per frame, or eight when a zero follows each
	 * channel.
	 */
	private void loopUnsigned24BigStereo(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
	    byte midByte = 0;
	    byte highByte = 0;
	    while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.TWENTYFOUR_BIT_FS * myDoubleBuffer[sampleIndex++] + FTAudioFormat.TWENTYFOUR_BIT_MIDPT);
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			midByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
	    }
	}
	
	/**
	 * Produces the same bytes as loopSigned24BigMono, written once per channel, giving six or
	 * eight bytes per frame.
	 */
	private void loopSigned24BigStereo(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
	    byte midByte = 0;
	    byte highByte = 0;
	    while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.THIRTYTWO_BIT_FS * myDoubleBuffer[sampleIndex++]);
			mySample >>>= 8;
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			midByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
			myByteBuffer[byteIndex++] = highByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = lowByte;
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
	    }
	}
	
	/**
	 * The pads come before each channel's low and high bytes, which keeps every slot's zeros at
	 * its low-order end. Each frame takes four or eight bytes.
	 */
	private void loopUnsigned16LittleStereo(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
		byte highByte = 0;
		while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.SIXTEEN_BIT_FS * myDoubleBuffer[sampleIndex++] + FTAudioFormat.SIXTEEN_BIT_MIDPT);
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = highByte;
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = highByte;

		}
	}
	
	/**
	 * Signed version of the little-endian stereo loop. The byte buffer needs 4 bytes per input
	 * sample when unpacked and 8 when packed.
	 */
	private void loopSigned16LittleStereo(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
		byte highByte = 0;
		while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.THIRTYTWO_BIT_FS * myDoubleBuffer[sampleIndex++]);
			mySample >>>= 16;
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = highByte;
			if (this.packedBytes) {
				myByteBuffer[byteIndex++] = 0;
				myByteBuffer[byteIndex++] = 0;
			}
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = highByte;
		}
	}
	
	/**
	 * Each frame is laid out as [pad] low mid high [pad] low mid high, six or eight bytes in
	 * total.
	 */
	private void loopUnsigned24LittleStereo(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
	    byte midByte = 0;
	    byte highByte = 0;
	    while (sampleIndex < sampleCount){
			mySample = (int) (FTAudioFormat.TWENTYFOUR_BIT_FS * myDoubleBuffer[sampleIndex++] + FTAudioFormat.TWENTYFOUR_BIT_MIDPT);
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			midByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = highByte;
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = highByte;
	    }
	}
	
	private void loopSigned24LittleStereo(double[] myDoubleBuffer, byte[] myByteBuffer, int sampleCount) {
		int byteIndex = 0;
		int sampleIndex = 0;
		int mySample = 0;
		byte lowByte = 0;
	    byte midByte = 0;
	    byte highByte = 0;
	    while (sampleIndex < sampleCount){
			// The cast truncates toward zero before the shift drops the low byte. Tiny inputs of
			// either sign therefore become zero, while -1e-6 gives -2147 = 0xFFFFF79D, written as
			// 0xF7 0xFF 0xFF.
			mySample = (int) (FTAudioFormat.THIRTYTWO_BIT_FS * myDoubleBuffer[sampleIndex++]);
			mySample >>>= 8;
			lowByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			midByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			mySample >>>= 8;
			highByte = (byte)(mySample & FTAudioFormat.LOW_EIGHT_BIT_MASK);
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = highByte;
			if (this.packedBytes) myByteBuffer[byteIndex++] = 0;
			myByteBuffer[byteIndex++] = lowByte;
			myByteBuffer[byteIndex++] = midByte;
			myByteBuffer[byteIndex++] = highByte;
	    }
	}

	/**
	 * Returns the code cached by setAudioFormat. It is the value convertBuffer switches on.
	 */
	private int getFormatFlags(){
		return this.formatFlags;
	}

}
