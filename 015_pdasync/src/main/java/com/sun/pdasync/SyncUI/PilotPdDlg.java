/*
 * Shows a modal dialog that asks for the handheld's password in a masked field, with Continue,
 * Cancel and Help buttons placed in a JOptionPane. A single action listener acts on the button's
 * action command. Continue with a non-empty entry, or Cancel, stores the result in password, sends
 * it to every registered PropertyChangeListener as an event of type 6, and hides the dialog so a
 * caller blocked in show resumes. An empty entry instead opens an error box and leaves the dialog
 * up.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.PropertyChangeEvent;
import com.sun.pdasync.SyncUtils.PropertyChangeListener;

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
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Displays dialog that allows user supply the PalmPilot password.
 */
public class PilotPdDlg extends JDialog {
  // ResourceStuff 
  private static Locale theLocale;

  private static ResourceBundle uiRes; 
  private static ResourceBundle commonRes; 

  static {
    // Runs once at class load; a missing bundle ends the process with status 1.
    try {
      theLocale = Locale.getDefault();
      uiRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages",
				       theLocale);
      commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages",
					   theLocale);
    }
    catch (MissingResourceException e) {
      System.err.println("PilotPdDlg.java: can't find properties");
      System.err.println("PilotPdDlg.java:" + 
			 e.getMessage());
      System.exit(1);
    }
  }


  /**
   * The dialogs' options pane.
   */
  public JOptionPane pilotPasswordOptions;

  /**
   * The PilotPassword text control
   */
  protected JPasswordField pilotPasswordText;

  /**
   * The Continue button.
   */  
  protected JButton continueBtn;
  
  /**
   * The Cancel button.
   */  
  protected JButton cancelBtn;

  /**
   * The help button.
   */  
  protected JButton helpBtn;

  /**
   * The PilotPassword.
   */
  protected String password;

  /**
   * Parent window.
   */
  protected JFrame winParent;
  
  // properties change listeners
  protected Vector propsChangeListeners;


  /**
   * Adds PropertyChangeListener to this object.
   * @param l listener
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    // Duplicates are allowed, so a listener added twice is notified twice per event.
    propsChangeListeners.addElement(l);
  }

  /**
   * Removes PropertyChangeListener to this object.
   * @param l the PropertyChangeListener already added to this object
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
    // Removes only the first matching entry.
    propsChangeListeners.removeElement(l);
  }



  /**
   * PilotPdDlg constructor.
   * @param parent the parent of the dialog
   */
  public PilotPdDlg(JFrame parent) {

    // Modal: show blocks the caller until the listener below calls setVisible(false).
    super(parent, uiRes.getString("PDA Password"), true);
    Properties props = new Properties();

    winParent = parent;
    propsChangeListeners = new Vector();
    password = null;
    int btnCnt = 0;

    pilotPasswordOptions = new JOptionPane();

    JPanel panel = new JPanel() {
      public Insets getInsets() {return new Insets(0,0,0,5);}
    };
    panel.setLayout(new GridBagLayout()); 
    JLabel info = new JLabel(uiRes.getString("Please enter your PalmPilot password."));
    JLabel pilotPasswordLabel = new JLabel(uiRes.getString("Password:"));
    pilotPasswordText = new JPasswordField(10);

    // Row 0 holds the prompt across both columns; the label and the password field share row 1 in
    // columns 0 and 1.
    int gbcGridy = 0;
    // A failed placement raises AWTException, which is ignored, leaving that component out of the
    // panel.
    try {	
      CommandPane.addComponent(panel, info, 0, gbcGridy, 2, 1, GridBagConstraints.NONE, 
		   GridBagConstraints.WEST, new Insets(10, 0, 15, 0));
    }
    catch (AWTException e) {}
    gbcGridy++;
    try {	
      CommandPane.addComponent(panel, pilotPasswordLabel, 0, gbcGridy, 1, 1, GridBagConstraints.VERTICAL, 
		   GridBagConstraints.WEST, new Insets(0, 30, 10, 0));
    }
    catch (AWTException e) {}

    try {	
      CommandPane.addComponent(panel, pilotPasswordText, 1, gbcGridy, 1, 1, GridBagConstraints.VERTICAL, 
		   GridBagConstraints.WEST, new Insets(0, 10, 10, 0));
    }
    catch (AWTException e) {}

    // buttons

    continueBtn = new JButton(uiRes.getString("Continue"));
    continueBtn.setMargin(new Insets(4, 4, 4, 4));
    // Action commands differ from the button texts, so the listener's checks do not depend on the
    // translated labels.
    continueBtn.setActionCommand("ContinueCmd");
    btnCnt++;

    cancelBtn = new JButton(commonRes.getString("Cancel"));
    cancelBtn.setMargin(new Insets(4, 4, 4, 4));
    cancelBtn.setActionCommand("CancelCmd");
    btnCnt++;

    helpBtn = new JButton(SyncIcons.HELP);
    helpBtn.setMargin(new Insets(-1, -1, -1, -1));
    helpBtn.setActionCommand("HelpCmd");
    btnCnt++;

    pilotPasswordOptions.setMessage(panel);
    pilotPasswordOptions.setMessageType(JOptionPane.PLAIN_MESSAGE);
    // btnCnt is 3 here, exactly the number of slots filled below.
    Object[] buttons = new Object[btnCnt];
    buttons[0] = continueBtn;
    buttons[1] = cancelBtn;
    buttons[2] = helpBtn;
    pilotPasswordOptions.setOptions(buttons);
    pilotPasswordOptions.setOptionType(JOptionPane.DEFAULT_OPTION); 
    pilotPasswordOptions.setInitialValue(continueBtn);
    pilotPasswordOptions.validate();

    ActionListener enterPassword = new ActionListener() {
      
      public void actionPerformed(ActionEvent ev) {

	String cmd = ev.getActionCommand();
	if (cmd.equals("ContinueCmd")) {
	  // getPassword returns the typed characters as an array whose length is 0 when nothing was
	  // typed.
	  char[] user = pilotPasswordText.getPassword();
	  // An empty entry calls showErrorDlg and keeps the dialog open, so Continue never reports an
	  // empty password.
	  if (user.length == 0) {
	    showErrorDlg();
	  }
	  else {
	    // The characters become a String that stays in the password field after the dialog hides.
	    password = new String(user);
	    makePropChangeEvent(6, password);
	    setVisible(false);
	  }
	}
	else if (cmd.equals("CancelCmd")) {
	  // Cancel reports usercancel with the same type 6, so listeners distinguish it from a typed
	  // password only by that text.
	  password = new String("usercancel");
	  makePropChangeEvent(6, password);
	  setVisible(false);
	}
      }
    };
    
    continueBtn.addActionListener(enterPassword);
    cancelBtn.addActionListener(enterPassword);
    // The help command matches neither branch above, so through this listener the help button has
    // no effect.
    helpBtn.addActionListener(enterPassword);
    setContentPane(pilotPasswordOptions);
    validate();
    pack(); 
  }


  /**
   * Shows error dialog.
   */
  public void showErrorDlg() {

    // Called from Continue when the field is empty; message and title come from the UI bundle and
    // the box is shown over the parent frame.
    JOptionPane.showMessageDialog(winParent, 
				  uiRes.getString("The password provided is not correct."),
				  uiRes.getString("Password Error"), JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Makes different kinds of PropertyChangeEvent
   * @param type 
   */
  public void makePropChangeEvent(int type, Object msg) {
    // properties have changed, notify listeners
    Vector list = (Vector)propsChangeListeners.clone();
    // Listeners are called from a copy, so one that registers or unregisters listeners during its
    // callback does not change this loop.
    PropertyChangeEvent pe = 
      new PropertyChangeEvent(this, type, msg);
    for (int i = 0; i < list.size(); i++) {
      PropertyChangeListener listener = 
	(PropertyChangeListener)list.elementAt(i);
      // Each call completes before control returns to the button listener that hides the dialog.
      listener.propertyChanged(pe);
    }
  }

  /**
   * PilotPassword dialog testing method.
   * @param args the invocation arguments
   **/
  public static void main(String args[]) {

    // Test harness: one frame whose button opens the dialog; closing the frame exits the program.
    JFrame fr = new JFrame("Password Test");
    WindowListener winEvents = new WindowAdapter() {
        public void windowClosing(WindowEvent event) { System.exit(0); }
      };
    fr.addWindowListener(winEvents);
    
    JButton show = new JButton("Show Dialog");
    JPanel pane = new JPanel();
    pane.add(show);
    pane.validate();
    fr.setContentPane(pane);
    fr.pack();
    
    final PilotPdDlg dlg = new PilotPdDlg(fr);
    
    ActionListener showDlg = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          // Blocks until Continue or Cancel hides the modal dialog.
          dlg.show();
	  dlg.setResizable(false);
        }
      }; 
    
    show.addActionListener(showDlg);
    fr.setVisible(true);
  }
}
