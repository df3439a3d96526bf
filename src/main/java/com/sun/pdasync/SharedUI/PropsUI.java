package com.sun.pdasync.SharedUI;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.PropertyChangeEvent;
import com.sun.pdasync.SyncUtils.PropertyChangeListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Class that provides basic functionality/behavior for implementing
 * UI dialogs for displaying and modifying user preference
 * properties.  Also see UserProps.java
 * <p>
 * Sub-classes that extend this class should implement all the basic
 * user preference properties UI functionality.
 */
public abstract class PropsUI extends JDialog {
    private static Locale theLocale;
    private static ResourceBundle res;
    private static ResourceBundle tips;
    protected JOptionPane propsOptions;
    public boolean propsChanged = false;
    public JButton ok;
    public JButton cancel;
    public JButton help;
    public UserProps userProperties;
    protected Vector propsChangeListeners = new Vector();

    static {
        try{
            theLocale = Locale.getDefault();
            res = ResourceBundle.getBundle(
                "com.sun.pdasync.ListResourceBundle.CommonUIMessages",theLocale);
            tips = ResourceBundle.getBundle(
                "com.sun.pdasync.ListResourceBundle.CommonTips",theLocale);
        } catch (MissingResourceException e){
            System.err.println( "pdasync: can't find properties");
            System.err.println( "pdasync:" + e.getMessage());
            System.exit(1);
        }

    }

    /**
     * Constructor for a parent frame only called.
     */
    
    public PropsUI(JFrame parent) {
        this(parent, null, null, null);
    }

    /**
     * Constructor for a parent frame and UserProps called.
     */
    public PropsUI(JFrame parent, UserProps settings) {
        this(parent, null, null, settings);
    }

    /**
     * Constructor for a parent frame and dialog title only called.
     */

    public PropsUI(JFrame parent, String title) {
        this(parent, title, null, null);
    }

    /**
     * Constructor for a parent frame, dialog title and UserProps called.
     */

    public PropsUI(JFrame parent, String title, UserProps settings) {
        this(parent, title, null, settings);
    }

    /**
     * Constructor for a parent frame, dialog title and message only called.
     */

    public PropsUI(JFrame parent, String title, Object message) {
        this(parent, title, message, null);
    }

    /**
     * Constructor for a parent frame, dialog title, dialog message,
     * and a UserProps object called.
     */

    public PropsUI(JFrame parent, String title, Object message,
        UserProps settings)
    {
        super(parent, true);
        if (title != null) {
            setTitle(title);
        }
        if (settings != null) {
            userProperties = settings;
        }
        propsOptions = createOptions(message);
        setContentPane(propsOptions);
        validate();
        pack();
        
        setLocationRelativeTo(parent);
    }

    /**
     * Listener that marks the properties as changed; register it with
     * each component within the dialog that should trigger a save.
     */
    public class PropsUIChangeListener
        implements ItemListener, ActionListener, DocumentListener {

        public PropsUIChangeListener() {
        }

        public PropsUIChangeListener(PropsUI owner) {
        }

        public void actionPerformed(ActionEvent ev) {
            propsChanged = true;
        }

        public void changedUpdate(DocumentEvent e) {
            propsChanged = true;
        }

        public void insertUpdate(DocumentEvent e) {
            propsChanged = true;
        }

        public void itemStateChanged(ItemEvent ev) {
            propsChanged = true;
        }

        public void removeUpdate(DocumentEvent e) {
            propsChanged = true;
        }

    }

    /**
     * Register PropsChangeEvent listeners.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propsChangeListeners.addElement(l);
    }

    /**
     * Creates an JOptionPane for the Options dialog.
     */
    private JOptionPane createOptions(Object message) {
        JOptionPane panel = new JOptionPane();
        panel.setMessageType(JOptionPane.PLAIN_MESSAGE);
        if (message != null) {
            panel.setMessage(message);
        }

        // Create sub components of the Options dialog

        // Create the OK button
        ok = new JButton(res.getString("   OK   "));
        ok.setToolTipText(tips.getString("Apply changes."));
        ok.setMargin(new Insets(4,4,4,4));

        // Create the Cancel button
        cancel = new JButton(res.getString("Cancel"));
        cancel.setToolTipText(tips.getString("Dismiss dialog."));
        cancel.setMargin(new Insets(4,4,4,4));

        // Create the Help button
        help = new JButton(SyncIcons.HELP);
        help.setToolTipText(tips.getString("Display help."));
        help.setMargin(new Insets(-1,-1,-1,-1));
    
        // Add the above components to the options dialog
        Object[] buttons = new Object[3];
        buttons[0] = ok;
        buttons[1] = cancel;
        buttons[2] = help;
        panel.setOptions( buttons );
        panel.setOptionType( JOptionPane.DEFAULT_OPTION );
        panel.setInitialValue(ok);
        
        // Register listeners on these components
        ok.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (propsChanged) {
                        // Apply UI updates to the properties object
                        updateFromUI();

                        // Notify all PropsUI change listeners,
                        // then store Properties object to disk
                        PropertyChangeEvent pe = new PropertyChangeEvent(
                            this, 2);
                        
                        fireEvent(pe);
                        userProperties.saveProperties();
                        propsChanged = false;
                    }
                    // get rid of UI
                    setVisible(false);
                }
            }
        );

        cancel.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    propsChanged = false;
                    setDialogParameters();
                    setVisible(false);
                }
            }
        );

        panel.validate();
        return panel;
    }

    /**
     * Call all the PropertyChangeEvent listeners.
     */
    public void fireEvent(PropertyChangeEvent e) {
        Vector list = (Vector)propsChangeListeners.clone();
        for (int i = 0; i < list.size(); i++) {
            PropertyChangeListener listener = 
                (PropertyChangeListener)list.elementAt(i);
            listener.propertyChanged(e);
        }

    }

    /**
     * Unregister a PropsChangeEvent listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propsChangeListeners.removeElement(l);
    }

    /**
     * Change the dialog's message field to the String or Component that the caller desires.
     */
    public void setDialogMessage(Object message) {
        propsOptions.setMessage(message);
    }

    abstract public void setDialogParameters();

    /**
     * Set the user properties for this dialog.
     */
    public void setUserProperties(UserProps settings) {
        userProperties = settings;
    }

    abstract public void updateFromUI();
}
