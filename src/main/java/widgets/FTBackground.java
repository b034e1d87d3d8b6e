/*
 * Shows the background image from the preferences as an opaque label. Every size hint is pinned to
 * the image's width and height, so a layout cannot stretch or shrink it.
 */
package widgets;

import prefs.FTPrefs;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class FTBackground extends JLabel
{
	private static final long serialVersionUID = -3613835428806127421L;

	private BufferedImage theBackgroundImage = null;

	public FTBackground(FTPrefs myPrefs)
	{
		theBackgroundImage = myPrefs.getBackgroundGfx();

		if (theBackgroundImage != null)
		{
			setIcon(new ImageIcon(theBackgroundImage));
		}

		// With no image the label has no size.
		Dimension myDimension = (theBackgroundImage == null) ? new Dimension() : new Dimension(theBackgroundImage.getWidth(null), theBackgroundImage.getHeight(null));

		setSize(myDimension);
		setMinimumSize(myDimension);
		setMaximumSize(myDimension);
		setPreferredSize(myDimension);

		setOpaque(true);
	}
}
