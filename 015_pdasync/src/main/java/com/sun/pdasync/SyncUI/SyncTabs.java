package com.sun.pdasync.SyncUI;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SyncUtils.PropertyChangeEvent;
import com.sun.pdasync.SyncUtils.PropertyChangeListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * <code>SyncTabs </code> hold the main frame tab pane for synchronization
 * properties, command buttons and the conduit menu pane.
 *
 */

public class SyncTabs extends JPanel {
	
    /** UI resource reader. */
    protected SyncTabsResourceReader resourceReader = new SyncTabsResourceReader();
	
    /** <code>ConduitListObjects</code> indicates a collection of shared objects. */
    protected ConduitListObjects cListObjs;
	
    /** <code>SyncCmdPane</code> Command pane. */
    public static SyncCmdPane cmdPane;

    /** <code>LogPane</code> Log pane. */
    public static LogPane logPane;

    /** Synchronization buttons item. */ 
    public SyncCmdButtons syncBtns;	
		
    /** Conduit buttons. */ 
    public ConduitButtons conduitBtns;	
    /** Log buttons. */ 
    public LogButtons logBtns;		

    /** Synchronization tab pane. */ 
    private JTabbedPane syncTabs;
	
    /** Synchronization view item. */ 
    private JPanel syncView;	
    /** Conduit pane. */ 
    private ConduitPane conduitPane;
    /** Conduit view. */ 
    private JPanel conduitView;	
    /** Log view. */ 
    private JPanel logView;

    /** The parent of the SyncTabs. */
    private JFrame parentWin;   	    

    /** The dialog window for naming the Pilot. */
    private PilotNameDlg namePilotDlg; 	    

    /** The dialog window for informing the user to press pd to sync. */
    private PilotPdDlg pilotPdDlg; 	    

    /** Property change vector list. */
    protected Vector propsChangeListeners;  
      
    /** Construct the Synchronization Pane. */
    public SyncTabs(JFrame rframe, PDASyncProperties syncProps,
		    LogProperties logProps) {	

	// Get the parent for dialogs
	parentWin = rframe;	

	// One ConduitListObjects instance is shared by every pane and button panel built below. All
	// three tabs therefore see the same conduit state.
	cListObjs = new ConduitListObjects();
	setLayout(new BorderLayout());
		
	// Create a pane with three tabs
	syncTabs = new JTabbedPane();

	// Create and add sync tab
	cmdPane = new SyncCmdPane(cListObjs);
	// syncProps and logProps are null when the one-argument constructor is used. They are handed
	// on unchanged.
	syncBtns  = new SyncCmdButtons(cListObjs, syncProps);
	syncView = new CommandPane(cmdPane, syncBtns);
	syncTabs.addTab(resourceReader.uiRes.getString(" Synchronization "), syncView);
		
	// Create and add conduit tab
	conduitPane = new ConduitPane(cListObjs);
	conduitBtns  = new ConduitButtons(cListObjs);
	conduitView = new CommandPane(conduitPane, conduitBtns);
	syncTabs.addTab(resourceReader.uiRes.getString(" Conduits "), conduitView);

	// Create and add log tab
	logPane = new LogPane(cListObjs);
	logBtns  = new LogButtons(cListObjs, logProps);
	logView = new CommandPane(logPane, logBtns);
	syncTabs.addTab(resourceReader.uiRes.getString("     Log     "), logView);

	// 178 is used for red, green and blue alike, so each tab gets the same grey, (178,178,178).
	int bgColor = 178; 
	// Indices 0, 1 and 2 follow the addTab order above. Adding, removing or reordering a tab
	// changes which tab is coloured. An index past the last tab throws IndexOutOfBoundsException.
	syncTabs.setBackgroundAt(0,new Color(bgColor,bgColor,bgColor));
	syncTabs.setBackgroundAt(1,new Color(bgColor,bgColor,bgColor));
	syncTabs.setBackgroundAt(2,new Color(bgColor,bgColor,bgColor));
	add(syncTabs, BorderLayout.CENTER);
		
	// Finish
	validate();
		
	// Initialize modal dialogs
	namePilotDlg = new PilotNameDlg(parentWin);
	// Both dialogs must exist before any listener is added, because addPropertyChangeListener
	// forwards every listener to them.
	pilotPdDlg = new PilotPdDlg(parentWin);

	// This is for the "host" that embeds the sync tabs
	propsChangeListeners = new Vector();

    }
	
    /**		
     * Constructs SyncTabs.
     * @param rframe The parent of the UI.
     */ 
    public SyncTabs(JFrame rframe) {
	// Passes null for both property objects. SyncCmdButtons then holds a null syncProps.
	this(rframe,null,null);
    }

    /**		
     * Updates the log text.
     * @param logText the new text to append to the current log text.
     */ 
    public void updateLogText(String logText) {
	// logPane and cmdPane are static. Every SyncTabs instance writes to the panes of the most
	// recently constructed one.
	logPane.logText.append(logText);
    }

    /**		
     * Updates the progress bar.
     * @param pct the new progress bar value to set to.
     */ 
    public void updateProgress(int pct) {
	// The value is a percentage, since SyncCmdPane sets the bar's range to 0..100.
	cmdPane.syncProgress.setValue(pct);

	// Force a repaint
	Rectangle progressBounds = cmdPane.syncProgress.getBounds();
	// getBounds is in the parent's coordinates, but paintImmediately takes the bar's own
	// coordinates. Zeroing x and y makes the repaint cover the whole bar. It is drawn at once
	// rather than waiting for the event queue.
	progressBounds.x = 0;
	progressBounds.y = 0;
	cmdPane.syncProgress.paintImmediately(progressBounds);
    }

    /**
     *  Sets the text on the sync tab to initial state.
     */
    public void setInitialState() {
	if (resourceReader == null)
	    resourceReader = new SyncTabsResourceReader();
	// These keys must match the ones in the SyncCmdPane constructor so that this restores the
	// pane's starting text. A key absent from the bundle throws MissingResourceException.
	String text1 = resourceReader.uiRes.getString("To synchronize, put the PalmPilot in the cradle.");
	String text2 = resourceReader.uiRes.getString("Then, press the HotSync button on the cradle.");
	cmdPane.userInfo.setText(text1);
	cmdPane.userInfo2.setText(text2);
	cmdPane.hideCancelSync();	
    }
	
    /**
     * Sets the text of the userInfo labels(2) in the synchronization view.
     * @param s1 The string to set the first userInfo label to.
     * @param s2 The string to set the second userInfo label to.
     */
    public void update(String s1, String s2) {
	cmdPane.userInfo.setText(s1);
	cmdPane.userInfo2.setText(s2);
    }

    /**
     * Show the error dialog when a conduit add cannot be made.
     */
    public void showAddConduitError() {
	ConduitButtons.showErrorDlg(parentWin, true);
    } 

    /**
     * Updates the conduit list pane with the Active conduits.
     * @param v Vector to use for list elements.
     */
    public void updateConduitList(Vector v) {
	conduitPane.setConduitInfo(v);
    }

    /**
     * Asks the user for the name of the Pilot.
     */ 
    public void namePilot() {
	namePilotDlg.setVisible(true);
    }

    /**
     * Prompts the user to press pd on the Palm.
     * @param failure Determines whether to show the fail dialog.
     */ 
    public void pilotPd(int failure) {
	// Any nonzero value counts as a failure. The error dialog is shown before the prompt is made
	// visible.
	if (failure != 0) {
	    pilotPdDlg.showErrorDlg();
	}

	pilotPdDlg.setVisible(true);
    }

	
    /** Throw up a dialog to check if we should sync with a different device. */
    public void askToUpdate() {
	// Ten message lines, with entries 4 and 7 as blank separators. The second dialog reuses this
	// array: it overwrites entries 0-3 and 5-6, and entries 4, 7, 8 and 9 carry over unchanged.
	Object[] objs = new Object[10];
	Object[] options = new Object[2];
	int retval;
	options[0] = resourceReader.uiRes.getString("Abort");
	options[1] = resourceReader.uiRes.getString("Continue");
	objs[0] = resourceReader.uiRes.getString("The device attached to the cradle");
	objs[1] = resourceReader.uiRes.getString("is different.  Its identification is");
	objs[2] = resourceReader.uiRes.getString("not the same as the identification of");
	objs[3] = resourceReader.uiRes.getString("the PDA you normally synchronize with.");
	objs[4] = new String("\n");
	objs[5] = resourceReader.uiRes.getString("You may end up synchronizing with");
	objs[6] = resourceReader.uiRes.getString("the wrong data.");
	objs[7] = new String("\n");
	objs[8] = resourceReader.uiRes.getString("Do you want to abort or continue with");
	objs[9] = resourceReader.uiRes.getString("the synchronization?");

	// The return value is an index into options. It is CLOSED_OPTION (-1) when the window is
	// closed, which counts as an abort.
	retval = JOptionPane.showOptionDialog(parentWin, objs,
	    resourceReader.uiRes.getString("PDA Synchronization Warning"),
	    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
	    options, options[0]);
	// Index 1 is the "Continue" option
	if (retval != 1) {
	    // Type 7 with the fixed, untranslated value "usercancel" reports an abort.
	    makePropChangeEvent(7, "usercancel");
	    return;
	} 

	// Check again
	objs[0] = resourceReader.uiRes.getString("Continuing with the synchronization");
	objs[1] = resourceReader.uiRes.getString("will permanently update the information");
	objs[2] = resourceReader.uiRes.getString("that keeps track of the PDA that you");
	objs[3] = resourceReader.uiRes.getString("synchronize with.");
	objs[5] = resourceReader.uiRes.getString("You may lose data on both the desktop");
	objs[6] = resourceReader.uiRes.getString("and the handheld.");

	// A second confirmation is required. Only two "Continue" answers in a row lead to a continue
	// event.
	retval = JOptionPane.showOptionDialog(parentWin, objs,
	    resourceReader.uiRes.getString("PDA Synchronization Warning"),
	    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
	    options, options[0]);
	
	if (retval == 1) {
	    // On continue the value is the localized "Continue" text, while a cancel sends the fixed
	    // "usercancel". A listener testing for continue must compare against the localized string.
	    makePropChangeEvent(7,
		resourceReader.uiRes.getString("Continue"));
	} else {
	    makePropChangeEvent(7, "usercancel");
	}
    }

	
    /**
     * Adds a <code>PropertyChangeListener</code>
     * @param l The <code>PropertyChangeListener</code> to be added.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
	// One listener is registered here and with all five event sources.
	// removePropertyChangeListener must mirror this list exactly.
	propsChangeListeners.addElement(l);
	syncBtns.addPropertyChangeListener(l);
	conduitBtns.addPropertyChangeListener(l);
	logBtns.addPropertyChangeListener(l);
	namePilotDlg.addPropertyChangeListener(l);
	pilotPdDlg.addPropertyChangeListener(l);
    }
	
    /**
     * Removes a <code>PropertyChangeListener</code>.
     * @param l The <code>PropertyChangeListener</code> to be removed.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
	propsChangeListeners.removeElement(l);
	syncBtns.removePropertyChangeListener(l);
	conduitBtns.removePropertyChangeListener(l);
	logBtns.removePropertyChangeListener(l);
	namePilotDlg.removePropertyChangeListener(l);
	pilotPdDlg.removePropertyChangeListener(l);
    }

    /**
     * Sends to all registered listeners the PropertyChangeEvent.
     * @param type The type to send the <code>PropertyChangeEvent</code>.
     * @param val The value of the property the listeners should know
     */
    public void makePropChangeEvent(int type, Object val) {
	// Iterating a copy lets a listener add or remove listeners during dispatch without disturbing
	// the loop. All listeners receive the same event object.
	Vector list = (Vector)propsChangeListeners.clone();
	PropertyChangeEvent pce = new PropertyChangeEvent(this, type,val);
	for (int i=0; i<list.size(); i++) {
	    PropertyChangeListener pcl = 
		(PropertyChangeListener)list.elementAt(i);
	    pcl.propertyChanged(pce);
	}
    }
				
} // End class
