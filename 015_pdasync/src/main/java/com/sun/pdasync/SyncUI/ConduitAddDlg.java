/*
 * Shows a modal dialog where the user picks a conduit file from one of three conduit directories
 * and returns its full path to the caller. Choosing a location in the combo box reloads the list
 * from the matching SyncConstants.CONDUITS_DIR entry and turns the import button on or off. An
 * import verifies the chosen file with ConduitInstall, copies it into the current location's
 * directory, and adds its name to the sorted list. The shared button listener records fullFileName
 * and hides the dialog, which lets the blocked showDlg call read conduitType and fullFileName and
 * fill the caller's array.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.Registry.ConduitInstall;
import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.SyncConstants;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

/**
 *  Dialog box to provide a FileOpen type of interface to add new conduits
 */

public class ConduitAddDlg extends JDialog {

	// localised strings

	private static Locale theLocale;
	private static ResourceBundle uiRes;
	private static ResourceBundle commonRes;

	static {
		// The bundles load once per class; if either is missing, the error is printed and the JVM
		// exits, so every later getString call can rely on both bundles.
		try {
			theLocale = Locale.getDefault();
			uiRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);
			commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
		} catch (MissingResourceException e) {
			System.err.println(new StringBuffer("ConduitAddDlg.java:").append(e.getMessage()).toString());
			System.exit(1);
		}
	}

	// instance variables

	public JOptionPane addConduitOptions;
	protected JComboBox locationCB;
	protected JScrollPane scrollPane;
	protected JList conduitList;
	protected DefaultListModel listModel;
	protected JButton importBtn;
	protected JButton addBtn;
	protected JButton cancelBtn;
	protected JButton helpBtn;
	protected JFrame winParent;
	/**
	 * Holds the result of the last button press: the selected location's directory plus "/" plus
	 * the selected name, or null after Cancel, Help or an Add with nothing selected.
	 */
	protected String fullFileName;
	/**
	 * Becomes false when the system additions directory can't be created, or when it exists but is
	 * not a writable directory; it gates importing into location 2.
	 */
	protected boolean systemDirWritable;
	protected JFileChooser fileChooser;
	/**
	 * Holds the selected combo index, which is also the index into SyncConstants.CONDUITS_DIR for
	 * both listing and copying; it starts at 1.
	 */
	protected int conduitType;

	/**
	 *  Construct an add conduit dialog with the given parent frame
	 */

	public ConduitAddDlg(JFrame parent) {
		// The dialog is modal, so setVisible(true) in showDlg blocks until a button listener hides
		// it.
		super(parent, uiRes.getString("Add Conduit"), true);

		winParent = parent;

		// The personal directory is created if it is missing; the result of mkdir is not checked.
		File personalDir = new File(SyncConstants.CONDUITS_DIR[0]);
		if (!personalDir.exists())
			personalDir.mkdir();
		systemDirWritable = true;
		File systemDir = new File(SyncConstants.CONDUITS_DIR[2]);
		if (!systemDir.exists()) {
			if (!systemDir.mkdir())
				systemDirWritable = false;
		} else if (!systemDir.isDirectory() || !systemDir.canWrite())
			systemDirWritable  = false;

		// Counts the buttons so the options array below gets three slots.
		int btnCnt = 0;

		// Mergely so we can add a margin.
		
		addConduitOptions = new JOptionPane();

		// The insets override leaves a 10-pixel right margin around the grid.
		JPanel panel = new JPanel() {
			public java.awt.Insets getInsets() {
				return new java.awt.Insets(0, 0, 0, 10);
			}
		};
		panel.setLayout(new GridBagLayout());

		JLabel showConduitLabel = new JLabel(uiRes.getString("Show Conduits From:"));
		String [] locations = {
		    uiRes.getString("Personal Conduits"),
		    uiRes.getString("System Default"),
		    uiRes.getString("System Additions")
		};
		// The combo order must match the CONDUITS_DIR indexes 0, 1 and 2, because the selected
		// index is used directly as that index.
		locationCB = new JComboBox(locations);
		conduitType = 1;
		locationCB.setSelectedIndex(conduitType);

		importBtn = new JButton(uiRes.getString("Import Conduit..."), SyncIcons.IMPORT);
		importBtn.setVerticalTextPosition(AbstractButton.CENTER);
		importBtn.setHorizontalTextPosition(AbstractButton.RIGHT);
		importBtn.setMargin(new Insets(-2, 5, -1, 7));
		// Import starts disabled because location 1, which is preselected, never allows import;
		// only the location listener turns it back on.
		importBtn.setEnabled(false);

		// One chooser is kept for the dialog's lifetime, so each import opens in the directory
		// where the last one ended.
		fileChooser = new JFileChooser(SyncConstants.HOME_DIR);
		fileChooser.setDialogTitle(uiRes.getString("Import Conduit"));
		
		listModel = new DefaultListModel();
		conduitList = new JList(listModel);
		conduitList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane = new JScrollPane(conduitList);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(300, 100));

		// Rows: label and combo on row 0, import button on row 1, list on row 2, separator on row
		// 3. An AWTException from addComponent is ignored and leaves that component out.
		int gbcGridy = 0;
		try {
    		CommandPane.addComponent(panel, showConduitLabel, 0, gbcGridy, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, new java.awt.Insets(10, 0, 0, 0));
		} catch (java.awt.AWTException e) {}
		try {
    		CommandPane.addComponent(panel, locationCB, 1, gbcGridy, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new java.awt.Insets(10, 5, 0, 0));
		} catch (java.awt.AWTException e) {}
		gbcGridy++;
		try {
    		CommandPane.addComponent(panel, importBtn, 1, gbcGridy, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new java.awt.Insets(10, 5, 0, 0));
		} catch (java.awt.AWTException e) {}
		gbcGridy++;
		try {
    		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the list and the separator span
    		// the rest of their row.
    		CommandPane.addComponent(panel, scrollPane, 0, gbcGridy, 0, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new java.awt.Insets(10, 5, 0, 0));
		} catch (java.awt.AWTException e) {}
		gbcGridy++;
		try {
    		CommandPane.addComponent(panel, new JSeparator(), 0, gbcGridy, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new java.awt.Insets(15, 0, 0, 0));
		} catch (java.awt.AWTException e) {}

		addBtn = new JButton(uiRes.getString("Add to Conduit List"));
		addBtn.setMargin(new java.awt.Insets(4, 4, 4, 4));
		addBtn.setActionCommand("addCmd");
		btnCnt++;

		cancelBtn = new JButton(commonRes.getString("Cancel"));
		cancelBtn.setMargin(new java.awt.Insets(4, 4, 4, 4));
		cancelBtn.setActionCommand("cancelCmd");
		btnCnt++;

		helpBtn = new JButton(SyncIcons.HELP);
		helpBtn.setMargin(new java.awt.Insets(-1, -1, -1, -1));
		helpBtn.setActionCommand("helpCmd");
		btnCnt++;

		addConduitOptions.setMessage(panel);
		addConduitOptions.setMessageType(JOptionPane.PLAIN_MESSAGE);
		// Slots 0 to 2 match the three counted buttons; JOptionPane shows them in this order.
		Object [] buttons = new Object[btnCnt];
		buttons[0] = addBtn;
		buttons[1] = cancelBtn;
		buttons[2] = helpBtn;
		addConduitOptions.setOptions(buttons);
		addConduitOptions.setOptionType(JOptionPane.DEFAULT_OPTION);
		addConduitOptions.setInitialValue(addBtn);
		addConduitOptions.validate();

		// initially list the system default conduits

		try {
			// The list starts on CONDUITS_DIR[1] to match the preselected combo index; if that
			// directory is missing, the list stays empty.
			initializeList(SyncConstants.CONDUITS_DIR[1]);
		} catch (FileNotFoundException e) {}

		ActionListener locationChanged = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Example: with "System Additions" (index 2) chosen and systemDirWritable false,
				// import is disabled and the list reloads from CONDUITS_DIR[2]; with index 0 it is
				// enabled.
				conduitType = locationCB.getSelectedIndex();
				if ((conduitType == 1)  || ((conduitType == 2) && !systemDirWritable))
   					importBtn.setEnabled(false);
				else
   					importBtn.setEnabled(true);
				try {
					// initializeList clears the list before it checks the path, so a missing
					// directory leaves the list empty.
					initializeList(SyncConstants.CONDUITS_DIR[conduitType]);
				} catch(FileNotFoundException exp) {}
			}
		};
		locationCB.addActionListener(locationChanged);

		// We will have to check if this conduit is legal before we import this..

		ActionListener importConduit = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				int retVal = fileChooser.showDialog(winParent, uiRes.getString("Import"));
				if (retVal == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					if (file.exists()) {
						String [] codeInfo = new String [2];
						// codeInfo is filled by verifyConduit but not read here. A failed check
						// shows the error dialog; a passed one copies the file into the current
						// location.
						if (!ConduitInstall.verifyConduit(file.toString(), codeInfo))
							ConduitButtons.showErrorDlg(winParent, false);
						else {
							try {
								copy(file);
							} catch(IOException e) {
								System.out.println(e.getMessage());
							}
						}
					}
				} 
			}
		};
		importBtn.addActionListener(importConduit);

		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				String cmd = ev.getActionCommand();
				// All three buttons share this listener: only addCmd can yield a path, while
				// Cancel and Help both clear the result and close the dialog.
				if (cmd.equals("addCmd")) {
					if (conduitList.isSelectionEmpty())
						fullFileName = null;
					else {
						int listIndex = conduitList.getSelectedIndex();
						String fileName = listModel.getElementAt(listIndex).toString();
						// Example: conduitType 0 and selected name "a.jar" give CONDUITS_DIR[0] +
						// "/a.jar".
						fullFileName = new StringBuffer(String.valueOf(SyncConstants.CONDUITS_DIR[conduitType])).append("/").append(fileName).toString();
					}
				} else {
				    fullFileName = null;
				}
                                // Hiding the modal dialog returns control to the setVisible call
                                // inside showDlg.
                                setVisible( false );
			}
        };
		addBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);
		helpBtn.addActionListener(buttonListener);

		// The option pane becomes the content pane so its message panel and button row are both
		// shown; pack then sizes the dialog around them.
		setContentPane(addConduitOptions);
		validate();
		pack();
	}

	/**
	 * Rebuilds the list from a directory's entries (files and subdirectories, unfiltered),
	 * inserting each one in sorted order and then selecting row 0.
	 */
	private void initializeList(String path) throws FileNotFoundException {
		emptyList();
		File dir = new File(path);
		if (!dir.isDirectory())
			throw new FileNotFoundException("Add Conduits : no such directory");
		String [] fileNames = dir.list();
		if (fileNames.length > 0) {
			for (int i = 0; i < fileNames.length; i++)
				addItemToList(fileNames[i]);
			// Row 0 is reselected because addItemToList leaves the last inserted name selected.
			conduitList.setSelectedIndex(0);
		}
	}

	/**
	 * Inserts before the first entry that compares greater, keeping the list sorted; equal names
	 * go after existing ones. Example: [a, c] plus b stops at index 1, giving [a, b, c] with row 1
	 * selected; adding d runs to index 2 == size and appends it.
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
		   conduitList.setSelectedIndex(index);
		} else {
		   listModel.addElement(itemToAdd);
		   conduitList.setSelectedIndex(0);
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
	 * Blocks until a button hides the dialog; cond needs at least two slots. cond[0] is set from
	 * the location on every return, and cond[1] only when a path was chosen.
	 */
	public boolean showDlg(String [] cond) {
		setVisible(true);
		// Location index to code: 0 gives "2", 1 gives "3", 2 gives "1".
		if (conduitType == 0)
			cond[0] = "2";
		else if (conduitType == 1)
			cond[0] = "3";
		else if (conduitType == 2)
			cond[0] = "1";
		if (fullFileName != null) {
			cond[1] = fullFileName;
			return true;
		} else
			return false;
	}

	// Note that the conduit verification is done before this is called

	public void copy(File fromFile) throws IOException {
	   // Copies into the directory of the current location, which is the one the list shows, so a
	   // new name can be added straight to the list.
	   boolean toFileNotExist = true;
	   File conduitDir= new File(SyncConstants.CONDUITS_DIR[conduitType]);
	   File toFile = new File(SyncConstants.CONDUITS_DIR[conduitType]);
       toFile = new File(conduitDir, fromFile.getName());
	   String newName = toFile.getName();
	   // An existing target is deleted and rewritten; the flag stops its name from being added to
	   // the list a second time.
	   if (toFile.exists()) {
			toFileNotExist = false;
    		toFile.delete();
	   }
	   FileInputStream from = null;
	   FileOutputStream to = null;
	   try {
		   from = new FileInputStream(fromFile);
		   to = new FileOutputStream(toFile);
		   // Reads in 4096-byte chunks and writes only bytesRead bytes of each, so the last
		   // partial chunk is copied exactly.
		   byte[] buffer = new byte[4096];
		   int bytesRead;
	   	   while ((bytesRead = from.read(buffer)) != -1)
			 to.write(buffer, 0, bytesRead); // write
	   } catch (IOException e) {
   		// Errors during the copy are printed here instead of being thrown to the import listener.
   		System.err.println(new StringBuffer("Import Conduit:").append(e.getMessage()).toString());
	   } finally {
		   // Each stream is closed in its own try, so a failure closing one still lets the other
		   // close.
		   if (from != null)
			   try { from.close(); } catch (IOException e) {}
		   if (to != null)
			 try { to.close(); } catch (IOException e) {}
	   }
	   // Only a new name is inserted, in sorted order and selected.
	   if (toFileNotExist)
	   	addItemToList(fromFile.getName());
	}

	//---------------------
	// testing main method
	//---------------------

	public static void main(String [] args) {
		// Test harness: a frame with one button that opens the dialog; closing the frame exits the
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

		// The dialog is built once and shown again on each click; its button listeners hide it
		// each time.
		final ConduitAddDlg dlg = new ConduitAddDlg(fr);
		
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
