/*
 * Builds a modal dialog that asks for a device password and hands the answer to registered
 * listeners instead of returning it. The constructor places an info label, a caption and a
 * 10-column password field on a GridBagLayout panel, then puts that panel and three buttons into a
 * JOptionPane that becomes the content pane. One shared ActionListener serves all three buttons.
 * Continue with a non-empty password stores it as a String, fires an event of type 6 and hides the
 * dialog. Cancel stores "usercancel" and fires the same type, while an empty field calls
 * showErrorDlg and leaves the dialog open.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.PropertyChangeEvent;
import com.sun.pdasync.SyncUtils.PropertyChangeListener;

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

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 *	Dialog to query user for PalmPilot password.
 */

public class PilotPdDlg extends JDialog {
    
    /**
     * Filled once by the static block below; every title, label and tooltip in this class is
     * looked up in these bundles by key.
     */
    private static Locale  theLocale;
    private static ResourceBundle uiRes;
    private static ResourceBundle commonRes;
    private static ResourceBundle pdasyncTips;
    private static ResourceBundle commonTips;
    
    public JOptionPane pilotPasswordOptions;
    protected JPasswordField pilotPasswordText;
    protected JButton continueBtn;
    protected JButton cancelBtn;
    protected JButton helpBtn;
    /**
     * Null until a button reports a result: the entered password after Continue, or "usercancel"
     * after Cancel.
     */
    protected String password;
    protected JFrame winParent;
    /**
     * Raw Vector of PropertyChangeListener, notified in the order added; duplicates are kept.
     */
    protected Vector propsChangeListeners;
    
    static {
        // Runs before any constructor, whose super call needs uiRes for the title; a missing
        // bundle prints the error and exits the JVM with status 1.
        try {
            theLocale  = Locale.getDefault();          
            uiRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);
            commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
            pdasyncTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.PDASyncTips", theLocale);
            commonTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonTips", theLocale);
        } catch (MissingResourceException e) {
            System.err.println("PilotPdDlg.java: can't find properties");
            System.err.println ("PilotPdDlg.java:"+e.getMessage());
            System.exit(1);
        }
    }    
    /**
     *  Constructor to build Pilot Password dialog
     *
     *  @param parent - frame from which Password dialog is launched
     */
    
    public PilotPdDlg( JFrame parent ) {
        
        // Modal flag true: show() blocks its caller until the listener hides the dialog.
        super( parent, uiRes.getString("PDA Password"), true );
        
        Properties props = new Properties();
        
        winParent = parent;
        propsChangeListeners = new Vector();
        password = null;
        int btnCnt = 0;
        
        pilotPasswordOptions = new JOptionPane();
        // Anonymous panel reports only a 5-pixel right inset.
        JPanel panel = new JPanel() {
            public Insets getInsets() {
                return new Insets(0,0,0,5);
            }
        };
        
        panel.setLayout(new GridBagLayout());
        JLabel info = new JLabel(uiRes.getString("Please enter your PalmPilot password."));
        JLabel pilotPasswordLabel = new JLabel(uiRes.getString("Password:"));
        pilotPasswordText = new JPasswordField( 10 );
        
        // Rows: info in row 0, then the caption and the password field side by side in row 1.
        int gbcGridy = 0;
        
        // AWTException from CommandPane.addComponent is caught and ignored, so construction
        // continues.
        try {
            CommandPane.addComponent( panel, info, 0,
                gbcGridy, 2, 1, GridBagConstraints.NONE,
                GridBagConstraints.WEST, new Insets( 10, 0, 15, 0 ) );
        } catch( java.awt.AWTException e ) {}
        
        gbcGridy++;
        
        try {
            CommandPane.addComponent( panel, pilotPasswordLabel, 0,
                gbcGridy, 1, 1, GridBagConstraints.VERTICAL,
                GridBagConstraints.WEST, new Insets( 0, 30, 10, 0 ) );
        } catch( java.awt.AWTException e ) {}
        
        try {
            CommandPane.addComponent( panel, pilotPasswordText, 1,
                gbcGridy, 1, 1, GridBagConstraints.VERTICAL,
                GridBagConstraints.WEST, new Insets( 0, 10, 10, 0 ) );
        } catch( java.awt.AWTException e ) {}
        
        continueBtn = new JButton( uiRes.getString("Continue") );
        continueBtn.setMargin( new Insets( 4, 4, 4, 4 ) );
        continueBtn.setToolTipText( pdasyncTips.getString("Continue with synchronization.") );
        // These literal commands must match the strings compared in enterPassword, or the button
        // does nothing there.
        continueBtn.setActionCommand("ContinueCmd");
        btnCnt++;
        
        cancelBtn = new JButton( commonRes.getString("Cancel") );
        cancelBtn.setMargin( new Insets( 4, 4, 4, 4 ) );
        cancelBtn.setToolTipText( commonTips.getString("Dismiss dialog.") );
        cancelBtn.setActionCommand("CancelCmd");
        btnCnt++;
        
        helpBtn = new JButton( SyncIcons.HELP );
        helpBtn.setMargin( new Insets( -1, -1, -1, -1 ) );
        helpBtn.setToolTipText( commonTips.getString("Display help.") );	       
        helpBtn.setActionCommand("HelpCmd");
        btnCnt++;
        
        // A null broker disables help; otherwise CSH.DisplayHelpFromSource opens the
        // "pda_password" topic tied to the button.
        HelpBroker helpBroker = PDASyncHelp.enableContextHelp( helpBtn,
        "pda_password" );
        
        if( helpBroker == null ) {
            helpBtn.setEnabled( false );
        } else {
            helpBtn.addActionListener(
            new CSH.DisplayHelpFromSource( helpBroker ) );
        }
        
        pilotPasswordOptions.setMessage( panel );
        pilotPasswordOptions.setMessageType( JOptionPane.PLAIN_MESSAGE );
        
        // btnCnt is 3 here, matching the fixed indices 0 to 2 filled below.
        Object[] buttons = new Object[btnCnt];
        buttons[ 0 ] = continueBtn;
        buttons[ 1 ] = cancelBtn;
        buttons[ 2 ] = helpBtn;
        
        // Components given as options appear as the pane's button row; results go through the
        // listener, not the pane's value.
        pilotPasswordOptions.setOptions( buttons );
        pilotPasswordOptions.setOptionType( JOptionPane.DEFAULT_OPTION );
        pilotPasswordOptions.setInitialValue( continueBtn );
        pilotPasswordOptions.validate();
        
        ActionListener enterPassword = new ActionListener( ) {
            
            public void actionPerformed( ActionEvent ev ) {
                
                String cmd = ev.getActionCommand();
                
                // "HelpCmd" falls through both branches, so help is handled only by the CSH
                // listener.
                if(cmd.equals("ContinueCmd")) {
                    // getPassword returns a char array; an empty field gives length 0, which takes
                    // the error branch.
                    char[] userVal = pilotPasswordText.getPassword();
                    
                    if(userVal.length == 0) {
                        showErrorDlg();
                    } else {
                        // The char array is turned into a String so it can travel in the event's
                        // Object payload.
                        password = new String ( userVal );
                        // Listeners run before the dialog hides, so the blocked show() returns
                        // only after they finish.
                        makePropChangeEvent( 6, password);                   
                        setVisible( false );
                    } 
                } else if(cmd.equals("CancelCmd")) {
                    // Shares event type 6 with Continue; listeners tell the outcomes apart by this
                    // string.
                    password = new String ( "usercancel" );
                    makePropChangeEvent( 6, password);
                    setVisible( false );
                }
                
            };   
        };
        
        continueBtn.addActionListener(enterPassword);
        cancelBtn.addActionListener(enterPassword);
        helpBtn.addActionListener(enterPassword);
        setContentPane( pilotPasswordOptions );
        
        validate();
        pack();
    }
    
    /**
     *	Add property change listener
     *
     *	@param l - listener to notify of the entered password
     *
     */
    
    public void addPropertyChangeListener( PropertyChangeListener l ) {
        // Stored as given; makePropChangeEvent calls every listener in this Vector.
        propsChangeListeners.addElement( (PropertyChangeListener) l );
    }
    
    /**
     *	Test method for dialog. Dialog is built, then
     *  popped up when the button is pressed.
     *
     *	@param args - none
     *
     */
    
    public static void main( String[] args ) {
        
        // Test harness: a frame whose button shows the dialog, and closing the frame exits the
        // JVM.
        JFrame fr = new JFrame( "Password Test" );
        
        WindowListener winEvents = new WindowAdapter() {
            public void windowClosing( WindowEvent event ) {
                System.exit( 0 );
            }
        };
        fr.addWindowListener( winEvents );
        
        JButton show = new JButton( "Show Dialog" );
        JPanel pane = new JPanel();
        pane.add( show );
        pane.validate();
        fr.setContentPane( pane );
        fr.pack();
        
        // One instance is reused across clicks, and nothing here clears the field, so earlier
        // input stays.
        final PilotPdDlg dlg = new PilotPdDlg( fr );
        
        ActionListener showDlg = new ActionListener() {
            public void actionPerformed( ActionEvent ev ) {
                // Blocks while the modal dialog is up; setResizable(false) runs after it is
                // hidden.
                dlg.show();
                dlg.setResizable(false);
            };
        };
        
        show.addActionListener( showDlg );
        fr.setVisible( true );            
    }
    
    /**
     * Iterates over a clone so listeners may register or unregister during dispatch; each one
     * receives the same event with this dialog as source.
     */
    public void makePropChangeEvent( int type, Object msg ) {
        Vector list = (Vector)propsChangeListeners.clone();
        PropertyChangeEvent pe = new PropertyChangeEvent( this, type, msg );
        PropertyChangeListener listener = null;
        for ( int i = 0; i < list.size(); i++ ) {
            listener = (PropertyChangeListener)list.elementAt( i );
            listener.propertyChanged( pe );
        }
    }
    
    /**
     *	Stop notifying a listener of property changes.
     *
     *  @param l - listener to remove
     */
    
    public void removePropertyChangeListener( PropertyChangeListener l ) {
        propsChangeListeners.removeElement( l );
    }
    
    /**
     *   Show error message if no password provided.
     *
     *   @param none
     */
    public void showErrorDlg () {
        // Owned by the parent frame; the password dialog stays open and password keeps its
        // previous value.
        JOptionPane.showMessageDialog( winParent,
            uiRes.getString("The password provided is not correct."), uiRes.getString("Password Error"),
            JOptionPane.ERROR_MESSAGE );           
    }
}
