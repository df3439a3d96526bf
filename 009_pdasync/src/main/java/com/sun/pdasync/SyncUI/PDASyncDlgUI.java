/*
 * Builds the main synchronization window and turns numbered viewer notifications into updates of
 * the tabs, the progress bar, the on-screen log and the log file. The constructor loads
 * PDASyncProperties and LogProperties, builds SyncTabs around them, adds Close and Help buttons,
 * and opens a LogToFile with the log path and append flag from LogProperties. updateViewer is the
 * central dispatcher: it sends log text to both the tab pane and the file, resets state when a run
 * starts, and drives the progress bar from a tick counter and step size. Those two values are
 * static fields shared by every instance. Listeners registered here receive UserInteractionEvents
 * through notifyListeners.
 */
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

public final class PDASyncDlgUI
	extends Applet
	implements Serializable, ViewNotifierListener {

    private static Locale	theLocale;
    private static ResourceBundle pdaRes;
    private static ResourceBundle pdaTips;
    private static ResourceBundle commonRes;

    static {
	// If any of the three bundles is missing, or the cross-platform look and feel cannot be set,
	// the JVM exits while the class loads.
	try {
	    theLocale = Locale.getDefault ();
	    pdaRes = ResourceBundle.getBundle (
		    "com.sun.pdasync.ListResourceBundle.PDASyncMessages",
		    theLocale);
	    pdaTips = ResourceBundle.getBundle (
		    "com.sun.pdasync.ListResourceBundle.PDASyncTips",
		    theLocale);
	    commonRes = ResourceBundle.getBundle(
		    "com.sun.pdasync.ListResourceBundle.CommonUIMessages",
		    theLocale);
	} catch (MissingResourceException e) {
	    System.err.println("PDASyncDlgUI: can't find properties");
	    System.err.println(
		    new StringBuffer("PDASyncDlgUI:").
		    append(e.getMessage()).toString());
 	    System.exit(1);
	}
	try {
	    // Set cross-platform Java L&F (also called "Metal")
	    String lf = UIManager.getCrossPlatformLookAndFeelClassName();
	    UIManager.setLookAndFeel(lf);
	} catch (Exception xcp) {
	    System.err.println(
		    pdaRes.getString("Could not set look and feel:") +
		    xcp);
	    System.exit(1);
	}
    }

    public JFrame   pdaSyncFrame;
    protected JPanel        pdaSyncPane;
    public PDASyncProperties	appProps;
    public LogProperties	logProps;
    SyncTabs        syncPane;
    public LogToFile		logFile;
    private int                 debugLevel;

    // Flag to indicate a pending exit
    private boolean exitPending;

    // Stuff used to make the various progress bars work
    private static int ticksize = 10;
    /**
     * Static, so every instance shares one progress counter; tick is the percent already shown and
     * ticksize the percent added per step.
     */
    private static int tick = 0;

    protected Vector actionListeners;

    // Constructors
    public PDASyncDlgUI(int debug) {
	this(null, debug);
    }

    public PDASyncDlgUI(Logger logger, int debug) {

        HelpBroker helpBroker = null;
	debugLevel = debug;

	pdaSyncFrame = new JFrame(
		pdaRes.getString("PDA Synchronization"));

	// Set up a reference to the frame for any conduits
	SyncUtils.setParentOfAllConduits(pdaSyncFrame);

	// Get the default properties
	appProps = new PDASyncProperties();
	logProps = new LogProperties();

	syncPane = new SyncTabs(pdaSyncFrame, appProps, logProps);
	syncPane.validate();

	JPanel btnPane = new JPanel();
	btnPane.setLayout(new FlowLayout(FlowLayout.RIGHT));

	JButton close = new JButton(commonRes.getString("Close"));
	close.setMargin(new Insets (4, 4, 4, 4));
	btnPane.add(close);
	close.setToolTipText (pdaTips.getString ("Quit application."));

        // The Close button ends the JVM at once, the same way closing the frame does.
        ActionListener closeAL =
          new ActionListener(){
            public void actionPerformed(ActionEvent ev) {
                System.exit(0);
            }
        };
        close.addActionListener(closeAL);

        exitPending = false;

	JButton help = new JButton(SyncIcons.HELP);
	help.setMargin (new Insets (-1, -1, -1, -1));
	btnPane.add (help);
	help.setToolTipText (pdaTips.getString ("Display help."));
	btnPane.validate ();

 	helpBroker = PDASyncHelp.getHelpBroker( );

	// Context Sensitive Help
	if (helpBroker == null) {
	    help.setEnabled (false);
	} else {
	    help.addActionListener
	      (new CSH.DisplayHelpFromSource (helpBroker));
	}

	pdaSyncPane = new CommandPane(syncPane, btnPane);
	pdaSyncPane.validate();
	pdaSyncFrame.setContentPane(pdaSyncPane);

	pdaSyncFrame.pack();
	pdaSyncFrame.validate();

	WindowListener winEvents = new WindowAdapter() {
	    public void windowClosing(WindowEvent event) {
		// This kills any running threads
		System.exit(0);
	    }

	    public void windowOpened(WindowEvent event) {
		// Pin the tab pane to the frame's initial size
		Dimension d = pdaSyncFrame.getSize();
		syncPane.setMinimumSize(d);
		// The cancel-sync control stays hidden until a sync starts; notification type 1 shows it.
		syncPane.cmdPane.hideCancelSync();
		syncPane.setMaximumSize(d);
            }
	};
	pdaSyncFrame.addWindowListener(winEvents);

	pdaSyncFrame.setIconImage (SyncIcons.PDA_SYNC);
	JOptionPane.setRootFrame(pdaSyncFrame);

	actionListeners = new Vector();

	// Created last, after logProps has loaded, because it takes the log path and append flag from
	// it; logger is null when the object is built through the one-argument constructor.
	logFile = new LogToFile(logger, logProps.logFileFullName,
		logProps.logFileAppend);
    }

    public void addUserInteractionListener(UserInteractionListener l) {
	actionListeners.addElement(l);
    }

    public void fireEvent(UserInteractionEvent e) {
	// Iterates over a copy, so a listener that adds or removes listeners during dispatch does not
	// disturb this loop.
	Vector list = (Vector)actionListeners.clone();
	for (int i = 0; i < list.size(); i++) {
	    UserInteractionListener listener =
		(UserInteractionListener)list.elementAt(i);
	    listener.answerViewerRequest(e);
	}
    }

    public JFrame getPDASyncDlgUIFrame() {
    	return pdaSyncFrame;
    }

    public String getSelectedPort() {
	return syncPane.syncBtns.propsDlg.getSelectedPort();
    }

    // inherited Applet method to standalone usage
    public void init() {
	// Builds a separate instance and shows its frame instead of drawing into this applet.
	PDASyncDlgUI appletFrame = new PDASyncDlgUI(0);
    	appletFrame.showUI();
     }

    public boolean isExitPending() {
    	return exitPending;
    }

    // Allows the calling program to receive property updates.
    // Just calls through to SyncTabs.
    public void listenToPropertyUpdates(PropertyChangeListener listener) {
	syncPane.addPropertyChangeListener(listener);
    }

    // Allows the calling program to respond to viewer requests.
    // Just calls through to the CommandPane.
    public void listenToViewerRequests(UserInteractionListener listener) {
	syncPane.cmdPane.addUserInteractionListener(listener);
    }

    public static void main(String[] args) {
	PDASyncDlgUI mainFrame = new PDASyncDlgUI(0);
	mainFrame.showUI();
    }

    public void notifyListeners(int command, int errorType) {
	UserInteractionEvent uie = new UserInteractionEvent(this, command, errorType);
	fireEvent(uie);
    }

    public void removeUserInteractionListener(UserInteractionListener l) {
	actionListeners.removeElement(l);
    }

    /**
     * Called by updateViewer when a sync starts in overwrite mode; it clears the on-screen log
     * text before handing false to the log file's newSettings.
     */
    public void resetLog() {
	(syncPane.logPane).eraseLogText();
	logFile.newSettings(false);
    }

    public void setInitialState() {
	syncPane.setInitialState ();
    }

    public void showUI () {
	pdaSyncFrame.setVisible(true);
	Xsession.Deiconify(pdaSyncFrame);
    }

    public void updateDebug(String logMessage) {
	// Debug text reaches the log only when the constructor's debug level is nonzero.
	if (debugLevel == 0) {
	    return;
	}
	updateLog (logMessage);
    }

    public void updateFeedback(String feedback1, String feedback2) {
        syncPane.update(feedback1, feedback2);
    }

    /**
     * Each message goes to both the tab's log view and the log file.
     */
    public void updateLog (String logMessage) {
        syncPane.updateLogText(logMessage);
	logFile.updateLogFile(logMessage);
    }

    public void updateProgress(int progress) {
        syncPane.updateProgress(progress);
    }

    // Allow the PDASyncDlgUI to receive updates from the Viewer
    public void updateViewer(ViewNotifierEvent e) {
        switch (e.getNotificationType()) {

	    // Types -1 and 34 carry a plain log message string.
	    case -1:
	    case 34:
		updateLog ((String)e.message);
		break;
	    // Type 0 sets tick back to 0, but ticksize keeps its last value until a type 9 arrives.
	    case 0:
		// Reset the display and the progress bar
		setInitialState();
		updateProgress (0);
		tick = 0;
		break;
	    // Type 1 marks the start of a sync: cancel becomes available, the log is cleared unless
	    // append mode is on, and the window is restored from an icon.
	    case 1:
		syncPane.cmdPane.showCancelSync();
		// Erase the log file window
		if (!logProps.logFileAppend) {
		    resetLog();
		}
		// Feedback is updated only when the message is non-null.
		if((String)e.message != null)
		    updateFeedback ((String)e.message, null);
		Xsession.Deiconify(pdaSyncFrame);
		break;
	    case 5:
	    case 6:
		updateDebug ((String)e.message);
		break;
	    case 7:
		updateFeedback ((String)e.message, null);
		break;
	    case 8:
		// Type 8 moves the bar one step; with a ticksize of 25 it shows 25, 50, 75 and then 100.
		tick += ticksize;
		updateProgress( tick );
		break;
	    case 9:
		// Split the remaining progress among the announced steps
		int total = ((Integer)e.message).intValue();
		// A total of 0 leaves ticksize unchanged and avoids dividing by zero; integer division
		// means tick 0 with total 4 gives 25, while tick 50 with total 3 gives 16, so the bar can
		// stop short of 100.
		if(total != 0) {
		if (tick == 0) {
	 	    ticksize = 100/total;
		}
		else {
	 	    ticksize = (100 - tick)/total;
		}
		}
		break;
	    case 11:
		// Type 11 uses errorType to decide: 0 means the message is the conduit Vector, 1 shows the
		// add-conduit error, and any other value does nothing.
		if (e.errorType == 0)
		    syncPane.updateConduitList ((Vector)e.message);
		else if (e.errorType == 1)
		    syncPane.showAddConduitError ();
		break;
	    case 12:
		syncPane.namePilot();
		break;
	    case 13:
		syncPane.pilotPd( e.errorType );
		break;
	    case 14:
		syncPane.askToUpdate();
		break;
	    // Type 15 iconifies the window; any unlisted type is ignored.
	    case 15:
		Xsession.Iconify(pdaSyncFrame);
		break;
	    default:
		break;
	    }
    }
}
