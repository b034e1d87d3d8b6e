/*
 * Represents one listening trial: a row of candidate frequencies in which the correct frequency
 * sits at a random index and its neighbours step away from it by a fixed spacing. The constructor
 * picks that index so the chain of steps does not run past the heuristic's maximum or minimum
 * frequency, fills the array outward in both directions, then leaves a random current selection.
 * The selection index doubles as the write cursor while filling, so setSelection and
 * bindFreqToSelection must be called in pairs. Callers then move the selection and compare it with
 * the correct choice.
 */
package trial;

import frequency.FTFrequency;

import heuristic.FTHeuristic;

//Represents all the information about a single trial

public class FTTrial
{
  private int theSelectedItem = 0;
  private int theNumChoices = 0;
  private int theCorrectChoice = 0;
  private double theFreqSpacing = 0;
  private FTFrequency[] theFreqChoices = null;
  
  public FTTrial(int myNumChoices, double myFreqSpacing, FTFrequency myCorrectFreq)
  { 
    int myCount = 0;

    theFreqSpacing = myFreqSpacing;
    theNumChoices = myNumChoices;
    theFreqChoices = new FTFrequency[myNumChoices];
    
    // Counts how many spacing steps, measured in octaves, fit between the correct frequency and
    // the maximum; for example a maximum of 8000, a correct 1000 and spacing 1 gives log2(8)=3
    // slots above.
    int slotsAboveFreq = 
       (int) Math.floor(
                   Math.log(FTHeuristic.getMaxFreq()/myCorrectFreq.getNumericFrequency())/Math.log(2.0) 
                   /myFreqSpacing);
    int slotsBelowFreq = 
      (int) Math.floor(
                   Math.log(myCorrectFreq.getNumericFrequency()/FTHeuristic.getMinFreq())/Math.log(2.0) 
                   /myFreqSpacing);
    // When room above is scarcer, the index is drawn from the top end: with 10 choices and 3 slots
    // above it lands in 6 to 9; otherwise it is drawn from 0 to slotsBelow, and setSelection
    // clamps either result into range.
    if (slotsAboveFreq < slotsBelowFreq)
     setSelection((int)Math.floor(Math.random()*(slotsAboveFreq+1.0)) + (myNumChoices-slotsAboveFreq-1));  
    else 
     setSelection((int)Math.floor(Math.random()*(slotsBelowFreq+1.0)));
    // Either draw can leave too few slots on the other side (1000 Hz at spacing 1 has 4 above and
    // 4 below, but index 0 needs 5 above), so the index is kept where the whole row fits.
    setSelection(Math.max(myNumChoices-slotsAboveFreq-1, Math.min(getSelection(), slotsBelowFreq)));
    setCorrectChoice(getSelection());
    bindFreqToSelection(myCorrectFreq);

    FTFrequency myNewFreq = myCorrectFreq;
    for (myCount = getCorrectChoice()+1; myCount < getNumChoices(); myCount++)    
    {
      myNewFreq = new FTFrequency(myFreqSpacing, myNewFreq);
      setSelection(myCount);
      bindFreqToSelection(myNewFreq);
    }
    
    // Negating the spacing makes each new frequency below the correct one step downward instead of
    // upward.
    myFreqSpacing *= -1;
    myNewFreq = myCorrectFreq;
    for (myCount = getCorrectChoice()-1; myCount >= 0; myCount--)
    {
      myNewFreq = new FTFrequency(myFreqSpacing, myNewFreq);
      setSelection(myCount);
      bindFreqToSelection(myNewFreq);
    }
    // Resets the cursor to a random index so the starting selection does not reveal the correct
    // choice.
    randomlySetSelection();
  }
    
  private void randomlySetSelection() 
  { setSelection((int)Math.floor(Math.random()*(getNumChoices())));
  }
  private void bindFreqToSelection(FTFrequency myFreq)
  { theFreqChoices[getSelection()] = myFreq;
  }
  private void setCorrectChoice (int myIndex)
  { theCorrectChoice = myIndex;
  }
  public int getCorrectChoice()
  { return theCorrectChoice;
  }
  public int getSelection()
  { return theSelectedItem;
  }
  public FTFrequency getSelectedFreq()
  { return theFreqChoices[getSelection()];
  }
  public FTFrequency getCorrectFreq()
  { return theFreqChoices[getCorrectChoice()];
  }
  /**
   * Returns the internal array itself, so callers see and can change the trial's own choices.
   */
  public FTFrequency[] getAllChoices()
  { return theFreqChoices;
  }
  public double getFreqSpacing()
  { return theFreqSpacing;
  }
  public int getNumChoices()
  { return theNumChoices;
  }
  public void setSelection(int myItemIndex)
  { if (myItemIndex < 0)
      myItemIndex = 0;
    if (myItemIndex >= getNumChoices())
      myItemIndex = getNumChoices()-1;
    theSelectedItem = myItemIndex;
  }
}
