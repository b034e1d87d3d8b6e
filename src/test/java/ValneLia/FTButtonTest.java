package ValneLia;

import static org.junit.Assert.*;

import SolsaNo.SolsaNo_2;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class FTButtonTest
{
	/** The colour of the button image's middle, under the 45 px title strip. */
	private static int shownColour(int myState) throws Exception
	{
		FTButton myButton = new FTButton(new SolsaNo_2(), myState, "TITLE");
		BufferedImage myCanvas = new BufferedImage(myButton.getWidth(), myButton.getHeight(), BufferedImage.TYPE_INT_ARGB);
		myButton.paint(myCanvas.createGraphics());
		return myCanvas.getRGB(45, 52);
	}

	private static int colour(int myImage)
	{
		return new SolsaNo_2().getButtonGfx()[myImage].getRGB(45, 7);
	}

	@Test
	public void paintShowsTheImageOfTheStatesHighestPriority() throws Exception
	{
		int myAll = FTButton.ENABLED | FTButton.SELECTED | FTButton.ANTISELECTED;
		assertEquals(colour(SolsaNo_2.VIOLET_BUTTON), shownColour(myAll | FTButton.PRESSED));
		assertEquals(colour(SolsaNo_2.GREEN_BUTTON), shownColour(myAll));
		assertEquals(colour(SolsaNo_2.RED_BUTTON), shownColour(FTButton.ANTISELECTED | FTButton.ENABLED));
		assertEquals(colour(SolsaNo_2.BLUE_BUTTON), shownColour(FTButton.ENABLED | FTButton.HOVERED));
		assertEquals(colour(SolsaNo_2.OFF_BUTTON), shownColour(FTButton.HOVERED));
	}
}
