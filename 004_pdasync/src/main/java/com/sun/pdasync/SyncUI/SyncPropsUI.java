/*
 * Builds the synchronization settings dialog: a serial port list filled from
 * SerialPortCommunicator, a port speed list, and a checkbox for iconifying the window after sync.
 * The constructor builds the panel first, then takes the given PDASyncProperties or creates a new
 * one and calls setDialogParameters to select the matching entries. updateFromUI copies the
 * selections back into that object. A change to any control sets the inherited change flag;
 * closing the window clears the flag and reloads the controls from the stored values.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.CommPort.SerialPortCommunicator;
import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.PropsUI;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.awt.GridBagConstraints;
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


	private	static Locale	theLocale;
	private static ResourceBundle	uiRes;
	private static ResourceBundle	commonRes;


		protected	JComboBox	serialCBox;
		protected	JComboBox	baudCBox;
		protected	JCheckBox autoClose;

		/**
		 * The stored settings; the constructor also assigns them to the inherited userProperties.
		 */
		protected	PDASyncProperties userProps;

		static {
			// Loaded once per class; a missing bundle prints the error and exits with status 1, so
			// the getString calls below rely on these bundles.
			try {
				theLocale = Locale.getDefault();
				uiRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);
				commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
			}
			catch (MissingResourceException e) {
				System.err.println("PDASync: can't find properties");
				System.err.println("PDASync:" + e.getMessage());
				System.exit(1);
			}
		}


		private JPanel createPropsPanel()
		{
			HelpBroker helpBroker = null;
			 
			 // Overrides the insets to keep a 5-pixel right margin for the grid.
			 JPanel panel = new JPanel()
			 {
				 public Insets getInsets()
				 {
					return (new Insets(0, 0, 0, 5));
				 }
			 };
    		 panel.setLayout(new GridBagLayout());

			JLabel port = new JLabel(uiRes.getString("Serial Port:"));
			
			int gbcGridy = 0;
			try {
				CommandPane.addComponent(panel, port, 0, gbcGridy, 1, 1, 
						  GridBagConstraints.VERTICAL,
						  GridBagConstraints.EAST,
						  new Insets(5, 55, 0, 0));
			} catch (java.awt.AWTException  e) {}

			serialCBox = new JComboBox();
			// Port names are read once, while the panel is built, so ports that appear later are
			// not listed until a new dialog is created.
			Vector serialPorts = SerialPortCommunicator.getNamesOfPorts();
			for (int i = 0; i < serialPorts.size(); i++)
			{
				serialCBox.addItem(((String)serialPorts.elementAt(i)));
			}
			serialCBox.setEditable(false);

			try {
				CommandPane.addComponent(panel, serialCBox, 1, gbcGridy, 1, 1, 
						  GridBagConstraints.BOTH, 
						  GridBagConstraints.WEST,
						  new Insets(5, 5, 0, 70));
			} catch (java.awt.AWTException  e) {}

			JLabel baud = new JLabel(uiRes.getString("Port Speed:"));

			gbcGridy += 1;
			try {
				CommandPane.addComponent(panel, baud, 0, gbcGridy, 1, 1, 
						  GridBagConstraints.VERTICAL,
						  GridBagConstraints.EAST,
						  new Insets(5, 55, 0, 0));
			} catch (java.awt.AWTException  e) {}

			baudCBox = new JComboBox();
			baudCBox.addItem(uiRes.getString("9600"));
			baudCBox.addItem(uiRes.getString("19,200"));
			baudCBox.addItem(uiRes.getString("38,400"));
			// The 57,600 entry appears only when SyncUtils.getMaxBaud is above 38400; for example,
			// a limit of 38400 leaves four entries.
			if (SyncUtils.getMaxBaud() > 38400)
				baudCBox.addItem(uiRes.getString("57,600"));

			baudCBox.addItem(uiRes.getString("As fast as possible"));
			baudCBox.setEditable(false);

			try {
				CommandPane.addComponent(panel, baudCBox, 1, gbcGridy, 1, 1, 
						  GridBagConstraints.BOTH, 
						  GridBagConstraints.WEST,
						  new Insets(5, 5, 0, 70));
			} catch (java.awt.AWTException  e) {}

			autoClose = new JCheckBox(uiRes.getString("Iconify application window after synchronization"));

			gbcGridy += 1;
			try {
				CommandPane.addComponent(panel, autoClose, 0, gbcGridy, 0, 1, 
						  GridBagConstraints.BOTH, 
						  GridBagConstraints.WEST,
						  new Insets(15, 5, 0, 0));
			} catch (java.awt.AWTException  e) {}
			// Only the default shown before setDialogParameters overwrites it from
			// userProps.pdasyncAutoClose.
			autoClose.setSelected(true);

			gbcGridy += 1;
			try { 
					CommandPane.addComponent(panel, new JSeparator(), 0, gbcGridy, 0, 1,
							  GridBagConstraints.HORIZONTAL, 
							  GridBagConstraints.CENTER,
							  new Insets(20, 0, 0, 0));
			} catch (java.awt.AWTException  e) {}


			// Attached after the items are added, so filling the combos does not count as a
			// change; the flag is then cleared for a clean start.
			PropsUI.PropsUIChangeListener changed = new PropsUI.PropsUIChangeListener();
			serialCBox.addActionListener(changed);  
			baudCBox.addActionListener(changed);  
			autoClose.addItemListener(changed);
			propsChanged = false; 

			helpBroker = PDASyncHelp.enableContextHelp(help, "pda_applicationProps"); 
			if (helpBroker == null) {
				help.setEnabled(false);
			} else {
				help.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
			}

			panel.validate();
			return (panel);
		}


		public SyncPropsUI(JFrame parent, UserProps initial)
		{
			super(parent, uiRes.getString("Synchronization Properties"));

			// Creates the inherited listener list for this dialog, so each dialog starts with no
			// registered listeners.
			propsChangeListeners = new Vector();

			Object panel = createPropsPanel();
			setDialogMessage(panel);

			// A non-null argument must be a PDASyncProperties, or this cast throws
			// ClassCastException; null gives default properties.
			if (initial != null) {
				userProps = (PDASyncProperties)initial;
			}
			else {
				userProps = new PDASyncProperties();
			}
			userProperties = (UserProps)userProps;

			// Must follow both createPropsPanel, which makes the controls, and the assignment of
			// userProps, which it reads.
			setDialogParameters();
			setContentPane(propsOptions);
			validate();
			pack();

			this.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent event)
				{
					// Closing the window drops unsaved edits: the flag is cleared and the controls
					// go back to the stored values.
					propsChanged = false; 
					setDialogParameters();
				}
			});
		}


		public SyncPropsUI(JFrame parent)
		{
			this(parent, null);
		}


		public void setDialogParameters()
		{
			int i;

			String port=null;
			// Stops at the first match by pushing i to the item count. If pdasyncPort names a port
			// that is not listed, no index is set and the combo keeps its current selection.
			for (i = 0; i < serialCBox.getItemCount(); i++)
			{
				port = (String)serialCBox.getItemAt(i);
				if (port.equals(userProps.pdasyncPort))
				{
					serialCBox.setSelectedIndex(i);
					i = serialCBox.getItemCount();
				}
			}


			String baudRate = null;
			// Matched by exact string equality against the localized labels, so the value must
			// equal one of those labels to select an entry.
			baudRate = userProps.getPortSpeedString();
			for (i = 0; i < baudCBox.getItemCount(); i++)
			{
				port = (String)baudCBox.getItemAt(i);
				if (port.equals(baudRate))
				{
					baudCBox.setSelectedIndex(i);
					i = baudCBox.getItemCount();
				}
			}
			autoClose.setSelected(userProps.pdasyncAutoClose);
		}


		public void updateFromUI()
		{
			String tmpS;
			// Null when no ports were listed; in that case the stored port is kept unchanged.
			tmpS = (String)serialCBox.getSelectedItem();
			if (tmpS != null)
				userProps.pdasyncPort = new String(tmpS);
			
			tmpS = (String)baudCBox.getSelectedItem();
			// The selected localized label is passed as it is, and setPortSpeed must understand
			// it.
			userProps.setPortSpeed(tmpS);

			userProps.pdasyncAutoClose = autoClose.isSelected();
		}


		/**
		 * Returns the current selection, which may differ from userProps.pdasyncPort until
		 * updateFromUI runs; it returns null if the combo has no items.
		 */
		public String getSelectedPort() 
		{
			String port = null;
			if (serialCBox != null)
			    port = (String)serialCBox.getSelectedItem();
			return (port);		
		}
	}
