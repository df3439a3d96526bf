package com.sun.pdasync.SyncUI;

import com.sun.dt.Xsession;
import com.sun.pdasync.Logger.LogToFile;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.PropertyChangeListener;
import com.sun.pdasync.SyncUtils.SyncUtils;
import com.sun.pdasync.SyncUtils.UserInteractionEvent;
import com.sun.pdasync.SyncUtils.UserInteractionListener;
import com.sun.pdasync.SyncUtils.ViewNotifierEvent;
import com.sun.pdasync.SyncUtils.ViewNotifierListener;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** This class contains the UI for the PDA Sync applet/application.
 */
public final class PDASyncDlgUI extends Applet implements Serializable, ViewNotifierListener {

    /** This is the default locale object used */
    private static Locale theLocale;
    /** Resource bundles with properties */
    private static ResourceBundle pdaRes;
    /**
     * Any missing bundle ends the JVM with status 1.
     */
    private static ResourceBundle pdaTips;
    private static ResourceBundle commonRes;
    // Initialize the locale and resource bundles
    static {
        try {
            theLocale = Locale.getDefault ();
            pdaRes = ResourceBundle.getBundle (
                "com.sun.pdasync.ListResourceBundle.PDASyncMessages",
                theLocale);
            pdaTips = ResourceBundle.getBundle (
                "com.sun.pdasync.ListResourceBundle.PDASyncTips",
                theLocale);
            commonRes = ResourceBundle.getBundle (
                "com.sun.pdasync.ListResourceBundle.CommonUIMessages",
                theLocale);
        } catch (MissingResourceException e) {
            System.err.println ("PDASyncDlgUI: can't find properties");
            System.err.println ("PDASyncDlgUI:" + e.getMessage ());
            System.exit (1);
        }
    }


    /** This is the container for the UI elements of the PDA Sync application */
    public JFrame pdaSyncFrame;
    /** This is a pane to contain the UI elements of the PDA Sync application.
     *  It contains the sync tabs pane and a panel of buttons.
     */
    protected JPanel pdaSyncPane;
    /** This is the PDASyncProperties class that is used to set/get Properties from the
     *  Properties file.
     */
    public PDASyncProperties appProps;
    /** This is the LogProperties class that is used to set/get Properties from the
     *  Properties file.
     */
    public LogProperties logProps;
    /** This is the pane that contains the actual tabs. It will be included in
     *  the larger apps panel. This is made package-accessible because some of
     *  the data within can <i>potentially</i> be needed by the app.
     */
    SyncTabs syncPane;
    /** This is the object used to actually write to file */
    public LogToFile logFile;

    /** This determines whether debugging info is logged; 0 means no debug info */
    private int debugLevel;

    /** This flag checks whether the user asked to exit the app */
    private boolean exitPending;

    public boolean isExitPending () {
        return exitPending;
    }
    /** Determines how fast the progress bar moves with each tick */
    private static int ticksize = 10;
    /** Current location of the progress bar slider */
    private static int tick = 0;

    // the registered UserInteractionListeners
    protected Vector actionListeners;

    // Set the cross-platform look and feel
    static {
        // This block runs after the bundle block above, so pdaRes is already loaded for the error
        // message; failing to set the look and feel also exits.
        try {
            String lf = UIManager.getCrossPlatformLookAndFeelClassName ();
            UIManager.setLookAndFeel (lf);
        } catch (Exception xcp) {
            System.err.println (pdaRes.getString ("Could not set look and feel:") +
                                xcp);
            System.exit (1);
        }
    }

    /** This is the default constructor for PDASyncDlgUI.
     *  @param logger the Logger object that is associated with the log file.
     */
    public PDASyncDlgUI (Logger logger, int debug) {
        HelpBroker helpBroker = null;
        debugLevel = debug;

        // create the frame and the pane of tabs
        pdaSyncFrame = new JFrame (pdaRes.getString ("PDA Synchronization"));
        // Establish the parent frame for all conduits
        SyncUtils.setParentOfAllConduits (pdaSyncFrame);
        // Create all the properties objects
        appProps = new PDASyncProperties ();
        // The log file name and append flag read here are used at the end of the constructor to
        // create logFile.
        logProps = new LogProperties ();
        // Create the Pane of tabs for the SyncUI
        // Pass the frame and the Properties to the tabbed pane
        syncPane = new SyncTabs (pdaSyncFrame, appProps, logProps);
        syncPane.validate ();
        // Create a new JPanel to contain the buttons
        JPanel btnPane = new JPanel ();
        btnPane.setLayout (new FlowLayout (FlowLayout.RIGHT));
        // create a button that quits the app
        JButton close = new
            JButton (commonRes.getString ("Close"));
        close.setMargin (new Insets (4, 4, 4, 4));
        btnPane.add (close);
        // Set tooltip text for the quit button
        close.setToolTipText (pdaTips.getString ("Quit application."));
        // the listener for the exit button
        ActionListener closeAL = new ActionListener () {
            public void actionPerformed (ActionEvent ev) {
                // The Close button ends the JVM directly; no settings are saved on this path.
                System.exit (0);
            }
        };
        close.addActionListener (closeAL);
        exitPending = false;

        // create a button that opens the online help system
        JButton help = new JButton (SyncIcons.HELP);
        help.setMargin (new Insets (-1, -1, -1, -1));
        btnPane.add (help);
        // Set tooltip text for help navigation buttons
        help.setToolTipText (pdaTips.getString ("Display help."));
        btnPane.validate ();
        // enable context sensitive help
        helpBroker = PDASyncHelp.getHelpBroker ();
        // Help stays disabled when no help broker is available.
        if (helpBroker == null) {
            help.setEnabled (false);
        } else {
            help.addActionListener (new CSH.DisplayHelpFromSource (helpBroker));
        }
        // Create a Command pane that contains the two elements above and
        // set it as the content pane of this window
        pdaSyncPane = new CommandPane (syncPane, btnPane);
        pdaSyncPane.validate ();
        pdaSyncFrame.setContentPane (pdaSyncPane);
        // pack the frame
        pdaSyncFrame.pack ();
        // must occur after pack to get correct size
        pdaSyncFrame.validate ();
    // Add a WindowListener() so that we're notified if the user clicks to close
    // the frame.  This is associated with the window not the close button.
    // If they do close the frame, exit the application
        WindowListener winEvents = new WindowAdapter () {
       /* Fix the size of the sync pane to the size of the frame
          once the window has been opened. */
            public void windowOpened (WindowEvent event) {
                Dimension d = pdaSyncFrame.getSize ();
                // This call will make the sync pane at least as large as the frame
                syncPane.setMinimumSize (d);
                // Hide the cancel button after window is seen so we can read its text
                SyncTabs.cmdPane.hideCancelSync ();
                // This call will make the sync pane the same size as the frame.
                syncPane.setMaximumSize (d);
            }
            // Closing the main frame ends the whole application.
            public void windowClosing (WindowEvent event) {
                System.exit (0);
            }
        };
        pdaSyncFrame.addWindowListener (winEvents);
        // set the PDASync icon image of the frame
        pdaSyncFrame.setIconImage (SyncIcons.PDA_SYNC);
        // set the root frame
        JOptionPane.setRootFrame (pdaSyncFrame);
        // initialize the listener Vector
        actionListeners = new Vector ();
        /* Create an object that associates a Logger (Handler) with the log file */
        logFile = new LogToFile (logger, logProps.logFileFullName, logProps.logFileAppend);
    }

    /**
     * Passes a null logger through to LogToFile.
     */
    public PDASyncDlgUI (int debug) {
        this (null, debug);
    }

    /** Set the PDASync frame visible and raise it.
     */
    public void showUI () {
        // make this frame visible
        pdaSyncFrame.setVisible (true);
        // Raise the frame to the top of the X session stack
        Xsession.Deiconify (pdaSyncFrame);
    }

    /** To return a reference to this UI's Frame */
    public JFrame getPDASyncDlgUIFrame () {
        return pdaSyncFrame;
    }

    /** Update the log with the latest log data. */
    public void updateLog (String logMessage) {
        // Every log message goes to both the on-screen log and the log file, screen first.
        syncPane.updateLogText (logMessage);
        logFile.updateLogFile (logMessage);
    }

    /** Update the log with the latest log data, but only if we are in the proper
     *  debug mode!
     */
    public void updateDebug (String logMessage) {
        // debugLevel 0 drops debug messages; any nonzero value logs them. main and init both pass
        // 0.
        if (this.debugLevel == 0) {
            return;
        }
        this.updateLog (logMessage);
    }

    /** Update the progress bar */
    public void updateProgress (int progress) {
        syncPane.updateProgress (progress);
    }

    /** Update the UI with feedback from the sync manager */
    public void updateFeedback (String feedback1, String feedback2) {
        syncPane.update (feedback1, feedback2);
    }

    /** Set the GUI to its initial state after a sync */
    public void setInitialState () {
        syncPane.setInitialState ();
    }

    //---------------------------------------------------------------------
    // The following methods manage the UserInteractionListeners
    //---------------------------------------------------------------------

    /** Register a listener for User Interaction events  */
    public void addUserInteractionListener (UserInteractionListener l) {
        // Vector allows duplicates, so a listener added twice is notified twice; removeElement
        // drops only the first occurrence.
        actionListeners.addElement (l);
    }

    /** Remove a listener for User Interaction events  */
    public void removeUserInteractionListener (UserInteractionListener l) {
        actionListeners.removeElement (l);
    }

    /** Pass the UserInteractionEvent off to the listeners.
     *  @param e the UserInteractionEvent to send out.
     */
    public void fireEvent (UserInteractionEvent e) {
        // Dispatching over a copy keeps the loop stable if a listener adds or removes listeners
        // while being notified.
        Vector list = (Vector) actionListeners.clone ();
        for (int i = 0; i < list.size (); i++) {
            UserInteractionListener listener = (UserInteractionListener)list.elementAt (i);
            listener.answerViewerRequest (e);
        }
    }

    /** Create a UserInteractionEvent and send it to the listeners.
     */
    public void notifyListeners (int type, int priority) {
        UserInteractionEvent uie = new UserInteractionEvent (this, type, priority);
        this.fireEvent (uie);
    }

    //---------------------------------------------------------------------
    // The following methods implemented to implement ViewNotifierListener
    //---------------------------------------------------------------------

    /** Register a listener for the commands of the command pane */
    public void listenToViewerRequests (UserInteractionListener listener) {
        SyncTabs.cmdPane.addUserInteractionListener (listener);
    }
    /** Register a listener for property updates of the sync pane */
    public void listenToPropertyUpdates (PropertyChangeListener listener) {
        syncPane.addPropertyChangeListener (listener);
    }

    /**  This implements the updateViewer () method of the ViewNotifierListener
         interface.  */
    public void updateViewer (ViewNotifierEvent e) {
        switch (e.getNotificationType ()) {
        // Both notification types are written to the log.
        case -1:
        case 34:
            updateLog ((String)e.message);
            break;
        case 0:
            // Resetting tick here makes the next progress tick start again from ticksize.
            setInitialState ();
            updateProgress (0);
            tick = 0;
            break;
        case 1:
            SyncTabs.cmdPane.showCancelSync ();
            // The previous log is only erased when appending is off.
            if (!logProps.logFileAppend) {
                resetLog ();
            }
            // show the message if there is one
            if ((String)e.message != null) {
                updateFeedback ((String)e.message, null);
            }
            // Raise the frame to the top of the X session stack
            Xsession.Deiconify (pdaSyncFrame);
            break;
        // Both types go through updateDebug, so they are dropped when debugLevel is 0.
        case 5:
        case 6:
            updateDebug ((String)e.message);
            break;
        case 7:
            updateFeedback ((String)e.message, null);
            break;
        case 8:
            // tick and ticksize are static, so they are shared by all instances; with the default
            // ticksize of 10, ten ticks reach 100.
            tick += ticksize;
            updateProgress (tick);
            break;
        case 9:
            // spread the remaining progress over the announced number of ticks
            if ( ( (Integer)e.message).intValue () != 0) {
                if (tick == 0) {
                    ticksize = 100 / ( (Integer)e.message).intValue ();
                }
                else {
                    ticksize =
                        (100-tick) / ( (Integer)e.message).intValue ();
                }
            }
            break;
        case 11:
            // check to see if this is an add, or an add error.
            if (e.errorType == 0) {
                syncPane.updateConduitList ( (Vector)e.message);
            }
            else if (e.errorType == 1) {
                // Display the Add Conduit Error Dialog
                syncPane.showAddConduitError ();
            }
            break;
        case 12:
          syncPane.namePilot ();
            break;
        case 13:
            syncPane.pilotPd (e.errorType);
            break;
        case 14:
            // ask the user whether to update
            syncPane.askToUpdate ();
            break;
        case 15:
            Xsession.Iconify (pdaSyncFrame);
            break;
        default:
            break;
        }
    }

    /** To return the selected port */
    public String getSelectedPort () {
        return syncPane.syncBtns.propsDlg.getSelectedPort ();
    }

    public void resetLog () {
        // Clears the on-screen log and resets the file side; case 1 calls this only when appending
        // is off.
        SyncTabs.logPane.eraseLogText ();
        logFile.newSettings (false);
    }

    // ------------------------------
    // To set up the applet.
    // ------------------------------

    /** This method is to create an applet version of PDASyncDlgUI */
    public void init () {
        // The applet builds its own instance with a separate JFrame and debugging off, rather than
        // drawing in the applet area.
        PDASyncDlgUI appletFrame = new PDASyncDlgUI (0);
        appletFrame.showUI ();
    }

    // ------------------------------
    // Main program.
    // ------------------------------

    public static void main (String[] args) {
        // launch the program
        PDASyncDlgUI mainFrame = new PDASyncDlgUI (0);
        // Command-line arguments are ignored and debugging is off.
        mainFrame.showUI ();
    }
}
