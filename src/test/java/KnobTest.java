/*
 * Checks that the knob turns under a circular mouse drag and under the down arrow key, and that
 * the display shows each choice as the knob moves.
 */
import static org.junit.Assert.*;

import widgets.FTSpinner;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class KnobTest
{
	@Test
	public void aDragRoundTheCentreAndAnArrowKeyMoveTheChoiceOnTheDisplay() throws Exception
	{
		Frequency_Tutor myTutor = new Frequency_Tutor();
		FTSpinner myKnob = myTutor.theSkin.getSpinner();
		assertSame(myKnob.getChoice(0), myKnob.getChoice());

		// Clockwise round the centre at 117,77 in 0.3 radian steps: two clicks of pi/6
		TutorDriver.mouse(myKnob, MouseEvent.MOUSE_PRESSED, 177, 77);
		// The drag covers 0.3 to 1.2 radians. That holds two whole clicks of about 0.524 radians
		// but not three. Positive sine moves down the screen, which is clockwise.
		for (int myStep = 1; myStep <= 4; myStep++)
			TutorDriver.mouse(myKnob, MouseEvent.MOUSE_DRAGGED,
					117 + (int) Math.round(60 * Math.cos(0.3 * myStep)),
					77 + (int) Math.round(60 * Math.sin(0.3 * myStep)));

		assertSame(myKnob.getChoice(2), myKnob.getChoice());
		assertSame(myKnob.getChoice(2), TutorDriver.shownValue(myTutor));

		// One down step moves the knob one choice back, from index 2 to index 1.
		TutorDriver.key(myKnob, KeyEvent.VK_DOWN);
		assertSame(myKnob.getChoice(1), TutorDriver.shownValue(myTutor));
	}
}
