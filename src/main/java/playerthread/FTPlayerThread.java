/*
 * Synthesises one sine tone with squared fade-in and fade-out and streams it to the audio hardware
 * on a daemon thread. The constructor uses the hardware format's sample rate to turn frequency,
 * amplitude and millisecond timings into a per-sample phase step and into sample counts for the
 * fade-up, steady and fade-down sections. run repeatedly calls generateTone to fill the hardware's
 * double buffer, converts that buffer to bytes and writes it out. It stops when every sample is
 * written or the thread is interrupted. generateTone works on local copies and stores the counters
 * and phases back, so each call resumes where the last stopped.
 */
package playerthread;

import frequency.FTFrequency;

import hardware.FTHardware;

public class FTPlayerThread extends Thread
{
	private static final boolean DEBUG = false;

	private FTHardware theHardware = null;

	private double 	theAmplitude;
	private double 	theWaveformPhase;	// radians
	private double	theRadiansPerSample;	// delta over each successive sample
	private int	theSamplesToGenerate;

	private int 	theFadeUp;
	private int 	theUnFaded;
	private int 	theFadeDown;
	private double 	theFadePhase;
	private double	theFadeIncrement;

	public FTPlayerThread(
		FTHardware myHardware,
		FTFrequency myTone,
		double myAmplitude,
		int myFadeUp,
		int myDuration,
		int myFadeDown)
	{
		this.setHardware(myHardware);
		// Phase step is 2π·f/rate. A 440 Hz tone at 44100 Hz advances about 0.0627 radians per
		// sample.
		this.setRadiansPerSample( (2.0 * Math.PI)
			*(	myTone.getNumericFrequency() /
				this.getHardware().getFormat().getSampleRate()));

		// Amplitude is made non-negative and capped at 1.0, so -1.5 becomes 1.0.
		if (myAmplitude < 0.0) myAmplitude *= -1.0;
		if (myAmplitude > 1.0) myAmplitude = 1.0;
		this.setAmplitude(myAmplitude);

		final double MILLISECONDS_PER_SECOND = 1000.0;
		this.setSamplesToFadeUp((int)(
			this.getHardware().getFormat().getSampleRate() * myFadeUp /
			MILLISECONDS_PER_SECOND));
		this.setSamplesToFadeDown((int)(
			this.getHardware().getFormat().getSampleRate() * myFadeDown /
			MILLISECONDS_PER_SECOND));
		// Steady samples are the whole duration less both fades. At 44100 Hz, 1200 ms with 50 ms
		// fades gives 52920 - (2205 + 2205) = 48510, and the three sections sum back to 52920.
		this.setSamplesWithNoFade(((int)(
			this.getHardware().getFormat().getSampleRate() * myDuration /
			MILLISECONDS_PER_SECOND)) -
			(this.getSamplesToFadeUp() +
			this.getSamplesToFadeDown()));

		this.setSamplesToGenerate(this.getSamplesToFadeUp() +
			this.getSamplesWithNoFade() +
			this.getSamplesToFadeDown());
		// The increment is set only when a fade-up exists, so a zero-sample fade never divides by
		// zero. The fade phase then climbs from 0 toward 1 across those samples.
		if (this.getSamplesToFadeUp() > 0)
		{
			this.setFadePhase(0.0);
			this.setFadeIncrement(1.0 / this.getSamplesToFadeUp());
		}

		// A daemon thread does not keep the JVM running once the other threads end.
		this.setDaemon(true);
	}

	@Override
	public void run()
	{
		int 	mySamplesGenerated = 0;
		getHardware().startHardware();

		// interrupted() clears the flag as it tests it. Playback stops only between buffers, since
		// generateTone never checks for interruption.
		while (
			this.getSamplesToGenerate() > 0 &&
			!interrupted() ) // safe interruption > stop()
		{
			mySamplesGenerated = this.generateTone();
			getHardware().getFormat().convertBuffer(
				getHardware().getDoubleBuffer(),
				getHardware().getByteBuffer(),
				mySamplesGenerated); // doubles to bytes
			getHardware().dumpBuffer(
				getHardware().getByteBuffer(),
				mySamplesGenerated );
			this.setSamplesToGenerate(this.getSamplesToGenerate() -
				mySamplesGenerated);
		}
	}

	private int generateTone()
	{
		int myWriteCount = 0;
		double[] myBuffer = getHardware().getDoubleBuffer();
		int myBufferLength = getHardware().getBufferLength();

		// The phase is wrapped a little before it reaches ten pi
		final double ABOUT_TEN_PI = 31.4;

		// Local copies of the tone state

		int myToGo = this.getSamplesToGenerate();
		int myFadeUp = this.getSamplesToFadeUp();
		int myUnFaded = this.getSamplesWithNoFade();
		int myFadeDown = this.getSamplesToFadeDown();
		double myAmplitude = this.getAmplitude();
		double myFadePhase = this.getFadePhase();
		double myFadeIncrement = this.getFadeIncrement();
		double myPhase = this.getPhase();
		double myRadiansPerSample = this.getRadiansPerSample();

		// Fill up the buffer to the brim, or until the tone finishes

		while (myWriteCount < myBufferLength && myWriteCount < myToGo)
		{
			// Fade up first

			while (myFadeUp > 0)
			{
				if (myWriteCount >= myBufferLength) break;
				// Gain is the fade phase squared, so the rise starts slowly: halfway through the
				// fade the amplitude is 0.25 of full.
				myBuffer[myWriteCount++] = myFadePhase *
					myFadePhase *
					myAmplitude *
					Math.sin(myPhase);
				myPhase += myRadiansPerSample;
				// Subtracting ten pi is a whole number of periods, so the sine value is unchanged.
				// Keeping the phase bounded keeps Math.sin precise over long tones.
				if (myPhase > ABOUT_TEN_PI)
					myPhase -= 31.41592653589793; // ten pi
				myFadePhase += myFadeIncrement;
				myFadeUp--;
			}

			// The buffer filled up before the fade-up finished
			if (myFadeUp > 0) break;

			// While the steady section lasts, the fade-down is set to start
			// from full amplitude over its samples; once it has begun, a
			// later buffer carries on from the stored fade phase

			if (myFadeDown > 0 && myUnFaded > 0)
			{
				myFadePhase = 1.0;
				myFadeIncrement = 1.0 / myFadeDown;
				setFadeIncrement(myFadeIncrement);
			}

			// Only the basic, stable, tone-producing section
			// and the fade-down are left to play

			while (myUnFaded > 0)
			{
				if (myWriteCount >= myBufferLength) break;
				myBuffer[myWriteCount++] =
					myAmplitude * Math.sin(myPhase);
				myPhase += myRadiansPerSample;
				if (myPhase > ABOUT_TEN_PI)
					myPhase -= 31.41592653589793; // ten pi
				myUnFaded--;
			}

			while (myFadeDown > 0)
			{
				if (myWriteCount >= myBufferLength) break;
				myBuffer[myWriteCount++] =
					myFadePhase * myFadePhase *
					myAmplitude * Math.sin(myPhase);
				myPhase += myRadiansPerSample;
				if (myPhase > ABOUT_TEN_PI)
					myPhase -= 31.41592653589793; // ten pi
				myFadePhase -= myFadeIncrement;
				myFadeDown--;
			}
		}

		// Storing the counts and the waveform phase lets the next call continue the same section
		// with an unbroken waveform.
		this.setSamplesToFadeUp(myFadeUp);
		this.setSamplesWithNoFade(myUnFaded);
		this.setSamplesToFadeDown(myFadeDown);
		this.setPhase(myPhase);
		this.setFadePhase(myFadePhase);

		// run uses this count to know how many entries to convert and dump, and how much to
		// subtract from the samples still to generate.
		return(myWriteCount);
	}

	private FTHardware getHardware(){return(this.theHardware);}
	private void setHardware(FTHardware myHardware)
	{this.theHardware = myHardware;}

	private int getSamplesToGenerate()
	{return(this.theSamplesToGenerate);}
	private void setSamplesToGenerate(int mySamplesToGenerate)
	{this.theSamplesToGenerate = mySamplesToGenerate;}

	private double getFadeIncrement(){return(this.theFadeIncrement);}
	private void setFadeIncrement(double myFadeIncrement)
	{this.theFadeIncrement = myFadeIncrement;}

	private double getRadiansPerSample()
	{return(this.theRadiansPerSample);}
	private void setRadiansPerSample(double myRadiansPerSample)
	{this.theRadiansPerSample = myRadiansPerSample;}

	private double getAmplitude()
	{return(this.theAmplitude);}
	private void setAmplitude(double myAmplitude)
	{this.theAmplitude = myAmplitude;}

	private double getFadePhase(){return(this.theFadePhase);}
	private void setFadePhase(double myFadePhase)
	{this.theFadePhase = myFadePhase;}
	private double getPhase(){return(this.theWaveformPhase);}
	private void setPhase(double myPhase) {this.theWaveformPhase = myPhase;}

	private int getSamplesToFadeDown(){return(this.theFadeDown);}
	private void setSamplesToFadeDown(int myFadeDown)
	{this.theFadeDown = myFadeDown;}

	private int getSamplesWithNoFade(){return(this.theUnFaded);}
	private void setSamplesWithNoFade(int myUnFaded)
	{this.theUnFaded = myUnFaded;}

	private int getSamplesToFadeUp(){return(this.theFadeUp);}
	private void setSamplesToFadeUp(int myFadeUp)
	{this.theFadeUp = myFadeUp;}
}
