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

/*

This class displays a tabbed pane of all the PDASync operations
panes and items.

Its class hierarchy:

java.lang.Object
   |
   +----javax.swing.JComponent
		|
		+----javax.swing.JPanel
		   |
		   +----com.sun.pdasync.SyncUI.SyncTabs

*/
public class SyncTabs
  extends 	JPanel
{

    /**
     * Built when the field is initialised. setInitialState rebuilds it only if it is null.
     */
    protected	SyncTabsResourceReader	resourceReader = new
                SyncTabsResourceReader();
    // list of ConduitList objects
    protected   ConduitListObjects cListObjs;
	/**
	 * These are static, so building another SyncTabs replaces them for every instance.
	 * updateLogText, updateProgress and update act on the panes built last.
	 */
	public static SyncCmdPane	cmdPane;
	public static LogPane		logPane;

	// create the buttons for the different tabbed pages
	//  SyncCmdButtons is the buttons for the SyncCmdPane
	//  ConduitButtons is the buttons for the ConduitPane
	//  LogButtons     is the buttons for the LogPane

	public 	SyncCmdButtons syncBtns;
	public	ConduitButtons conduitBtns;
	public	LogButtons	   logBtns;

	private 	JTabbedPane    syncTabs;
	private 	JPanel	    syncView;
	private 	ConduitPane    conduitPane;
	private 	JPanel	    conduitView;
	private 	JPanel	    logView;
	private     JFrame parentWin;
	private 	PilotNameDlg   namePilotDlg;
	private 	PilotPdDlg	   pilotPdDlg;

        protected	Vector	 propsChangeListeners;

		/**
		 * Passes null sync and log properties on to the button panels.
		 */
		public	SyncTabs(JFrame parent)
		{
		  this (parent, null, null);
		}

	/***********************************************************************
	 *
	 * Function:    SyncTabs
	 *
	 * Arguments:   syncProps -- the sync properties for the sync buttons.
	 *				logProps -- the log properties for the log buttons.
	 *
	 * Description: constructor
	 *
	 *
	 ***********************************************************************/
	public	SyncTabs(JFrame parent, PDASyncProperties syncProps,
		LogProperties logProps)
	{
	  	Color bgColor;

	  	// initialize instance variables
	  	parentWin = parent;
		cListObjs = new ConduitListObjects();

		// create panel layout
		setLayout(new BorderLayout());

		// create tabbed pane
		syncTabs = new JTabbedPane();

		// create the pane
		cmdPane	    = new SyncCmdPane(cListObjs);
		//create the SyncCmdButtons
		syncBtns    = new SyncCmdButtons(cListObjs, syncProps);
		// create and add the CommandPane which is a composite of
		// SyncCmdButtons and SyncCmdPane to the TabbedPane
		syncView = new CommandPane(cmdPane, syncBtns);
		// Tabs are added in a fixed order: 0 Synchronization, 1 Conduits, 2 Log. The
		// setBackgroundAt indices below depend on this order.
		syncTabs.addTab(resourceReader.uiRes.getString(
		" Synchronization "), syncView);

		//create ConduitPane and ConduitButtons and add CommandPane to
		// the tabbed panel
		conduitPane = new ConduitPane(cListObjs);
		conduitBtns = new ConduitButtons(cListObjs);
		// create and add CommandPane (composite of ConduitPane and
		// ConduitButtons) to the TabbedPane
		conduitView = new CommandPane(conduitPane, conduitBtns);
		syncTabs.addTab(resourceReader.uiRes.getString(
		" Conduits "), conduitView);

		// create LogPane and LogButtons and add CommandPane
		logPane = new LogPane(cListObjs);
		logBtns = new LogButtons(cListObjs, logProps);
		logView = new CommandPane(logPane, logBtns);
		syncTabs.addTab(resourceReader.uiRes.getString(
			"     Log     "), logView);

		// reset tabbed pane property (the color of the background).
		int bgColorInt = 178;
		// An equal red, green and blue value of 178 gives a mid grey.
		bgColor = new Color (bgColorInt, bgColorInt, bgColorInt);
		syncTabs.setBackgroundAt(0, bgColor);
		syncTabs.setBackgroundAt(1, bgColor);
		syncTabs.setBackgroundAt(2, bgColor);

		// add the tabbed pane to the SyncTabs panel.
		add(syncTabs, BorderLayout.CENTER);
		validate();

		//create name pilot dialog
		namePilotDlg = new PilotNameDlg(parentWin);

		//create pilot pd dialog
		pilotPdDlg = new PilotPdDlg(parentWin);

		// Listeners can only be added once this vector exists, so addPropertyChangeListener must
		// not run before the constructor finishes.
		propsChangeListeners = new Vector();

	} // end of SyncTabs()


	/***********************************************************************
	 *
	 * Function:    updateLogText
	 *
	 * Arguments:
	 *
	 * Description: Updates the log text so that as records are
	 *				exchanged, they are "logged" to the view.
	 *
	 ***********************************************************************/
	public void updateLogText(String logMessage)
	{
	   logPane.logText.append(logMessage);
	}


	/***********************************************************************
	 *
	 * Function:    updateProgress
	 *
	 * Arguments:
	 *
	 * Description: Updates the progress bar.
	 *
	 ***********************************************************************/
	public void updateProgress(int progress)
	{
		// getBounds is in the parent's coordinates, while paintImmediately takes the bar's own.
		// The origin is therefore reset to 0,0 so the whole bar is repainted at once, rather than
		// waiting for a queued repaint.
		cmdPane.syncProgress.setValue(progress);
		Rectangle progressRect = cmdPane.syncProgress.getBounds();
		progressRect.x = 0;
		progressRect.y = 0;
		cmdPane.syncProgress.paintImmediately(progressRect);
	}

	/***********************************************************************
	 *
	 * Function:    setInitialState
	 *
	 * Arguments:
	 *
	 * Description: sets the initial instruction text and hides the
	 *				cancel sync control.
	 *
	 ***********************************************************************/
	public void setInitialState()
	{
		// create the resource reader to read and initialize the Hot Sync
		// instruction text
	  	if (resourceReader == null) {
		   resourceReader = new SyncTabsResourceReader();
	  	}

		// get the text of the "please place device in cradle" message
		String feedback1 = resourceReader.uiRes.getString(
			"To synchronize, put the PalmPilot in the cradle.");
		String feedback2 = resourceReader.uiRes.getString(
			"Then, press the HotSync button on the cradle.");
		cmdPane.userInfo.setText(feedback1);
		cmdPane.userInfo2.setText(feedback2);
		cmdPane.hideCancelSync();
	}

	/***********************************************************************
	 *
	 * Function:    update
	 *
	 * Arguments:
	 *
	 * Description: Allows the "user" info area to be updated with
	 *				the consoles to user to signify what is currently
	 *				going on (e.g. a status).
	 *
	 ***********************************************************************/
	public void update(String feedback1, String feedback2)
	{
		cmdPane.userInfo.setText(feedback1);
		cmdPane.userInfo2.setText(feedback2);
	}


	/***********************************************************************
	 *
	 * Function:    showAddConduitError
	 *
	 * Arguments:
	 *
	 * Description: shows an error dialog if an invalid conduit
	 *				was selected.
	 *
	 ***********************************************************************/
	public void showAddConduitError()
	{
		conduitBtns.showErrorDlg(parentWin, true);
	}


	/***********************************************************************
	 *
	 * Function:    updateConduitList
	 *
	 * Arguments:
	 *
	 * Description: update the conduit list
	 *
	 ***********************************************************************/
	public void updateConduitList(Vector conduitList)
	{
		conduitPane.setConduitInfo(conduitList);
	}


	/***********************************************************************
	 *
	 * Function:    namePilot
	 *
	 * Arguments:
	 *
	 * Description: shows the "name your Palm Pilot" dialog.
	 *
	 ***********************************************************************/
	public void namePilot()
	{
		namePilotDlg.setVisible(true);
	}


	/***********************************************************************
	 *
	 * Function:	pilotPd
	 *
	 * Arguments:	ret -- nonzero if the error dialog should be shown first.
	 *
	 * Description: shows the pilot pd dialog.
	 *
	 ***********************************************************************/
	public void pilotPd(int ret)
	{
		// show error dialog.
		if (ret != 0) {
			// The error dialog comes before the name dialog, so the user sees why they are asked
			// again.
			pilotPdDlg.showErrorDlg();
		}

		pilotPdDlg.setVisible(true);
	}


	/***********************************************************************
	 *
	 * Function:	askToUpdate
	 *
	 * Arguments:
	 *
	 * Description: asks the user if they want to hot sync with a device
	 *				that does not match the chosen device.
	 *
	 ***********************************************************************/
	public void askToUpdate()
	{
		int		ret = 0;
		// Each element becomes one line of the dialog. Slots 4 and 7 hold blank-line separators.
		// The second dialog reuses this array: it overwrites 0-3 and 5-6 and keeps the separators
		// and the closing question in 8 and 9.
		Object	objs[] = new Object[10];
		Object	buttons[] = new Object[2];

		// init buttons.
		buttons[0] = resourceReader.uiRes.getString("Abort");
		buttons[1] = resourceReader.uiRes.getString("Continue");

		// init warning message.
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

		// Returns the chosen button's index: 0 Abort, 1 Continue. It returns -1 if the dialog is
		// closed, so anything but 1 cancels.
		ret = JOptionPane.showOptionDialog(parentWin, objs,
										   resourceReader.uiRes.getString(
											   "PDA Synchronization Warning"),
										   JOptionPane.YES_NO_OPTION,
										   JOptionPane.WARNING_MESSAGE,
										   null, buttons, buttons[0]);

		// if abort upgrade IS selected (default).
		if (ret != 1) {
			// Action 7 carries "usercancel" on abort. On continue it carries the localized
			// "Continue" text, so listeners must compare against the same resource string.
			makePropChangeEvent(7, "usercancel");
		}
		// if we should really hotsync.
		else {
			objs[0] = resourceReader.uiRes.getString(
					"Continuing with the synchronization");
			objs[1] = resourceReader.uiRes.getString(
					"will permanently update the information");
			objs[2] = resourceReader.uiRes.getString(
					"that keeps track of the PDA that you");
			objs[3] = resourceReader.uiRes.getString(
					"synchronize with.");
			objs[5] = resourceReader.uiRes.getString(
					"You may lose data on both the desktop");
			objs[6] = resourceReader.uiRes.getString(
					"and the handheld.");
			ret = JOptionPane.showOptionDialog(parentWin, objs,
											   resourceReader.uiRes.getString(
												   "PDA Synchronization Warning"),
											   JOptionPane.YES_NO_OPTION,
											   JOptionPane.WARNING_MESSAGE,
											   null, buttons, buttons[0]);

			if (ret == 1) {
				makePropChangeEvent(7,
					resourceReader.uiRes.getString("Continue"));
			} else {
				makePropChangeEvent(7, "usercancel");
			}
		}
	}


	/***********************************************************************
	 *
	 * Function:    addPropertyChangeListener
	 *
	 * Arguments:
	 *
	 * Description: Adds a listener to object.  This object listens out for
	 *				any events.
	 *
	 ***********************************************************************/
	public void addPropertyChangeListener(PropertyChangeListener plistener)
	{
		// The listener is also registered on every button panel and dialog, so it gets their
		// events directly. Adding the same listener twice registers it twice everywhere.
		propsChangeListeners.addElement(plistener);

		// add this change listener to each panel.
		syncBtns.addPropertyChangeListener(plistener);
		conduitBtns.addPropertyChangeListener(plistener);
		logBtns.addPropertyChangeListener(plistener);
		namePilotDlg.addPropertyChangeListener(plistener);
		pilotPdDlg.addPropertyChangeListener(plistener);

	} // end of addPropertyChangeListener


        /***********************************************************************
         *
	 * Function:    removePropertyChangeListener
	 *
	 * Arguments:
	 *
	 * Description: Removes a listener from this object and from each
	 *				panel and dialog it was added to.
	 *
	 ***********************************************************************/
        public void removePropertyChangeListener(
                PropertyChangeListener plistener)
        {
		// Mirrors addPropertyChangeListener so no panel or dialog keeps the listener.
		propsChangeListeners.removeElement(plistener);

		syncBtns.removePropertyChangeListener(plistener);
		conduitBtns.removePropertyChangeListener(plistener);
		logBtns.removePropertyChangeListener(plistener);
		namePilotDlg.removePropertyChangeListener(plistener);
		pilotPdDlg.removePropertyChangeListener(plistener);

        } // end of removePropertyChangeListener


        /***********************************************************************
	 *
	 * Function:    makePropChangeEvent
	 *
	 * Arguments:
	 *
	 * Description: Allows the object to propagate a change event to all the
	 * 				components that have registered to be informed.
	 *
	 ***********************************************************************/
        public void makePropChangeEvent(int action, Object value)
        {
		Vector 		 		 list;

		// Iterating a copy lets a listener add or remove listeners while the event is being
		// delivered.
		list = (Vector)propsChangeListeners.clone();

		PropertyChangeEvent pe = new PropertyChangeEvent(this, action, value);

		// send this change event to each object
		// listening out for changes.
		for(int i = 0; i < list.size(); i++) {
			PropertyChangeListener listener =
				(PropertyChangeListener)list.elementAt(i);

			// notify panel of new event.
			listener.propertyChanged(pe);
		}

        } // end of makePropChangeEvent

} // end of class SyncTabs
