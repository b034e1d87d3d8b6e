/*
 * Checks that the preferences find their images in two places. It first loads them from the gfx
 * folder and checks their sizes. It then packs every file of that folder into frequency-tutor.jar
 * in an empty temporary folder and points user.dir there. The full window must then still build
 * from the jar alone.
 */
import static org.junit.Assert.*;

import prefs.FTPrefs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImagesTest
{
	@Rule
	public TemporaryFolder theFolder = new TemporaryFolder();

	@Test
	public void loadsFromTheGfxFolderAndFromTheJarWhereThereIsNoFolder() throws Exception
	{
		FTPrefs myPrefs = new FTPrefs();
		BufferedImage myBackground = myPrefs.getBackgroundGfx();
		assertEquals(830, myBackground.getWidth());
		assertEquals(320, myBackground.getHeight());
		for (BufferedImage myKnob : myPrefs.getKnobGfx())
			assertEquals(234, myKnob.getWidth());

		File myDir = theFolder.getRoot();
		try (JarOutputStream myJar = new JarOutputStream(new FileOutputStream(new File(myDir, "frequency-tutor.jar"))))
		{
			// The images are read here, while user.dir still points at the folder that holds gfx.
			for (File myImage : new File("gfx").listFiles())
			{
				myJar.putNextEntry(new JarEntry("gfx/" + myImage.getName()));
				myJar.write(Files.readAllBytes(myImage.toPath()));
			}
		}
		// The property is switched only after the try block has closed the jar, so the jar is
		// complete on disk.
		System.setProperty("user.dir", myDir.getPath());

		Frequency_Tutor myTutor = new Frequency_Tutor();
		assertTrue(myTutor.isShowing());
		assertEquals(830, myTutor.getContentPane().getWidth());
		assertEquals(450, myTutor.theSkin.getDisplay().getWidth());
		assertEquals(234, myTutor.theSkin.getSpinner().getIcon().getIconWidth());
	}
}
