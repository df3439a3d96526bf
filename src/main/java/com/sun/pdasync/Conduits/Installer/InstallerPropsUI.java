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

/**
 * This class handles configuration of the Installer conduit.
 * It provides an interface to the list of Palm applications
 * waiting in the "Installer" directory, and
 * provides listeners to interact with the list.
 *
 */
public class InstallerPropsUI extends JDialog {

    /**
     * Filled once by the static block at the end of the class. The constructor and PilotAppFilter
     * read these bundles, and class loading ends the VM if any bundle is missing.
     */
    private static Locale         theLocale;
    private static ResourceBundle installerRes;
    private static ResourceBundle installerTips;
    private static ResourceBundle commonRes;
    private static ResourceBundle commonTips;

    public JOptionPane installOptions;
    protected JList   installList;
    protected DefaultListModel listModel;
    protected JButton addButton;
    protected JButton removeButton;
    protected JButton closeBtn;
    protected JButton helpBtn;
    protected JFrame  winParent;
    protected JFileChooser addAppFileChooser;
    protected File    addAppPath;
    protected File    installDir;


    /*
     * Instantiates an <code>InstallerPropsUI</code>
     * object,
     * and draws the UI.
     *
     */
     public InstallerPropsUI(JFrame parent) {

         // The title comes from installerRes, which the static block has already loaded. Passing
         // true makes the dialog modal over parent.
         super(parent, installerRes.getString("Configure Installer Conduit"), true);
         
         winParent = parent;

         // Check to see if the "Installer" directory exists. If it doesn't,
         // create it.
 
         installDir = new File(SyncConstants.INSTALL_DIR_PATH);
         // The result of mkdir is not used. If the directory is still absent, setList sees
         // isDirectory as false and leaves the list empty.
         if (!installDir.exists()) installDir.mkdir();

         // Instantiate a file chooser to use in the add program
         // method.

         addAppPath = new File(SyncConstants.HOME_DIR);
         // The chooser starts in the home directory. addAppPath then follows the folder of the
         // last approved choice.
         addAppFileChooser = new JFileChooser(addAppPath);
         addAppFileChooser.setDialogTitle(installerRes.getString("Add PalmPilot Applications"));
         addAppFileChooser.setFileFilter(new PilotAppFilter(this));

         // Setup options used for dialog.

         int btnCnt = 0;
         // This option pane becomes the dialog's content pane. Its options are the Close and Help
         // buttons set below, in place of the standard OK button.
         installOptions = new JOptionPane();
    
         // Create JPanel to hold properties controls.
    
         JPanel insP = new JPanel() {                             
             // Leaves 10 pixels at the top and right of the property controls and none at the left
             // and bottom.
             public Insets getInsets() {
                 return new Insets(10, 0, 0, 10);
             }
         };
         insP.setLayout(new GridBagLayout());
          
         // Create install properties objects.

         JLabel installLabel = new JLabel(installerRes.getString("PalmPilot applications to install:"));
         // One listener serves both buttons and picks the action by command string. The strings
         // set below must match the ones tested in ButtonsListener.
         ButtonsListener cbl = new ButtonsListener();
    
         addButton = new JButton(SyncIcons.PLUS);
         addButton.setToolTipText(installerTips.getString("Add to List"));
         addButton.setActionCommand("AddItem");
         addButton.addActionListener(cbl);
    
         addButton.setMargin(new Insets(-1, -1, -1, -1));
    
         removeButton = new JButton(SyncIcons.MINUS);
         removeButton.setToolTipText(installerTips.getString("Remove"));
         removeButton.setActionCommand("RemoveItem");
         removeButton.addActionListener(cbl);
 
         removeButton.setMargin(new Insets(-1, -1, -1, -1));
    
         // Create a List to put installation file names in.
    
         listModel = new DefaultListModel();
         installList = new JList(listModel);
         // Only one row can be selected, so each remove click deletes exactly one file.
         installList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         JScrollPane installScrollPane = new JScrollPane(installList);
         installScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
         installScrollPane.setPreferredSize(new Dimension(310, 120));
 
         // Set the list to contain any installation applications
         // already found in the "Installer" directory.

         setList();
         
         // Add the properties to the panel.

         int gbcGridy = 0;
         // Row 0 holds the label in column 0 and the add and remove buttons in columns 1 and 2.
         try { CommandPane.addComponent(insP, installLabel, 0, gbcGridy, 1, 1,
                                        GridBagConstraints.NONE,
                                        GridBagConstraints.WEST,
                                        new Insets(0, 0, 5, 0)); }
         catch (AWTException e) {}

         try { CommandPane.addComponent(insP, addButton, 1, gbcGridy, 1, 1,
                                        GridBagConstraints.NONE,
                                        GridBagConstraints.EAST,
                                        new Insets(0, 25, 5, 0)); }
         catch (AWTException e) {}
                                            
         try { CommandPane.addComponent(insP, removeButton, 2, gbcGridy, 1, 1,
                                        GridBagConstraints.NONE,
                                        GridBagConstraints.EAST,
                                        new Insets(0, 5, 5, 0)); }
         catch (AWTException e) {}

         gbcGridy++;
    
         // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the scroll pane spans the rest of
         // row 1 and fills it in both directions.
         try { CommandPane.addComponent(insP, installScrollPane, 0, gbcGridy, 0, 1,
                                        GridBagConstraints.BOTH,
                                        GridBagConstraints.WEST, (Insets) null); }
         catch (AWTException e) {}


     	 // Create bottom line
    
         gbcGridy++;
          
         // The fill value 1 is GridBagConstraints.BOTH. The separator spans the full row below the
         // list.
         try { CommandPane.addComponent(insP, new JSeparator(), 0, gbcGridy, 0, 1,
                                        1, GridBagConstraints.CENTER,
                                        new Insets(10, 0, 0, 0)); }
         catch (AWTException e) {}
    
     	 // Create close button.
    
         closeBtn = new JButton(commonRes.getString("Close"));
         closeBtn.setMargin(new Insets(4, 4, 4, 4));
         closeBtn.setToolTipText(commonTips.getString("Dismiss dialog."));
         // btnCnt must reach 2 before the options array is sized, because indexes 0 and 1 are both
         // written.
         btnCnt++;
    
         // Create help button.
    
         helpBtn = new JButton(SyncIcons.HELP);
         helpBtn.setMargin(new Insets(-1, -1, -1, -1));
         helpBtn.setToolTipText(commonTips.getString("Display help."));
         btnCnt++;
          
         // Define the close button listener.
    
         closeBtn.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent ev) {
                 // Close only hides the dialog. The same instance, with its list model, can be
                 // shown again.
                 setVisible(false);
             }
         });
    
    
         // Define help button event listener
    
         HelpBroker helpBroker = null;
         // When no help broker is returned, the help button stays visible but disabled.
         helpBroker = PDASyncHelp.enableContextHelp(helpBtn, "pda_installerConfig");
         if (helpBroker == null) {
             helpBtn.setEnabled(false);
         } else {
             helpBtn.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
         }
    
         // Finish a few more things on the dialog pane.
    
         installOptions.setMessage(insP);
         installOptions.setMessageType(JOptionPane.PLAIN_MESSAGE);
    
         // The array length comes from btnCnt, so buttons[1] needs btnCnt to be at least 2.
         Object[] buttons = new Object[btnCnt];
         buttons[0] = closeBtn;
         buttons[1] = helpBtn;
    
         installOptions.setOptions(buttons);
         installOptions.setOptionType(JOptionPane.DEFAULT_OPTION);
         installOptions.setInitialValue(closeBtn);
    
         // Add dialog pane to dialog.
    
         installOptions.validate();
         setContentPane(installOptions);
    
         // Lay out the dialog.
    
         validate();
         pack();
    
     } // end constructor


     /*
      * Set the two necessary components of the list box.
      * <ul>
      * <li> The data model that holds the current list.
      * <li> The <b>installList</b> contains the list.
      * </ul>
      *
      */
    private void setList() {
        
        // Check to see if the installation directory exists.

        if (!installDir.isDirectory()) return;

        // Set up a filter to only accept Palm applications.

        FilenameFilter filter = new FilenameFilter() {
                // The extension is compared with equals against lower-case "prc" and "pdb".
                // Whether upper-case names match depends on what getExtension returns.
                public boolean accept(File dir, String name) {
                    String ext;
                    ext = SyncUtils.getExtension(name);
                    if(ext != null &&
                       (ext.equals("prc") || ext.equals("pdb")))
                        return true; else
                        return false;
                }
            };

        // Get a list of filtered file elements.

        String[] fileNames = installDir.list(filter);

        // Check the length of the list to see if there are
        // .prc or .pdb files in the directory.

        if (fileNames.length > 0) {

            // Each item is placed alphabetically as it is added to
            // the list.
            
            for(int i = 0; i < fileNames.length; i++) {
                // Every name goes through the sorted insert, so the model ends up in compareTo
                // order whatever order File.list returns.
                addItemToList(fileNames[i]);
            }

            // Set the selected index to the first element of the list.

            installList.setSelectedIndex(0);

            // Since there are elements in the list, make sure the
            // remove button is enabled.

            removeButton.setEnabled(true);

        } else {

            // There are no files in the "Installer" directory, so
            // make sure the remove button is not enabled.

            removeButton.setEnabled(false);
        }
     }
  
    
    /**
     * Inserts a file name into the listModel in alphabetical order.
     *
     * @param itemToAdd the name of the file to add to the list model
     */
    private void addItemToList(String itemToAdd) {

        // This is one insertion-sort step. A linear scan finds the first entry greater than the
        // new name, and equal names go after the existing ones. Example: adding b.prc to [a.prc,
        // c.pdb] stops at index 1 and gives [a.prc, b.prc, c.pdb].
        int size = listModel.getSize();
        int index;
    
        if (size != 0) {
    
            // Place the file name alphabetically in the list.
            // Search the list for the location.
            
            for(index = 0; index < size; index++) {
    
                // compareTo is case-sensitive and compares by character code, so names starting
                // with upper-case letters sort before lower-case ones.
                String itemInList = listModel.getElementAt(index).toString();
                int retValue;
                
                // Compare the two strings.
    
                if ((retValue = itemInList.compareTo(itemToAdd)) > 0) break;
    
            } // end for()
    
            // Check to see if the created index reached the end of the list.
    
            if (index == size) {
                
                // It reached the end of the list so add to end.
                
                listModel.addElement(itemToAdd);
    
            } else {
    
                // The for loop broke out of the search. Put it before
                // the current element.
    
                listModel.insertElementAt(itemToAdd, index);
    
            } // end if()
    
            // Highlight the new item so the
            // user can see that it has been added.
    
            installList.setSelectedIndex(index);
    
        } else {
            
            // Since this is the first element added, just place it in
            // the list and set the selection to it.
 
            listModel.addElement(itemToAdd);
            // The remove button is enabled whenever the list is non-empty. Only the first insert
            // needs to enable it, and the remove handler disables it when the list empties.
            installList.setSelectedIndex(0);
    
            // To allow removal of the item, if selected by the user.
    
            removeButton.setEnabled(true);
    
        } // end if()
        
        size = listModel.getSize();
        
    } // end addItemToList()
    
    
    /**
     * Returns the palm application file names in the list.
     *
     * @return The file names, or null if the list is empty.
     */
    public String[] getInstallList() {

        // Builds a new array in displayed (sorted) order. An empty list gives null, not an empty
        // array, so callers must test for null.
        int size = listModel.getSize();

        String[] itemsInList = null;
    
        if (size != 0) {

            itemsInList = new String[size];
            for(int i = 0; i < size; i++) {

                itemsInList[i] = listModel.getElementAt(i).toString();

            }

            return itemsInList;
                
        } // end if()
        
        return itemsInList;
    
    } // end getInstallList()
    
    
    /*
     * An inner class to implement a custom file filter.
     * The filter filters out palm applications only
     * (files ending in *.prc, *.pdb)
     */
    public static class PilotAppFilter extends FileFilter {
	
	// Hook back to owner

	private final InstallerPropsUI owner;

	public PilotAppFilter(InstallerPropsUI owner) {
	    super();
	    this.owner = owner;
	}
	
	/**
	 * Directories are accepted so the user can move through folders in the chooser. Files pass
	 * only with the extension prc or pdb.
	 */
	public boolean accept(File f) {
	    if (f.isDirectory())  return true;
	    String extension = SyncUtils.getExtension(f);
	    if (extension != null) {
		if (extension.equals("prc") ||
		    extension.equals("pdb")) return true; else
		    return false;
	    }
	    return false;
	}
	
	public String getDescription() {
	    return installerRes.getString("*.prc, *.pdb");
	}
	
    } // End PilotAppFilter filter


    /**
     * A private inner class for the events of the
     * add and remove item to list buttons.
     *
     */          
    private class ButtonsListener implements ActionListener {
            public void actionPerformed(ActionEvent ev) {                
              // These command strings must match those set by setActionCommand in the constructor.
              if (ev.getActionCommand().equals("AddItem")) {

                  // Add a program to the installation list
                  // This will allow the file to be opened and
                  // copied to the "Installer" directory.
    
                  int retVal = addAppFileChooser.showDialog(winParent, installerRes.getString("Add"));
                  if (retVal == JFileChooser.APPROVE_OPTION) {
    
                      // The user selected OK, so put the file name
                      // into the list.
    
                      File file = addAppFileChooser.getSelectedFile();
                      // A name typed into the chooser bypasses the file filter, so existence and
                      // extension are checked again here.
                      if (file.exists()) {
    
                          String ext = SyncUtils.getExtension(file);
                          if (ext != null && (
                              ext.equals("prc") || ext.equals("pdb"))) {
    
                              try {
    
        		         // copy adds the name to the list itself. A failure here is only printed,
        		         // and the list is left unchanged.
        		         copy(file);
    
                              } catch(IOException e) {
        			        System.out.println(e.getMessage());
                              }
                          }
                      }
                      // The folder is remembered even when the chosen file was rejected, so the
                      // next open starts there.
                      addAppPath = addAppFileChooser.getCurrentDirectory();
    
                  } else {
                      // On cancel or error the chooser is moved back to the last approved folder,
                      // undoing any browsing done in that dialog.
                      addAppFileChooser.setCurrentDirectory(addAppPath);
                  }            
    
              } else if (ev.getActionCommand().equals("RemoveItem")) {
                  
                  // Remove a program name from the list and from the
                  // "Installer" directory.
    
                  int index = installList.getSelectedIndex();
                  // The name is read from the model and resolved under INSTALL_DIR_PATH, the same
                  // directory that setList lists.
                  String fileName = listModel.getElementAt(index).toString();
    
                  // Create a the file name to remove.
    
                  File file = new File(SyncConstants.INSTALL_DIR_PATH, fileName);
                  // If the file is gone, unreadable or a directory, the handler returns and leaves
                  // the list entry in place.
                  if (!file.exists() || !file.canRead() || file.isDirectory()) return;
    
                  // Delete the file.
    
                  file.delete();
    
                  // Remove the item from list.
    
                  listModel.removeElementAt(index);
    
                  int size = listModel.getSize();

                  if (size == 0) {
                      
                      // disable the remove button
                      removeButton.setEnabled(false);
    
                  } else { 
        		  // After the last row is removed, index equals the new size, so the selection
        		  // steps back one. Example: with 3 items, removing index 2 leaves size 2 and
        		  // selects index 1. Otherwise the same index now selects the item that moved up.
        		  if (index == size) index--;
                      installList.setSelectedIndex(index);
                  }
              } // end if()
          } // end actionPerformed()
      } // end ButtonsListener
    
    
    /**
     * Copies the file into the "Installer" directory.
     *
     * @param fromFile The source file.
     */
    public void copy(File fromFile) throws IOException {
    
        boolean updateList = true;
        // The copy keeps the source file's name inside installDir, so choosing a file with the
        // same name replaces the earlier copy.
        File toFile = new File(installDir, fromFile.getName());
        String fileName = toFile.getName();
    
        // Test to see if "fileName" exists. If it does then
        // delete it first.
    
        if (toFile.exists()) {
    
            // The chosen file is already in the "Installer" directory.
            if (toFile.getCanonicalFile().equals(fromFile.getCanonicalFile())) return;
    
            // delete the pre-existing file
            updateList = false;
            // The name is already in the list from the earlier copy. Clearing updateList keeps one
            // list entry per name when a file is replaced.
            toFile.delete();
    
        } // end if()
    
        // Set up streams and I/O buffers to handle copying.
    
        FileInputStream from = null;
        FileOutputStream to = null;
    
        try {
    
            from = new FileInputStream(fromFile);
            to = new FileOutputStream(toFile);
            // The file is copied in 4096-byte chunks. Only readCount bytes are written each pass,
            // because the last read may fill just part of the buffer.
            byte[] buffer  = new byte[4096];
            int readCount;
    
            while( (readCount = from.read(buffer)) != -1) {
                to.write(buffer, 0, readCount);
            }
    
        } catch (IOException e) {
    
            // A failed copy keeps the name off the list.
            updateList = false;
            System.err.println("Add App, can't copy:" + e.getMessage());
    
        } finally {
    
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if(from != null) {
                try { from.close(); }
                catch(IOException e) {}
                 
            } // end if()
    
            if(to != null) {
                try { to.close(); }
                catch(IOException e) {}
            } // end if()
        } // end try/catch/finally block
    
        // Make sure the file was actually copied before updating
        // file list.
    
        if (updateList) addItemToList(fromFile.getName());
    
    } // end copy()
    

    /**
     * A test module. Runs in a application environment.
     */
    public static void main(String args[]) {
        // A stand-alone frame that exits the VM when closed, used to open the dialog for manual
        // testing.
        JFrame fr = new JFrame("Installer Test");

        WindowListener winEvents = new WindowAdapter()   {
            public void windowClosing(WindowEvent event)  { System.exit(0); }
        };

        fr.addWindowListener(winEvents);

        JButton show = new JButton("Show Dialog");
        JPanel pane = new JPanel();
        pane.add(show);
        pane.validate();
        fr.setContentPane(pane);
        fr.pack();

        // The dialog is built once, so every click shows the same instance with its current list.
        final InstallerPropsUI cprops = new InstallerPropsUI(fr);

        ActionListener showProps = new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                        cprops.show();
                        cprops.setResizable(false);
                }
        };

        show.addActionListener(showProps);

        fr.setVisible(true);

    } // end main()
    

    /*
     * Set resource bundles.
     */
    static {
	try {
            // The locale is read once at class load. Changing the default locale later does not
            // affect these bundles.
            theLocale = Locale.getDefault();
            installerRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.InstallerPropsUIMessages", theLocale);
            installerTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.InstallerPropsUITips", theLocale);
            commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
            commonTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonTips", theLocale);
	} catch (MissingResourceException e) {
            System.err.println("PDASync: can't find properties");
            System.err.println("PDASync:" + e.getMessage());
            // Any missing bundle ends the whole VM, because the constructor and the filter
            // description need these bundles.
            System.exit(1);
	}	
    }
    
    
} // class InstallerPropsUI
