/*
 * Builds the program's window from absolutely positioned widgets: four buttons, an entry spinner,
 * a display and a background, each placed at coordinates read from the preferences object and
 * stacked on numbered layers of one layered pane. The display is given the spinner at
 * construction, so the spinner must exist first. The pane is sized to the background and added to
 * the frame's content pane. The constructor only assembles the window; becomeVisible must be
 * called afterwards to pack and show it, and the getters expose the widgets to other code.
 */
package skin;

import widgets.FTBackground;
import widgets.FTButton;
import widgets.FTDisplay;
import widgets.FTSpinner;

import prefs.FTPrefs;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.WindowConstants;

public class FTSkin
{
  private FTBackground theBackground = null;
  private FTSpinner theEntryWheel = null;
  private FTDisplay theDisplay = null;
  private FTButton thePlayAgainButton = null;
  private FTButton thePlayNewButton = null;
  private FTButton theSkipFreqButton = null;
  private FTButton theSaveAnswerButton = null;
  private JFrame theJFrame;
  private JLayeredPane thePane;
  
  /**
   * Higher layer numbers paint above lower ones, so the background sits under the buttons, the
   * wheel above the buttons and the display above everything.
   */
  private static final int FTBACKGROUND_LAYER = 10;
  private static final int FTBUTTON_LAYER = 30;
  private static final int FTWHEEL_LAYER = 50;
  private static final int FTDISPLAY_LAYER = 80;

  public FTSkin(FTPrefs myPrefs, JFrame myJFrame)
  {
    theJFrame = myJFrame;
    // Turning off optimized drawing makes Swing repaint overlapping siblings together, which is
    // needed because every widget overlaps the full-size background.
    thePane = new JLayeredPane()
    { private static final long serialVersionUID = 2241632921171004330L;
      @Override
      public boolean isOptimizedDrawingEnabled()
      { return false;
      }
    };
    // With no layout manager the setBounds calls below are the only thing positioning children.
    thePane.setLayout(null);
    thePane.setOpaque(true);
    
    thePlayNewButton = new FTButton(myPrefs,FTButton.ENABLED | FTButton.SELECTED,"PLAY TONE");
    // Width and height come from the size the button already reports, so only its position is
    // taken from the preferences.
    thePlayNewButton.setBounds(
        myPrefs.getPlayNewXCoord(),
        myPrefs.getPlayNewYCoord(),
        thePlayNewButton.getWidth(), 
        thePlayNewButton.getHeight());
    thePane.add(thePlayNewButton, new Integer(FTBUTTON_LAYER));
    
    thePlayAgainButton = new FTButton(myPrefs,FTButton.NOT_ENABLED,"PLAY AGAIN");
    thePlayAgainButton.setBounds(
        myPrefs.getPlayAgainXCoord(),
        myPrefs.getPlayAgainYCoord(),
        thePlayAgainButton.getWidth(),
        thePlayAgainButton.getHeight());
    thePane.add(thePlayAgainButton, new Integer(FTBUTTON_LAYER));

    theSkipFreqButton = new FTButton(myPrefs,FTButton.NOT_ENABLED,"SKIP TONE");
    theSkipFreqButton.setBounds(
        myPrefs.getSkipFreqXCoord(),
        myPrefs.getSkipFreqYCoord(),
        theSkipFreqButton.getWidth(),
        theSkipFreqButton.getHeight());
    thePane.add(theSkipFreqButton,new Integer(FTBUTTON_LAYER));
     
    theSaveAnswerButton = new FTButton(myPrefs,FTButton.NOT_ENABLED,"SAVE ANSWER");
    theSaveAnswerButton.setBounds(
        myPrefs.getSaveAnswerXCoord(),
        myPrefs.getSaveAnswerYCoord(),
        theSaveAnswerButton.getWidth(),
        theSaveAnswerButton.getHeight());
    thePane.add(theSaveAnswerButton,new Integer(FTBUTTON_LAYER));
    
    theEntryWheel = new FTSpinner(myPrefs);
    theEntryWheel.setBounds(
        myPrefs.getKnobXCoord(),
        myPrefs.getKnobYCoord(),
        theEntryWheel.getWidth(),
        theEntryWheel.getHeight());
    thePane.add(theEntryWheel,new Integer(FTWHEEL_LAYER));

    theDisplay = new FTDisplay(myPrefs, theEntryWheel);
    theDisplay.setBounds(
        myPrefs.getDisplayXCoord(),
        myPrefs.getDisplayYCoord(),
        theDisplay.getWidth(),
        theDisplay.getHeight());
    thePane.add(theDisplay, new Integer(FTDISPLAY_LAYER));
    
    // The background is added last but still paints behind everything, because its layer, not the
    // add order, decides the stacking.
    theBackground = new FTBackground(myPrefs);
    theBackground.setBounds(0,0,theBackground.getWidth(), theBackground.getHeight());
    thePane.add(theBackground, new Integer(FTBACKGROUND_LAYER));
    
    thePane.setSize(theBackground.getSize());
    // With a null layout, pack() relies on this preferred size; without it the frame would shrink
    // to the pane's default preferred size.
    thePane.setPreferredSize(theBackground.getSize());
    thePane.setBounds(0,0,theBackground.getWidth(),theBackground.getHeight());
    theJFrame.getContentPane().add(thePane);
    setJFrameParms(myPrefs, myJFrame);
  }
  
  public void becomeVisible()
  { theJFrame.pack();
    theJFrame.setVisible(true);
  }
  
  public FTButton getPlayNewButton()
  { return thePlayNewButton;
  }

  public FTButton getPlayAgainButton()
  { return thePlayAgainButton;
  }

  public FTButton getSkipFreqButton()
  { return theSkipFreqButton;
  }

  public FTButton getSaveAnswerButton()
  { return theSaveAnswerButton;
  }

  public FTSpinner getSpinner()
  { return theEntryWheel;
  }

  public FTDisplay getDisplay()
  { return theDisplay;
  }

  private void setJFrameParms(FTPrefs myPrefs, JFrame myJFrame)
  {
    myJFrame.setTitle("Frequency Tutor");
    myJFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
  }
}
