/*
 * Builds a modal dialog that asks for a device name and hands the answer to registered listeners
 * instead of returning it. The constructor lays out two info labels, a caption and a 10-column
 * text field on a GridBagLayout panel, then puts that panel and three buttons into a JOptionPane
 * that becomes the content pane. One shared ActionListener serves all the buttons. Continue with
 * non-empty text stores it in name, fires an event of type 5 and hides the dialog. Cancel stores
 * "usercancel" and fires the same type. Empty text shows an error and leaves the dialog open, and
 * resetName clears the stored name and the field for another showing.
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
import javax.swing.JTextField;

/**
 *	Dialog to query user for PalmPilot name.
 */

public class PilotNameDlg extends JDialog {
    
    /**
     * Bundles are static and are filled once by the static block below; every title, label and
     * tooltip in this class is looked up in them by key.
     */
    private static Locale  theLocale;
    private static ResourceBundle uiRes;
    private static ResourceBundle commonRes;
    private static ResourceBundle pdasyncTips;
    private static ResourceBundle commonTips;
    
 /* Used in action command button */
    private static final String CONT = "Continue";
    private static final String CANCEL = "Cancel";
    private static final String HELP = "Help";
    
    /**
     * Public so callers can reach the pane; the constructor also installs it as the dialog's
     * content pane.
     */
    public JOptionPane pilotNameOptions;
    protected JTextField pilotName;
    protected JButton continueBtn;
    protected JButton cancelBtn;
    protected JButton helpBtn;
    /**
     * Null until a button reports a result: the typed text after Continue, or "usercancel" after
     * Cancel.
     */
    protected String name;
    protected JFrame winParent;
    private static final int FIELD_LEN = 12;
    /**
     * Raw Vector of PropertyChangeListener, notified in the order added; addElement does no
     * duplicate check, so a listener added twice is called twice.
     */
    protected Vector propsChangeListeners;
    
    static {
        // Runs on first use of the class, before any constructor; the super call needs uiRes for
        // the title. A missing bundle ends the whole JVM with status 1 rather than throwing to the
        // caller.
        try {
            theLocale  = Locale.getDefault();          
            uiRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);
            commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
            pdasyncTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.PDASyncTips", theLocale);
            commonTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonTips", theLocale);
        } catch (MissingResourceException e) {
            System.err.println("PilotNameDlg.java: can't find properties");
            System.err.println ("PilotNameDlg.java:"+e.getMessage());
            System.exit(1);
        }
    }  
    
    /**
     *  Constructor to build Pilot Name dialog
     *
     *  @param parent - frame from which Name dialog is launched
     */
    
    public PilotNameDlg( JFrame parent ) {
        
        // Modal flag true: show() blocks its caller until the action listener calls
        // setVisible(false).
        super( parent, uiRes.getString("PDA Name"), true );
        
        Properties props = new Properties();
        
        winParent = parent;
        propsChangeListeners = new Vector();
        name = null;
        int btnCnt = 0;
        
        pilotNameOptions = new JOptionPane();
        // Anonymous subclass reports insets of 0 on top, left and bottom and 5 pixels on the
        // right.
        JPanel panel = new JPanel() {
            public Insets getInsets() {
                return new Insets(0,0,0,5);
            }
        };
        panel.setLayout(new GridBagLayout());       
        JLabel info = new JLabel(uiRes.getString("Please give your PalmPilot a name."));
        JLabel info2 = new JLabel(uiRes.getString("This dialog will not appear again."));
        
        JLabel pilotNameLabel = new JLabel(uiRes.getString("Name:"));
        pilotName = new JTextField( 10 );
        // Row counter for the grid: info sits in row 0, info2 in row 1, and the caption and field
        // share row 2 in columns 0 and 1.
        int gbcGridy = 0;
        // AWTException from CommandPane.addComponent is caught and ignored, so construction goes
        // on even if a component is not added.
        try {
            CommandPane.addComponent( panel, info, 0,
                gbcGridy, 2, 1, GridBagConstraints.NONE,
                GridBagConstraints.WEST, new Insets( 10, 0, 0, 0 ) );
        } catch( java.awt.AWTException e ) {}
        gbcGridy++;
        
        try {
            CommandPane.addComponent( panel, info2, 0,
                gbcGridy, 2, 1, GridBagConstraints.NONE,
                GridBagConstraints.WEST, new Insets( 5, 0, 15, 0 ) );
        } catch( java.awt.AWTException e ) {}
        gbcGridy++;
        
        try {
            CommandPane.addComponent( panel, pilotNameLabel, 0,
                gbcGridy, 1, 1, GridBagConstraints.VERTICAL,
                GridBagConstraints.WEST, new Insets( 0, 30, 10, 0 ) );
        } catch( java.awt.AWTException e ) {}
        
        try {
            CommandPane.addComponent( panel, pilotName, 1, gbcGridy,
                1, 1, GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
                new Insets( 0, 10, 10, 0 ) );
        } catch( java.awt.AWTException e ) {}
        
        // Each button bumps btnCnt, which sizes the options array below; with three buttons it
        // ends at 3.
        continueBtn = new JButton( uiRes.getString("Continue") );
        continueBtn.setMargin( new Insets( 4, 4, 4, 4 ) );
        continueBtn.setToolTipText(pdasyncTips.getString("Continue with synchronization."));
        continueBtn.setActionCommand(CONT);
        btnCnt++;
        
        cancelBtn = new JButton( commonRes.getString("Cancel") );
        cancelBtn.setMargin( new Insets( 4, 4, 4, 4 ) );
        cancelBtn.setToolTipText( commonTips.getString("Dismiss dialog.") );
        cancelBtn.setActionCommand(CANCEL);
        btnCnt++;
        
        // Icon-only button; the negative margin draws its border closer to the icon than the
        // 4-pixel margins of the text buttons.
        helpBtn = new JButton( SyncIcons.HELP );
        helpBtn.setMargin( new Insets( -1, -1, -1, -1 ) );
        helpBtn.setToolTipText( commonTips.getString("Display help.") );	
        helpBtn.setActionCommand(HELP);
        btnCnt++;
        
        // A null broker means context help could not be set up, so the button is disabled;
        // otherwise CSH.DisplayHelpFromSource shows the help topic tied to the button, here
        // "pda_name".
        HelpBroker helpBroker = PDASyncHelp.enableContextHelp( helpBtn,
        "pda_name" );
        
        if( helpBroker == null ) {
            helpBtn.setEnabled( false );
        } else {
            helpBtn.addActionListener(
            new CSH.DisplayHelpFromSource( helpBroker ) );
        }
        
        pilotNameOptions.setMessage( panel );
        pilotNameOptions.setMessageType( JOptionPane.PLAIN_MESSAGE );
        
        // Indices 0 to 2 are fixed, so adding or removing a button means changing both the btnCnt
        // steps and these assignments.
        Object[] buttons = new Object[btnCnt];
        buttons[ 0 ] = continueBtn;
        buttons[ 1 ] = cancelBtn;
        buttons[ 2 ] = helpBtn;
        
        // The buttons are given as components, so the pane shows them as its button row; the
        // result travels through the listener below, not through the pane's value.
        pilotNameOptions.setOptions( buttons );
        pilotNameOptions.setOptionType( JOptionPane.DEFAULT_OPTION );
        pilotNameOptions.setInitialValue( continueBtn );
        pilotNameOptions.validate();
        
        // Dispatches on the action command; the HELP command matches neither branch, so help comes
        // only from the CSH listener added above.
        ActionListener enterName = new ActionListener() {
            public void actionPerformed( ActionEvent ev ) {
                
                String cmd = ev.getActionCommand();
                
                if(cmd.equals(CONT)) {
                    String userVal = pilotName.getText();
                    
                    // Only the empty string is rejected; a name made of spaces, such as " ", is
                    // accepted as is.
                    if( (userVal != null) && !(userVal.equals("")) ) {
                        name = new String ( userVal );                   
                        // Listeners run on the event thread before the dialog is hidden, so the
                        // modal show() returns only after they finish.
                        makePropChangeEvent( 5, name);
                        setVisible( false );
                    } else {
                        // The error box is owned by the parent frame; name keeps its old value and
                        // the dialog stays up for another try.
                        JOptionPane.showMessageDialog( winParent,
                            uiRes.getString("Please provide a name for your PalmPilot."), uiRes.getString("Naming Error"),
                            JOptionPane.ERROR_MESSAGE );           
                    }
                    
                } else if(cmd.equals(CANCEL)) {
                    // The same event type carries both outcomes, so listeners tell Cancel from
                    // Continue by this string.
                    name = new String ( "usercancel" );
                    makePropChangeEvent( 5, name);
                    setVisible( false );
                }   
                
            };   
        };
        
        continueBtn.addActionListener(enterName);
        cancelBtn.addActionListener(enterName);
        helpBtn.addActionListener(enterName);
        // Replacing the content pane with the options pane and then packing sizes the dialog to
        // the panel plus the button row.
        setContentPane( pilotNameOptions );
        validate();
        pack();
    }
    
    /**
     *	Add property change listener. Currently, the only property
     *  is the Pilot name
     *
     *	@param l - listener to notify of the entered name
     *
     */
    
    public void addPropertyChangeListener( PropertyChangeListener l ) {
        // Stored as given; every registered listener is called from makePropChangeEvent.
        propsChangeListeners.addElement( l );
    }
    
    /**
     *	Test method for dialog. Dialog is built, then
     *  popped up when the button is pressed.
     *
     *	@param args - none
     *
     */
    
    public static void main( String[] args ) {
        // Stand-alone harness: a frame with one button that shows the dialog, and closing the
        // frame exits the JVM.
        JFrame fr = new JFrame( "Name Test" );
        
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
        
        // Built once and reused, so each click shows the same instance with whatever text the
        // field still holds.
        final PilotNameDlg dlg = new PilotNameDlg( fr );
        
        ActionListener showDlg = new ActionListener() {
            public void actionPerformed( ActionEvent ev ) {
                // show() blocks here because the dialog is modal, so setResizable(false) runs only
                // once the dialog has been hidden.
                dlg.show();
                dlg.setResizable(false);
            };
        };
        
        show.addActionListener( showDlg );
        fr.setVisible( true );                   
    } 
    
    /**
     * Cloning the Vector lets a listener add or remove listeners during dispatch without shifting
     * this loop's indices; every listener gets the same event, with this dialog as source.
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
     * Clears both the stored name and the field so the next showing starts blank; no event is
     * fired.
     */
    public void resetName () {
        name = null;
        pilotName.setText(name);
    }
}
