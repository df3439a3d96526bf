/*
 * Swing dialog that edits an AddressSyncProperties object through three mutually exclusive radio
 * buttons. The constructor builds the option panel, passes it to the inherited PropsUI dialog, and
 * shares the properties object as the dialog's user properties. setDialogParameters copies the
 * property flags onto the buttons, and updateFromUI copies the button states back into the same
 * object. main is a standalone harness that shows the dialog from a frame.
 */
package com.sun.pdasync.Conduits.AddressSync;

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
import java.util.Date;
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

public class AddressSyncPropsUI extends PropsUI
{
    private static Locale theLocale;
    private static ResourceBundle addressRes;
    private static ResourceBundle commonRes;
    private static ResourceBundle addressTips;

    static {
        try {
            theLocale = Locale.getDefault();
            addressRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.AddressSyncPropsUIMessages",
                                                theLocale);
            commonRes  = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", 
                                                theLocale);
            addressTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.AddressSyncPropsUITips",
                                                theLocale);
        } catch (MissingResourceException e) {
            System.err.println("PDASync: can't find properties");
            System.err.println("PDASync:" + e.getMessage());
        }
    }

    private AddressSyncProperties addressSyncProps;

    protected JRadioButton pilotModifies;
    protected JRadioButton addressModifies;
    protected JRadioButton mergeTogether;

    /**
     * The caller's properties object is kept, not copied, so updateFromUI changes it directly.
     */
    public AddressSyncPropsUI(JFrame parent, 
                              AddressSyncProperties addrSyncProps)
    {
        super (parent, addressRes.getString("Configure Address Conduit"));

        addressSyncProps = addrSyncProps;
        super.userProperties = addrSyncProps;

        setDialogMessage(createPropsPanel());
        setContentPane(super.propsOptions);
        validate();
        pack();
    }

    /**
     * Builds the labelled radio-button panel, loads the current settings into it, and returns the
     * panel plus a separator as the dialog message.
     */
    private Object createPropsPanel()
    {
        HelpBroker helpBroker = null;
        JPanel changesPanel = new JPanel (new GridBagLayout(), true);
        JLabel changesLabel = new JLabel (addressRes.getString("Changes:"));

        mergeTogether = new JRadioButton (addressRes.getString("Synchronize the files"), false);
        mergeTogether.setToolTipText(addressTips.getString("Synchronize the files"));
        addressModifies = new JRadioButton (addressRes.getString("Desktop overwrites PDA"), false);
        addressModifies.setToolTipText(addressTips.getString("Desktop overwrites PDA"));
        // pilotModifies starts selected, but setDialogParameters below replaces this with the
        // stored settings.
        pilotModifies = new JRadioButton (addressRes.getString("PDA overwrites desktop"), true);
        pilotModifies.setToolTipText(addressTips.getString("PDA overwrites desktop"));

        // The group lets only one of the three stay selected.
        ButtonGroup rbGroup = new ButtonGroup();
        rbGroup.add (pilotModifies);
        rbGroup.add (addressModifies);
        rbGroup.add (mergeTogether);

        try {
            Insets  ins = new Insets(0, 10, 0, 0);

            CommandPane.addComponent(changesPanel, changesLabel, 0, 0, 1, 1, 
                                     0, GridBagConstraints.WEST, null);
            CommandPane.addComponent(changesPanel, mergeTogether, -1, 0, 0, 1, 
                                     1, GridBagConstraints.WEST, ins);
            CommandPane.addComponent(changesPanel, addressModifies, 1, 1, 0, 1, 
                                     1, GridBagConstraints.WEST, ins);
            CommandPane.addComponent(changesPanel, pilotModifies,   1, 2, 0, 1, 
                                     1, GridBagConstraints.WEST, ins);
        } catch (AWTException e) {}

        PropsUIChangeListener stateChangedListener = new PropsUIChangeListener();
        pilotModifies.addItemListener (stateChangedListener);
        addressModifies.addItemListener (stateChangedListener);
        mergeTogether.addItemListener (stateChangedListener);

        setDialogParameters();
        // Cleared after the stored settings are applied, because setSelected on the buttons can
        // fire the item listeners registered just above.
        propsChanged = false;

        Object[] messages = new Object[2];
        messages[0] = changesPanel;
        messages[1] = new JSeparator();

        // help
      helpBroker = PDASyncHelp.enableContextHelp(help,  "pda_addressConfig");
      // Without a help broker, the help button is disabled rather than wired.
      if ( helpBroker == null ) {
          help.setEnabled(false);
      } else {
          help.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
      }

        validate();
        pack();

        return messages;
    }

    /**
     * Returns the current time, formatted by Date.toString().
     */
    private String lastSyncDate()
    {
        Date dt = new Date();

        return dt.toString();
    }

    ////////////////////
    // Main to fire up props sheet only
    public static void main(String[] args) {
        // Closing the harness frame exits the JVM. The dialog is shown once at startup and again,
        // with resizing off, each time the button is pressed.
        final AddressSyncPropsUI cprops;

        {
            final JFrame fr = new JFrame("Address Sync AddressSyncPropsUI");

            WindowListener winEvents= new WindowAdapter() {
                public void windowClosing(WindowEvent event)
                    {
                        System.exit(0);
                    }
            };

            fr.addWindowListener(winEvents);
        
            final JButton show = new JButton("Show Dialog");
            JPanel  pane = new JPanel();
            pane.add(show);
            pane.validate();

            // make button the content of the frame
            fr.setContentPane(pane);

            fr.pack();

            AddressSyncProperties addrSyncProps = new AddressSyncProperties();

            cprops = new AddressSyncPropsUI(fr, addrSyncProps);
            cprops.show();
            cprops.setResizable(false);

            // activate dialog when pressed
            ActionListener showProps = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    cprops.show();
                    cprops.setResizable(false);
                }
            };

            show.addActionListener(showProps);
            fr.setVisible(true);
        }
    }    // end main

    /**
     * Applied in order, so with the group a later true wins. For example, if both pilotModifies
     * and mergeTogether are true, mergeTogether ends up selected.
     */
    public void setDialogParameters()
    {
        pilotModifies.setSelected (addressSyncProps.pilotModifies);
        addressModifies.setSelected (addressSyncProps.addressModifies);
        mergeTogether.setSelected (addressSyncProps.mergeTogether);
    }

    /**
     * Writes all three flags from the current button states.
     */
    public void updateFromUI()
    {
        addressSyncProps.pilotModifies = pilotModifies.isSelected();
        addressSyncProps.addressModifies = addressModifies.isSelected();
        addressSyncProps.mergeTogether = mergeTogether.isSelected();
    }
}
