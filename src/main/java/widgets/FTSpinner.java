/*
 * Shows a rotary knob as a Swing label whose icon is one of several knob images, and lets the user
 * pick one item from a list of frequencies by dragging around the knob centre or pressing arrow
 * keys. A mouse press records a reference angle. Drags and the release turn the accumulated angle
 * into a knob phase, and each phase change swaps the icon and steps the selected index by one. The
 * item list is filled either wholesale from a trial or one choice at a time in ascending order.
 * Every selection change is broadcast to registered ChangeListeners, which read the current item
 * through getChoice.
 */
package widgets;

import frequency.FTFrequency;

import prefs.FTPrefs;

import trial.FTTrial;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.EventListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class FTSpinner extends JLabel implements EventListener {

	/**
	 * the UID, as inspired by serialver
	 */
	private static final long serialVersionUID = 2122930828873295672L;
	
	/**
	 * the set of images for the knob
	 */
	private BufferedImage[] theKnobImages = null;
	/**
	 * Icons built one per knob image, index-aligned with theKnobImages; an entry stays null when
	 * its image is null.
	 */
	private ImageIcon[] theImageIcons = null;

 	/**
	 * the number of knob phases (one per image)
	 */
	private int thePhaseCount = 0;

	/**
	 * the spinner's state: current phase, reference at start of drag.
	 */
	private int theKnobPosition = 0;
	/**
	 * Knob phase held when the current drag began; phases during the drag are counted relative to
	 * it.
	 */
	private int theInitialPosition = 0;
	/**
	 * Angle in radians from atan2 of the last pointer sample, in the range -pi to pi.
	 */
	private double theLastAngle = 0.0;
	/**
	 * Total rotation since the press, summed from small per-sample deltas so it can exceed one
	 * full turn.
	 */
	private double theDragAngle = 0.0;
	/**
	 * Last accepted per-sample delta; its sign picks the selection direction, and it stands in for
	 * samples that jump too far.
	 */
	private double theLastDelta = 0.0;
	
	/**
	 * the precalculated step verses phase.
	 */
	private double theRadiansPerClick = 0.0;
	
	/**
	 * the spinner's center
	 */
	private int theKnobXCenter = 0;
	private int theKnobYCenter = 0;
	
	/**
	 * the currently-selected item given by the phase of the knob
	 */
	private int theSelectedItem = 0;

	/**
	 * the list of elements to choose from (note: must be FTFrequency!)
	 */
	private FTFrequency[] theItemArray = null;
	/**
	 * Number of occupied slots at the front of theItemArray, which may be smaller than arraySize.
	 */
	private int theItemCount = 0;
	private static final int DEFAULT_ARRAY_SIZE = 20;
	/**
	 * Tracked capacity of theItemArray, which addChoice uses to decide when to grow; addTrial
	 * resets it to the trial's array length.
	 */
	private int arraySize = DEFAULT_ARRAY_SIZE;
	
	/**
	 * if there are no choices, reference to this element.
	 */
	private FTFrequency blankItem = new FTFrequency();
	
	/**
	 * for event notifications (when the knob spins)
	 * 	- a list that tracks all ChangeListeners
	 */
	EventListenerList theChangeListeners = null;

	/**
	 * the usual constructor.
	 */
	public FTSpinner(FTPrefs myPrefs) {
		super();
		
		// basic setup with preferences data
		setKnobXCenter(myPrefs.getKnobXCenter());
		setKnobYCenter(myPrefs.getKnobYCenter());
		
		// populate the image array, and register as imageIcons
		theKnobImages = myPrefs.getKnobGfx();
		setPhaseCount(theKnobImages.length);
		// Each phase spans an equal slice of a full turn; with 12 images one click is pi/6, about
		// 0.524 radians.
		theRadiansPerClick = (2.0 * Math.PI) / getPhaseCount();
		
		theImageIcons = new ImageIcon[getPhaseCount()];
		for (int myCount=0; myCount < getPhaseCount(); myCount++) {
			if (theKnobImages[myCount] != null) {
				theImageIcons[myCount] = new ImageIcon(theKnobImages[myCount]);
			}
		}
		
		// add the icon and size it
		setIcon(theImageIcons[theKnobPosition]);
		// The label is sized from the first image alone and fixed there for minimum, maximum and
		// preferred size.
		Dimension myDimension = new Dimension(theKnobImages[0].getWidth(null), theKnobImages[0].getHeight(null));
		setSize(myDimension);
		this.setMinimumSize(myDimension);
		this.setMaximumSize(myDimension);
		this.setPreferredSize(myDimension);
		setOpaque(false);
		
		// enable focus
		setFocusable(true);

		// create the change listener list
		theChangeListeners = new EventListenerList();
		
		// now all the anonymous eventhandlers.
		// respond to mouse movements when clicked
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent myEvent) {
				// A press only stores the reference angle; rotation starts with the first drag
				// sample.
				setInitialState(myEvent.getX(), myEvent.getY());
			}
			public void mouseReleased(MouseEvent myEvent) {
				updateKnobPosition(myEvent.getX(), myEvent.getY());
			}
		});
		addMouseMotionListener(new MouseAdapter() {
			public void mouseDragged(MouseEvent myEvent) {
				updateKnobPosition(myEvent.getX(), myEvent.getY());
			}
		});
		
		// respond to key movements if focused
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent myEvent) {
				int myKey = myEvent.getKeyCode();
				if (myKey == KeyEvent.VK_UP || 
					myKey == KeyEvent.VK_KP_UP || 
					myKey == KeyEvent.VK_LEFT || 
					myKey == KeyEvent.VK_KP_LEFT) {
					// Up and left advance the knob phase by one, wrapping, and move the selection
					// to the next item.
					incrementKnobPosition();
				} else if (myKey == KeyEvent.VK_DOWN || 
					myKey == KeyEvent.VK_KP_DOWN || 
					myKey == KeyEvent.VK_RIGHT ||
					myKey == KeyEvent.VK_KP_RIGHT) {
					decrementKnobPosition();
				}
			}
			
			public void keyTyped(KeyEvent myEvent) {
				int myKey = myEvent.getKeyCode();
				if (myKey == KeyEvent.VK_UP || 
					myKey == KeyEvent.VK_KP_UP || 
					myKey == KeyEvent.VK_LEFT || 
					myKey == KeyEvent.VK_KP_LEFT) {
					incrementKnobPosition();
				} else if (myKey == KeyEvent.VK_DOWN || 
					myKey == KeyEvent.VK_KP_DOWN || 
					myKey == KeyEvent.VK_RIGHT ||
					myKey == KeyEvent.VK_KP_RIGHT) {
					decrementKnobPosition();
				}
			}			
		});
		// With no items yet, setIndex clamps 0-1 = -1 back up to 0, shows the first icon and fires
		// an initial change event.
		setIndex(0);
	}
	
	/**
	 * clear the list of choices.
	 */
	public void clearChoices() {
		// Before any choice or trial there is no array to clear.
		if (theItemArray != null) Arrays.fill(theItemArray, 0, this.getArraySize()-1, null);
		// Only the count is reset; the array and arraySize are kept, so later addChoice calls
		// reuse the same storage.
		setItemCount(0);
	}
	
	/**
	 * initialize the list of choices, and notify others
	 * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
	 *  should probably fix this up to append instead of replace.
	 * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
	 * @param myTrial
	 */
	public void addTrial(FTTrial myTrial) {
		
		// The trial's array becomes the list exactly as given, without the ordering addChoice
		// keeps. The selected index is kept, but moves back to the last item of a shorter list.
		theItemArray = myTrial.getAllChoices();
		setItemCount(theItemArray.length);
		atomicSetIndex(Math.max(0, Math.min(getIndex(), getItemCount()-1)));
		// Capacity now equals the length, so the next addChoice sees itemCount+1 >= slots and
		// grows the array before inserting.
		setArraySize(theItemArray.length);

		fireChange(new ChangeEvent(this));
	}

	/**
	 * add an choice to the array.
	 * @param myChoice
	 */
	public void addChoice(FTFrequency myChoice) {
		
		if (theItemArray == null) {
			// The array is allocated lazily at the default size on the first added choice.
			theItemArray = new FTFrequency[getArraySize()];
		}
		int slots = getArraySize();

		// grow array, if necessary
		if ((getItemCount()+1) >= slots) {
			FTFrequency[] myArray = theItemArray;
			theItemArray = new FTFrequency[slots + DEFAULT_ARRAY_SIZE/2];
			System.arraycopy(myArray, 0, theItemArray, 0, slots);
			setArraySize(slots + DEFAULT_ARRAY_SIZE/2);
		}

		// shuffle elements up
		int myCount = 0;
		// Walks down from the end, moving each item whose frequency is >= the new one up a slot,
		// and stops at the first smaller one; the list stays ascending, and a new choice lands
		// before existing equal frequencies.
		for (myCount = getItemCount(); myCount > 0; myCount--) {
			if (theItemArray[myCount-1].getNumericFrequency() < myChoice.getNumericFrequency()) {
				break;
			} else {
				theItemArray[myCount] = theItemArray[myCount-1];
			}
		}
		// add the new element
		theItemArray[myCount] = myChoice;
		setItemCount(getItemCount()+1);
	}
	
	private int getArraySize() {
		return(this.arraySize);
	}
	private void setArraySize(int mySize) {
		this.arraySize = mySize;
	}
	
	/**
	 * return the current selected item (blankItem if there are none).
	 */
	public FTFrequency getChoice() {
		// An empty list yields blankItem instead of indexing the array.
		if (getItemCount() == 0) {
			return(blankItem);
		}
		return(this.theItemArray[getIndex()]);
	}
	
	/**
	 * return the choice at the given valid index.
	 */
	public FTFrequency getChoice(int myChoice) {
		if (myChoice < 0 || myChoice >= this.getItemCount() || this.getItemCount() == 0) {
			return(this.blankItem);
		}
		return(this.theItemArray[myChoice]);
	}

	/**
	 * return the currently-selected item.
	 * @return int
	 */
	private int getIndex() {
		return atomicGetIndex();
	}

	/**
	 * set the currently-selected item.
	 * @param myIndex
	 */
	private void setIndex(int myIndex) {
		// Clamps into 0..itemCount-1, applying the lower bound last so an empty list still gives
		// index 0.
		if (myIndex >= getItemCount()) {
			myIndex = getItemCount()-1;
		}
		if (myIndex < 0) {
			myIndex = 0;
		}
		atomicSetIndex(myIndex);
		// The icon is chosen by the item index, so the shown image follows the selection here
		// rather than theKnobPosition.
		setIcon(theImageIcons[myIndex]);
		repaint();
		fireChange(new ChangeEvent(this));
	}
	
	/**
	 * atomically set the index.
	 */
	private synchronized void atomicSetIndex(int myIndex) {
		theSelectedItem = myIndex;
	}
	
	/**
	 * atomically get the index.
	 */
	private synchronized int atomicGetIndex() {
		return(theSelectedItem);
	}
	
	/**
	 * rotate the knob a click clockwise.
	 */
	private synchronized void incrementKnobPosition() {
		// Wraps past the last phase back to 0; with 12 phases, 11+1 becomes 0.
		theKnobPosition += 1;
		if (theKnobPosition >= getPhaseCount()) {
			theKnobPosition -= getPhaseCount();
		}
		
		setIcon(theImageIcons[theKnobPosition]);
		// A rising phase index pairs with the next item; incrementSelection stops at the last item
		// without wrapping.
		this.incrementSelection();
		this.repaint();
	}

	/**
	 * rotate the knob a click counterclockwise.
	 */
	private synchronized void decrementKnobPosition() {
		theKnobPosition -= 1;
		if (theKnobPosition < 0) {
			theKnobPosition += getPhaseCount();
		}
		
		setIcon(theImageIcons[theKnobPosition]);
		// A falling phase index pairs with the previous item, stopping at item 0.
		this.decrementSelection();
		this.repaint();
	}

	/**
	 * rotate the knob given the new position.
	 */
	private synchronized void updateKnobPosition(int myXCoord, int myYCoord) {
		
		// calculate the angle between here and the center
		myXCoord -= this.theKnobXCenter;
		myYCoord -= this.theKnobYCenter;
		// Offsets from the configured centre give the pointer angle; since Swing's y grows
		// downward, a rising angle means clockwise motion on screen.
		double myAngle = Math.atan2(myYCoord, myXCoord);

		// calculate the angular delta *if* the click is within reason.
		double myDelta = myAngle - theLastAngle;
		// A jump of over one radian between samples, as when crossing the -pi/pi seam of atan2, is
		// not trusted; the previous delta is reused so the drag keeps its direction and speed.
		if ((myDelta > 1.0) || (myDelta < -1.0)) {
			// usually a corner cutoff
			theDragAngle += theLastDelta;
			theLastAngle = myAngle;
		}
		else {
			theDragAngle += myDelta;
			theLastAngle = myAngle;
			theLastDelta = myDelta;
		}

		// update the phase, circular
		int myPosition = ((int)Math.floor(theDragAngle / theRadiansPerClick)) + theInitialPosition;
		// Integer division truncates toward zero, so this reduces values at or above phaseCount
		// but leaves small negatives negative; the next check adds one turn, so -13 becomes -1 and
		// then 11.
		myPosition -= this.getPhaseCount() * (int)Math.floor(myPosition / getPhaseCount());
		if (myPosition < 0) {
			myPosition += this.getPhaseCount();
		}

		// adjust the phase
		if (myPosition != theKnobPosition) {
			theKnobPosition = myPosition;
			setIcon(this.theImageIcons[theKnobPosition]);
			this.repaint();
 			// One selection step is taken per phase change, in the direction of the last accepted
 			// delta.
 			if (theLastDelta < 0.0) {
 				this.decrementSelection();
			}
			else {
 				this.incrementSelection();
			}
		}
	}

	/**
	 * increment to the next item
	 */
	private void incrementSelection() {
		// The selection is clamped at both ends rather than wrapping, and no event fires when it
		// cannot move; the field is written directly by callers that are already synchronized.
		if (theSelectedItem < this.getItemCount()-1) {
			theSelectedItem += 1;
			fireChange(new ChangeEvent(this));
		}
	}

	/**
	 * decrement to the previous item
	 */
	private void decrementSelection() {
		if (theSelectedItem > 0) {
			theSelectedItem -= 1;
			fireChange(new ChangeEvent(this));
		}
	}

	/**
	 * set the 'last click' position and angle (like a gearshift).
	 */
	private synchronized void setInitialState(int myXCoord, int myYCoord) {
		theLastAngle = Math.atan2(
			myYCoord - getKnobYCenter(), 
			myXCoord - getKnobXCenter());
		// Later drag phases are measured from the phase held at press time.
		theInitialPosition = theKnobPosition;
		theDragAngle = 0.0;
		theLastDelta = 0.0;
	}

	/**
	 * basic fieldvalue accessors.
	 */
	private void setPhaseCount(int myCount) {
		this.thePhaseCount = myCount;
	}
	private int getPhaseCount() {
		return(this.thePhaseCount);
	}

	/**
	 * get or set the item count
	 */
	private int getItemCount() {
		return theItemCount;
	}
	private void setItemCount(int myCount) {
		this.theItemCount = myCount;
	}

	/**
	 * get or set the Knob X coordinate
	 */
	private int getKnobXCenter() {
		return(this.theKnobXCenter);
	}
	private void setKnobXCenter(int myX) {
		this.theKnobXCenter = myX;
	}

	/**
	 * get or set the Knob Y coordinate
	 */
	private int getKnobYCenter() {
		return(this.theKnobYCenter);
	}
	private void setKnobYCenter(int myY) {
		this.theKnobYCenter = myY;
	}

	/**
	 * add a new ChangeListener.
	 * @param listener
	 */
	public void addChangeListener(ChangeListener listener) {
		this.theChangeListeners.add(ChangeListener.class, listener);
	}

	/**
	 * remove a ChangeListener.
	 * @param listener
	 */
	public void removeChangeListener(ChangeListener listener) {
		this.theChangeListeners.remove(ChangeListener.class, listener);
	}
	
	/**
	 * notify all ChangeListeners of state change.
	 */
	protected void fireChange(ChangeEvent myChangeEvent) {
		// The listener list holds alternating class and listener entries, hence the step of two
		// and the check on the class slot.
		Object[] listeners = theChangeListeners.getListenerList();
		int numListeners = listeners.length;
		for (int i=0; i < numListeners; i+= 2) {
			if (listeners[i] == ChangeListener.class) {
				((ChangeListener)listeners[i + 1]).stateChanged(myChangeEvent);
			}
		}
	}
}
