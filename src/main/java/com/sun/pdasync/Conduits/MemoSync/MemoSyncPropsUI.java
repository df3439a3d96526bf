/*
 * Builds the memo conduit settings dialog. It shows the memos directory and three grouped radio
 * buttons for the sync mode, laid out on a GridBagLayout panel and handed to PropsUI.
 * setDialogParameters copies the flags from the shared MemoSyncProperties into the buttons, and
 * updateFromUI copies the selection back, so the dialog edits that object in place. main opens a
 * test frame whose button shows the dialog.
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.PropsUI;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class MemoSyncPropsUI extends PropsUI {

  private static Locale theLocale;
  private static ResourceBundle memoRes;
  private static ResourceBundle commonRes;
  
  protected JPanel memoP;
  protected JLabel memoLocation;
  
  protected JLabel changes;
  protected JLabel memoLabel;

  protected ButtonGroup changesGroup;
  protected JRadioButton dtMemoModPda, pdaModDt, modifyBoth;

  protected MemoSyncProperties props;
  private static JFrame parent_frame;

  static {
    // Both bundles must load; if either is missing, the VM exits.
    try{
      theLocale = Locale.getDefault();
      memoRes = ResourceBundle.getBundle(
        "com.sun.pdasync.ListResourceBundle.MemoSyncPropsUIMessages", theLocale);
      commonRes = ResourceBundle.getBundle(
        "com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
    } catch (MissingResourceException e){
      System.err.println("pdasync: MemoSyncProperties can't find properties");
      System.err.println("pdasync:" + e.getMessage());
      System.exit(1);
    }
  }

  public MemoSyncPropsUI(JFrame parent, MemoSyncProperties memoSyncProps ) {
    super(parent, memoRes.getString("Configure Memo Conduit"));

    props = memoSyncProps;
    super.userProperties = props;
    // parent_frame is static, so each new dialog replaces the frame held for every instance.
    this.parent_frame = parent;

    super.setDialogMessage(createPropsPanel());

    setContentPane(super.propsOptions);
    validate();
    pack();
  }

  private Object createPropsPanel() {
    int btnCnt = 0;
    int gbcGrid = 0;
    Properties optionsProps = new Properties();
    HelpBroker helpBroker = null;

    // The anonymous subclass gives the panel a 10-pixel right margin and no other inset.
    memoP = new JPanel(new GridBagLayout(),false) {
        public Insets getInsets() {
            return new Insets(0, 0, 0, 10);
        }
    };

    memoLabel = new JLabel(memoRes.getString("Memos will be stored in the directory:"));
    memoLocation = new JLabel(MemoSyncConstants.MEMOS_DIR_PATH);
   
    // Each addComponent call has its own try block. An AWTException skips only that component and
    // leaves gbcGrid unchanged, so the next component takes the same row.
    try
    {
	CommandPane.addComponent(memoP, memoLabel, 0,gbcGrid,
		0,1,1,
		17,
		new Insets(10, 0, 0, 0));
	gbcGrid++;
    } catch (java.awt.AWTException e) { }
  
    try 
    { 
       CommandPane.addComponent(memoP, memoLocation, 0,gbcGrid,
                    2,1,1,
                    17,
                    new Insets(10, 0, 10, 0));
       gbcGrid++;
    } catch (java.awt.AWTException e) { } 
  
    try
    {
      CommandPane.addComponent(memoP, new JSeparator(), 0,gbcGrid,
		0,1,1,
		10,
		null);
      gbcGrid++;
    } catch (java.awt.AWTException e) { }
 
    changesGroup = new ButtonGroup();
    changes = new JLabel(memoRes.getString("Changes:"));
    dtMemoModPda = 
	new JRadioButton(memoRes.getString("Desktop overwrites PDA"));
    pdaModDt = 
	new JRadioButton(memoRes.getString("PDA overwrites desktop"));
    modifyBoth = 
	new JRadioButton(memoRes.getString("Synchronize the files"));

    // The group makes the three buttons mutually exclusive: selecting one deselects the others.
    changesGroup.add(dtMemoModPda);
    changesGroup.add(pdaModDt);
    changesGroup.add(modifyBoth);

    dtMemoModPda.addItemListener(this.new PropsUIChangeListener());
    pdaModDt.addItemListener(this.new PropsUIChangeListener());
    modifyBoth.addItemListener(this.new PropsUIChangeListener());

    try
    {
    // gbcGrid is not advanced after the label, so modifyBoth shares its row. With no exceptions,
    // the rows run 0 label, 1 path, 2 separator, 3 "Changes:" with merge, 4 desktop-overwrites, 5
    // PDA-overwrites, 6 separator.
    CommandPane.addComponent(memoP, changes, 0, gbcGrid, 1,1,1,
                17,
                new Insets(15, 5, 0, 0) );
    } catch (java.awt.AWTException e) { }
  
    try
    {
    CommandPane.addComponent(memoP, modifyBoth, -1, gbcGrid, 0,1,1,
                17,
                new Insets(15, 5, 0, 0) );
    gbcGrid++;
    } catch (java.awt.AWTException e) { }
  
    try
    {
    CommandPane.addComponent(memoP, dtMemoModPda, 1, gbcGrid, 0,1,1,
                17,
                new Insets(0, 5, 0, 0) );
    gbcGrid++;
    } catch (java.awt.AWTException e) { }
  
    try
    {
    CommandPane.addComponent(memoP, pdaModDt, 1, gbcGrid, 0,1,1,
                17,
                new Insets(0, 5, 10, 0) );
    gbcGrid++;
    } catch (java.awt.AWTException e) { }
  
  try
  {
    CommandPane.addComponent(memoP, new JSeparator(), 0,gbcGrid,
		0,
		1,
		2,
		10,
		null);
    gbcGrid++;
  } catch (java.awt.AWTException e) { }


  JButton button;
  button = new JButton(commonRes.getString("   OK   "));
  button.setMnemonic('h');
  btnCnt++;

  Object[] buttons;
  buttons = new Object[btnCnt];
  buttons[0] = button;

    // Loads the stored flags into the buttons before propsChanged is cleared, so the dialog opens
    // with no pending change.
    setDialogParameters();

    propsChanged = false;

    // Set up context sensitive help
    helpBroker = PDASyncHelp.enableContextHelp(super.help, "pda_memoConfig");
    if ( helpBroker == null )
        super.help.setEnabled(false);
      else
        super.help.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));

    validate();
    pack();

    return memoP;
  }

  /**
   * Test harness: builds a frame with one button that shows the dialog, and exits the VM when the
   * frame closes.
   */
  public static void main(String argv[]) {
    JFrame fr = new JFrame("MemoSync Test");
    WindowListener winEvents = new WindowAdapter() {
                public void windowClosing(WindowEvent event)
                {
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

    MemoSyncProperties memoSyncProps = new MemoSyncProperties();
    MemoSyncPropsUI cprops = new MemoSyncPropsUI(fr, memoSyncProps);

    ActionListener showProps= new ActionListener() {
       public void actionPerformed(ActionEvent ev) {
         cprops.show();
         cprops.setResizable(false);
      }};
    show.addActionListener(showProps);
    fr.setVisible(true);
  }
  /**
   * If more than one flag is true, the group keeps the last one selected. For example,
   * dtModifiesPDA and mergeBoth both true leave modifyBoth selected. If all are false, no button
   * is selected.
   */
  public void setDialogParameters() {

     dtMemoModPda.setSelected(props.dtModifiesPDA);
     pdaModDt.setSelected(props.pdaModifiesDt);
     modifyBoth.setSelected(props.mergeBoth);

  }
  /**
   * The group allows at most one selection, so at most one flag becomes true. The conduit's
   * configure reads these flags when mapping the mode to a sync code.
   */
  public void updateFromUI() {
      props.dtModifiesPDA = dtMemoModPda.isSelected();
      props.pdaModifiesDt = pdaModDt.isSelected();
      props.mergeBoth = modifyBoth.isSelected();
  }
}
