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
 * <code>SyncCmdPane</code> represents the pane of the synchronization tab
 * that gives feedback to the user about the process of synchronization.
 */

public class SyncCmdPane extends JPanel {
	
    /** Command button to cancel current synchronization. */
    public JButton cancelSync;
	
    /** <code>JLabel</code> to display user info. */
    public JLabel userInfo;
    /** <code>JLabel</code> to display additional user info. */
    public JLabel userInfo2;
    /** <code>JPanel</code> to display the user text. */
    public JPanel userInfoPane;
    /** <code>JProgressBar</code> to display the progress of the sync. */
    public JProgressBar syncProgress;
    /** <code>JLabel</code> for animating the synchronizing icon */
    public JLabel syncAnimation;
    /** Sync resource reader for additional UI visual aids. */
    protected SyncTabsResourceReader resourceReader;
    /** <code>ConduitListObjects</code> object. */
    protected ConduitListObjects cListObjs;
    /** UserInteractionListener event vector. */
    protected Vector actionListeners;
	
    /**
     * Construct a summary pane for the synchronization tab.
     */
    public SyncCmdPane(ConduitListObjects comm) {
		
	// Use a grid bag layout
	cListObjs = comm;
	// This is a local variable; the protected resourceReader field of the same name is not set in
	// this constructor.
	SyncTabsResourceReader resourceReader = new SyncTabsResourceReader();
	actionListeners = new Vector();
	setLayout(new GridBagLayout());
		
	// Make the UI components for messaging to user
	userInfo = new JLabel(resourceReader.uiRes.getString("To synchronize, put the PalmPilot in the cradle."));
	userInfo2 = new JLabel(resourceReader.uiRes.getString("Then, press the HotSync button on the cradle."));
		
	// For now, use a basebox
	userInfoPane = new JPanel();
	userInfoPane.setLayout(new BoxLayout(userInfoPane, BoxLayout.Y_AXIS));
	userInfoPane.add(userInfo);
	userInfoPane.add(Box.createRigidArea(new Dimension(0,5)));
	userInfoPane.add(userInfo2); 
	// The pane is pinned to the minimum size of the starting text. Longer text set later through
	// update() will not widen it.
	Dimension fixedSize = userInfoPane.getMinimumSize();
	userInfoPane.setMinimumSize(fixedSize);
	userInfoPane.setMaximumSize(fixedSize);
	userInfoPane.setPreferredSize(fixedSize);

	// Rows: 0 holds the user text, 1 the animation and progress bar, 2 the cancel button.
	int gbcGridy = 0;
	try{
	    // A width of 2 spans both columns of row 1. AWTException is swallowed, so a failed add
	    // leaves the component out silently.
	    CommandPane.addComponent(this, userInfoPane, 0, gbcGridy, 2, 1, GridBagConstraints.VERTICAL, GridBagConstraints.CENTER, new Insets(40,0,0,0));
	}catch(AWTException e){}	
		
	// GridBag this guy
	syncAnimation = new JLabel(SyncIcons.SYNC_STILL);
	syncProgress = new JProgressBar();
	syncProgress.setMinimum(0);
	// With range 0..100, the default model clamps out-of-range values into 0..100.
	syncProgress.setMaximum(100);

	// Make all the components the same size
	Dimension pbSize = new Dimension(280,18);
	// Minimum, preferred and maximum are all 280x18, so GridBag neither shrinks nor stretches the
	// bar.
	syncProgress.setMinimumSize(pbSize);
	syncProgress.setPreferredSize(pbSize);
	syncProgress.setMaximumSize(pbSize);
		
	gbcGridy++;
	try{
	    // Try to center animated label
	    CommandPane.addComponent(this, syncAnimation, 0, gbcGridy, 1, 1, GridBagConstraints.VERTICAL, GridBagConstraints.CENTER, new Insets(10,15,0,0));
	}catch(AWTException e){}	
		
	try{
	    CommandPane.addComponent(this, syncProgress, 1, gbcGridy, 1, 1, GridBagConstraints.VERTICAL, GridBagConstraints.CENTER, new Insets(10,10,0,36));
	}catch(AWTException e){}	

	// Make the cancel button
	cancelSync = new JButton(resourceReader.uiRes.getString("Cancel Synchronization"));
	gbcGridy++;
	try{
	    // The button starts enabled. Only hideCancelSync, called from SyncTabs.setInitialState,
	    // disables it.
	    CommandPane.addComponent(this, cancelSync, 0, gbcGridy, 2, 1, GridBagConstraints.VERTICAL, GridBagConstraints.CENTER, new Insets(25,0,8,0));
	}catch(AWTException e){}
		
	// Look up the tips
	String userText = resourceReader.syncTabTips.getString("Press Synchronize to start.");
	String progressText = resourceReader.syncTabTips.getString("Current synchronization progress.");
		
	// Add listeners to buttons
	cancelSync.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Cancel sends request type 1 with urgency 0. Listeners define what these codes mean.
		sendViewerRequest(1,0);
	    }		
	});
	validate();
    }

    /** Show the cancel button for manual synchronization, and set icon spinning.   */
    public void showCancelSync()
    {
	// The button is enabled or disabled rather than removed, so the layout never shifts.
	syncAnimation.setIcon(SyncIcons.SYNC_ANIMATED);
	cancelSync.setEnabled(true);
    } 

    /** Hide the cancel button for manual synchronization and stop icon from spinning. */
    public void hideCancelSync()
    {
	syncAnimation.setIcon(SyncIcons.SYNC_STILL);
	cancelSync.setEnabled(false);
    }
	
    /** Adds a <code>UserInteractionListener</code>.
     *	@param l the <code>UserInteractionListener</code> to be added.
     */
    public void addUserInteractionListener(UserInteractionListener l) {
	actionListeners.addElement(l);
    }

    /** Removes a <code>UserInteractionListener</code>.
     *  @param l the <code>UserInteractionListener</code> to be removed.
     */
    public void removeUserInteractionListener(UserInteractionListener l) {
	actionListeners.removeElement(l);
    }
	
    /** Sends to all registered listeners the UserInteractionEvent.
     *  @param e the <code>UserInteractionEvent</code> to send.
     */
    public void fireEvent(UserInteractionEvent e) {
	// Note: even if size == 1 someone could remove a listener while we
	// are traversing.
	Vector list = (Vector)actionListeners.clone();
	// Every dispatch writes the listener count and each listener to standard error.
	System.err.println("Num listeners in SyncCmdPane: "+list.size()); 
	for (int i=0; i<list.size(); i++) {
	    UserInteractionListener ual = 
		(UserInteractionListener)list.elementAt(i);
	    System.err.println(ual);
	    // Listeners are called in registration order on the calling thread.
	    ual.answerViewerRequest(e);
	}
    }
	
    /** Sends to all registered listeners the UserInteractionEvent.
     *  @param type the type of request.
     *  @param urgency the urgency of the request.
     */
    public void sendViewerRequest(int type, int urgency) {
	UserInteractionEvent uie = new UserInteractionEvent(this, type, urgency);
	fireEvent(uie);
    }
}
