/*
 * Builds the conduit toolbar, whose buttons act on the list held in the shared ConduitListObjects
 * and report each action to registered listeners as a PropertyChangeEvent with an integer type
 * code. Activate toggles the selected row's bit in the BitSet and sends type 3. Properties sends
 * type 1, and Delete asks for confirmation before sending type 4. Add walks the user through file
 * choice, conduit verification and, for a new conduit, database association, then sends type 8
 * with a Vector of details. The shared list objects must already hold a list, a model and a BitSet
 * before any button is used.
 */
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

///////////////////////////////////////////////////////////////////////////////////////////

/**
 * This class creates the button bar (properties, activate, add, delete) for the conduit list. <p>
 *
 * @see ConduitAddDlg
 * @see ConduitAssDlg
 */
public final class ConduitButtons extends JPanel {

    // get locale and resource bundles
    private static Locale              theLocale;
    /**
     * Loaded once per class; a missing bundle ends the process with exit code 1 instead of leaving
     * these null.
     */
    private static ResourceBundle      uiRes         = null;
    private static ResourceBundle      commonRes     = null;
    static {
        // get locale and resource bundles
        try {
            theLocale    = Locale.getDefault();
            uiRes        = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);
            commonRes    = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
        }
        catch(MissingResourceException e) {
            System.err.println(new StringBuffer().append("ConduitButtons.java:").append(e.getMessage()).toString());
            System.exit(1);
        }
    }
    protected JButton                propsBtn, activateBtn, addBtn;
    protected String                 selectedConduit;
    protected JDialog []             propsDlg;
    protected SyncTabsResourceReader resourceReader;
    protected ConduitListObjects     cListObjs;
    protected JFrame                 winParent;
    /**
     * Static, so enableDeleteButton reaches the delete button of whichever ConduitButtons was
     * constructed last.
     */
    private static JButton deleteBtn;
    private String tip = "";
    private ConduitAddDlg conduitAddDlg;
    private ConduitAssDlg conduitAssDlg;

    /**
     * Reused between Add clicks and cleared at the start of the next click, so a listener that
     * keeps the Vector from a type 8 event will later see it emptied.
     */
    private Vector addInfo;
    /**
     * Holds PropertyChangeListener objects; makePropChangeEvent notifies them in the order they
     * were added.
     */
    protected Vector propsChangeListeners;

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propsChangeListeners.addElement(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propsChangeListeners.removeElement(l);
    }

    public ConduitButtons(ConduitListObjects o) {
        cListObjs = o;
        // Parent frame for the add, associate, delete-confirmation and error dialogs.
        winParent = SyncUtils.getParentOfAllConduits();
        propsChangeListeners = new Vector();
        addInfo = new Vector(10);
        SyncTabsResourceReader resourceReader = new SyncTabsResourceReader();
        setLayout(new FlowLayout(FlowLayout.LEFT));

        activateBtn = new JButton(SyncIcons.ACTIVATE);
        activateBtn.setMargin(new Insets(-1, -1, -1, -1));
        tip = resourceReader.syncTabTips.getString("Toggle conduit's active state.");
        activateBtn.setToolTipText(tip);
        activateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // -1 means no row is selected, so there is nothing to toggle.
                int i = cListObjs.conduitList.getSelectedIndex();
                if (i == -1) {
                    return;
                }
                // Toggling the bit by row index relies on ConduitPane keeping the bits aligned
                // with the rows.
                if (cListObjs.conduitsSelected.get(i)) {
                    cListObjs.conduitsSelected.clear(i);
                } else {
                    cListObjs.conduitsSelected.set(i);
                }
                // A fresh renderer is set over the changed BitSet and the parent is repainted, so
                // the active icon updates at once.
                cListObjs.conduitList.setCellRenderer(new CellRenderer(cListObjs.conduitsSelected));
                cListObjs.conduitList.getParent().repaint();
                selectedConduit = (String)cListObjs.conduitList.getSelectedValue();
		if (selectedConduit != null) {
		    makePropChangeEvent(3, selectedConduit);
		}
            }
        });

        propsBtn = new JButton(SyncIcons.PROPERTIES);   // properties button
        propsBtn.setMargin(new Insets(-1, -1, -1, -1));
        tip = resourceReader.syncTabTips.getString("Change conduit settings.");
        propsBtn.setToolTipText(tip);
        propsBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                selectedConduit = (String)cListObjs.conduitList.getSelectedValue();
                if (selectedConduit != null)
                    makePropChangeEvent(1, selectedConduit);
            }
        });

        deleteBtn = new JButton(SyncIcons.MINUS);   // delete conduit
        deleteBtn.setMargin(new Insets(-1, -1, -1, -1));
        deleteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                selectedConduit = (String)cListObjs.conduitList.getSelectedValue();
                if (selectedConduit != null) {
		            Object[] buttons = new Object[2];
		            Object[] messages = new Object[1];
		            int ret;
		            buttons[0] = uiRes.getString("Remove Conduit");
		            buttons[1] = commonRes.getString("Cancel");
		            messages[0] = new StringBuffer().append(uiRes.getString("Remove the conduit ")).append(selectedConduit).append(uiRes.getString(" from the conduit list ?")).toString();
		            // Returns the index of the chosen button, where index 0 is Remove Conduit, or
		            // CLOSED_OPTION (-1) if the window is closed.
		            ret = JOptionPane.showOptionDialog(  winParent,
						         messages,
						         uiRes.getString("Remove Conduit"),
						         JOptionPane.YES_NO_OPTION,
						         JOptionPane.QUESTION_MESSAGE,
						         null,
                                                         buttons,
						         buttons[0]);
		    // OK_OPTION is 0, matching the first button, so only choosing Remove Conduit fires
		    // type 4.
		    if (ret == JOptionPane.OK_OPTION)
		    	makePropChangeEvent(4, selectedConduit);
		        }
            }
        });
        tip = resourceReader.syncTabTips.getString("Delete conduit from list.");
        deleteBtn.setToolTipText(tip);

        // Both dialogs are built once here and reused by every Add click.
        conduitAddDlg = new ConduitAddDlg(winParent);
        conduitAssDlg = new ConduitAssDlg(winParent);

        addBtn = new JButton(SyncIcons.PLUS);   // add new conduit
        addBtn.setMargin(new Insets(-1, -1, -1, -1));
        tip = resourceReader.syncTabTips.getString("Add conduit to list.");
        addBtn.setToolTipText(tip);
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (addInfo.size()>0) // clean up from last use of button
                    addInfo.removeAllElements();
                String[] fileInfo = new String[2];
                // The add dialog fills fileInfo; entry 1 is passed on for verification, and for a
                // new conduit both entries are forwarded.
                if (!conduitAddDlg.showDlg(fileInfo))  // user file selection dialog
                    return;   // no file was picked or cancel was pushed
                String[] codeInfo = new String[2];
                // verifyConduit fills codeInfo; entry 0 is checked for novelty and entry 1 is
                // forwarded in both cases.
                if (!ConduitInstall.verifyConduit(fileInfo[1], codeInfo))   // chosen file isn't a conduit
                    showErrorDlg(winParent, false);
                else { // add new conduit
                    // is this conduit new?
                    boolean newFlag = ConduitInstall.isNewConduit(codeInfo[0]);
                    String[] dbInfo = new String[2];    // if new is true
                    // Only a new conduit needs a database; cancelling the association dialog
                    // aborts the add without firing any event.
                    if (newFlag) {  // if yes, associate conduit with a database
                        if (!conduitAssDlg.showDlg(dbInfo))     // cancelled
                            return;
                        // Seven elements for a new conduit, in order: "new", codeInfo[1],
                        // codeInfo[0], database name, creator id as a decimal string, fileInfo[0],
                        // fileInfo[1].
                        addInfo.addElement("new");          // flags to app...
                        addInfo.addElement(codeInfo[1]);
                        addInfo.addElement(codeInfo[0]);
                        addInfo.addElement(dbInfo[0]);      // database name
                        addInfo.addElement(dbInfo[1]);      // creator id
                        addInfo.addElement(fileInfo[0]);
                        addInfo.addElement(fileInfo[1]);
                    } else {
                        // For a known conduit only two elements are sent: "old" and codeInfo[1].
                        addInfo.addElement("old");
                        addInfo.addElement(codeInfo[1]);
                    }
                    makePropChangeEvent(8, addInfo);
                }
            }
        });

        add(propsBtn);
        add(activateBtn);
        add(addBtn);
        add(deleteBtn);
        validate();
    }

    /**
     * Called from ConduitPane on selection changes; deleteBtn stays null until a ConduitButtons
     * has been constructed.
     */
    protected static void enableDeleteButton(boolean enable) {
        deleteBtn.setEnabled(enable);
    }

    /**
     * Fired because a Properties, Add or Delete button or conduit activation/deactivation has been pushed.
     *
     */

    public void makePropChangeEvent(int type, Object msg) {
	    // Iterating a clone lets a listener add or remove listeners during dispatch without
	    // disturbing this loop; every listener receives the same event object.
	    Vector list = (Vector) propsChangeListeners.clone();
	    PropertyChangeEvent pe = new PropertyChangeEvent(this, type, msg);
	    for (int i = 0; i < list.size(); i++) {
	      PropertyChangeListener listener = (PropertyChangeListener)list.elementAt(i);
	      listener.propertyChanged(pe);
	    }
    }

    /**
     * With validConduit false it shows the invalid-conduit message, and with true the
     * registration-failure message; being static, it needs no instance.
     */
    public static void showErrorDlg(JFrame parent, boolean validConduit) {

	    if (!validConduit) {

	      JOptionPane.showMessageDialog(
	        parent,
	        uiRes.getString("The file you chose is not a valid conduit."),
	        uiRes.getString("Add Conduit Error"),
	        JOptionPane.ERROR_MESSAGE
	      );

	    } else {

	      JOptionPane.showMessageDialog(
	        parent,
	        new StringBuffer().append(uiRes.getString("Failed to register conduit.  The conduit\n")).append(uiRes.getString("will not appear in the conduit list.")).toString(),
	        uiRes.getString("Add Conduit Error"),
	        JOptionPane.ERROR_MESSAGE
	      );

	    }

    }


}
