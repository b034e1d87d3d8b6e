/*
 * Draws a button from the preference images, each with the title rendered above it, and keeps all
 * visual state in one bit field. Synchronized methods set and clear single bits and repaint only
 * when a bit actually changes. paint first picks the hovered or plain image set, then picks the
 * image for the state bit with the highest priority.
 */
package widgets;

import prefs.FTPrefs;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

public class FTButton extends JButton
{
	private static final long serialVersionUID = 7752709788525827333L;

	/**
	 * Parallel arrays with one entry per preference image. paint indexes them 0 to 4, so at least
	 * five images are needed.
	 */
	private BufferedImage[] theButtonImages = null;
	private BufferedImage[] theButtonHoveredImages = null;
	private int theButtonWidth = 0;
	private int theButtonHeight = 0;

	public static final int ENABLED = 1;
	public static final int NOT_ENABLED = 0;
	public static final int PRESSED = 2;
	public static final int NOT_PRESSED = 0;
	public static final int SELECTED = 4;
	public static final int NOT_SELECTED = 0;
	public static final int ANTISELECTED = 8;
	public static final int NOT_ANTISELECTED = 0;
	public static final int HOVERED = 16;
	public static final int NOT_HOVERED = 0;
	public static final int FLASHING = 32;
	public static final int NOT_FLASHING = 0;

	/**
	 * Sum of the six flag bits (1+2+4+8+16+32); any higher bits are dropped.
	 */
	static final int STATE_MASK = 63;

	private int theState = 0;

	/**
	 * Height of the text strip added above each image, which is also the text baseline.
	 */
	private static final int TEXT_Y_OFFSET = 45;
	private static final int TEXT_X_OFFSET = 9; // pixels in from left side of button

	private AlphaComposite theAlphaComposite = null;

	public FTButton(FTPrefs myPrefs, int myState, String myTitle)
	{
		// The images must exist before the size can be read from the first of them.
		createImages(myPrefs, myTitle);

		theButtonWidth = theButtonImages[0].getWidth(null);
		theButtonHeight = theButtonImages[0].getHeight(null);

		Dimension myDimension = new Dimension(theButtonWidth, theButtonHeight);

		setSize(myDimension);
		setMinimumSize(myDimension);
		setMaximumSize(myDimension);
		setPreferredSize(myDimension);
		setOpaque(false);

		theAlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER);

		// Done last so the first repaint already has images and a size.
		setState(myState);
	}

	private void createImages(FTPrefs myPrefs, String myTitle)
	{
		BufferedImage[] myButtonImages = myPrefs.getButtonGfx();

		int myFileCount = myButtonImages.length;

		theButtonImages = new BufferedImage[myFileCount];
		theButtonHoveredImages = new BufferedImage[myFileCount];

		// Each source image is rendered twice, once for each text colour, giving the two sets that
		// paint chooses from.
		for (int myCount = 0; myCount < myFileCount; myCount++)
		{
			theButtonHoveredImages[myCount] = renderText(myButtonImages[myCount], myTitle, NOT_HOVERED);
			theButtonImages[myCount] = renderText(myButtonImages[myCount], myTitle, HOVERED);
		}

		return;
	}

	private BufferedImage renderText(BufferedImage myImage, String myTitle, int myMode)
	{
		// The composite is TEXT_Y_OFFSET pixels taller than the source, so a 40-pixel-high image
		// becomes 85 pixels.
		BufferedImage compositeImage = new BufferedImage(myImage.getWidth(), myImage.getHeight() + TEXT_Y_OFFSET, BufferedImage.TYPE_INT_ARGB);
		Graphics2D myG = compositeImage.createGraphics();

		// the button image goes below the text, which occupies the top TEXT_Y_OFFSET pixels
		myG.drawImage(myImage, null, 0, TEXT_Y_OFFSET);

		Font myFont = new Font("Dialog", Font.BOLD, 12);

		myG.setFont(myFont);
		myG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// HOVERED mode draws black text; any other mode draws green.
		if (myMode == FTButton.HOVERED)
		{
			myG.setColor(new Color(0, 0, 0, 255));
		}
		else
		{
			myG.setColor(new Color(0, 140, 0, 255));
		}

		myG.drawString(myTitle, TEXT_X_OFFSET, TEXT_Y_OFFSET);

		return compositeImage;
	}

	@Override
	public void paint(Graphics g)
	{
		int myState = getState();
		BufferedImage myImage = null;
		BufferedImage[] myButtonImages = null;

		if ((myState & FTButton.HOVERED) != 0)
		{
			myButtonImages = theButtonHoveredImages;
		}
		else
		{
			myButtonImages = theButtonImages;
		}

		// PRESSED wins first, then SELECTED, ANTISELECTED and ENABLED, and a state with none of
		// these shows image 4. For example, a state of 5 (ENABLED plus SELECTED) shows image 0.
		if ((myState & FTButton.PRESSED) != 0)
		{
			myImage = myButtonImages[3];
		}
		else if ((myState & FTButton.SELECTED) != 0)
		{
			myImage = myButtonImages[0];
		}
		else if ((myState & FTButton.ANTISELECTED) != 0)
		{
			myImage = myButtonImages[1];
		}
		else if ((myState & FTButton.ENABLED) != 0)
		{
			myImage = myButtonImages[2];
		}
		else
		{
			myImage = myButtonImages[4];
		}

		Graphics2D myG = (Graphics2D) g;
		myG.setComposite(theAlphaComposite);

		myG.drawImage(myImage, 0, 0, null);

		return;
	}

	/**
	 * Synchronized like every state method, so reads of theState and read-modify-write updates to
	 * it don't interleave.
	 */
	public synchronized int getState()
	{
		return theState;
	}

	public synchronized void setState(int myState)
	{
		// The comparison uses the raw argument, so a value that differs only in bits above 63
		// still stores the masked value and repaints.
		if (theState != myState)
		{
			theState = myState & STATE_MASK;

			repaint();
		}
		return;
	}

	public synchronized void enableButton()
	{
		if ((theState & FTButton.ENABLED) == 0)
		{
			// The ENABLED bit is 1 and is known to be clear here, so incrementing sets exactly
			// that bit.
			theState++;
			repaint();
		}
	}

	public synchronized void disableButton()
	{
		if ((theState & FTButton.ENABLED) != 0)
		{
			theState = theState & ~FTButton.ENABLED;
			repaint();
		}
	}

	public synchronized boolean isButtonEnabled()
	{
		if ((theState & FTButton.ENABLED) != 0)
		{
			return true;
		}
		return false;
	}

	public synchronized void setButtonUp()
	{
		if ((theState & FTButton.PRESSED) != 0)
		{
			theState = theState & ~FTButton.PRESSED;
			repaint();
		}
	}

	public synchronized void setButtonDown()
	{
		if ((theState & FTButton.PRESSED) == 0)
		{
			// A press is recorded only on an enabled button; a disabled button ignores it.
			if ((theState & FTButton.ENABLED) != 0)
			{
				theState = theState + FTButton.PRESSED;
				repaint();
			}
		}
	}

	public synchronized boolean isButtonDown()
	{
		if ((theState & FTButton.PRESSED) != 0)
		{
			return true;
		}
		return false;
	}

	public synchronized boolean isButtonUp()
	{
		if ((theState & FTButton.PRESSED) == 0)
		{
			return true;
		}
		return false;
	}

	public synchronized void clearHovered()
	{
		if ((theState & FTButton.HOVERED) != 0)
		{
			theState = theState & ~FTButton.HOVERED;
			repaint();
		}
	}

	public synchronized void setHovered()
	{
		if ((theState & FTButton.HOVERED) == 0)
		{
			// The bit is added only while it is clear, so the sum equals setting the bit and never
			// carries into other bits.
			theState = theState + FTButton.HOVERED;
			repaint();
		}
	}

	public synchronized boolean isHovered()
	{
		if ((theState & FTButton.HOVERED) != 0)
		{
			return true;
		}
		return false;
	}

	public synchronized void clearFlashing()
	{
		if ((theState & FTButton.FLASHING) != 0)
		{
			theState = theState & ~FTButton.FLASHING;
			repaint();
		}
	}

	public synchronized void setFlashing()
	{
		if ((theState & FTButton.FLASHING) == 0)
		{
			theState = theState + FTButton.FLASHING;
			repaint();
		}
	}

	public synchronized boolean isFlashing()
	{
		if ((theState & FTButton.FLASHING) != 0)
		{
			return true;
		}
		return false;
	}

	public synchronized void clearAntiselected()
	{
		if ((theState & FTButton.ANTISELECTED) != 0)
		{
			theState = theState & ~FTButton.ANTISELECTED;
			repaint();
		}
	}

	public synchronized void setAntiselected()
	{
		if ((theState & FTButton.ANTISELECTED) == 0)
		{
			theState = theState + FTButton.ANTISELECTED;
			repaint();
		}
	}

	public synchronized boolean isAntiselected()
	{
		if ((theState & FTButton.ANTISELECTED) != 0)
		{
			return true;
		}
		return false;
	}
}
