/*
 * Shows a modal dialog that lists the database names read through DBListDef and returns the one
 * the user picks, together with its creator ID. The list is filled once in the constructor in
 * sorted order. A shared button listener stores the selection, or null, and hides the dialog, and
 * then showDlg copies the result into the caller's array.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.HotSync.DBListDef;
import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.SyncIcons;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

/**
 * Dialog box to provide the drop list of all PD databases to
 * associate new conduits
 */

public class ConduitAssDlg extends JDialog {

	// localised strings

	private static Locale theLocale;
	private static ResourceBundle uiRes;
	private static ResourceBundle commonRes;

	static {
		try {
			theLocale = Locale.getDefault();
			uiRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);
			commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
		} catch (MissingResourceException e) {
			System.err.println(new StringBuffer("ConduitAssDlg.java:").append(e.getMessage()).toString());
			System.exit(1);
		}
	}

	// instance variables

	public JOptionPane assConduitOptions;
	protected JScrollPane scrollPane;
	protected JList dataDBList;
	protected DefaultListModel listModel;
	protected JButton okBtn;
	protected JButton cancelBtn;
	protected JButton helpBtn;
	protected JFrame winParent;
	/**
	 * Holds the chosen database name, or null after Cancel, Help, an empty selection or a closed
	 * window.
	 */
	protected String dataDBName;
	protected int creatorID;
	/**
	 * Kept after construction so the OK handler can look up the creator ID for the chosen name.
	 */
	protected DBListDef dblist;

	/** Construct an association conduit dialog
	 *  @param	parent	parent JFrame
	 */

	public ConduitAssDlg(JFrame parent) {
		// The modal flag makes setVisible(true) in showDlg block until a button hides the dialog.
		super(parent, uiRes.getString("Associate Conduit"), true);
		winParent = parent;
		int btnCnt = 0;
        
        // Mergely so we can add a margin.
        
        assConduitOptions = new JOptionPane();

		JPanel panel = new JPanel() {
			public java.awt.Insets getInsets() {
				return new java.awt.Insets(0, 0, 0, 10);
			}
		};
		panel.setLayout(new GridBagLayout());

		JLabel dataDBLabel1 = new JLabel(uiRes.getString("Select the PalmPilot database to use"));
		JLabel dataDBLabel2 = new JLabel(uiRes.getString("with this conduit."));
		listModel = new DefaultListModel();
		dataDBList = new JList(listModel);
		dataDBList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane = new JScrollPane(dataDBList);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(250, 120));
		// The list is filled once, before layout; it is not reread while the dialog is reused.
		initializeList();

		int gbcGridy = 0;
		try {
    		CommandPane.addComponent(panel, dataDBLabel1, 0, gbcGridy, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new java.awt.Insets(10, 0, 0, 0));
		} catch (java.awt.AWTException e) {}
		gbcGridy++;
		try {
    		CommandPane.addComponent(panel, dataDBLabel2, 0, gbcGridy, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new java.awt.Insets(5, 0, 0, 0));
		} catch (java.awt.AWTException e) {}
		gbcGridy++;
		try {
    		// A gridwidth of 0 (REMAINDER) lets the list span the full row.
    		CommandPane.addComponent(panel, scrollPane, 0, gbcGridy, 0, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new java.awt.Insets(10, 0, 0, 0));
		} catch (java.awt.AWTException e) {}
		gbcGridy++;
		try {
    		CommandPane.addComponent(panel, new JSeparator(), 0, gbcGridy, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new java.awt.Insets(15, 0, 0, 0));
		} catch (java.awt.AWTException e) {}

		okBtn = new JButton(commonRes.getString("   OK   "));
        okBtn.setMargin(new java.awt.Insets(4, 4, 4, 4));
   		okBtn.setActionCommand("okCmd");
		btnCnt++;
		cancelBtn = new JButton(commonRes.getString("Cancel"));
        cancelBtn.setMargin(new java.awt.Insets(4, 4, 4, 4));
   		cancelBtn.setActionCommand("cancelCmd");
		btnCnt++;
		helpBtn = new JButton(SyncIcons.HELP);
        helpBtn.setMargin(new java.awt.Insets(-1, -1, -1, -1));
   		helpBtn.setActionCommand("helpCmd");
		btnCnt++;

		assConduitOptions.setMessage(panel);
		assConduitOptions.setMessageType(JOptionPane.PLAIN_MESSAGE);
		// Slots 0 to 2 match the three counted buttons.
		Object [] buttons = new Object[btnCnt];
		buttons[0] = okBtn;
		buttons[1] = cancelBtn;
		buttons[2] = helpBtn;
		assConduitOptions.setOptions(buttons);
		assConduitOptions.setOptionType(JOptionPane.DEFAULT_OPTION);
		assConduitOptions.setInitialValue(okBtn);
		assConduitOptions.validate();

		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				String cmd = ev.getActionCommand();
				// Only OK with a selection yields a result, and its creator ID comes from the
				// DBListDef read at construction. Cancel and Help both clear the name and close
				// the dialog.
				if (cmd.equals("okCmd")) {
					if (dataDBList.isSelectionEmpty())
						dataDBName = null;
					else {
						int listIndex = dataDBList.getSelectedIndex();
						dataDBName = listModel.getElementAt(listIndex).toString();
						creatorID = dblist.findCreatorID(dataDBName);
					}
				} else {
    				dataDBName = null;
				}
                setVisible(false);
			}
		};
		okBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);
		helpBtn.addActionListener(buttonListener);

		setContentPane(assConduitOptions);
		validate();
		pack();
	}

	/**
	 * Reads the database definitions and inserts each name in sorted order.
	 */
	private void initializeList() {
			dblist = new DBListDef();
			dblist.read();
			String [] names = dblist.getDBNames();
			for (int i = 0; i < names.length; i++)
				addItemToList(names[i]);
	}

	/**
	 * Inserts before the first entry that compares greater, which keeps the list sorted. Example:
	 * [b, d] plus c stops at index 1, giving [b, c, d] with row 1 selected; a name after every
	 * entry is appended.
	 */
	private void addItemToList(String itemToAdd) {
		int index;
		int size = listModel.getSize();
		if (size != 0) {
		   for (index = 0; index < size; index++) {
			 String itemInList = listModel.getElementAt(index).toString();
			 int retValue = 0;
			 if ((retValue = itemInList.compareTo(itemToAdd)) > 0)
				break;
		   }
		   if (index == size)
			 listModel.addElement(itemToAdd);
		   else
			listModel.insertElementAt(itemToAdd, index);
		   dataDBList.setSelectedIndex(index);
	    } else {
		    listModel.addElement(itemToAdd);
		    dataDBList.setSelectedIndex(0);
		}
		size = listModel.getSize();
	}

	/**
	 * removeRange includes both ends, hence size-1.
	 */
	private void emptyList() {
		int size = listModel.getSize();
		if (size > 0)
			listModel.removeRange(0, size-1);
	}

	/**
	 * The name is cleared before showing, so closing the window without a button returns false. db
	 * needs at least two slots, and db[1] gets the creator ID in decimal, so 1234 becomes "1234".
	 */
	public boolean showDlg(String [] db) {
		dataDBName = null;
		setVisible(true);
		if (dataDBName != null) {
			db[0] = dataDBName;
			db[1] = (new Integer(creatorID)).toString();
			return true;
		} else
			return false;
	}

	//---------------------
	// testing module
	//---------------------

	public static void main(String [] args) {
		// Test harness: a frame whose button reopens the same dialog; closing the frame exits the
		// JVM.
		JFrame fr = new JFrame("Add Conduit Test");
		WindowListener winEvents = new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
		};
		fr.addWindowListener(winEvents);

		JButton show = new JButton("Show Dialog");
		JPanel panel = new JPanel();
		panel.add(show);
        panel.validate();
		fr.setContentPane(panel);
		fr.pack();

		final ConduitAssDlg dlg = new ConduitAssDlg(fr);
		
		ActionListener showProps = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dlg.show();
				dlg.setResizable(false);
			}
		};
		show.addActionListener(showProps);
		fr.setVisible(true);
	}
}
