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

/** <code> SyncCmdButtons </code> is the command button panel
 *  of the Synchronization tab.
 *  @see com.sun.pdasync.SyncUI.SyncPropsUI
 *  @see com.sun.pdasync.SyncUI.PDASyncProperties
 */
 
public class SyncCmdButtons extends JPanel {

    /** Command button for props dialog. */
    protected JButton props;
    
    /** Dialog for PalmApp sync properties. */ 
    public SyncPropsUI propsDlg;	

    /** sync props class. */
    protected PDASyncProperties syncProps;

    /** UI resource reader. */
    protected SyncTabsResourceReader resourceReader;     

    /** Conduit list objects. */
    protected ConduitListObjects cListObjs;	

    /** Object to hold the property change listeners. */
    Vector propsChangedListeners;	

    /**
     * initialProps is null when SyncTabs was built with its one-argument constructor. It is passed
     * on to SyncPropsUI as given.
     */
    public SyncCmdButtons(ConduitListObjects comm, PDASyncProperties initialProps) {
	// Initialize...
	cListObjs = comm;
	resourceReader = new SyncTabsResourceReader();
	syncProps = initialProps;
	setLayout(new FlowLayout(FlowLayout.LEFT));
	props = new JButton(SyncIcons.PROPERTIES);
	// Negative insets pull the border in so the button hugs its icon.
	props.setMargin(new Insets(-1,-1,-1,-1));
	add(props);
	props.setToolTipText(resourceReader.syncTabTips.getString("Change application settings."));

	// Make property change listener vector
	propsChangedListeners = new Vector();

	// Make action command properties dialog
	ActionListener showProps = new ActionListener() {	    
	    public void actionPerformed(ActionEvent e) {
		// Create the syncProps dialog on first use
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The dialog is built on the first click only. Listeners collected before then are copied
		// onto it once, in registration order.
		if (propsDlg == null) {
		    // The dialog's parent comes from SyncUtils, not from the SyncTabs frame.
		    propsDlg = new SyncPropsUI(SyncUtils.getParentOfAllConduits(),syncProps);
		    for (int i=0;i<propsChangedListeners.size();i++) {
			PropertyChangeListener pcl =
			    (PropertyChangeListener)propsChangedListeners.elementAt(i);
			propsDlg.addPropertyChangeListener(pcl);
		    }
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		propsDlg.show();
		propsDlg.setResizable(false);
	    }	    
	};
	
	// Init action listeners
	props.addActionListener(showProps);

	// Finish
	validate();
    }

    // Public Methods //////////////////////////////////////////////////
    
    /** Adds a <code>PropertyChangeListener</code>.
	@param l the <code>PropertyChangeListener</code> to be added.
    */
    public void addPropertyChangeListener(PropertyChangeListener l) {
	// Until the dialog exists, listeners are kept in the vector. Afterwards they go straight to
	// the dialog, and the vector is no longer read or updated.
	if (propsDlg == null) {
	    propsChangedListeners.addElement(l);
	} else {
	    propsDlg.addPropertyChangeListener(l);
	}
    }

    /** Removes a <code>PropertyChangeListener</code>.
	@param l the <code>PropertyChangeListener</code> to be removed.
    */
    public void removePropertyChangeListener(PropertyChangeListener l) {
	// A listener added before the dialog existed can still be removed afterwards, because it was
	// copied onto the dialog when the dialog was built.
	if (propsDlg == null) {
	    propsChangedListeners.removeElement(l);
	} else {
	    propsDlg.removePropertyChangeListener(l);
	}
    }


} // End class
