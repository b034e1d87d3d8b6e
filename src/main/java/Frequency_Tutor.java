/*
 * Starts the program by building the main window: it creates preferences and a player, builds the
 * skin from the preferences and this frame, connects the heuristic to the skin's controls and the
 * player, and then shows the window.
 */
import heuristic.FTHeuristic;

import player.FTPlayer;

import prefs.FTPrefs;

import skin.FTSkin;

import javax.swing.JFrame;

public class Frequency_Tutor extends JFrame{

	private static final long serialVersionUID = -8859286962073294634L;
	public FTPrefs thePrefs = new FTPrefs();
	public FTSkin theSkin;
	public FTPlayer thePlayer = new FTPlayer();
	public FTHeuristic theHeuristic;
	
	public Frequency_Tutor(){
		this.theSkin = new FTSkin(this.thePrefs, this);
		// This must run after the skin is built, because the spinner, the four buttons and the
		// display are all taken from it.
		this.theHeuristic = new FTHeuristic(
				this.thePrefs, 
				this.theSkin.getSpinner(), 
				this.theSkin.getPlayNewButton(), 
				this.theSkin.getPlayAgainButton(), 
				this.theSkin.getSkipFreqButton(),
				this.theSkin.getSaveAnswerButton(),
				this.theSkin.getDisplay(),
				this.thePlayer);
		this.theSkin.becomeVisible();
	}
	
	public static void main(String[] args) {
		new Frequency_Tutor();
	}

}
