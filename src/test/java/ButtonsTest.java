/*
 * Checks that the save button tracks hover on enter and exit, that a release leaves the four
 * buttons in states 5, 0, 0, 0 with the tone file still empty, and that pressing play marks it
 * down.
 */
import static org.junit.Assert.*;

import widgets.FTButton;

import java.awt.event.MouseEvent;

import org.junit.Test;

public class ButtonsTest
{
	@Test
	public void hoverPressAndReleaseOfTheButtons() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();
		FTButton myPlay = myTutor.theSkin.getPlayNewButton();
		FTButton mySave = myTutor.theSkin.getSaveAnswerButton();

		TutorDriver.mouse(mySave, MouseEvent.MOUSE_ENTERED, 20, 52);
		assertTrue(mySave.isHovered());
		TutorDriver.mouse(mySave, MouseEvent.MOUSE_EXITED, 20, 52);
		assertFalse(mySave.isHovered());

		TutorDriver.mouse(mySave, MouseEvent.MOUSE_PRESSED, 20, 52);
		// The press alone leaves the save button in state 0.
		assertEquals(0, mySave.getState());
		TutorDriver.mouse(mySave, MouseEvent.MOUSE_RELEASED, 20, 52);
		assertArrayEquals(new int[] { 5, 0, 0, 0 }, TutorDriver.buttonStates(myTutor.theSkin));
		assertEquals(0, TutorDriver.TONE_FILE.length());

		TutorDriver.mouse(myPlay, MouseEvent.MOUSE_PRESSED, 20, 52);
		assertTrue(myPlay.isButtonDown());
	}
}
