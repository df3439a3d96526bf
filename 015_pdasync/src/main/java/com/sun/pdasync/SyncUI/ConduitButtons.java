package com.sun.pdasync.SyncUI;

import com.sun.pdasync.Registry.ConduitInstall;
import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.PropertyChangeEvent;
import com.sun.pdasync.SyncUtils.PropertyChangeListener;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel of the conduit tab's four buttons. Apart from toggling the active bitset and redrawing the
 * list, it acts only by sending PropertyChangeEvents whose numeric type tells listeners what was
 * clicked: 1 properties, 3 active toggle, 4 delete, 8 add.
 */
public final class ConduitButtons extends JPanel {
    
// Our handles to the resource properties for i18n
    private static ResourceBundle uiRes;
    private static Locale theLocale;

    //
    //	UI elements.
    //
    protected JButton propsBtn;		/* conduit properties button */
    protected JButton activateBtn;	/* conduit activation button */
    protected JButton addBtn;		/* Add a conduit button */
    /**
     * Static so that ConduitPane can call enableDeleteButton without an instance. Each new
     * ConduitButtons replaces it, so only the most recently built panel's button is affected.
     */
    private static JButton deleteBtn;	/* delete conduit button */
    private String tip = ""; 		/* Tool tip Strings */

    protected String selectedConduit;           // the conduit to get props for
    protected JDialog [] propsDlg;

    protected SyncTabsResourceReader resourceReader;
    protected ConduitListObjects cListObjs;
    protected JFrame winParent;

    private ConduitAddDlg conduitAddDlg; /* allows us to show the add dialog */
    private ConduitAssDlg conduitAssDlg; /* allow us to show assoc dialog */
    private Vector addInfo;				 /* add conduit data */

    // Listener info
    protected Vector propsChangeListeners;

    /** Adds a PropertyChangeListener to the List */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
	propsChangeListeners.addElement(pcl);
    }

    /** Removes a PropertyChangeListener to the List */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
	propsChangeListeners.removeElement(pcl);
    }
    
    static {
	// If the message bundle is missing, the whole process exits with status 1 when this class is
	// first loaded.
	try {
	    theLocale = Locale.getDefault();
	    uiRes = ResourceBundle.getBundle(
		    "com.sun.pdasync.ListResourceBundle.SyncUIMessages",
		    theLocale);
	} catch (MissingResourceException mre) {
	    System.err.println("ConduitButtons.java:" + mre.getMessage());
	    System.exit(1);
	}
    }

    //
    //	The GUI starts here.
    //
    //	Create and layout the buttons.
    //
    public ConduitButtons(ConduitListObjects objs) {

	// Setup the global stuff for the panel.	   
	cListObjs = objs;
	winParent = SyncUtils.getParentOfAllConduits();
	propsChangeListeners = new  Vector();

	addInfo = new Vector(10);

	SyncTabsResourceReader resourceReader = new SyncTabsResourceReader();
	setLayout(new FlowLayout(FlowLayout.LEFT));

	// Create the activate button, add it to the panel.
	activateBtn = new JButton(SyncIcons.ACTIVATE);
	activateBtn.setMargin(new Insets(-1, -1, -1, -1)); 

	// Change tool tip
	tip = resourceReader.syncTabTips.getString(
	    "Toggle conduit's active state.");
	activateBtn.setToolTipText(tip);

	activateBtn.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		// getSelectedIndex gives -1 when nothing is selected, so there is nothing to toggle.
		int	index  = ConduitListObjects.conduitList.getSelectedIndex();

		if (index == -1)
		    return;

		// Bit i holds the active state of the i-th list entry, so flipping it toggles that
		// conduit.
		if (ConduitListObjects.conduitsSelected.get(index)) {
		    ConduitListObjects.conduitsSelected.clear(index);
		}
		else {
		    ConduitListObjects.conduitsSelected.set(index);
		}

		// A fresh renderer is built from the updated bitset so the list draws the new active icon.
		ConduitListObjects.conduitList.setCellRenderer(new
		    CellRenderer(ConduitListObjects.conduitsSelected));

		ConduitListObjects.conduitList.getParent().repaint();

		// Fire an event to notify all listeners that active state 
		// changed
		selectedConduit = (String)ConduitListObjects.conduitList.
		    getSelectedValue();

		if (selectedConduit != null) {
		    makePropChangeEvent(3, selectedConduit);  
		}
	     }
	  }
	); 
	
	// Create the properties button and add it to the panel. 
	propsBtn = new JButton(SyncIcons.PROPERTIES);
	propsBtn.setMargin(new Insets(-1, -1, -1, -1)); 
					
	// Change tool tip
	tip = resourceReader.syncTabTips.getString(
	    "Change conduit settings.");
	propsBtn.setToolTipText(tip);

	// Add action listener to launch the selected conduit props dlg
	propsBtn.addActionListener( 
	    new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		selectedConduit = (String)ConduitListObjects.conduitList.
		    getSelectedValue();

		if (selectedConduit != null) {
		    makePropChangeEvent(1, selectedConduit);
		}
	     }
	  }
	); 
	
       // Create the delete button and add it to the panel.
       deleteBtn = new JButton(SyncIcons.MINUS);
       deleteBtn.setMargin(new Insets(-1, -1, -1, -1)); 

       deleteBtn.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    selectedConduit = (String)ConduitListObjects.conduitList.
		    getSelectedValue();

		    if (selectedConduit != null) {
			makePropChangeEvent(4, selectedConduit);
		    }
		}
	    }
       ); 
       
       // Change tool tip
       tip = resourceReader.syncTabTips.getString("Delete conduit from list.");
       deleteBtn.setToolTipText(tip);

       conduitAddDlg = new ConduitAddDlg(this.winParent);
       conduitAssDlg = new ConduitAssDlg(this.winParent);

       // Create the add button and add it to the panel.
       addBtn = new JButton(SyncIcons.PLUS);
       addBtn.setMargin(new Insets(-1, -1, -1, -1));  
					
       tip = resourceReader.syncTabTips.getString("Add new conduit to list.");
       addBtn.setToolTipText(tip);

       resourceReader.uiRes.getString("Add Conduit");
       resourceReader.uiRes.getString("Add");

       // Add an action listener to the add button.
       addBtn.addActionListener(
	   new ActionListener() {
		public void actionPerformed(ActionEvent ae) {

		    // The same Vector is passed out on every add. It is emptied here at the start of the
		    // next add, so it carries only this add's data.
		    if (addInfo.size() > 0)
			addInfo.removeAllElements();

               // Setup the return values.
		    String[] fileInfo = new String[2];
               
               // Launch the add conduit dialog.
		    if ( !conduitAddDlg.showDlg(fileInfo) ) {
			// A false result means the user cancelled, and no event is sent.
			return;
		    }

               // Verify that we selected an actual conduit.
		    String[] codeInfo = new String[2];
		    // verifyConduit fills codeInfo. A false result means the chosen file is not a conduit,
		    // which brings up the invalid-file message.
		    if ( !ConduitInstall.verifyConduit(fileInfo[1],
			   codeInfo) ) {

			showErrorDlg(winParent, false);
			return;
		    }  

               // Check to see if this is a new conduit.
		    boolean newFlag = ConduitInstall.isNewConduit(codeInfo[0]);
		    String[] dbInfo = new String[2];

		    // Listeners read addInfo by position, so this order must stay. A new conduit gives 7
		    // elements: "new", codeInfo[1], codeInfo[0], dbInfo[0], dbInfo[1], fileInfo[0],
		    // fileInfo[1]. A known one gives 2: "old", codeInfo[1].
		    if (newFlag) {
                    
                  // Launch the associate conduit dialog.
			if ( !conduitAssDlg.showDlg(dbInfo) )
			    return;

			addInfo.addElement("new");
			addInfo.addElement(codeInfo[1]);
			addInfo.addElement(codeInfo[0]);
			addInfo.addElement(dbInfo[0]);
			addInfo.addElement(dbInfo[1]);
			addInfo.addElement(fileInfo[0]);
			addInfo.addElement(fileInfo[1]);
		    }
		    else {
			addInfo.addElement("old");
			addInfo.addElement(codeInfo[1]);
		    } 
		    makePropChangeEvent(8, addInfo);
		}
	    }
	); 

	// Add the buttons we created to the panel.
	add(propsBtn);
	add(activateBtn);
	add(addBtn);
	add(deleteBtn);
    
	validate();
    }

    //
    //	This routine will set the global enabled state of the delete
    //	conduit button.
    //
    //	[enable]		- true will enable, false will
    //				  disable the conduit delete button.
    //
    protected static void enableDeleteButton(boolean enable) {
	// Throws NullPointerException if no ConduitButtons has been built yet.
	deleteBtn.setEnabled(enable);
    }

    // give model information to the listeners
    public void makePropChangeEvent(int type, Object obj) {
	// clone vector so that it can be iterated through
	Vector tempPropsChangeListeners = (Vector)propsChangeListeners.clone();
	PropertyChangeListener listener; 
	PropertyChangeEvent event = new PropertyChangeEvent(this, type, obj);
	// iterate through the list of listeners and send 
	// event to all of them
	for (int i = 0; i < tempPropsChangeListeners.size(); i++) {
	    listener = (PropertyChangeListener)
		tempPropsChangeListeners.elementAt(i);
	    listener.propertyChanged(event);
	}     
    }
    
    // Allows the conduit buttons click event to call for error
    // dialog.  First param is the parent of the Dialog and
    // the second relates to the validation of the conduit
    public static void showErrorDlg(JFrame parentFrame, boolean validCond) {
    
	// true means the file was a valid conduit but registration failed; false means the file is not
	// a conduit.
	if (validCond) {
	    // User chose a valid conduit, but registration failed.
	    JOptionPane.showMessageDialog(
		parentFrame,
		uiRes.getString("Failed to register conduit.  The conduit\n") +
		uiRes.getString("will not appear in the conduit list."),
		uiRes.getString("Add Conduit Error"),
		JOptionPane.ERROR_MESSAGE);
	}

	else {
	    // User chose an invalid conduit.
	    JOptionPane.showMessageDialog(
		parentFrame,
		uiRes.getString("The file you chose is not a valid conduit."),
		uiRes.getString("Add Conduit Error"),
		JOptionPane.ERROR_MESSAGE);
	}
    }
    
}
