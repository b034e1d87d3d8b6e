/*
 * Panel that shows the chosen frequency as digit images over a titled background, with a ten-band
 * bar graph below. On every spinner change it pulls the spinner's current choice into theValue and
 * repaints. displayAnswer instead takes a given spinner entry and loads ten band readings. Band
 * flags and readings share indexes 0 to 9, and any change to a band's status resets its reading to
 * -1.0 so its bar vanishes.
 */
package widgets;

import frequency.FTFrequency;

import prefs.FTPrefs;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FTDisplay extends JPanel implements ChangeListener
{
	private static final long serialVersionUID = -2501203028278002006L;

	private int theDisplayWidth, theDisplayHeight;

	private static final int DIGIT_X_OFFSET = 145; // pixels in from left side of display
	private static final int DIGIT_Y_OFFSET = 56; // pixels down from the top of display
	private int[] theDigitXCoords = null;
	private static final int HORIZ_DIGIT_SPACING = 50; // pixels between digits

	/**
	 * One reading per band. Both 0.0 and -1.0 mean no bar; any other value is a height in bar
	 * units, capped at DATA_BAR_HEIGHT.
	 */
	private double[] thePerfData = null;
	private boolean[] theBandStatus = null;
	private BufferedImage thePerfGraphImage = null;
	private static final float GRAPH_WIDTH = 414.0f;
	private static final float GRAPH_HEIGHT = 106.0f;
	private float theDataBarSpacing = 0.0f;
	private float theDataBarWidth = 0.0f;
	private static final float DATA_BAR_SCALE = 0.35f;
	private static final float DISABLED_BAR_SCALE = 0.8f;

	private static final float X_AXIS_LABEL_OFFSET = 12.0f;

	private float theDataLabelsYOffset = 0.0f;
	private static final float AXIS_LABEL_PERCENTAGE = 0.85f;
	private static final float DATA_BAR_HEIGHT = 2.0f; // num bar-heights to represent full height
	private float theDataBarOctaveHeight = 0.0f;
	private static final float DATA_BAR_H_PADDING = 15.0f;
	private static final float DATA_BAR_V_PADDING = 10.0f;
	private static final int PERF_GRAPH_X_OFFSET = 26;
	private static final int PERF_GRAPH_Y_OFFSET = 132;

	/**
	 * Axis labels in band order, one for each index 0 to 9.
	 */
	private static final String GRAPH_LABELS[] = {"31.5", "63", "125", "250", "500", "1K", "2K", "4K", "8K", "16K"};

	private BufferedImage theBackgroundImage = null;

	private static final int TEXT_Y_OFFSET = 23;
	private static final int TEXT_X_OFFSET = 10; // pixels in from left side of display

	private FTFrequency theValue = null;
	private BufferedImage[] theDigitImages = null;
	private AlphaComposite theAlphaComposite = null;
	private FTSpinner theSpinner;

	public FTDisplay(FTPrefs myPrefs, FTSpinner mySpinner)
	{
		theSpinner = mySpinner;

		thePerfData = new double[10];
		Arrays.fill(thePerfData, -1.0);
		theBandStatus = new boolean[10];
		Arrays.fill(theBandStatus, true); // fill array with bands active
		theSpinner.addChangeListener(this);

		theBackgroundImage = myPrefs.getDisplayBackgroundGfx();

		// The title is drawn once onto the image the preferences returned, so paint never has to
		// draw text.
		Graphics2D myG = theBackgroundImage.createGraphics();
		Font myFont = new Font("Dialog", Font.BOLD, 27);

		myG.setFont(myFont);
		myG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		myG.setColor(new Color(0, 0, 0, 255));

		myG.drawString(myPrefs.getDisplayTitle(), TEXT_X_OFFSET, TEXT_Y_OFFSET);

		theDisplayWidth = theBackgroundImage.getWidth(null);
		theDisplayHeight = theBackgroundImage.getHeight(null);

		Dimension myDimension = new Dimension(theDisplayWidth, theDisplayHeight);

		setSize(myDimension);
		setMinimumSize(myDimension);
		setMaximumSize(myDimension);
		setPreferredSize(myDimension);
		setOpaque(false);

		theAlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER);

		// With these constants, the spacing is (414 - 30) / 10 = 38.4 and the bar width is 13.44.
		// The label baseline is 90.1, and one bar unit is (90.1 - 10) / 2 = 40.05 pixels.
		theDataBarSpacing = (GRAPH_WIDTH - 2.0f * DATA_BAR_H_PADDING) / 10.0f;
		theDataBarWidth = theDataBarSpacing * DATA_BAR_SCALE;
		theDataLabelsYOffset = GRAPH_HEIGHT * AXIS_LABEL_PERCENTAGE;
		theDataBarOctaveHeight = (theDataLabelsYOffset - DATA_BAR_V_PADDING) / DATA_BAR_HEIGHT;

		thePerfGraphImage = new BufferedImage((int) GRAPH_WIDTH, (int) GRAPH_HEIGHT, BufferedImage.TYPE_INT_ARGB);
		myG = thePerfGraphImage.createGraphics();
		myG.setFont(new Font("Dialog", Font.PLAIN, 12));
		myG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		myG.setColor(new Color(0, 88, 227, 255));

		int myCount;

		for (myCount = 0; myCount < 10; myCount++)
		{
			// The axis labels are drawn once into the graph image, which paint then stamps in
			// place.
			myG.drawString(GRAPH_LABELS[myCount], DATA_BAR_H_PADDING + myCount * theDataBarSpacing, theDataLabelsYOffset + X_AXIS_LABEL_OFFSET);
		}

		theDigitImages = myPrefs.getDigitGfx();
		theDigitXCoords = new int[FTFrequency.getFreqLabelSize()];

		int myXCoord = DIGIT_X_OFFSET;

		// Slot 4, the leading digit, lands at x 145 and slot 0, the units, at x 345, so the digits
		// read left to right from most to least significant.
		for (myCount = FTFrequency.getFreqLabelSize() - 1; myCount >= 0; myCount--)
		{
			theDigitXCoords[myCount] = myXCoord;
			myXCoord = myXCoord + HORIZ_DIGIT_SPACING;
		}

		// Fills theValue from the spinner so that paint never starts with a null value.
		stateChanged(new ChangeEvent(theSpinner));

		return;
	}

	@Override
	public void stateChanged(ChangeEvent myEvent)
	{
		theValue = ((FTSpinner) myEvent.getSource()).getChoice();
		repaint();

		return;
	}

	public void displayAnswer(int myIndex, double[] myBandData)
	{
		theValue = theSpinner.getChoice(myIndex);

		// Reads indexes 0 to 9 of myBandData, so the array needs at least ten entries.
		for (int myCount = 9; myCount >= 0; myCount--)
		{
			thePerfData[myCount] = myBandData[myCount];
		}

		repaint();
	}

	public void toggleBandEnabledStatus(int myBand)
	{
		if (myBand < 0 || myBand >= 10)
		{
			return;
		}

		theBandStatus[myBand] = !theBandStatus[myBand];
		// Any existing reading for the band is discarded whenever its status changes.
		thePerfData[myBand] = -1.0;
		repaint();
	}

	public void setBandEnabledStatus(int myBand)
	{
		if (myBand < 0 || myBand >= 10)
		{
			return;
		}

		theBandStatus[myBand] = true;
		thePerfData[myBand] = -1.0;
		repaint();
	}

	public void clearBandEnabledStatus(int myBand)
	{
		if (myBand < 0 || myBand >= 10)
		{
			return;
		}

		theBandStatus[myBand] = false;
		thePerfData[myBand] = -1.0;
		repaint();
	}

	@Override
	public void paint(Graphics g)
	{
		Graphics2D myG = (Graphics2D) g;
		myG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		myG.setComposite(theAlphaComposite);

		myG.drawImage(theBackgroundImage, 0, 0, null);

		int[] myFreqLabel = theValue.getFreqLabel();

		for (int myCount = 0; myCount < FTFrequency.getFreqLabelSize(); myCount++)
		{
			// Blank slots (code 10) are skipped; codes 0 to 9 index theDigitImages directly.
			if (myFreqLabel[myCount] != FTFrequency.getBlankDigitCode())
			{
				myG.drawImage(theDigitImages[myFreqLabel[myCount]], theDigitXCoords[myCount], DIGIT_Y_OFFSET, null);
			}
		}

		drawPerformanceGraph(myG);

		return;
	}

	private void drawPerformanceGraph(Graphics2D myG)
	{
		myG.drawImage(thePerfGraphImage, PERF_GRAPH_X_OFFSET, PERF_GRAPH_Y_OFFSET, null);

		Rectangle2D.Float myRect = new Rectangle2D.Float();

		myG.setColor(new Color(0, 88, 227, 255));

		int myBin;
		float myHeight;

		for (myBin = 0; myBin < 10; myBin++)
		{
			// 0.0 means no data, -1.0 means invalid data
			if (thePerfData[myBin] != 0.0 && thePerfData[myBin] != -1.0)
			{
				// Readings of 2.0 or more are clipped to the full height of 80.1 pixels. A reading
				// of 0.5 draws a bar 20.025 pixels tall, rising from the label baseline.
				if (thePerfData[myBin] >= DATA_BAR_HEIGHT)
				{
					myHeight = DATA_BAR_HEIGHT * theDataBarOctaveHeight;
				}
				else
				{
					myHeight = (float) thePerfData[myBin] * theDataBarOctaveHeight;
				}

				// Bars are placed in panel coordinates, so the graph's offset within the panel is
				// added to each bar's position inside the graph.
				myRect.setRect(DATA_BAR_H_PADDING + PERF_GRAPH_X_OFFSET + myBin * theDataBarSpacing, PERF_GRAPH_Y_OFFSET + theDataLabelsYOffset - myHeight, theDataBarWidth, myHeight);
				myG.fill(myRect);
			}
		}

		// draw translucent markers indicating that data bins are disabled
		myG.setColor(new Color(0, 88, 227, 64));

		for (myBin = 0; myBin < 10; myBin++)
		{
			if (!theBandStatus[myBin])
			{
				// Disabled markers fill the full height and 80 percent of the band spacing (30.72
				// pixels), which is wider than a data bar.
				myRect.setRect(DATA_BAR_H_PADDING + PERF_GRAPH_X_OFFSET + myBin * theDataBarSpacing, PERF_GRAPH_Y_OFFSET + theDataLabelsYOffset - DATA_BAR_HEIGHT * theDataBarOctaveHeight, theDataBarSpacing * DISABLED_BAR_SCALE, DATA_BAR_HEIGHT * theDataBarOctaveHeight);
				myG.fill(myRect);
			}
		}

		return;
	}

	/* this checks to see what data bin (if any) was clicked */
	public int whichBandWasClicked(int myX, int myY)
	{
		if (myY < PERF_GRAPH_Y_OFFSET)
		{
			return INVALID_BAND;
		}

		/* check x-range to make sure a valid band */

		int myBand = (int) Math.floor((myX - PERF_GRAPH_X_OFFSET - DATA_BAR_H_PADDING) / theDataBarSpacing);

		if (myBand < 0 || myBand >= 10)
		{
			return INVALID_BAND;
		}

		return myBand;
	}

	/**
	 * Returned for clicks above the graph or outside the ten bands.
	 */
	public static final int INVALID_BAND = -1;
}
