/*
 * A modal dialog that manages the .prc and .pdb files waiting in SyncConstants.INSTALL_DIR_PATH.
 * The user adds a file by choosing it, which copies it into that directory, and removes one by
 * deleting it there. The constructor creates the directory if needed, lays out the list and
 * buttons inside a JOptionPane used as the content pane, and fills the list from the directory
 * through setList. ButtonsListener, copy and addItemToList keep the list model sorted and in step
 * with the files on disk. getInstallList exports the listed names.
 */
package com.sun.pdasync.Conduits.Installer;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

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
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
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
import javax.swing.filechooser.FileFilter;


public class InstallerPropsUI extends JDialog {
  private static Locale theLocale;
  private static ResourceBundle installerRes;
  private static ResourceBundle installerTips;
  private static ResourceBundle commonRes;
  private static ResourceBundle commonTips;

  static {
    try {
      theLocale = Locale.getDefault();

      installerRes = ResourceBundle.getBundle(
		      "com.sun.pdasync.ListResourceBundle.InstallerPropsUIMessages", theLocale);

      installerTips = ResourceBundle.getBundle(
		      "com.sun.pdasync.ListResourceBundle.InstallerPropsUITips", theLocale);

      commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages",
					   theLocale);
      commonTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonTips",
					    theLocale);

    } catch (MissingResourceException e) {
      System.err.println("PDASync: can't find properties");
      System.err.println("PDASync:" + e.getMessage());
      System.exit(1);
    }
  }


  /**
   * Accepts directories so the chooser can still navigate, plus files whose extension is exactly
   * prc or pdb; any other file, or one without an extension, is hidden.
   */
  public static class PilotAppFilter extends FileFilter {
    private InstallerPropsUI owner;

    public PilotAppFilter(InstallerPropsUI owner) {
      super();
      this.owner = owner;
      this.owner = owner;
    }

    public boolean accept(File f) {
      if (f.isDirectory()) {
	return true;
      }
      
      String extension = SyncUtils.getExtension(f);
      if (extension != null) {
	if (extension.equals("prc") || extension.equals("pdb")) {
	  return true;
	} else {
	  return false;
	}
      }
      return false;
    }
    
    public String getDescription() {
      return installerRes.getString("*.prc, *.pdb");
    }
  }
  
  
  public JOptionPane installOptions;
  protected JList installList;
  protected DefaultListModel listModel;

  protected JButton addButton;
  protected JButton removeButton;
  protected JButton closeBtn;
  protected JButton helpBtn;

  protected JFrame winParent;


  // File Chooser
  protected JFileChooser addAppFileChooser;
  /**
   * addAppPath holds the last directory of an approved choice and is restored into the chooser
   * after a cancel.
   */
  protected File addAppPath;
  protected File installDir;


  private class ButtonsListener implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
      int retVal;
      File file;

      // "AddItem" and "RemoveItem" are the action commands set on the plus and minus buttons in
      // the constructor.
      if (ev.getActionCommand().equals("AddItem")) {
	retVal = 
	  addAppFileChooser.showDialog(winParent, installerRes.getString("Add"));
	if (retVal == JFileChooser.APPROVE_OPTION) {
	  file = addAppFileChooser.getSelectedFile();
	  // Only existing files with a prc or pdb extension are copied, since the filter alone does
	  // not stop a typed name. Copy failures are printed to stdout, and the list then stays as
	  // copy left it.
	  if (file.exists()) {
	    String ext = SyncUtils.getExtension(file);
	    if (ext != null && (ext.equals("prc") || (ext.equals("pdb")))) {
	      try {
		copy(file);
	      } catch (IOException e) {
		System.out.println(e.getMessage());
	      }
	    }
	  }
	  // After an approved choice the chooser's directory is remembered; on cancel, the chooser is
	  // reset to that directory, discarding any browsing done in the cancelled dialog.
	  addAppPath = addAppFileChooser.getCurrentDirectory();
	} else {
	  addAppFileChooser.setCurrentDirectory(addAppPath);
	}
	
      } else if (ev.getActionCommand().equals("RemoveItem")) {
	int index = installList.getSelectedIndex();
	if (index < 0)
	  return;
	String fileName = listModel.getElementAt(index).toString();

	// List entries are bare file names, resolved against the install directory here.
	file = new File(SyncConstants.INSTALL_DIR_PATH, fileName);
	
	// A missing, unreadable or directory target returns early and leaves its entry in the list.
	if (!file.exists() || !file.canRead() || file.isDirectory())
	  return;

	// The result of delete is not checked, so the entry leaves the list even if the file stays on
	// disk.
	file.delete();

	listModel.removeElementAt(index);
	int size = listModel.getSize();
	if (size == 0) {
	  removeButton.setEnabled(false);
	} else {
	  // Keeps a selection on a neighbour. Removing index 2 of 3 leaves size 2, so index == size
	  // and index 1 is selected; removing index 0 selects the new index 0.
	  if (index == size) {
	    index--;
	  }
	  installList.setSelectedIndex(index);
	}
      }
    }
  }

  
  public InstallerPropsUI(JFrame parent) {
    super(parent, installerRes.getString("Configure Installer Conduit"),
	  true);

    winParent = parent;

    // Create the dir where the files to install are kept.
    installDir = new File(SyncConstants.INSTALL_DIR_PATH);
    // mkdir creates only the last path element and its result is ignored; setList returns early if
    // the directory still does not exist.
    if (!installDir.exists())
      installDir.mkdir();

    addAppPath = new File(SyncConstants.HOME_DIR);
    addAppFileChooser = new JFileChooser(addAppPath);
    addAppFileChooser.setDialogTitle(installerRes.getString("Add PalmPilot Applications"));
    addAppFileChooser.setFileFilter(new PilotAppFilter(this));

    // Counts the Close and Help buttons.
    int btnCnt = 0;
    Object[] buttons;



    installOptions = new JOptionPane();


    JPanel insP = new JPanel() {
      public Insets getInsets() {
	return(new Insets(10, 0, 0, 10));
      }
    };


    insP.setLayout(new GridBagLayout());

    JLabel installLabel = new JLabel(installerRes.getString("PalmPilot applications to install:"));

    ButtonsListener cbl = new ButtonsListener();

    addButton = new JButton(SyncIcons.PLUS);
    addButton.setToolTipText(installerTips.getString("Add to List"));
    addButton.setActionCommand("AddItem");
    addButton.addActionListener(cbl);
    // A negative margin shrinks the border so the button hugs its icon.
    addButton.setMargin(new Insets(-1,-1,-1,-1));


    removeButton = new JButton(SyncIcons.MINUS);
    removeButton.setToolTipText(installerTips.getString("Remove"));
    removeButton.setActionCommand("RemoveItem");
    removeButton.addActionListener(cbl);
    removeButton.setMargin(new Insets(-1,-1,-1,-1));

    // Setup the installer list
    listModel = new DefaultListModel();
    installList = new JList(listModel);

    installList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JScrollPane installScrollPane = new JScrollPane(installList);
    installScrollPane.setVerticalScrollBarPolicy(
		      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    installScrollPane.setPreferredSize(new Dimension(310,120));

    // setList must run after installList, listModel and removeButton exist, because it selects
    // rows and toggles the remove button.
    setList();

    int gbcGridy = 0;
    
    // Each placement has its own try, so an AWTException from one component is ignored without
    // skipping the others.
    try {
      CommandPane.addComponent(insP, installLabel, 0, gbcGridy,
			       1, 1, GridBagConstraints.NONE,
			       GridBagConstraints.WEST,
			       new Insets(0,0,5,0));
    } catch (AWTException e) {}
    try {
      CommandPane.addComponent(insP, addButton, 1, gbcGridy,
			       1, 1, GridBagConstraints.NONE,
			       GridBagConstraints.EAST,
			       new Insets(0, 25, 5, 0));
    } catch (AWTException e) {}
    try {
      CommandPane.addComponent(insP, removeButton, 2, gbcGridy,
			       1, 1, GridBagConstraints.NONE,
			       GridBagConstraints.EAST,
			       new Insets(0, 5, 5, 0));
    } catch (AWTException e) {}


    gbcGridy++;
    try {
    CommandPane.addComponent(insP, installScrollPane, 0, gbcGridy,
			     0, 1, GridBagConstraints.BOTH,
			     GridBagConstraints.WEST,
			     null);
    } catch (AWTException e) {}

    gbcGridy++;
    try {
    CommandPane.addComponent(insP, new JSeparator(), 0, gbcGridy,
			     0, 1, GridBagConstraints.BOTH,
			     GridBagConstraints.CENTER,
			     new Insets(10, 0, 0, 0));
    } catch (AWTException e) {}


    closeBtn = new JButton(commonRes.getString("Close"));
    closeBtn.setMargin(new Insets(4,4,4,4));
    closeBtn.setToolTipText(commonTips.getString("Dismiss dialog."));
    btnCnt++;
    

    helpBtn = new JButton(SyncIcons.HELP);
    helpBtn.setMargin(new Insets(-1,-1,-1,-1));
    helpBtn.setToolTipText(commonTips.getString("Display help."));
    btnCnt++;

    // Close only hides the dialog, so the same instance can be shown again with its list intact.
    closeBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
	setVisible(false);
      }
    });


    HelpBroker helpBroker = null;
 
    helpBroker = PDASyncHelp.enableContextHelp(helpBtn, "pda_installerConfig");
 
    // enableContextHelp returning null means no help is available, so the button is disabled
    // instead of getting a listener.
    if (helpBroker == null) {
      helpBtn.setEnabled(false);
    } else {
      helpBtn.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
    }


    // Passing the buttons as options makes JOptionPane show them in its button row, with Close as
    // the initial value.
    installOptions.setMessage(insP);
    installOptions.setMessageType(JOptionPane.PLAIN_MESSAGE);
    buttons = new Object[btnCnt];
    buttons[0] = closeBtn;
    buttons[1] = helpBtn;
    installOptions.setOptions(buttons);
    installOptions.setOptionType(JOptionPane.DEFAULT_OPTION);
    installOptions.setInitialValue(closeBtn);

    installOptions.validate();

    setContentPane(installOptions);
    validate();
    pack();
  }


  /**
   * Lists the matching names in the directory and inserts each through addItemToList, so the model
   * ends up sorted whatever order File.list returns. The first entry is selected and the remove
   * button enabled; with no files the button is disabled. If the path is not a directory, the
   * method returns and the button keeps its current state.
   */
  private void setList() {
    if (!installDir.isDirectory()) {
      return;
    }

    FilenameFilter filter = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        String ext = SyncUtils.getExtension(name);
        if (ext != null && (ext.equals("prc") || (ext.equals("pdb")))) {
          return true;
        } else {
          return false;
        }
      }
    };

    String[] fileNames = installDir.list(filter);

    if (fileNames.length > 0){
      for (int i = 0; i < fileNames.length; i++) {
        addItemToList(fileNames[i]);
      }

      // Select the first app.
      installList.setSelectedIndex(0);
      removeButton.setEnabled(true);
    } else {
      removeButton.setEnabled(false);
    }
  }


  /**
   * Performs an insertion sort using String.compareTo, which is case-sensitive with uppercase
   * before lowercase. The new item goes before the first entry greater than it, after any equal
   * ones, and is then selected. Example: with ["a.prc","c.pdb"], adding "b.prc" stops at index 1,
   * inserts there and selects index 1.
   */
  private void addItemToList(String itemToAdd) {
    int size = listModel.getSize();
    int index = 0;
    String itemInList;
    int retValue;

    if (size != 0) {
      for (index = 0; index < size; index++) {
	itemInList = listModel.getElementAt(index).toString();
	retValue = itemInList.compareTo(itemToAdd);
	if (retValue > 0) {
	  // itemInList > itemToAdd
	  break;
	}
      }
  
      if (index == size) {
	listModel.addElement(itemToAdd);
      } else {
	listModel.insertElementAt(itemToAdd, index);
      }

      installList.setSelectedIndex(index);

    } else {
      listModel.addElement(itemToAdd);
      installList.setSelectedIndex(0);
      removeButton.setEnabled(true);
    }

    size = listModel.getSize();
  }


  /**
   * Returns null rather than an empty array when the list is empty, so callers must check for
   * null.
   */
  public String[] getInstallList() {
    int size = listModel.getSize();
    String[] itemsInList = null;

    if (size != 0) {
      itemsInList = new String[size];
      for (int i = 0; i < size; i++) {
        itemsInList[i] = listModel.getElementAt(i).toString();
      }
      return itemsInList;
    }

    return itemsInList;
  }

  
  /**
   * Copies the file under the same name into installDir in 4096-byte chunks, then inserts the name
   * into the sorted list. If a file of that name already exists, it is deleted first and the list
   * is left alone, since setList or an earlier add has already listed it. Any IOException during
   * opening or copying is printed and the list is not updated.
   */
  public void copy(File fromFile)
  throws IOException {
    boolean updateList = true;
    File toFile = new File (installDir, fromFile.getName());
    String toFileName = toFile.getName();

    if (toFile.exists()) {
      // Already listed; replace the file without adding it to the list again.
      updateList = false;
      toFile.delete();
    }

    FileInputStream from = null;
    FileOutputStream to = null;
    try {
      from = new FileInputStream(fromFile);
      to = new FileOutputStream(toFile);
       byte[] buffer = new byte[4096];
       int bytesRead;

       while ((bytesRead = from.read(buffer)) != -1)
         to.write(buffer, 0, bytesRead); // write
    } catch (IOException e) {
      updateList = false;
      System.err.println("Add App, can't copy:" + e.getMessage());
    } finally {
       // Each stream is closed in its own try, so a failure closing one does not skip the other.
       if (from != null) try { from.close(); } catch (IOException e) {}
       if (to != null) try { to.close(); } catch (IOException e) {}
    }

    if (updateList) {
      addItemToList(fromFile.getName());
    }
  }


  // Test main
  public static void main(String[] args) {
    JFrame fr = new JFrame("Installer Test");
    WindowListener winEvents = new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
	System.exit(0);
      }
    };
    fr.addWindowListener(winEvents);

    JButton show = new JButton("Show Dialog");
    
    JPanel pane = new JPanel();
    pane.add(show);
    pane.validate();
    fr.setContentPane(pane);
    fr.pack();

    final InstallerPropsUI cprops = new InstallerPropsUI(fr);
    ActionListener showProps = new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
	cprops.show();
	cprops.setResizable(false);
      }
    };
    show.addActionListener(showProps);

    fr.setVisible(true);
  }

}
