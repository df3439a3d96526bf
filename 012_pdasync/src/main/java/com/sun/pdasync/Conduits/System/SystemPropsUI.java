package com.sun.pdasync.Conduits.System;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.PropsUI;

import java.awt.AWTException;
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 * User interface for the System conduit for PDAs. This is a very simple
 * conduit for overwriting or backing up the entire palm.
 *
 */
public class SystemPropsUI extends PropsUI {
  // ResourceBundle stuff
  private static Locale theLocale;
  /**
   * A failed lookup is only logged, so this bundle and any loaded after it stay null.
   */
  private static ResourceBundle systemRes;
  private static ResourceBundle commonRes;
  private static ResourceBundle systemTips;

  static {
    try {
      theLocale = Locale.getDefault();
      systemRes = ResourceBundle.getBundle( "com.sun.pdasync.ListResourceBundle.SystemPropsUIMessages", theLocale);
      commonRes = ResourceBundle.getBundle( "com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
      systemTips = ResourceBundle.getBundle( "com.sun.pdasync.ListResourceBundle.SystemPropsUITips", theLocale);
    } catch(MissingResourceException mre) {
     System.err.println("PDASync: can't find properties");
     System.err.println("PDASync:" + mre.getMessage());
    }
  }

  /**
   * Source of the properties.
   */
  private SystemProperties systemProps;

  /**
   * Control that determines the overwrite state for the system conduit.
   */
  protected JRadioButton pdaOverwriteDT;
  protected JRadioButton dtOverwritePDA;

  /**
   * Creates the dialog for the given System conduit properties.
   */
  public SystemPropsUI(JFrame parent, SystemProperties systemProps) {

    // The title key must exist in SystemPropsUIMessages, or getString throws while the dialog is
    // being built.
    super(parent, systemRes.getString("Configure System Conduit"));

    this.systemProps = systemProps;
    // The base class gets the same object, so its handling of userProperties sees the edits made
    // by updateFromUI.
    super.userProperties = this.systemProps;

    // systemProps must be assigned first, because createPropsPanel reads it through
    // setDialogParameters.
    setDialogMessage(createPropsPanel());

    setContentPane(propsOptions);
    this.validate();
    this.pack();
  }

  /**
   * Builds the panel holding the overwrite direction controls.
   */
  private Object createPropsPanel() {

    HelpBroker helpBroker = null;

    PropsUIChangeListener propsUIChangeListener =
      new PropsUIChangeListener(this);


    // Adds a fixed 10 pixel margin on the right of the panel.
    JPanel dirPanel = new JPanel(new GridBagLayout(), true)
      {
        public Insets getInsets() {
          return new Insets(0, 0, 0, 10);
        }
      };
    int gridY = 0;

    JLabel changeLabel = new JLabel(systemRes.getString("Changes:"));
    ButtonGroup dirGroup = new ButtonGroup();

    pdaOverwriteDT =
      new JRadioButton(systemRes.getString("PDA overwrites desktop"));
    dtOverwritePDA =
      new JRadioButton(systemRes.getString("Desktop overwrites PDA"));

    pdaOverwriteDT.addActionListener(propsUIChangeListener);
    dtOverwritePDA.addActionListener(propsUIChangeListener);

    // The group keeps the two directions mutually exclusive, so at most one can be selected.
    dirGroup.add(pdaOverwriteDT);
    dirGroup.add(dtOverwritePDA);

    try {
      // If adding fails, the component is simply left out of the panel.
      CommandPane.addComponent(dirPanel, changeLabel,
			       0, gridY, 1, 1, 1, GridBagConstraints.WEST,
	                       new Insets(15, 15, 0, 0));
    } catch (AWTException ev) {
    }

    try {
      CommandPane.addComponent(dirPanel, pdaOverwriteDT,
			       -1, gridY, 0, 1, 1,
	                       GridBagConstraints.WEST,
	                       new Insets(15, 5, 0, 15));
      // The row advances only after a successful add, so a failed add leaves no empty row.
      gridY++;
    } catch (AWTException ev) {
    }

    try {
      CommandPane.addComponent(dirPanel, dtOverwritePDA,
			       1, gridY, 0, 1, 1,
	                       GridBagConstraints.WEST,
	                       new Insets(5 , 5, 0, 15));
      gridY++;
    } catch (AWTException ev) {
    }


    try {
      CommandPane.addComponent(dirPanel, new JSeparator(),
			       0, gridY, 0, 1, 1, GridBagConstraints.CENTER,
		               new Insets(15, 0, 0, 0));

      gridY++;
    } catch (AWTException ex) {
    }

    setDialogParameters();
    // Cleared after loading the stored values, so the initial selection does not count as a user
    // change.
    propsChanged = false;

    // Get a HelpBroker for the context help
    helpBroker = PDASyncHelp.enableContextHelp(help, "pda_systemConfig");
    // Without a help broker, the help button is disabled rather than left doing nothing.
    if (helpBroker == null) {
      // Failure - Help was not found
      help.setEnabled(false);
    }
    else {
      help.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
    }
    this.validate();
    this.pack();
    return dirPanel;
  }

  /**
   * Initializes internal fields for the System UI from the System conduit.
   */
  public void setDialogParameters() {
    // Inside the group, a later true deselects an earlier one: if both flags are true, only
    // dtOverwritePDA ends up selected. If both are false, neither button is selected.
    pdaOverwriteDT.setSelected(systemProps.pdaOverwriteDT);
    dtOverwritePDA.setSelected(systemProps.dtOverwritePDA);
  }


  /**
   * Updates the System conduit.
   */
   public void updateFromUI() {
    // Both flags are false if the user never chose a direction.
    systemProps.pdaOverwriteDT = (pdaOverwriteDT.isSelected());
    systemProps.dtOverwritePDA = (dtOverwritePDA.isSelected());
  }


  /**
   * The method responsible for getting everything up and running. It creates
   * a JFrame and has a button in the center that, when pressed, brings up the
   * dialog.
   */
  public static void main(String[] args) {
    JFrame fr = new JFrame( "System Test");

    /**
     * Used to terminate the whole application when the closed window icon
     * is pressed in the title bar.
     */
    WindowListener winEvents = new WindowAdapter() {
	public void windowClosing(WindowEvent event) {
	  // Closing the test frame ends the whole JVM.
	  System.exit(0);
        }
      };
    fr.addWindowListener(winEvents);

    final JButton show = new JButton("Show Dialog");

    JPanel pane = new JPanel();
    pane.add(show);
    pane.validate();
    fr.setContentPane(pane);
    fr.pack();

    final SystemProperties systemProps = new SystemProperties();
    // The dialog is built once and reused on every button press.
    final SystemPropsUI cprops = new SystemPropsUI(fr, systemProps);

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
