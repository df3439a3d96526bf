package com.sun.pdasync.SyncUI;

import com.sun.pdasync.HotSync.DBListDef;
import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.SyncIcons;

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
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.HelpBroker;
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
 * This class provides the dialog for associating a new conduit with a PalmPilot database.
 *
 */

public class ConduitAssDlg extends JDialog {

  // get locale and resource bundles
  private static Locale theLocale;
  private static ResourceBundle uiRes = null;
  private static ResourceBundle commonRes = null;
  private static ResourceBundle commonTips = null;
  static {
  // get locale and resource bundles
    try {

      theLocale = Locale.getDefault();
      uiRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);
      commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
      commonTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonTips", theLocale);

    } catch(MissingResourceException e) {

      // Without these bundles no label can be shown, so the whole process exits rather than just
      // this dialog.
      System.err.println(new StringBuffer().append("ConduitAssDlg.java:").append(e.getMessage()).toString());
      System.exit(1);

    }
  }

  // instance variables
  public JOptionPane  assConduitOptions;
  protected JScrollPane scrollPane;
  protected JList dataDBList;
  protected DefaultListModel listModel;
  protected JButton   okBtn, cancelBtn, helpBtn;
  protected JFrame winParent;
  protected String dataDBName;
  protected int creatorID;
  protected DBListDef dblist;

  /**
   * Constructs a ConduitAssDlg.
   *
   */
  public ConduitAssDlg(JFrame parent) {

    // The dialog is modal, so setVisible(true) in showDlg blocks until the button listener hides
    // it, and the selection can be read right after that call returns.
    super(parent, uiRes.getString("Associate Conduit"), true);  // Sets modality
    winParent = parent;

    // ok/cancel/help buttons
    int btnCnt = 0;

    assConduitOptions = new JOptionPane();

    JPanel panel = new JPanel() {
      public Insets getInsets() {
        return new Insets(0, 0, 0, 10);
      }
    };
    panel.setLayout(new GridBagLayout());

    // add labels for choosing a database
    JLabel dataDBLabel1 = new JLabel(uiRes.getString("Select the PalmPilot database to use"));
    JLabel dataDBLabel2 = new JLabel(uiRes.getString("with this conduit."));

    // create list of database names
    listModel = new DefaultListModel();
    dataDBList = new JList(listModel);
    dataDBList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // put database list in scroll pane
    scrollPane = new JScrollPane(dataDBList);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setPreferredSize(new Dimension(250, 120));

    // populate the list
    initializeList();

    // add components to dialog
    int gbcGridy = 0;

    // labels and database list
    try {
      CommandPane.addComponent(panel, dataDBLabel1, 0, gbcGridy, 1, 1,
                 GridBagConstraints.NONE, GridBagConstraints.WEST,
                 new Insets(10, 0, 0, 0));
    } catch (AWTException ex) {}
    gbcGridy++; try {
      CommandPane.addComponent(panel, dataDBLabel2, 0, gbcGridy, 1, 1,
               GridBagConstraints.NONE, GridBagConstraints.WEST,
               new Insets(5, 0, 0, 0));
    } catch (AWTException ex) {}
    gbcGridy++; try {
      CommandPane.addComponent(panel, scrollPane, 0, gbcGridy, 0, 1,
               GridBagConstraints.NONE, GridBagConstraints.CENTER,
             new Insets(10, 0, 0, 0));
    } catch (AWTException ex) {}
    gbcGridy++; try {
      CommandPane.addComponent(panel, new JSeparator(), 0, gbcGridy, 0, 1,
               GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
               new Insets(15, 0, 0, 0));
    } catch (AWTException ex) {}

    // OK button
    okBtn = new JButton(commonRes.getString("   OK   "));   // ok button
    okBtn.setMargin(new Insets(4, 4, 4, 4));
    okBtn.setToolTipText(commonTips.getString("Apply changes."));
    okBtn.setActionCommand("okCmd");
    btnCnt++;

    // CANCEL button
    cancelBtn = new JButton(commonRes.getString("Cancel"));   // cancel button
    cancelBtn.setMargin(new Insets(4, 4, 4, 4));
    cancelBtn.setToolTipText(commonTips.getString("Dismiss dialog."));
    cancelBtn.setActionCommand("cancelCmd");
    btnCnt++;

    // HELP button
    helpBtn = new JButton(SyncIcons.HELP);   // help button
    helpBtn.setMargin(new Insets(-1, -1, -1, -1));
    helpBtn.setToolTipText(commonTips.getString("Display help."));
    helpBtn.setActionCommand("helpCmd");
    btnCnt++;

    // Without a help broker the button stays in the row but disabled, so the button count below
    // does not change.
    HelpBroker helpBroker = PDASyncHelp.enableContextHelp(helpBtn, "pda_addConduit");
    if (helpBroker == null) {      // help is not available
      helpBtn.setEnabled(false);
    } else {
      helpBtn.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
    }

    // prepare options
    assConduitOptions.setMessage(panel);
    assConduitOptions.setMessageType(JOptionPane.PLAIN_MESSAGE);

    // btnCnt must be 3 here because exactly three slots are filled; adding or removing a button
    // means changing both the counter and these assignments.
    Object[] buttons = new Object[btnCnt];
    buttons[0] = okBtn;
    buttons[1] = cancelBtn;
    buttons[2] = helpBtn;

    assConduitOptions.setOptions(buttons);
    assConduitOptions.setOptionType(JOptionPane.DEFAULT_OPTION);
    assConduitOptions.setInitialValue(okBtn);
    assConduitOptions.validate();

    // create & add button listener. Checking for equality using == on strings isn't reliable ...
    ActionListener buttonListener = new ActionListener() {
      public void actionPerformed(ActionEvent ev) {

          String cmd = ev.getActionCommand();

      if (cmd.equals("okCmd")) {   // ok button has been pushed

      // An empty selection counts like Cancel: showDlg then returns false.
      if (dataDBList.isSelectionEmpty()) {
        dataDBName = null;
      } else {
        int listIndex = dataDBList.getSelectedIndex();
        dataDBName = listModel.getElementAt(listIndex).toString();  // database name
        // creatorID is only refreshed when a name was chosen; otherwise it keeps an old value,
        // which showDlg ignores because dataDBName is null.
        creatorID = dblist.findCreatorID(dataDBName);
      }

    } else {           // cancel button has been pushed (assumed)

      dataDBName = null;   // no database was selected

    }

    // Hiding the modal dialog returns control to showDlg.
    setVisible(false);

      }
    };

    // The help button gets no buttonListener, so pressing it shows help without closing the
    // dialog.
    okBtn.addActionListener(buttonListener);
    cancelBtn.addActionListener(buttonListener);
    setContentPane(assConduitOptions);
    validate();
    pack();

  }

  ///////////////////////////////////////
  // instance methods
  ///////////////////////////////////////

  /**
   * Initializes the JList with the names of the known databases.
   *
   */

  private void initializeList() {

    dblist = new DBListDef();  // create a DBListDef object
    // The file must be read before getDBNames is asked for names.
    dblist.read();

    String[] names = dblist.getDBNames();

    // Each insert selects the new item, so the final selection is wherever the last name landed.
    // With names "b" then "a", "a" ends at index 0 and is selected.
    for (int i = 0; i < names.length; i++) {
      addItemToList(names[i]);
    }
  }

  /**
   * Inserts a database name into the list in alphabetical order and selects it.
   *
   * @param itemToAdd gives the item to be put into the list
   */

  private void addItemToList(String itemToAdd) {

      // insertion sort list elements in alpha order
    int index, retValue;
    String itemInList;
    int size = listModel.getSize();

    // if list not empty, find where the item goes
    if (size != 0) {

      // find a place to put the name in the list
      for (index = 0; index < size; index++) {
    itemInList = listModel.getElementAt(index).toString();
    if ((retValue = itemInList.compareTo(itemToAdd)) > 0) break;
      }

      // add name and select it
      if (index == size) listModel.addElement(itemToAdd);
      else listModel.insertElementAt(itemToAdd, index);

      dataDBList.setSelectedIndex(index);

    } else {

      listModel.addElement(itemToAdd);
      dataDBList.setSelectedIndex(0);

    }

    size = listModel.getSize();

  }

  /**
   * Empties the database list by removing all of its elements.
   *
   */

  private void emptyList() {

    int size = listModel.getSize();

    // removeRange takes an inclusive end index, hence size-1. The guard skips the call on an empty
    // list, where the end would be -1.
    if (size > 0) listModel.removeRange(0, size-1);

  }

  /**
   * Show modal AssociateConduit dialog.
   *
   */


  public boolean showDlg(String[] db) {

    emptyList();         // DBList.def is rewritten by each sync
    initializeList();
    dataDBName = null;   // no database selected until OK is pushed
    setVisible(true);

    if (dataDBName != null) {
      // fill in db info
      db[0] = dataDBName;
      // The creator ID is returned as a decimal string in db[1], so db needs at least two slots.
      db[1] = new Integer(creatorID).toString();
      return true;
    } else {
      return false;
    }

  }

  public static void main(String[] args) {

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

    // show() blocks on the modal dialog, so setResizable only runs after it closes.
    dlg.show();

    dlg.setResizable(false);

      }

    };

    show.addActionListener(showProps);

    fr.setVisible(true);

  }

}
