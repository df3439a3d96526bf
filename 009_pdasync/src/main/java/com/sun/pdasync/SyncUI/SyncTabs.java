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

/** A JPanel that contains a JTabbedPane with sync commands, modifiable
 * conduit preferences, and conduit logs.
 */
public class SyncTabs extends JPanel {

	/**
	 * Created at field initialisation; setInitialState re-creates it only if it has been set to
	 * null.
	 */
	protected SyncTabsResourceReader resourceReader
		= new SyncTabsResourceReader();
	protected ConduitListObjects cListObjs;
    /**
     * Static, so each new SyncTabs replaces the command and log panes that every instance, and
     * setInitialState, update and updateLogText, work on.
     */
    public static SyncCmdPane cmdPane;
    public static LogPane logPane;
    public SyncCmdButtons syncBtns;
    public ConduitButtons conduitBtns;
    public LogButtons logBtns;
    private JTabbedPane syncTabs;
    private JPanel syncView;
    private ConduitPane conduitPane;
    private JPanel conduitView;
    private JPanel logView;
    private JFrame parentWin;
    private PilotNameDlg namePilotDlg;
    private PilotPdDlg pilotPdDlg;

	/**
	 * Holds only listeners for events raised by this panel; the same listeners are also registered
	 * directly on the buttons and dialogs.
	 */
	protected Vector propsChangeListeners;

    /**
     * Creates a SyncTabs object with a JTabbedPane
     * that will hold panes to synchronize, view/edit
     * conduit preferences, and view conduit logs.
     */
    public SyncTabs(JFrame parent) {
        this(parent, null, null);
    }


    /**
     * Creates a SyncTabs object with a JTabbedPane
     * that will hold panes to synchronize, view/edit
     * conduit preferences, and view conduit logs.
     * This is the main constructor.
     */
    public SyncTabs(
            JFrame parent,
            PDASyncProperties syncProps,
            LogProperties logProps) {
        parentWin = parent;
		cListObjs = new ConduitListObjects( );

        //Set this JPanel's layout manager.
        setLayout(new BorderLayout());

        //Create our tabbed pane and the views that'll go into it.
        syncTabs = new JTabbedPane();
        // Tabs are added in the order synchronization, conduits, log; the colour calls below
        // address them by index 0, 1 and 2.
        cmdPane = new SyncCmdPane( cListObjs );
        syncBtns = new SyncCmdButtons(cListObjs, syncProps);
        syncView = new CommandPane(cmdPane, syncBtns);
        syncTabs.addTab(
                    resourceReader.uiRes.getString( " Synchronization " ),
                    syncView);
        conduitPane = new ConduitPane( cListObjs );
        conduitBtns = new ConduitButtons( cListObjs );
        conduitView = new CommandPane(conduitPane, conduitBtns);
        syncTabs.addTab(
                    resourceReader.uiRes.getString( " Conduits " ),
                    conduitView);
        logPane = new LogPane( cListObjs );
        logBtns = new LogButtons(cListObjs, logProps);
        logView = new CommandPane(logPane, logBtns);
        syncTabs.addTab(
                 resourceReader.uiRes.getString( "     Log     " ),
                 logView);

		// Set tab colors.
		int bgColor = 178;
		// These indices must follow the addTab order above; inserting a tab earlier shifts which
		// tab gets which colour.
		syncTabs.setBackgroundAt(0, new Color(bgColor, bgColor, bgColor));
		syncTabs.setBackgroundAt(1, new Color(bgColor, bgColor, bgColor));
		syncTabs.setBackgroundAt(2, new Color(bgColor, bgColor, bgColor));

        //Add the tabbed pane to this panel.
        add(syncTabs, "Center");

        //Validate the layout.
        validate();

        namePilotDlg = new PilotNameDlg( parentWin );
        pilotPdDlg = new PilotPdDlg(parentWin);

		// Must exist before any add or remove call, since every listener call touches this vector
		// first.
		propsChangeListeners = new Vector();

    }

	/** This method forces the underlying components to
	 * inform the given listeners of property changes.
	 * @param listener the listener informed of property changes
	 */
 	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Vector allows duplicates, so adding the same listener twice makes each source notify it
		// twice.
		propsChangeListeners.addElement(listener);
		syncBtns.addPropertyChangeListener(listener);
		conduitBtns.addPropertyChangeListener(listener);
		logBtns.addPropertyChangeListener(listener);
		namePilotDlg.addPropertyChangeListener(listener);
		pilotPdDlg.addPropertyChangeListener(listener);
	}

	/** Warns the user that the attached PDA is not the one normally
	 * synchronized with and asks whether to abort or continue.
	 */
	public void askToUpdate() {
		// JOptionPane shows each element of an Object[] message on its own line; slots 4 and 7 are
		// blank separator lines.
		Object[] objs = new Object[10];
		Object[] buttons = new Object[2];
		buttons[0] = resourceReader.uiRes.getString("Abort");
		buttons[1] = resourceReader.uiRes.getString("Continue");

		objs[0] = resourceReader.uiRes.getString("The device attached to " +
				"the cradle");
		objs[1] = resourceReader.uiRes.getString("is different.  Its " +
				"identification is");
		objs[2] = resourceReader.uiRes.getString("not the same as " +
				"the identification of");
		objs[3] = resourceReader.uiRes.getString("the PDA you normally " +
				"synchronize with.");
		objs[4] = new String("\n");
		objs[5] = resourceReader.uiRes.getString("You may end up " +
				"synchronizing with");
		objs[6] = resourceReader.uiRes.getString("the wrong data.");
		objs[7] = new String("\n");
		objs[8] = resourceReader.uiRes.getString("Do you want to abort " +
				"or continue with");
		objs[9] = resourceReader.uiRes.getString("the synchronization?");

		int ret = JOptionPane.showOptionDialog(
			parentWin,
			objs,
			resourceReader.uiRes.getString("PDA Synchronization Warning"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE,
			null,
			buttons,
			buttons[0]);
		// ret is the index of the chosen button: 0 is Abort, 1 is Continue; closing the dialog
		// returns -1, so anything but Continue cancels.
		if (ret != 1) {
			makePropChangeEvent(PropertyChangeEvent.ASSOC_CONFIG, "usercancel");
			return;
		}
		// The array is reused; slots 4, 7, 8 and 9 keep the first dialog's text, so the second
		// warning ends with the same abort-or-continue question.
		objs[0] = resourceReader.uiRes.getString("Continuing with " +
				"the synchronization");
		objs[1] = resourceReader.uiRes.getString("will permanently " +
				"update the information");
		objs[2] = resourceReader.uiRes.getString("that keeps track of " +
				"the PDA that you");
		objs[3] = resourceReader.uiRes.getString("synchronize with.");
		objs[5] = resourceReader.uiRes.getString("You may lose data on " +
				"both the desktop");
		objs[6] = resourceReader.uiRes.getString("and the handheld.");

		ret = JOptionPane.showOptionDialog(
			parentWin,
			objs,
			resourceReader.uiRes.getString("PDA Synchronization Warning"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE,
			null,
			buttons,
			buttons[0]);
		if (ret == 1) {
			// Continuing sends the localized "Continue" string, while cancelling sends the literal
			// "usercancel", so listeners must not expect a fixed word for both.
			makePropChangeEvent(
					PropertyChangeEvent.ASSOC_CONFIG,
					resourceReader.uiRes.getString("Continue"));
		} else {
			makePropChangeEvent(
					PropertyChangeEvent.ASSOC_CONFIG,
					"usercancel");
		}
	}

	/** This method forces the underlying components to
	 * notify their listeners of property changes.
	 * @param type the change type
	 * @param msg the message
	 */
	public void makePropChangeEvent(int type, Object msg) {
		// Notifies from a copy so that a listener adding or removing listeners during the callback
		// does not disturb the loop.
		Vector list = (Vector)propsChangeListeners.clone();
		PropertyChangeEvent pe = new PropertyChangeEvent(this, type, msg);
		for (int i = 0; i < list.size(); i ++) {
			PropertyChangeListener listener =
						(PropertyChangeListener)list.elementAt(i);
			listener.propertyChanged(pe);
		}
	}

	/**
	 * Shows the name the Pilot dialog.
	 */
	public void namePilot() {
		namePilotDlg.setVisible(true);
	}

	/**
	 * Shows the pilot's password dialog.
	 */
	public void pilotPd(int hasError) {
        // Any nonzero value shows the error dialog first; the password dialog is shown either way.
        if (hasError != 0) {
		    pilotPdDlg.showErrorDlg();
        }
		pilotPdDlg.setVisible(true);
	}

	/** This method removes the given property change listeners
	 * from the underlying components.
	 * @param listener the listener that no longer gets prop change events
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// Vector.removeElement drops only the first match, so a listener added twice stays
		// registered once.
		propsChangeListeners.removeElement(listener);
		syncBtns.removePropertyChangeListener(listener);
		conduitBtns.removePropertyChangeListener(listener);
		logBtns.removePropertyChangeListener(listener);
		namePilotDlg.removePropertyChangeListener(listener);
		pilotPdDlg.removePropertyChangeListener(listener);
	}

    /**
     * Restores the UI to its pre-sync appearance.
     */
    public void setInitialState()
    {
        if (resourceReader == null)

       	    resourceReader = new SyncTabsResourceReader();

        String feedback1 = resourceReader.uiRes.getString(
                "To synchronize, put the PalmPilot in the cradle.");
        String feedback2 = resourceReader.uiRes.getString(
                "Then, press the HotSync button on the cradle.");

        // Goes to the panes of the most recently constructed SyncTabs, because cmdPane is static.
        cmdPane.userInfo.setText(feedback1);
        cmdPane.userInfo2.setText(feedback2);
        cmdPane.hideCancelSync();

    }

	/** This method shows an error that appears
	 * when you attempt to add a conduit.
	 */
	public void showAddConduitError() {
		ConduitButtons.showErrorDlg(parentWin, true);
	}

    /** Sets the feedback in the synchronization tab.
     *
     * @param feedback1 the first line of feedback to show the user
     * @param feedback2 the second line of feedback to show the user
     */
    public void update(String feedback1, String feedback2)
    {
        cmdPane.userInfo.setText(feedback1);
        cmdPane.userInfo2.setText(feedback2);
    }

	/** Updates the conduit list's display.
	 *
	 * @param conduitList the conduit data
	 */
    public void updateConduitList(Vector conduitList)
    {
        conduitPane.setConduitInfo(conduitList);
    }

    /**
     * Updates the log file display.
     *
     * @param logMessage the message that will be added to the log
     */
    public void updateLogText(String logMessage) {
        logPane.logText.append(logMessage);
    }

	/** Updates the progress bar.
	 *
	 * @param progress the percent complete
	 */
	public void updateProgress(int progress) {
		cmdPane.syncProgress.setValue(progress);
        // getBounds is in the parent's coordinates; x and y are reset so the rectangle covers the
        // bar in its own coordinates for paintImmediately.
        Rectangle progressRect = cmdPane.syncProgress.getBounds();
        progressRect.x = 0;
        progressRect.y = 0;
        // Repaints synchronously so progress shows even while the calling thread keeps the event
        // queue busy.
        cmdPane.syncProgress.paintImmediately(progressRect);
	}

}
