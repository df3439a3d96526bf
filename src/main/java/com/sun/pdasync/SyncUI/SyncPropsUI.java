/*
 * Provides the dialog for editing synchronization settings: serial port, port speed and whether to
 * iconify the window after a sync. The constructor builds the form first, then binds a
 * PDASyncProperties object, either the one passed in or a new default, and copies its values into
 * the controls with setDialogParameters. updateFromUI writes the control values back into that
 * same object. Closing the window discards unsaved edits by reloading the controls from the
 * properties.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.CommPort.SerialPortCommunicator;
import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.PropsUI;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.awt.AWTException;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class SyncPropsUI extends PropsUI {
    private static Locale theLocale;
    private static ResourceBundle uiRes;
    private static ResourceBundle commonRes;
    
    static {
	// Loads the message bundles once per class; a missing bundle exits the process with status 1,
	// since no label could be shown.
	try {
	    theLocale = Locale.getDefault();
	    uiRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);      
	    commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
	} 
	catch (MissingResourceException e) {
	    // We cannot work without some UI text. Just punt.
	    System.err.println("PDASync: can't find properties");
	    System.err.println("PDASync:" + e.getMessage());
	    System.exit(1);
	}
    }
    
    protected JComboBox serialCBox;
    protected JComboBox baudCBox;
    protected JCheckBox autoClose;

    protected PDASyncProperties userProps;

    //////////////////////////////////////////////////////////////////////////
    // Constructor. Create a dialog for editing a userProps object.
    //////////////////////////////////////////////////////////////////////////
    public SyncPropsUI(JFrame parent) {
	// Delegates with null, so the dialog edits a freshly created PDASyncProperties.
	this(parent, null);
    }
    public SyncPropsUI(JFrame parent, UserProps initial) {
	super(parent, uiRes.getString("Synchronization Properties"));
	propsChangeListeners = new Vector();

	// The panel is built before userProps exists; nothing in createPropsPanel reads userProps, and
	// setDialogParameters is called only after it is assigned.
	setDialogMessage(createPropsPanel());
	if (initial != null)
	    userProps = (PDASyncProperties)initial;
	else
	    userProps = new PDASyncProperties();
	userProperties = userProps;
	setDialogParameters();

	setContentPane(propsOptions);
	validate();
	pack();

	addWindowListener(new WindowAdapter() {
	    // Closing the window drops pending edits: the changed flag is cleared and the controls are
	    // refilled from userProps.
	    public void windowClosing(WindowEvent event) {
		propsChanged = false;
		setDialogParameters();
	    }
	});

    }

    //////////////////////////////////////////////////////////////////////////
    // Constructor helper to create the user-specified properties part of the
    // dialog.
    //////////////////////////////////////////////////////////////////////////
    private JPanel createPropsPanel() {
	HelpBroker helpBroker = null;
        JPanel panel = new JPanel() {
	    public Insets getInsets() {
		return new Insets(0, 0, 0, 5);
	    }
	};
	panel.setLayout(new GridBagLayout());

	JLabel port = new JLabel(uiRes.getString("Serial Port:"));
        Vector ports;
	int gbcGridy = 0;       // Incremented before addComponent
        try {
	    CommandPane.addComponent(panel, port, 0, gbcGridy, 1, 1, 3, 13,
			 new Insets(5, 55, 0, 0));
	} catch (AWTException e) {}
	serialCBox = new JComboBox();
	// The port list comes from SerialPortCommunicator at dialog creation and is not refreshed
	// later; an empty list leaves the combo box empty.
	ports = SerialPortCommunicator.getNamesOfPorts();
	for (int i = 0; i < ports.size(); i++)
	    serialCBox.addItem((String)ports.elementAt(i));
	serialCBox.setEditable(false);
	try {
	    CommandPane.addComponent(panel, serialCBox, 1, gbcGridy, 1, 1, 1, 17,
			 new Insets(5, 5, 0, 70));
	} catch (AWTException e) {}

	JLabel baud = new JLabel(uiRes.getString("Port Speed:"));
	gbcGridy++;
	try {
	    CommandPane.addComponent(panel, baud, 0, gbcGridy, 1, 1, 3, 13,
			 new Insets(5, 55, 0, 0));
	} catch (AWTException e) {}
	baudCBox = new JComboBox();
	// Speed entries are localized display strings; setDialogParameters selects one by comparing
	// its text with getPortSpeedString, so the two must match exactly.
	baudCBox.addItem(uiRes.getString("9600"));
	baudCBox.addItem(uiRes.getString("19,200"));
	baudCBox.addItem(uiRes.getString("38,400"));
	// The 57,600 entry is offered only when SyncUtils reports a maximum above 38400.
	if (SyncUtils.getMaxBaud() > 38400)
	    baudCBox.addItem(uiRes.getString("57,600"));
	baudCBox.addItem(uiRes.getString("As fast as possible"));
	baudCBox.setEditable(false);
	try {
	    CommandPane.addComponent(panel, baudCBox, 1, gbcGridy, 1, 1, 1, 17,
			 new Insets(5, 5, 0, 70));
	} catch (AWTException e) {}

	gbcGridy++;
	autoClose = new JCheckBox(uiRes.getString("Iconify application window after synchronization"));
	try {
	    CommandPane.addComponent(panel, autoClose, 0, gbcGridy, 0, 1, 1, 17,
			 new Insets(15, 5, 0, 0));
	} catch (AWTException e) {}
	// This default is replaced by the saved value once setDialogParameters runs in the
	// constructor.
	autoClose.setSelected(true);

	gbcGridy++;
	try {
	    CommandPane.addComponent(panel, new JSeparator(),
			 0, gbcGridy, 0, 1, 2, 10,
			 new Insets(20, 0, 0, 0));
	} catch (AWTException e) {}


	// One shared listener watches all three controls, through action events on the combo boxes and
	// item events on the check box.
	PropsUIChangeListener changed = new PropsUIChangeListener();
	serialCBox.addActionListener(changed);
	baudCBox.addActionListener(changed);
	autoClose.addItemListener(changed);

	propsChanged = false;
	helpBroker = PDASyncHelp.enableContextHelp(help, "pda_applicationProps");

	if (helpBroker == null) 
	    help.setEnabled(false);
	else
	    help.addActionListener(new CSH.DisplayHelpFromSource(helpBroker)); 

	panel.validate();
	return panel;
    }

    //////////////////////////////////////////////////////////////////////////
    // Return currently selected serial port, or null for no selection.
    //////////////////////////////////////////////////////////////////////////
    public String getSelectedPort() {
	// Returns null when the combo box was never built or has no selection, for instance when no
	// ports were found.
	String port = null;
	if (serialCBox != null)
	    port = (String)serialCBox.getSelectedItem();
	return port;
    }

    //////////////////////////////////////////////////////////////////////////
    //
    // PropsUI methods
    //
    //////////////////////////////////////////////////////////////////////////
    public void setDialogParameters() {
	int i = 0;
	// Selects the first entry equal to the saved port; setting i to the item count ends the loop
	// after a match. With no match the previous selection stays, which for a new dialog is the
	// first port added.
	for (;i < serialCBox.getItemCount(); i++) {
	    String value = (String)serialCBox.getItemAt(i);
	    if (value.equals(userProps.pdasyncPort)) {
		serialCBox.setSelectedIndex(i);
		i = serialCBox.getItemCount(); // Terminate loop
	    }
	}
	i = 0;
	String baudRate = userProps.getPortSpeedString();
	// Same search for the speed: if the saved speed string is not among the entries, for example
	// 57,600 on a system without that entry, the current selection is kept.
	for (;i < baudCBox.getItemCount(); i++) {
	    String value = (String)baudCBox.getItemAt(i);
	    if (value.equals(baudRate)) {
		baudCBox.setSelectedIndex(i);
		i = baudCBox.getItemCount(); // Terminate loop
	    }
	}
	autoClose.setSelected (userProps.pdasyncAutoClose);
    }
    public void updateFromUI() {
	// The port is written only when something is selected, so an empty port list leaves the saved
	// port unchanged.
	if (serialCBox.getSelectedItem() != null)
	    userProps.pdasyncPort = new String((String)serialCBox.getSelectedItem());
	// The speed is passed as its display string and converted by PDASyncProperties.setPortSpeed.
	userProps.setPortSpeed((String)baudCBox.getSelectedItem()); 
	userProps.pdasyncAutoClose = autoClose.isSelected();
    }
}
