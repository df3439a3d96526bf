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

/** This class contains the UI for the general log properties page.
 *
 */
public class LogPropsUI extends PropsUI {

    /** This is the default locale object used */
    private static Locale theLocale;
    /** Resource bundles with properties */
    private static ResourceBundle uiRes;
    /**
     * Any missing bundle ends the JVM with status 1 before the class can be used.
     */
    private static ResourceBundle commonRes;
    // Initialize the locale and resource bundles
    static {
        try {
            theLocale = Locale.getDefault ();
            uiRes = ResourceBundle.getBundle (
                "com.sun.pdasync.ListResourceBundle.SyncUIMessages",
                theLocale);
            commonRes = ResourceBundle.getBundle (
                "com.sun.pdasync.ListResourceBundle.CommonUIMessages",
                theLocale);
        } catch (MissingResourceException e) {
            System.err.println ("PDALog: can't find properties");
            System.err.println ("PDALog:" + e.getMessage ());
            System.exit (1);
        }
    }

    /** The UI elements used to set localized Strings as dialog content */
    private JLabel logLabel;
    /** This is the button group that requires you to make a selection from only one of
     *  its buttons at a time.
     */
    protected ButtonGroup logFileBehaviorBG;
    /** The radio button that selects whether you want the log saved to an append mode */
    protected JRadioButton logFileAppendRB;
    /** The radio button that selects whether you want the log saved to a overwrite mode */
    protected JRadioButton logFileOverwriteRB;
    /** Do you want the debug information saved in the log? */
    protected JCheckBox    debugInfoCB;

    /** This is the properties class used to set/get Properties from a File.
     *  If no properties object is passed in, a new one is created that reads
     *  the user properties from the default file.
     */
    protected LogProperties userProps;


    /** Called by the constructors to create the General properties panel.
     */
    private JPanel createPropsPanel () {
        HelpBroker helpBroker = null;
        int gbcGridy = 0;
        // do the layout
        JPanel panel = new JPanel () {
            public Insets getInsets () {
                return new Insets (0, 0, 0, 5);
            }
        };
        panel.setLayout (new GridBagLayout ());
        // create the components
        logLabel = new JLabel (uiRes.getString ("When saving a log file:"));
        // The group keeps append and overwrite mutually exclusive; neither is selected until
        // setDialogParameters runs.
        logFileBehaviorBG = new ButtonGroup ();
        logFileAppendRB = new JRadioButton (uiRes.getString ("Append to the last log file"));
        logFileOverwriteRB = new JRadioButton (uiRes.getString ("Overwrite the last log file"));
        logFileBehaviorBG.add (logFileAppendRB);
        logFileBehaviorBG.add (logFileOverwriteRB);
        debugInfoCB =
            new JCheckBox (uiRes.getString ("Show diagnostic information in log"));
        // add the components
        try {
            // gbcGridy++ puts each component on its own row in order: label 0, append 1, overwrite
            // 2, checkbox 3, separator 4. A swallowed AWTException leaves that row empty without
            // shifting later rows.
            CommandPane.addComponent (panel, logLabel, 0, gbcGridy++,
                GridBagConstraints.REMAINDER, 1, 1, GridBagConstraints.WEST,
                new Insets (15, 0, 0, 0));
        }
        catch (AWTException ex) {
            // This really shouldn't happen
        }
        try {
            // The left inset of 15 indents both radio buttons under the label.
            CommandPane.addComponent (panel, logFileAppendRB, 0, gbcGridy++,
                GridBagConstraints.REMAINDER, 1, 1, GridBagConstraints.EAST,
                new Insets (5, 15, 0, 0));
        }
        catch (AWTException ex) {
            // This really shouldn't happen
        }
        try {
            CommandPane.addComponent (panel, logFileOverwriteRB, 0, gbcGridy++,
                GridBagConstraints.REMAINDER, 1, 1, GridBagConstraints.EAST,
                new Insets (0, 15, 0, 0));
        }
        catch (AWTException ex) {
            // This really shouldn't happen
        }
        try {
            CommandPane.addComponent (panel, debugInfoCB, 0, gbcGridy++,
                GridBagConstraints.REMAINDER, 1, 1, GridBagConstraints.WEST,
                new Insets (10, 0, 15, 0));
        }
        catch (AWTException ex) {
            // This really shouldn't happen
        }
        // add a line separator
        try {
            // HORIZONTAL fill stretches the separator across the full panel width.
            CommandPane.addComponent (panel, new JSeparator (), 0, gbcGridy++,
                GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                null);
        }
        catch (AWTException ex) {
            // This really shouldn't happen
        }
        // add an item change listener to each radio button and checkbox so that the PropsUI
        // panel knows when its state has changed.
        PropsUI.PropsUIChangeListener stateChangedListener = new PropsUI.PropsUIChangeListener ();
        // Only the radio buttons and checkbox report changes; the label and separator need no
        // listener.
        logFileAppendRB.addItemListener (stateChangedListener);
        logFileOverwriteRB.addItemListener (stateChangedListener);
        debugInfoCB.addItemListener (stateChangedListener);

        // The panel starts with no pending edits.
        propsChanged = false;
        // enable context sensitive help
        helpBroker = PDASyncHelp.enableContextHelp (help, "pda_accessLogProp");
        // With no help broker, the inherited help button is disabled rather than left without an
        // action.
        if (helpBroker == null) {
            help.setEnabled (false);
        } else {
            help.addActionListener (new CSH.DisplayHelpFromSource (helpBroker));
        }
        panel.validate ();
        return panel;
    }


    /**
     * The panel is built before userProps is assigned, so createPropsPanel must not read
     * userProps; setDialogParameters needs both and so comes after.
     */
    public LogPropsUI (JFrame parent, LogProperties initial) {
        super (parent, uiRes.getString ("Log Properties"));
        // create a new vector for property update listeners
        propsChangeListeners = new Vector ();
        // create the panel and set it as the dialog content
        setDialogMessage (createPropsPanel ());
        // A passed-in object is shared with the caller, so updateFromUI changes are seen through
        // the caller's reference as well.
        if (initial != null) { // pass in a pre-existing LogProperties object
            userProps = initial;
        } else { // or make a new one
            userProps = new LogProperties ();
        }
        // userProps is now the definitive property object to use
        userProperties = userProps;
        // finish initializing and display the dialog
        setDialogParameters ();
        setContentPane (propsOptions);
        validate ();
        pack ();
        /* Add a WindowListener() so that we're notified if the user clicks to close
           the frame.  This is associated with the window not the close button. */
        addWindowListener (new WindowAdapter () {
            // Closing the window discards edits: the widgets are reloaded from userProps, which
            // only updateFromUI changes.
            public void windowClosing (WindowEvent event) {
                // reset the properties changed flag
                propsChanged = false;
                // restore any dialog settings that we might have changed internally
                setDialogParameters ();
            }
        });
    }

    public LogPropsUI (JFrame parent) {
        this (parent, null);
    }

    /** Set the state of the log file radio buttons and the debug information checkbox.
     *  This is used to intialize the properties window once the Properties that
     *  define its state are read in (or the default settings are set).
     *  <P> It relies on userProps being initialized.
     */
    public void setDialogParameters () {
        debugInfoCB.setSelected (userProps.logShowDebug);
        // Exactly one radio button is selected after this call, whatever the earlier state.
        if (userProps.logFileAppend) {
            logFileAppendRB.setSelected (true);
        } else {
            logFileOverwriteRB.setSelected (true);
        }
    }

    /** Updates the local cache of property values based on the UI's state
     *  This needs to happen whenever you 'Apply' the settings.
     */
    public void updateFromUI () {
        // Overwrite is simply "append not selected"; logPrinter is left unchanged here.
        userProps.logFileAppend = logFileAppendRB.isSelected ();
        userProps.logShowDebug = debugInfoCB.isSelected ();
    }

    // --------- main ---------
    public static void main (String[] args) {

        // Stand-alone test harness; closing its frame exits the JVM.
        JFrame fr = new JFrame ("Log Test");

        WindowListener winEvents = new WindowAdapter () {
            public void windowClosing (WindowEvent event) {
                System.exit (0);
            }
        };
        fr.addWindowListener (winEvents);

        JButton show = new JButton ("Show Dialog");

        JPanel pane = new JPanel ();
        pane.add (show);
        pane.validate ();
        fr.setContentPane (pane);
        fr.pack ();

        final LogProperties logProps = new LogProperties ();
        final LogPropsUI logPropsDlg = new LogPropsUI (fr, logProps);

        ActionListener showProps = new ActionListener () {
            public void actionPerformed (ActionEvent ev) {
                logPropsDlg.show ();
                logPropsDlg.setResizable (false);
            }
        };

        show.addActionListener (showProps);

        fr.setVisible (true);

    }

}
