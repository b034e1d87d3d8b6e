/*
 * Starts the program by building the main window: it creates preferences and a player, builds the
 * skin from the preferences and this frame, connects the heuristic to the skin's controls and the
 * player, and then shows the window.
 */
import DaltaVik.DaltaVik_2;

import ValbeVan.ValbeVan_2;

import SolsaNo.SolsaNo_2;

import RaldeLor.RaldeLor_2;

import javax.swing.JFrame;

public class Frequency_Tutor extends JFrame{

	private static final long serialVersionUID = -8859286962073294634L;
	public SolsaNo_2 thePrefs = new SolsaNo_2();
	public RaldeLor_2 theSkin;
	public ValbeVan_2 thePlayer = new ValbeVan_2();
	public DaltaVik_2 theHeuristic;
	
	public Frequency_Tutor(){
		this.theSkin = new RaldeLor_2(this.thePrefs, this);
		// This must run after the skin is built, because the spinner, the four buttons and the
		// display are all taken from it.
		this.theHeuristic = new DaltaVik_2(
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
