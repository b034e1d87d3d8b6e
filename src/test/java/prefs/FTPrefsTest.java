/*
 * Checks that image loading from the jar copes with a missing file. The jar holds only knob1.png,
 * and user.dir points at a folder with no gfx. The knob image still loads, the background comes
 * back null, and a background widget built from those preferences has width 0.
 */
package prefs;

import static org.junit.Assert.*;

import widgets.FTBackground;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FTPrefsTest
{
	@Rule
	public TemporaryFolder theFolder = new TemporaryFolder();

	@Test
	public void anImageMissingFromTheJarComesBackNullAndTheBackgroundIsStillBuilt() throws Exception
	{
		File myDir = theFolder.getRoot();
		try (JarOutputStream myJar = new JarOutputStream(new FileOutputStream(new File(myDir, "frequency-tutor.jar"))))
		{
			myJar.putNextEntry(new JarEntry("gfx/knob1.png"));
			myJar.write(Files.readAllBytes(new File("gfx/knob1.png").toPath()));
		}
		System.setProperty("user.dir", myDir.getPath());
		FTPrefs myPrefs = new FTPrefs();

		assertEquals(234, myPrefs.getKnobGfx()[0].getWidth());
		assertNull(myPrefs.getBackgroundGfx());
		assertEquals(0, new FTBackground(myPrefs).getWidth());
	}
}
