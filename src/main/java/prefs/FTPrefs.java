/*
 * Supplies fixed interface settings and loads the interface images. The constructor looks in the
 * working directory for a gfx folder and a frequency-tutor.jar file and keeps them in static
 * fields shared by all instances. Each image request tries the folder first and, file by file,
 * falls back to the matching gfx entry inside the jar. Load failures are swallowed and leave null
 * in the result, so callers must check every image. The remaining getters return a constant title,
 * screen coordinates and log-file name parts.
 */
package prefs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipException;

import javax.imageio.ImageIO;

public class FTPrefs
{
	private static final boolean DEBUG = false;

	private static final String theDisplayTitle = "Frequency Tutor 1.01";

	private static final String theJarFileName = "frequency-tutor.jar";

	private static boolean hasJarFile()
	{
		if (theJarFile != null) return(true);
		return(false);
	}

	private static boolean hasGfxDir()
	{
		if ( theGfxDir != null ) 
		{
			return(true);
		} 
			return(false);	
	}

	/**
	 * These are static, so the first constructor sets them for every instance. Before any
	 * FTPrefs is built both are null and every image request returns null.
	 */
	private static JarFile theJarFile = null;
	private static File theGfxDir = null;

	private static final String theGraphicsDirName = "gfx";
	private static final String theJarFileSeparator = "/";

	private static final String theBackgroundGfxName = "brushed-aluminum.png";

	/**
	 * Twelve knob images, returned in this order by getKnobGfx.
	 */
	private static final String[] theKnobGfxNames = {
		"knob1.png","knob2.png","knob3.png","knob4.png",
		"knob5.png","knob6.png","knob7.png","knob8.png",
		"knob9.png","knob10.png","knob11.png","knob12.png"};
	private static final int theKnobXCenter = 117;
	private static final int theKnobYCenter = 77;

	private static final String theDisplayBackgroundName = "display-bg.png";
	/**
	 * Ordered by digit value, so element 7 of getDigitGfx is loaded from blue-seven.png.
	 */
	private static final String[] theDisplayGfxNames = {
		"blue-zero.png",
		"blue-one.png",
		"blue-two.png",
		"blue-three.png",
		"blue-four.png",
		"blue-five.png",
		"blue-six.png",
		"blue-seven.png",
		"blue-eight.png",
		"blue-nine.png"};

	/**
	 * Indices into theButtonGfxNames and so into the array from getButtonGfx; RED_BUTTON, 1,
	 * selects button-red.png.
	 */
	public static final int GREEN_BUTTON = 0;
	public static final int RED_BUTTON = 1;
	public static final int BLUE_BUTTON = 2;
	public static final int VIOLET_BUTTON = 3;
	public static final int OFF_BUTTON = 4;
	private static final String[] theButtonGfxNames = {
		"button-grn.png",
		"button-red.png",
		"button-blu.png",
		"button-vio.png",
		"button-off.png"
	};
	/**
	 * Filled on the first getButtonGfx call and shared by all instances. A null left by a failed
	 * load stays cached.
	 */
	private static BufferedImage[] theButtonImages = null;

	private static final String[] theLogFileNames = {
		"logfiles", "log", ".txt"};

	private static final int theKnobXCoord = 580;
	private static final int theKnobYCoord = 86;
	private static final int theDisplayXCoord = 30;
	private static final int theDisplayYCoord = 28;
	private static final int theGraphXCoord = 0;
	private static final int theGraphYCoord = 0;
	private static final int thePlayNewXCoord = 490;
	private static final int thePlayNewYCoord = 35;
	private static final int thePlayAgainXCoord = 490;
	private static final int thePlayAgainYCoord = 95;
	private static final int theSkipFreqXCoord = 490;
	private static final int theSkipFreqYCoord = 155;
	private static final int theSaveAnswerXCoord = 490;
	private static final int theSaveAnswerYCoord = 215;

	public FTPrefs()
	{
		theJarFile = findJarFile();
		theGfxDir = findGfxDir();
	}

	public BufferedImage[] getKnobGfx()
	{
		return(getGfxFiles(theKnobGfxNames));
	}

	public BufferedImage[] getButtonGfx()
	{
		if (theButtonImages != null) return(theButtonImages);
		theButtonImages = getGfxFiles(theButtonGfxNames);
		return(theButtonImages);
	}

	public BufferedImage[] getDigitGfx()
	{
		return(getGfxFiles(theDisplayGfxNames));
	}

	public BufferedImage getDisplayBackgroundGfx()
	{
		return(getGfxFile(theDisplayBackgroundName));
	}

	public BufferedImage getBackgroundGfx()
	{
		return(getGfxFile(theBackgroundGfxName));
	}

	/**
	 * The result has the list's length and order. If neither the folder nor the jar was found,
	 * every entry is null.
	 */
	private BufferedImage[] getGfxFiles(String[] myFileList)
	{
		BufferedImage[] myImages = new BufferedImage[myFileList.length];
		int myCount = 0;

		if ( hasGfxDir() ) // Find filesystem files, then jar files
		{
			for (myCount = 0; myCount < myFileList.length; myCount++)
			{
				myImages[myCount]= getGfxFileFromFs(myFileList[myCount]);
				// The fallback is per file, so a folder holding only some images still gets the
				// rest from the jar.
				if ( myImages[myCount] == null  && hasJarFile() )
				{
					myImages[myCount] = getGfxFileFromJar(myFileList[myCount]);
				}
			}
		} 
		else if ( hasJarFile() )
		{
			for (myCount = 0; myCount < myFileList.length; myCount++)
			{
				myImages[myCount] = getGfxFileFromJar(myFileList[myCount]);
			}
			return(myImages);
		}

		return(myImages);
	}

	private BufferedImage getGfxFile(String myFile)
	{
		BufferedImage myImage = null;

		if ( hasGfxDir() ) // Find filesystem files, then jar files
		{
			myImage = getGfxFileFromFs(myFile);
			if ( myImage == null  && hasJarFile() )
			{
				myImage = getGfxFileFromJar(myFile);
			}
		}
		else if ( hasJarFile() )
		{
			myImage = getGfxFileFromJar(myFile);
		}

		return(myImage);
	}

	private BufferedImage getGfxFileFromJar(String myFilename)
	{
		BufferedImage myImage = null;
		JarEntry myJarEntry = null;

		try // to use the jar file
		{
			// Jar entry names always use a forward slash whatever the platform separator, giving
			// names like gfx/knob1.png.
			myJarEntry = theJarFile.getJarEntry(
				getGraphicsDirName() +
				theJarFileSeparator +
				myFilename);
			// An entry missing from the jar leaves the image null; the entry's stream is closed
			// once read.
			if (myJarEntry != null)
			{
				try (InputStream myStream = theJarFile.getInputStream(myJarEntry))
				{
					myImage = ImageIO.read(myStream);
				}
			}
		} catch (IllegalStateException | ZipException e) {
			} catch (IOException | SecurityException e){
				}
		return(myImage);
	}

	private BufferedImage getGfxFileFromFs(String myFilename)
	{
		File myFile = null;
		BufferedImage myImage = null;

		try // to use the filesystem
		{
			// ImageIO.read returns null instead of throwing when no registered reader understands
			// the file. A null here can therefore mean unreadable or unsupported.
			myFile = new File(theGfxDir, myFilename);
			myImage = ImageIO.read(myFile);
		} catch (IOException e) {
			}
		return(myImage);
	}

	private JarFile findJarFile()
	{
		// Reuses the static jar once it is open, so later constructors do not open it again.
		if ( theJarFile != null ) return(theJarFile);
		try {
			theJarFile = new JarFile(
			System.getProperty("user.dir") + File.separator +
			theJarFileName);
			} catch (IOException e) {
				}
		// If opening failed, theJarFile stays null and hasJarFile reports false.
		return(theJarFile);
	}

	private File findGfxDir()
	{
		File myFile = null;
		myFile = new File(
			System.getProperty("user.dir") + File.separator +
			getGraphicsDirName());
		// A folder that exists but cannot be read counts as absent, so images then come only from
		// the jar.
		if (myFile.isDirectory() && myFile.canRead())
		{
			return(myFile);
		}
		return(null);
	}

	private String getGraphicsDirName(){return(theGraphicsDirName);}

		public String getDisplayTitle()
			{return(theDisplayTitle);}

		public int getKnobXCoord()
		{return(theKnobXCoord);}

		public int getKnobYCoord()
		{return(theKnobYCoord);}

		public int getKnobXCenter()
		{return(theKnobXCenter);}

		public int getKnobYCenter()
		{return(theKnobYCenter);}

		public int getDisplayXCoord()
		{return(theDisplayXCoord);}

		public int getDisplayYCoord()
		{return(theDisplayYCoord);}

		public int getPlayNewXCoord()
		{return(thePlayNewXCoord);}

		public int getPlayNewYCoord()
		{return(thePlayNewYCoord);}

		public int getPlayAgainXCoord()
		{return(thePlayAgainXCoord);}

		public int getPlayAgainYCoord()
		{return(thePlayAgainYCoord);}

		public int getSkipFreqXCoord()
		{return(theSkipFreqXCoord);}

		public int getSkipFreqYCoord()
		{return(theSkipFreqYCoord);}

		public int getSaveAnswerXCoord()
		{return(theSaveAnswerXCoord);}

		public int getSaveAnswerYCoord()
		{return(theSaveAnswerYCoord);}

		public int getGraphXCoord()
		{return(theGraphXCoord);}

		public int getGraphYCoord()
		{return(theGraphYCoord);}

		/**
		 * Returns the static array itself, so a caller that changes an element changes it for
		 * every later caller.
		 */
		public String[] getLogFileNames()
		{return(theLogFileNames);}

		public String[] getHardwarePrefs()
		{
			return(null);
		}

	public void savePrefsFile()
	{
	}
}
