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
* Base class for properties dialogs with shared OK / Cancel / Help buttons.
* The class is implemented as a special kind of JDialog. 
*/

public abstract class PropsUI extends JDialog {

    private static Locale theLocale;
    private static ResourceBundle res;
    private static ResourceBundle tips;

    protected JOptionPane propsOptions;
    public boolean propsChanged = false;

    public JButton ok;
    public JButton cancel;
    /**
     * The help button gets no action listener in this class.
     */
    public JButton help;

    public UserProps  userProperties;

    static {
	// Without both bundles no label or tooltip can be built, so the whole process exits at class
	// load.
	try {
	    theLocale = Locale.getDefault();
	    res = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
	    tips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonTips", theLocale);
	} catch (MissingResourceException e) {
	    System.err.println("pdasync: can't find properties");
	    System.err.println("pdasync:"+e.getMessage());	    
	    System.exit(1);
        }
    }

    private JOptionPane createOptions(Object message) {
	JOptionPane panel = new JOptionPane();
	panel.setMessageType(JOptionPane.PLAIN_MESSAGE);
	if (message != null) {
	    panel.setMessage(message);
        }

	// The bundle key is matched exactly, padding spaces included.
	ok = new JButton(res.getString("   OK   "));
        ok.setToolTipText(tips.getString("Apply changes."));
	ok.setMargin(new Insets(4,4,4,4));
	cancel = new JButton(res.getString("Cancel"));
        cancel.setToolTipText(tips.getString("Dismiss dialog."));
	cancel.setMargin(new Insets(4,4,4,4));
	help = new JButton(SyncIcons.HELP);
        help.setToolTipText(tips.getString("Display help."));
	help.setMargin(new Insets(-1,-1,-1,-1));

	Object[] buttons = new Object[3];
	buttons[0] = ok;
	buttons[1] = cancel;
	buttons[2] = help;
	
	panel.setOptions(buttons);
	panel.setOptionType(JOptionPane.DEFAULT_OPTION);  // no buttons provided
	panel.setInitialValue(ok);                        // focus to OK btn
	    
	// add listeners for the various buttons
        ok.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent ev) {
	        if (propsChanged) {
	            updateFromUI();
                    PropertyChangeEvent pe = new PropertyChangeEvent(this, 2);
                    fireEvent(pe);
                    userProperties.saveProperties();
                    propsChanged = false;
	        }
	        setVisible(false);
	    }
	});

        cancel.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
	        propsChanged = false;
	        // Reset the dialog in case user made changes
	        // and then cancelled them
	        setDialogParameters();
		setVisible(false);
	    }
	});
	
	panel.validate();

	return panel;
    }

    // Methods to add / remove prop change listeners

    protected Vector propsChangeListeners = new Vector();

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propsChangeListeners.addElement(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propsChangeListeners.removeElement(l);
    }

    // fire property change
    public void fireEvent(PropertyChangeEvent e) {
        // Listeners are iterated over a copy, so adding or removing one during dispatch affects
        // only later events.
        Vector list = (Vector)propsChangeListeners.clone();
        for (int i = 0; i < list.size(); i++) {
            PropertyChangeListener listener = (PropertyChangeListener)list.elementAt(i);
            listener.propertyChanged(e);
        }
    }

    // Constructors

    public PropsUI(JFrame parent, String title, Object message,
				UserProps settings) {
        // The dialog is modal, so setVisible(true) blocks until OK or Cancel hides it.
        super(parent, true);
	if (title != null) {
	    setTitle(title);
        }
	// With null settings, userProperties stays unset until setUserProperties is called. It must be
	// set before OK is pressed with pending changes.
	if (settings != null) {
            userProperties = settings;
	}

	// The option pane carries the message and the three buttons and becomes the whole content
	// pane.
	propsOptions = createOptions(message); // will be the content pane

	// setting up dialog
	setContentPane(propsOptions);
	validate();
	pack();
	setLocationRelativeTo(parent);
    }

    public PropsUI(JFrame parent, String title, Object message) {
	this(parent, title, message, null);
    }
	
    public PropsUI(JFrame parent) {
	this(parent, null, null, null);
    }
	
    public PropsUI(JFrame parent, UserProps settings) {
	this(parent, null, null, settings);
    }
	
    public PropsUI(JFrame parent, String title) {
	this(parent, title, null, null);
    }
	
    public PropsUI(JFrame parent, String title, UserProps settings) {
	this(parent, title, null, settings);
    }

    // Methods to set the dialog message panel
    public void setDialogMessage(Object message) {
	propsOptions.setMessage(message);
    }
	
    public void setUserProperties(UserProps settings) {
	userProperties = settings;
    }
	
    /**
     * Subclasses reload the controls from userProperties here, so Cancel discards any edits made
     * since the last OK.
     */
    public abstract void setDialogParameters(); // called on cancel
    public abstract void updateFromUI(); // called on ok

    // Listen for changes in the properties UI
    // Can add one or all of the listen interfaces to the constructor once
    // if need be (to reduce the number of classes in the app)
    
    public class PropsUIChangeListener implements ItemListener, ActionListener, DocumentListener {
	
	
	// ItemListener interface methods
	
	public void itemStateChanged(ItemEvent ev) {
	        propsChanged = true;
	}

	// ActionListener interface methods

	public void actionPerformed(ActionEvent ev) {
	    propsChanged = true;
	}
	
	// DocumentListener interface methods

	public void changedUpdate(DocumentEvent e) {
	    propsChanged = true;
	}

	public void removeUpdate(DocumentEvent e) {
	    propsChanged = true;
	}

	public void insertUpdate(DocumentEvent e) {
	    propsChanged = true;
        }	
    }
}
