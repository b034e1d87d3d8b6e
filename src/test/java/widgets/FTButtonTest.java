/*
 * Checks which of the five button images FTButton paints for a combined state. PRESSED beats
 * SELECTED, which beats ANTISELECTED. ENABLED with HOVERED shows blue, and HOVERED without ENABLED
 * shows the off image.
 */
package widgets;

import static org.junit.Assert.*;

import prefs.FTPrefs;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class FTButtonTest
{
	/** The colour of the button image's middle, under the 45 px title strip. */
	private static int shownColour(int myState) throws Exception
	{
		// The button is painted onto its own ARGB canvas, and one pixel is read 52 px down. That
		// is 45 px below the source pixel in colour, past the title strip.
		FTButton myButton = new FTButton(new FTPrefs(), myState, "TITLE");
		BufferedImage myCanvas = new BufferedImage(myButton.getWidth(), myButton.getHeight(), BufferedImage.TYPE_INT_ARGB);
		myButton.paint(myCanvas.createGraphics());
		return myCanvas.getRGB(45, 52);
	}

	private static int colour(int myImage)
	{
		return new FTPrefs().getButtonGfx()[myImage].getRGB(45, 7);
	}

	@Test
	public void paintShowsTheImageOfTheStatesHighestPriority() throws Exception
	{
		int myAll = FTButton.ENABLED | FTButton.SELECTED | FTButton.ANTISELECTED;
		assertEquals(colour(FTPrefs.VIOLET_BUTTON), shownColour(myAll | FTButton.PRESSED));
		assertEquals(colour(FTPrefs.GREEN_BUTTON), shownColour(myAll));
		assertEquals(colour(FTPrefs.RED_BUTTON), shownColour(FTButton.ANTISELECTED | FTButton.ENABLED));
		assertEquals(colour(FTPrefs.BLUE_BUTTON), shownColour(FTButton.ENABLED | FTButton.HOVERED));
		assertEquals(colour(FTPrefs.OFF_BUTTON), shownColour(FTButton.HOVERED));
	}
}
