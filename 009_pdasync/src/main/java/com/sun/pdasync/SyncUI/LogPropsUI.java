/*
 * Builds a properties dialog, backed by a LogProperties object, where the user chooses between
 * appending to or overwriting the log file and turns diagnostic output on or off. The constructor
 * lays out the panel, attaches the given LogProperties or a freshly loaded one, and then loads the
 * controls from it with setDialogParameters. Edits stay in the Swing controls until updateFromUI
 * copies them into the LogProperties fields. Closing the window instead discards them by reloading
 * the controls. The three controls share one PropsUIChangeListener.
 */
package com.sun.pdasync.SyncUI;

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
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

// Requires LogProperties to manage properties

// Contains the PDALog help implementation
public class LogPropsUI extends PropsUI
{
    // Redefine necessary instance data for localization of messages
    private static Locale	theLocale;
    private static ResourceBundle uiRes;
    private static ResourceBundle commonRes;
    /**
     * If either bundle is missing when the class loads, the error is printed and the JVM exits
     * with status 1.
     */
    static
    {
	try {
	    theLocale = Locale.getDefault ();
    	    uiRes = ResourceBundle.getBundle(
	      "com.sun.pdasync.ListResourceBundle.SyncUIMessages",
	      theLocale);
	    commonRes = ResourceBundle.getBundle(
	      "com.sun.pdasync.ListResourceBundle.CommonUIMessages",
	      theLocale);
    	} catch (MissingResourceException e) {
	    System.err.println("PDALog: can't find properties");
	    System.err.println(
	      new StringBuffer("PDALog:").append(e.getMessage()).toString());
	    System.exit(1);
        }
    }

    // All of the GUI elements and supporting data for the properties sheet
    private JLabel		logLabel;
    /**
     * The group makes the two radio buttons mutually exclusive, so selecting one clears the other.
     */
    protected ButtonGroup	logFileBehaviorBG;
    protected JRadioButton	logFileAppendRB;
    protected JRadioButton  	logFileOverwriteRB;
    protected JCheckBox		debugInfoCB;

    // Properties edited by this dialog
    protected LogProperties	userProps;

    public LogPropsUI (JFrame parent)
    {
	this (parent, null);
    }

    /**
     * A null initial loads a new LogProperties; otherwise the caller's object is edited in place,
     * so anyone else holding it sees the changes updateFromUI makes.
     */
    public LogPropsUI (JFrame parent, LogProperties initial)
      {
	super (parent, uiRes.getString("Log Properties"));
	propsChangeListeners = new Vector();
	// The panel can be built before userProps is set because createPropsPanel never reads
	// userProps; setDialogParameters, which does read it, must come after the assignment.
	setDialogMessage (createPropsPanel ());
	if (initial != null)
	  userProps = initial;
	else
	  userProps = new LogProperties ();
	// The same object is also stored in the inherited userProperties field.
	userProperties = userProps;
	setDialogParameters ();
	setContentPane (propsOptions);
	validate();
	pack ();
	addWindowListener(
	 new WindowAdapter() {
	  // Closing through the window frame throws away pending edits: the change flag is cleared and
	  // the controls are reset from the unchanged properties.
	  public void windowClosing(WindowEvent event) {
		propsChanged = false;
		setDialogParameters();
	  }});
    }

    // Create the properties panel
    private JPanel createPropsPanel ()
      {
        HelpBroker helpBroker = null;

	JPanel logPanel = new JPanel() {
	    public Insets getInsets() {
		return new Insets(0, 0, 0, 5);
	    }
	};
	logPanel.setLayout (new GridBagLayout ());

	logLabel = new JLabel (uiRes.getString("When saving a log file:"));

	logFileBehaviorBG = new ButtonGroup();
	logFileAppendRB = new JRadioButton (
		uiRes.getString("Append to the last log file"));
	logFileOverwriteRB = new JRadioButton(
		uiRes.getString("Overwrite the last log file"));
	logFileBehaviorBG.add (logFileAppendRB);
	logFileBehaviorBG.add (logFileOverwriteRB);

	debugInfoCB = new JCheckBox (
		uiRes.getString("Show diagnostic information in log"));

	// Rows go from top to bottom by bumping gbcGridy after each component: label in row 0, append
	// in 1, overwrite in 2, the debug checkbox in 3 and the separator in 4.
	int gbcGridy = 0;

	// Arguments: container, component, x, y, width, height, weightx, anchor, insets
	try {
	    // Each addComponent call has its own try, so an AWTException is ignored for that row and
	    // the later rows are still added.
	    CommandPane.addComponent(logPanel, logLabel,
		0, gbcGridy, 0, 1, 1, GridBagConstraints.WEST,
		new Insets(15, 0, 0, 0));
	} catch (AWTException ignored) {}
	gbcGridy++;

	try {
	    CommandPane.addComponent(logPanel, logFileAppendRB,
		0, gbcGridy, 0, 1, 1, GridBagConstraints.EAST,
		new Insets(5, 15, 0, 0));
	} catch (AWTException ignored) {}
	gbcGridy++;

	try {
	    CommandPane.addComponent(logPanel, logFileOverwriteRB,
		0, gbcGridy, 0, 1, 1, GridBagConstraints.EAST,
		new Insets(0, 15, 0, 0));
	} catch (AWTException ignored) {}
	gbcGridy++;

	try {
	    CommandPane.addComponent(logPanel, debugInfoCB,
		0, gbcGridy, 0, 1, 1, GridBagConstraints.WEST,
		new Insets(10, 0, 15, 0));
	} catch (AWTException ignored) {}
	gbcGridy++;

	try {
	    CommandPane.addComponent(logPanel, new JSeparator (),
		0, gbcGridy, 0, 1, 2, GridBagConstraints.CENTER, null);
	} catch (AWTException ignored) {}

	PropsUIChangeListener stateChangedListener =
			  new PropsUIChangeListener();

	logFileAppendRB.addItemListener(stateChangedListener);
	logFileOverwriteRB.addItemListener(stateChangedListener);
	debugInfoCB.addItemListener(stateChangedListener);

	// The change flag starts cleared once the controls exist and their listeners are attached.
	propsChanged = false;

 	// Without a help broker, the inherited help button is disabled rather than left with no
 	// action.
 	helpBroker = PDASyncHelp.enableContextHelp (help, "pda_accessLogProp");
	if (helpBroker == null)
	    help.setEnabled (false);
	else
	    help.addActionListener (new CSH.DisplayHelpFromSource (helpBroker));

	logPanel.validate ();

	return logPanel;
    }

  /**
   * Standalone test harness: one dialog is built up front with its own LogProperties and is shown
   * again each time the button is pressed; closing the frame exits the JVM.
   */
  public static void main(String[] args)
  {
    JFrame fr = new JFrame("Log Test");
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

    LogProperties logProps = new LogProperties ();
    final LogPropsUI logPropsDlg = new LogPropsUI(fr, logProps);

    ActionListener showProps =
      new ActionListener(){
	public void actionPerformed(ActionEvent ev) {
	  logPropsDlg.show();
	  logPropsDlg.setResizable(false);
	}
    };
    show.addActionListener(showProps);

    fr.setVisible(true);
  }

    // Keep the locally maintained state variables in sync with the userProps.
    public void setDialogParameters ()
      {
	// Exactly one radio button ends up selected, so the group is never left empty after this call;
	// when logFileAppend is false, the overwrite button is chosen.
	debugInfoCB.setSelected (userProps.logShowDebug);

	if (userProps.logFileAppend) {
	    logFileAppendRB.setSelected (true);
	} else {
	    logFileOverwriteRB.setSelected (true);
	}
    }

    // UI state must be propagated into userProps before caller checks props
    public void updateFromUI ()
      {
	// Append is true only when its own button is selected; this dialog never changes the printer
	// field.
	userProps.logFileAppend = logFileAppendRB.isSelected ();
	userProps.logShowDebug = debugInfoCB.isSelected ();
    }

}
