/*
 * Shows a modal dialog for picking a conduit file from one of three directories indexed by
 * conduitType, and can copy a new file into the chosen directory. The constructor makes sure the
 * personal and additions directories exist, builds the layout and wires the combo box, import, add
 * and cancel listeners. The combo box refills the sorted list through setList. showDlg blocks
 * while the modal dialog is visible, then reads the conduitType and fullFileName left by the
 * button listener. copy writes into the directory for the current conduitType and adds new names
 * to the list.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.Registry.ConduitInstall;
import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.SyncConstants;

import java.awt.AWTException;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.HelpBroker;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class ConduitAddDlg extends JDialog {

    private static Locale local;
    private static ResourceBundle res;
    private static ResourceBundle sres;
    private static ResourceBundle tips;
    private static ResourceBundle stips;

    protected DefaultListModel listModel;
    protected JList conduitList;
    protected JScrollPane scrollPane;
    public JOptionPane addConduitOptions;
    protected JComboBox locationCB;

    protected JButton importBtn;
    protected JButton addBtn;
    protected JButton cancelBtn;
    protected JButton helpBtn;    
    protected JFrame winParent;

    /**
     * Used directly as an index into SyncConstants.CONDUITS_DIR and copied from locationCB's
     * selected index, so the combo box entries must stay in that array's order.
     */
    protected int conduitType;    // 0: Personal, 1:System Default; 2:System Additions;
    /**
     * Set by the add button to the directory plus the selected name, or to null on cancel or an
     * empty selection; showDlg reads it after the dialog closes.
     */
    protected String fullFileName;
    /**
     * False when the additions directory could not be created or is not a writable directory;
     * while it is false, the import button stays disabled for that location.
     */
    protected boolean systemDirWritable;

    protected JFileChooser fileChooser;


    static {

	// A missing bundle ends the process, because the constructor and listeners read strings from
	// all four bundles without checking them.
	try {
            local = Locale.getDefault();
            res = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages",
					local);
            sres = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages",
                                        local);
            tips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.PDASyncTips", local);
            stips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonTips", local);
	} catch (MissingResourceException e) {
            System.err.println("ConduitAddDlg.java:" + e.getMessage());
            System.exit(1);
        }	
    }

    
    public ConduitAddDlg (JFrame parent) {

	super(parent, res.getString("Add Conduit"),true);

	File personalDir;
	File systemDir;

	winParent = parent;

	// Check and create user conduits and add conduits directories 
	// if neccessary.
	personalDir = new File(SyncConstants.CONDUITS_DIR[0]);
	// A failed mkdir here is not checked; setList then finds no directory and shows an empty list
	// for this location.
	if (!personalDir.exists()) {
	    personalDir.mkdir();
        }


	systemDirWritable = true;	
	// Only the additions directory (index 2) decides systemDirWritable; the system default
	// directory (index 1) is neither created nor checked here.
	systemDir = new File(SyncConstants.CONDUITS_DIR[2]);
 	if (!systemDir.exists()) {
	    if (!systemDir.mkdir()) {
		systemDirWritable = false;
            }
        }
	    else {
		// It exists, but maybe it is not a dir or can't write to it
		if (!systemDir.isDirectory() || !systemDir.canWrite()) {
		    systemDirWritable = false;
                }
	    }

	int btnCnt = 0;

        addConduitOptions = new JOptionPane();

	// Create a panel for the location and import sub-area
	JPanel panel = new JPanel() {
	    public Insets getInsets() {
	       return new Insets(0, 0, 0, 10);    // leave some space
            }
	};
	
        panel.setLayout(new GridBagLayout());
	int gbcGridy = 0;

	JLabel showConduitLabel = new JLabel(res.getString("Show Conduits From:"));

	String[] locations = { res.getString("Personal Conduits"),
			       res.getString("System Default"),
			       res.getString("System Additions") };
        locationCB = new JComboBox(locations);
	// Index 1 starts selected, which is why the import button begins disabled and the first list
	// comes from CONDUITS_DIR[1].
	conduitType = 1;    // Default location -- system default
	// The combo listener is not attached yet, so this selection fires nothing and the initial list
	// is filled by the explicit setList call further down.
	locationCB.setSelectedIndex(conduitType);

	importBtn = new JButton(res.getString("Import Conduit..."),
				       SyncIcons.IMPORT);
	importBtn.setVerticalTextPosition(SwingConstants.CENTER);
	importBtn.setHorizontalTextPosition(SwingConstants.RIGHT);
	importBtn.setMargin(new Insets(-2, 5, -1, 7));
	importBtn.setEnabled(false);  // system default location
	importBtn.setToolTipText(tips.getString("Import conduit."));

	// Set up file chooser for import button callback
	fileChooser = new JFileChooser(SyncConstants.HOME_DIR);
	fileChooser.setDialogTitle(res.getString("Import Conduit"));

        listModel = new DefaultListModel();        // elements not JComponents
	conduitList = new JList(listModel);
	conduitList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	scrollPane = new JScrollPane(conduitList);
	scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	scrollPane.setPreferredSize(new Dimension(300,100));
	
	// Now add all the componenets to the local panel	
	try {
	    // Row 0 holds the label and combo box, row 1 the import button under the combo box, row 2
	    // the list and row 3 the separator. An AWTException from any placement is swallowed and
	    // construction continues.
	    CommandPane.addComponent(panel, showConduitLabel, 0, gbcGridy, 1, 1, GridBagConstraints.NONE,
			 GridBagConstraints.EAST, new Insets(10, 0, 0, 0));
	}  catch (AWTException e) { }
	try {
	    CommandPane.addComponent(panel, locationCB, 1, gbcGridy, 1, 1, GridBagConstraints.NONE,
			 GridBagConstraints.WEST, new Insets(10, 5, 0, 0));
	}  catch (AWTException e) { }
	++gbcGridy; 	    
	try {
	    CommandPane.addComponent(panel, importBtn, 1, gbcGridy, 1, 1, GridBagConstraints.NONE,
			 GridBagConstraints.WEST, new Insets(10, 5, 0, 0));
	}  catch (AWTException e) { }
	++gbcGridy; 	    
	try {
	    CommandPane.addComponent(panel, scrollPane, 0, gbcGridy, 0, 1, GridBagConstraints.NONE,
			 GridBagConstraints.CENTER, new Insets(10, 5, 0, 0));
	}  catch (AWTException e) { }
	++gbcGridy; 	    
	try {
	    CommandPane.addComponent(panel, new JSeparator(), 0, gbcGridy, 0, 1,
			 GridBagConstraints.HORIZONTAL,
			 GridBagConstraints.CENTER, new Insets(15, 0, 0, 0));
	}  catch (AWTException e) { }

// Now add the buttons below the separator - buttons are left to right

	// Add button is the leftmost button
	addBtn = new JButton(res.getString("Add to Conduit List"));
        addBtn.setMargin(new Insets(4,4,4,4));     // top, left, bottom, right
	addBtn.setToolTipText(tips.getString("Add to conduit list."));
	addBtn.setActionCommand("addCmd");
	btnCnt++;

	// OK to use shared cancel button
	cancelBtn = new JButton(sres.getString("Cancel"));
	cancelBtn.setMargin(new Insets(4,4,4,4));
	cancelBtn.setToolTipText(stips.getString("Dismiss dialog."));
	cancelBtn.setActionCommand("cancelCmd");
	btnCnt++;

	helpBtn = new JButton(SyncIcons.HELP);
	helpBtn.setMargin(new Insets(-1,-1,-1,-1));
	helpBtn.setToolTipText(stips.getString("Display help."));
	helpBtn.setActionCommand("helpCmd");
	btnCnt++;

	// Help Set and CSH - See doc on javax.help.CSH.*
	HelpBroker helpBroker = PDASyncHelp.enableContextHelp(helpBtn, "pda_addConduit");
	// Without a help broker the help button is disabled; otherwise it opens the pda_addConduit
	// topic.
	if (helpBroker == null) {    // couldn't create it
	    helpBtn.setEnabled(false);
        }
        else {
            helpBtn.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
        }

	addConduitOptions.setMessage(panel);
	addConduitOptions.setMessageType(JOptionPane.PLAIN_MESSAGE);

	// The three buttons replace the option pane's own buttons, so the pane lays them out and gives
	// the add button initial focus.
	Object[] buttons = new Object[btnCnt];

	buttons[0] = addBtn;
	buttons[1] = cancelBtn;
	buttons[2] = helpBtn;

	addConduitOptions.setOptions(buttons);
	addConduitOptions.setOptionType(JOptionPane.DEFAULT_OPTION);  // no buttons provided
	addConduitOptions.setInitialValue(addBtn);                    // focus to add btn
	addConduitOptions.validate();

	// Do inital list set
	setList(SyncConstants.CONDUITS_DIR[1]);

	// Add callback to change location combo box
	ActionListener locationChanged = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Choosing Personal (0) enables import and lists CONDUITS_DIR[0]. Choosing System
		// Additions (2) enables import only when systemDirWritable is true. Choosing System
		// Default (1) disables it.
		conduitType = locationCB.getSelectedIndex();
		// No import into system defaults; additions only if writable
		if ((conduitType == 1) ||
		    ((conduitType == 2) && !systemDirWritable)) {
		    importBtn.setEnabled(false);
                }
                else {
		    importBtn.setEnabled(true);		    
                }
		setList(SyncConstants.CONDUITS_DIR[conduitType]);
	    }
        };
	locationCB.addActionListener(locationChanged);

        // Add action for import button
	ActionListener importConduit = new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		// Only an approved choice of an existing file goes further; cancelling the chooser or
		// naming a missing file does nothing.
		int retVal = fileChooser.showDialog(winParent, res.getString("Import"));
		if (retVal == JFileChooser.APPROVE_OPTION) {
		    File file = fileChooser.getSelectedFile();
		    if (file.exists()) {
			// Verify the conduit
			String[] codeInfo = new String[2];  // result not used
			// A file that fails verification is not copied and an error dialog is shown instead;
			// the info that verifyConduit fills in is discarded.
			if (!ConduitInstall.verifyConduit(file.toString(), codeInfo)) {
			    ConduitButtons.showErrorDlg(winParent, false);
                        }
			else {
			    try {
				copy(file);
                            }
                            catch (IOException e) {
				System.out.println(e.getMessage());
                            }

			}
                    }
		}
	    }
        };
	importBtn.addActionListener(importConduit);    	

	// Add action for add and cancel buttons
	ActionListener buttonListener = new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		String cmd = ev.getActionCommand();
		// Add builds the path as directory, then "/", then the selected name, so a selected "foo"
		// under Personal gives CONDUITS_DIR[0] + "/foo". With nothing selected it clears
		// fullFileName, the same as cancel.
		if (cmd.equals("addCmd")) {
		    if (conduitList.isSelectionEmpty()) {
                        fullFileName = null;
                    }
		    else {
			int listIndex = conduitList.getSelectedIndex();
			String fileName = (listModel.getElementAt(listIndex)).toString();
			fullFileName = SyncConstants.CONDUITS_DIR[conduitType] +
			    "/" + fileName;
                    }
                }
		else {  // anything else is treated as cancel
		    fullFileName = null;
                }
		// Hiding the modal dialog returns control to the setVisible(true) call in showDlg.
		setVisible(false);
            }
	};
	addBtn.addActionListener(buttonListener);
	cancelBtn.addActionListener(buttonListener);
	
        setContentPane(addConduitOptions);
	validate();
	pack();
    }


    // Private methods for handling the conduit list

    // Get all file names in dir and add to list
    private void setList(String path) {

	// The list is cleared first, so a path that is not a directory leaves it empty. Otherwise
	// every entry name, files and subdirectories alike, is inserted in sorted order and row 0 is
	// then selected.
	emptyList();
	File directory = new File(path);
	if (!directory.isDirectory()) {
            return;
        }

	String[] fileNames = directory.list();
	if (fileNames.length > 0) {
	    for (int i = 0; i < fileNames.length; i++) {
		addItemToList(fileNames[i]);
            }
            conduitList.setSelectedIndex(0);
    	}
    	else {
	    return;
	}
    }

    // Add item to the sorted list
    private void addItemToList(String itemToAdd) {

	// A linear scan finds the first name that compares greater by String.compareTo and inserts
	// before it, so equal names go after existing ones. With [a, c], adding b stops at c (index 1)
	// and gives [a, b, c]; adding d reaches the end and appends. The new item becomes the
	// selection.
	int size = listModel.getSize();
	int index;


	if (size != 0) {     // list is not empty
	    for (index = 0; index < size; index++) {
		String itemInList = (listModel.getElementAt(index)).toString();
		int retValue;
		if ((retValue = itemInList.compareTo(itemToAdd)) > 0) {
		    break;
                }
            }
	    if (index == size) {         // got to end
		listModel.addElement(itemToAdd);
            }
            else {
                listModel.insertElementAt(itemToAdd, index);
            }
            conduitList.setSelectedIndex(index);
	}
	else {               // empty list now has one item
	    listModel.addElement(itemToAdd);
	    conduitList.setSelectedIndex(0);
        }

	size = listModel.getSize();
    }
  
    // Simply clears all the items from the list model
    private void emptyList() {
	int size = listModel.getSize();
	if(size > 0) {
	    // removeRange includes both ends, so 0 to size-1 clears every element.
	    listModel.removeRange(0, (size-1));
        }
    }

    // Public methods (exposed to other objects)
    public boolean showDlg(String[] cond) {

	// cond needs at least two slots. cond[0] always gets a code for the last location (Personal 2,
	// System Default 3, System Additions 1), while cond[1] gets the chosen path only when true is
	// returned and is left untouched on false.
	fullFileName = null;
	setVisible(true);
	if (conduitType == 0) {
	    cond[0] = "2";
	}
	else if (conduitType == 1) {
	    cond[0] = "3";
	}
	else if (conduitType == 2) {
	    cond[0] = "1";
        }	
	if (fullFileName != null) {
	    cond[1] = fullFileName;
	    return true;
        }
	else {
	    return false;
        }
    }

public  void copy(File fromFile) throws IOException {
    
    File conduitDir = new File(SyncConstants.CONDUITS_DIR[conduitType]);
    File toFile = new File(SyncConstants.CONDUITS_DIR[conduitType]); //dummy init
    boolean toFileNotExist = true;
    
    toFile = new File(conduitDir, fromFile.getName());
    String debugName = toFile.getName();

    // Importing a file that already is the target, after both paths are resolved, does nothing;
    // this keeps the delete below from removing the source itself.
    if (toFile.getCanonicalFile().equals(fromFile.getCanonicalFile())) {
	return;
    }
    // An existing target is deleted and overwritten, and this is remembered so that its name is
    // not added to the list a second time.
    if (toFile.exists()) {
	toFileNotExist = false;
	toFile.delete();
    }

    FileInputStream from = null;
    FileOutputStream to = null;

    try {
        from = new FileInputStream(fromFile);
        to = new FileOutputStream(toFile);
        byte[] buffer = new byte[4096];
        int read;

        // The file is copied in 4096-byte chunks until read returns -1. A read or write error is
        // printed and whatever was already written stays; both streams are closed either way.
        while ((read = from.read(buffer)) != -1)
            to.write(buffer, 0, read); // write
    }
    catch(IOException e) {
        System.err.println("Import Conduit:" + e.getMessage());
    }
    finally {
        if (from != null)
            try {
                from.close();
            } catch(IOException e) {}
        if (to != null)
            try {
                to.close();
            } catch(IOException e) { }
    }
    // Only a name that was not already in the directory is inserted into the list, where it
    // becomes the selection.
    if (toFileNotExist) {
	    addItemToList(fromFile.getName());
	    }
}

	
    /**
     * A standalone harness: a frame with one button that opens the dialog, where closing the frame
     * exits the process.
     */
    public static void main(String[] args) {

 	// Create test frame and buttons
	JFrame fr = new JFrame("Add Conduit Test");

	// Add window listenter to exit system when frame closes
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
