/*
 * Builds the panel shown while a synchronization runs: two lines of instructions, a sync icon
 * beside a progress bar, and a cancel button, laid out in three grid rows. Outside code drives the
 * progress bar through the public fields and calls showCancelSync when a sync starts and
 * hideCancelSync when it ends. Pressing cancel builds a UserInteractionEvent and passes it to
 * every registered UserInteractionListener via fireEvent.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.UserInteractionEvent;
import com.sun.pdasync.SyncUtils.UserInteractionListener;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Most components are public fields so the owner can update labels, icon and progress directly.
 */
public class SyncCmdPane extends JPanel {

    public JButton cancelSync;
    public JLabel userInfo, userInfo2, syncAnimation;
    public JProgressBar syncProgress;
    public JPanel userInfoPane;

    protected SyncTabsResourceReader resourceReader;
    protected ConduitListObjects cListObjs;
    /**
     * Holds UserInteractionListener objects, in registration order, that receive events from
     * fireEvent.
     */
    protected Vector actionListeners;

    public SyncCmdPane(ConduitListObjects o) {
	super();
	cListObjs = o;
	SyncTabsResourceReader resourceReader = new SyncTabsResourceReader();
	actionListeners = new Vector();

	setLayout(new GridBagLayout());

	userInfo = new JLabel(resourceReader.uiRes.getString("To synchronize, put the PalmPilot in the cradle."));
	userInfo2 = new JLabel(resourceReader.uiRes.getString("Then, press the HotSync button on the cradle."));

	userInfoPane = new JPanel();
	userInfoPane.setLayout(new BoxLayout(userInfoPane, BoxLayout.Y_AXIS));
	userInfoPane.add(userInfo);
	userInfoPane.add(Box.createRigidArea(new Dimension(0,5)));
	userInfoPane.add(userInfo2);

	// Pins minimum, maximum and preferred size to the minimum size, so the grid bag layout neither
	// stretches nor shrinks the two-line text block when the window is resized.
	Dimension fixedSize = userInfoPane.getMinimumSize();
	userInfoPane.setMinimumSize(fixedSize);
	userInfoPane.setMaximumSize(fixedSize);
	userInfoPane.setPreferredSize(fixedSize);

	int gbcGridy = 0;       // Incremented before addComponent
        try {
	    // Row 0 spans both columns (width 2) so the text block sits centred over the icon and
	    // progress bar below it; an AWTException from addComponent leaves the component out and
	    // construction carries on.
	    CommandPane.addComponent(this, userInfoPane, 0, gbcGridy, 2, 1,
				     GridBagConstraints.VERTICAL, 
				     GridBagConstraints.CENTER,
				     new Insets(40, 0, 0, 0));
	} catch (AWTException e) {}


	syncAnimation = new JLabel(SyncIcons.SYNC_STILL);
	// The bar runs from 0 to 100, so callers set the value as a percentage.
	syncProgress = new JProgressBar();
	syncProgress.setMinimum(0);
	syncProgress.setMaximum(100);

	// A fixed 280 by 18 size keeps the bar from collapsing to its tiny minimum inside the grid bag
	// cell.
	Dimension pbSize = new Dimension(280, 18);
	syncProgress.setMinimumSize(pbSize);
	syncProgress.setPreferredSize(pbSize);
	syncProgress.setMaximumSize(pbSize);

	gbcGridy++;
	try {
	    CommandPane.addComponent(this, syncAnimation, 0, gbcGridy, 1, 1,
				     GridBagConstraints.VERTICAL, 
				     GridBagConstraints.CENTER,
				     new Insets(10, 15, 0, 0));
	} catch (AWTException e) {}
	try {
	    // Row 1: the icon takes column 0 and the bar column 1, each one cell wide.
	    CommandPane.addComponent(this, syncProgress, 1, gbcGridy, 1, 1,
				     GridBagConstraints.VERTICAL, 
				     GridBagConstraints.CENTER,
				     new Insets(10, 10, 0, 36));
	} catch (AWTException e) {}

	cancelSync = new JButton(resourceReader.uiRes.getString("Cancel Synchronization"));
	gbcGridy++;
	try {
	    // Row 2 again spans both columns to centre the button under the pair above.
	    CommandPane.addComponent(this, cancelSync, 0, gbcGridy, 2, 1,
				     GridBagConstraints.VERTICAL, 
				     GridBagConstraints.CENTER,
				     new Insets(25, 0, 8, 0));
	} catch (AWTException e) {}

        resourceReader.syncTabTips.getString("Press Synchronize to start.");
        resourceReader.syncTabTips.getString("Current synchronization progress.");

        cancelSync.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
		    // Ask the listeners to cancel the running synchronization
		    sendViewerRequest(1, 0);
	        }
	    });

	validate();

    }


    //////////////////////////////////////////////////////////////////////////
    //
    // Listener methods
    //
    //////////////////////////////////////////////////////////////////////////
    public void addUserInteractionListener(UserInteractionListener l) {
	actionListeners.addElement(l);
    }

    public void fireEvent(UserInteractionEvent e) {
	// Iterates over a shallow copy, so a listener that adds or removes listeners during dispatch
	// does not shift the indices of the loop in progress.
	Vector list = (Vector) actionListeners.clone();
		
	System.err.println("Num listeners in SyncCmdPane: " + list.size());
	for (int i=0; i < list.size(); i++) {
	    UserInteractionListener listener = 
		(UserInteractionListener)list.elementAt(i);
	    System.err.println(listener);
	    // Listeners are called one after another on the calling thread; an exception from one
	    // stops delivery to the rest.
	    listener.answerViewerRequest(e);
	}
    }
    /**
     * Restores the still icon and disables cancel; call this when a sync finishes so the button
     * cannot send a cancel with nothing running.
     */
    public void hideCancelSync() {
	syncAnimation.setIcon(SyncIcons.SYNC_STILL);
	cancelSync.setEnabled(false);
    }

    public void removeUserInteractionListener(UserInteractionListener l) {
	actionListeners.removeElement(l);
    }
    /**
     * Wraps type and urgency in an event whose source is this pane and dispatches it synchronously
     * through fireEvent.
     */
    public void sendViewerRequest(int type, int urgency) {
	UserInteractionEvent uie = new UserInteractionEvent(this, type, 
							    urgency);
	fireEvent(uie);
    }
    /**
     * Switches to the animated icon and enables cancel; pair with hideCancelSync so the button
     * state follows the sync.
     */
    public void showCancelSync() {
	syncAnimation.setIcon(SyncIcons.SYNC_ANIMATED);
	cancelSync.setEnabled(true);
    }

}
