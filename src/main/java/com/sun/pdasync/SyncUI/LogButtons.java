package com.sun.pdasync.SyncUI;

import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.PropertyChangeListener;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

//
//  Set of buttons for use in the Log tab.  Consists of
//
//  LOG PROPERTIES: brings up a dialog that allows the user to set properties
//                  that change the behavior of logging.
//  PRINT LOG     : brings up a print dialog allowing the user to print or
//                  perform other operations on the log file.

public class LogButtons extends JPanel {

    protected JButton propsButton;
    protected JButton printButton;

    protected SyncTabsResourceReader resourceReader;
    protected ConduitListObjects cListObjs;

    protected LogProperties logProps;

    public PrintDlgUI printDlg;
    public LogPropsUI logPropsDlg;
    Vector propsChangedListeners;

    public LogButtons(ConduitListObjects objs, LogProperties props) {
	cListObjs = objs;
	resourceReader = new SyncTabsResourceReader();

	logProps = props;
	setLayout(new FlowLayout(FlowLayout.LEFT));

	propsButton = new JButton(SyncIcons.PROPERTIES);
	propsButton.setMargin(new Insets(-1, -1, -1, -1)); 
	propsButton.setToolTipText(
	    resourceReader.syncTabTips.getString("Change log settings."));
	add(propsButton);

	printButton = new JButton(SyncIcons.PRINT);
	printButton.setMargin(new Insets(-1, -1, -1, -1)); 
	printButton.setToolTipText(
	    resourceReader.syncTabTips.getString("Print log file."));
	add(printButton);

	propsChangedListeners = new Vector();

	// The dialog is built on the first click and reused after that. Listeners queued before it
	// existed are copied onto it once, at creation.
	ActionListener logPropsDlgL = new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		// The wait cursor covers only the first-time construction of the dialog.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (logPropsDlg == null) {
		    logPropsDlg = new LogPropsUI(
			SyncUtils.getParentOfAllConduits(),
			logProps);

		    // Add listeners to the dialog
		    for (int k = 0; k < propsChangedListeners.size(); k++) {
			PropertyChangeListener tmp = (PropertyChangeListener)
			    propsChangedListeners.elementAt(k);
			logPropsDlg.addPropertyChangeListener(tmp);
		    }
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		logPropsDlg.show();
	    }
	};
	propsButton.addActionListener(logPropsDlgL);

	ActionListener printDlgL = new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		// Built once and reused, so it keeps the LogProperties passed at first creation.
		if (printDlg == null) {
		    printDlg = new PrintDlgUI(
			SyncUtils.getParentOfAllConduits(),
			logProps);
		}
		printDlg.show();
	    }
	};
	printButton.addActionListener(printDlgL);

	validate();
    }

    /**
     * Until the dialog exists, listeners are queued. After that they go straight to the dialog and
     * the queue is no longer read.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
	// if the Dialog is created, add the listener directly
	if (logPropsDlg == null) {
	    propsChangedListeners.addElement(pcl);
	}
	else {
	    logPropsDlg.addPropertyChangeListener(pcl);
	}
    }

    /** Removes a PropertyChangeListener to the List */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
	// if the dialog has been created, remove the listener directly
	if (logPropsDlg == null) {
	    // Before the dialog exists, removal affects only the queue of listeners waiting to be
	    // copied onto it.
	    propsChangedListeners.removeElement(pcl);
	}
	else {
	    logPropsDlg.removePropertyChangeListener(pcl);
	}
    }
}
