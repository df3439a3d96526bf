/*
 * Builds the Swing dialog for editing the calendar conduit settings held in a
 * CalendarSyncProperties object, and copies values between that object's public fields and the
 * dialog's widgets. The constructor shares one properties instance with the PropsUI base class,
 * then createPropsPanel lays out the widgets row by row, attaches change listeners and calls
 * setDialogParameters to load the current field values. updateFromUI later copies the widget state
 * back into the same fields; it does not write them to the stored properties itself. The static
 * block loads three resource bundles for labels and tool tips, and main opens a small test frame.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.PropsUI;
import com.sun.pdasync.SharedUI.PropsUI.PropsUIChangeListener;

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

import javax.help.CSH.DisplayHelpFromSource;
import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * The class <code>CalendarSyncPropsUI</code> contains all the information for the 
 * Calendar Conduit panel in the PDA configuration dialog 
 */


public class CalendarSyncPropsUI extends PropsUI {

    private static Locale theLocale;
    /**
     * calRes is read by the constructor's super call before any instance field exists, so the
     * static block must already have loaded it.
     */
    static ResourceBundle calRes;
    private static ResourceBundle calTips;
    private static ResourceBundle commonRes;

    // Calendar subpanel elements:
    // Calendar: [     ]
    // Date Range: [3]months before and after today
    // (MMM dd yyyy to MMM dd yyyy)

    // For Private Appointments:
    //       * Others see time only
    //       * Others see nothing

    // Changes:
    //       -  Synchronize the files
    //       -  Desktop overwrites PDA
    //       -  PDA overwrites desktop

    protected JPanel calP;
    protected JTextField calLocation;
    protected JLabel calName;
    protected JLabel dateRange;
    protected JComboBox monthComboBox;
    protected JLabel monthLabel;
    protected JLabel dateRangeInfo;

    protected ButtonGroup privacyGrp;
    protected JLabel privacy;
    protected JRadioButton seeTime;
    protected JRadioButton seeNothing;

    protected ButtonGroup changesGroup;
    protected JLabel changes;
    protected JRadioButton dtCalModPda;
    protected JRadioButton pdaModDtCal;
    protected JRadioButton mergeAndDelDup;

    protected CalendarSyncProperties props;


    // document of the calendar location user@host field
    Document calLDoc;

    static {
	// If any of the three bundles is missing, the JVM exits with status 1, since no dialog can be
	// built without its strings.
	try {
	    theLocale = Locale.getDefault();
	    calRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncPropsUIMessages", theLocale);
	    calTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncPropsUITips", theLocale);
	    commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
	} catch (MissingResourceException e) {
	    // print a message and exit; can't show dialog box
	    System.err.println("PDASync: CalSyncProperties can't find properties");
	    System.err.println("PDASync:" + e.getMessage());
	    System.exit(1);
	}
    }

    /**
     * calSyncProps should already hold loaded values: setDialogParameters calls equals on its
     * syncBehavior and derives a combo index from its windowSize.
     */
    public CalendarSyncPropsUI(JFrame parent, CalendarSyncProperties calSyncProps) {
        super(parent, calRes.getString("Configure Calendar Conduit"));  // parent calling class

        // save the CalenderSyncProperties so UI and Props are the same
        props = calSyncProps;
        // Storing the same object in props and in the base class's userProperties means the dialog
        // and PropsUI read and write one shared instance.
        super.userProperties = calSyncProps;

	// The built panel is handed to the base class, and the content pane becomes the base class's
	// propsOptions container.
	setDialogMessage(createPropsPanel());

        setContentPane(super.propsOptions);
	validate();
	pack();
    }

    /**
     * Builds the panel on a GridBagLayout, using gbcGridy as a running row counter. Each placement
     * ignores AWTException, so a failed placement drops that component while layout continues.
     */
    private Object createPropsPanel() {

	HelpBroker helpBroker = null;

	calP = new JPanel(false);
	calP.setLayout(new GridBagLayout());

	int gbcGridy = 0;  // top of panel

	// Calendar: [     ]
	calName  = new JLabel(calRes.getString("Calendar:"));

	// Twenty columns wide; the text is expected in user@host form, as getDefaultCalendar in
	// CalendarSyncProperties produces.
	calLocation = new JTextField(20); // calendar location user@host
	calLocation.setToolTipText(calTips.getString("Calendar - user@host"));

	try {
	    // parms: panel, component, gbcGridx, gbcGridy, gbcGridwidth, gbcGridheight, gbcFill, gbcAnchor, Insets
	    CommandPane.addComponent(calP, calName, 0, gbcGridy, 1, 1, 0, GridBagConstraints.EAST, new Insets(10,5,0,0));
	} catch (AWTException exc) {
	    // TODO: exception handling
	}
	try {
	    // A width of 0 equals GridBagConstraints.REMAINDER, so the field takes the rest of its
	    // row.
	    CommandPane.addComponent(calP, calLocation, 1, gbcGridy, 0, 1, 0, GridBagConstraints.WEST, new Insets(10,5,0,0));
	} catch (AWTException exc) {
	    // TODO: exception handling
	}
	gbcGridy++;

	// Date Range: [3]months before and after today
	// (MMM dd yyyy to MMM dd yyyy)
	dateRange  = new JLabel(calRes.getString("Date Range:"));

	// Index i stands for i+1 months, and the leading spaces pad one-digit entries. Only the index
	// is used later, never the text; index 2 (" 3") matches the default window of 3 months.
	String monthOption[] = {" 1", " 2", " 3", " 4", " 5", " 6", " 7", " 8",
				" 9", "10", "11", "12", "13", "14", "15", "16","17", "18",
				"19", "20", "21", "22", "23", "24"};

	monthComboBox = new JComboBox(monthOption);
	monthComboBox.setMaximumRowCount(5); // show 5 months before months scroll
	// default to 3 months
	monthComboBox.setSelectedIndex(2);

	// when the month is changed, update the (MMM dd yyyy to MMM dd yyyy) text
	ActionListener monthChanged = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    JComboBox cb = (JComboBox)e.getSource();
		    // Turns the zero-based index into months, e.g. index 5 gives 6, so the label shows the
		    // date six months back and six months ahead, each in LONG format for the default
		    // locale.
		    int month = cb.getSelectedIndex() + 1;
		    String begin = props.getNextMonth(-month);
		    String end = props.getNextMonth(month);

		    dateRangeInfo.setText("(" + begin +                                 calRes.getString(" to ") + end + ")");
		}
	    };
	// Attached after the default selection, so that selection fires no event while dateRangeInfo
	// is still null; later changes update the label.
	monthComboBox.addActionListener(monthChanged);

	monthLabel = new JLabel(calRes.getString("months before and after today"));
	// Placeholder text until setDialogParameters fills in the real dates.
	dateRangeInfo = new JLabel("(..." +                                 calRes.getString(" to ") + "...)");

	// parms: panel, component, gbcGridx, gbcGridy, gbcGridwidth, gbcGridheight, gbcFill, gbcAnchor, Insets
	try {
	    CommandPane.addComponent(calP, dateRange, 0, gbcGridy, 1, 1, 0, GridBagConstraints.EAST, new Insets(10,0,0,0));
	} catch (AWTException exc) {}

	try {
	    CommandPane.addComponent(calP, monthComboBox, 1, gbcGridy, 1, 1, 0, GridBagConstraints.WEST, new Insets(10,5,0,0));
	} catch (AWTException exc) {}

	try {
	    CommandPane.addComponent(calP, monthLabel, 2, gbcGridy, 0, 1, 0, GridBagConstraints.WEST, new Insets(10,5,0,0));
	} catch (AWTException exc) {}

	// advance gbcGridy to next line
	gbcGridy++;

	try {
	    CommandPane.addComponent(calP, dateRangeInfo, 0, gbcGridy, 0, 1, 0, GridBagConstraints.CENTER, new Insets(10,0,0,0));
	} catch (AWTException exc) {}


	// advance
	gbcGridy++;
	try {
	    // A fill of 2 equals GridBagConstraints.HORIZONTAL, so the separator stretches across its
	    // full-width row.
	    CommandPane.addComponent(calP, new JSeparator(), 0, gbcGridy, 0, 1, 2, 
			     GridBagConstraints.CENTER, new Insets(10, 0, 10, 0));
	} catch (AWTException exc) {
	}
 
	//       * Privacy:
 	//	       -  Others see time only
 	//	       -  Others see nothing
	//
       	privacyGrp   = new ButtonGroup();

	privacy = new JLabel(calRes.getString("For Private Appointments:"));
 	seeTime = new JRadioButton(calRes.getString("Others see time only"));
 	seeNothing = new JRadioButton(calRes.getString("Others see nothing"));

 	// The group makes the two choices mutually exclusive; neither is selected until
 	// setDialogParameters runs.
 	privacyGrp.add(seeTime);
 	privacyGrp.add(seeNothing);

 	gbcGridy++;
	try {
	    CommandPane.addComponent(calP, privacy, 0, gbcGridy, 0, 1, 0, GridBagConstraints.WEST, null);
	} catch (AWTException exc) {}

 	gbcGridy++;
	try {
	    CommandPane.addComponent(calP, seeTime, 1, gbcGridy, 0, 1, 0, GridBagConstraints.WEST, null);
	} catch (AWTException exc) {}

 	gbcGridy++;
	try {
	    CommandPane.addComponent(calP, seeNothing, 1, gbcGridy, 0, 1, 0, GridBagConstraints.WEST, null);
	} catch (AWTException exc) {}
			       
	//       * Synchronization behavior:
 	//	    -  Synchronize the files
 	//	    -  Desktop overwrites PDA
 	//	    -  PDA overwrites desktop

        changes      = new JLabel(calRes.getString("Changes:"));
 	// These buttons are created in a different order from the one they are placed in, which is
 	// merge, then desktop, then PDA.
 	mergeAndDelDup = new JRadioButton(calRes.getString("Synchronize the files"));
 	pdaModDtCal = new JRadioButton(calRes.getString("PDA overwrites desktop"));
 	dtCalModPda = new JRadioButton(calRes.getString("Desktop overwrites PDA"));

 	changesGroup = new ButtonGroup();

 	changesGroup.add(dtCalModPda);
 	changesGroup.add(pdaModDtCal);
 	changesGroup.add(mergeAndDelDup);

	// advance
	gbcGridy++;
	try {
	    CommandPane.addComponent(calP, new JSeparator(), 0, gbcGridy, 0, 1, 2, 
			     GridBagConstraints.CENTER, new Insets(10, 0, 10, 0));
	} catch (AWTException exc) {
	}

 	gbcGridy++;
	try {
	    CommandPane.addComponent(calP, changes, 0, gbcGridy, 1, 1, 0, GridBagConstraints.EAST, null);
	} catch (AWTException exc) {}

 	gbcGridy++;
	try {
	    CommandPane.addComponent(calP, mergeAndDelDup, 1, gbcGridy, 0, 1, 0, 
				     GridBagConstraints.WEST, null);
	} catch (AWTException exc) {}

 	gbcGridy++;
	try {
	    CommandPane.addComponent(calP, dtCalModPda, 1, gbcGridy, 0, 1, 0, 
				     GridBagConstraints.WEST, null);
	} catch (AWTException exc) {}

 	gbcGridy++;
	try {
	    CommandPane.addComponent(calP, pdaModDtCal, 1, gbcGridy, 0, 1, 0, 
				     GridBagConstraints.WEST, null);
	} catch (AWTException exc) {}

	gbcGridy++;
	try {
	    CommandPane.addComponent(calP, new JSeparator(), 0, gbcGridy, 0, 1, 2, 
			     GridBagConstraints.CENTER, new Insets(10, 0, 0, 0));
	} catch (AWTException exc) {
	}

        // flag the dialog as changed when any setting is edited
        PropsUIChangeListener stateChangedListener =	new PropsUIChangeListener();

        // One shared listener watches text edits in the location field and item changes of every
        // other input.
        calLocation.getDocument().addDocumentListener(stateChangedListener);
        calLDoc = calLocation.getDocument();
        monthComboBox.addItemListener(stateChangedListener);
        seeTime.addItemListener(stateChangedListener);
        seeNothing.addItemListener(stateChangedListener);
        dtCalModPda.addItemListener(stateChangedListener);
        pdaModDtCal.addItemListener(stateChangedListener);
        mergeAndDelDup.addItemListener(stateChangedListener);

	setDialogParameters();

        // Reset after setDialogParameters, because filling the widgets fires the listeners above;
        // without this the dialog would open already marked as edited.
        super.propsChanged = false;

	helpBroker = PDASyncHelp.enableContextHelp(super.help,
						   "pda_calendarConfig");

	// When no context help can be enabled, the help button is disabled rather than left doing
	// nothing.
	if(helpBroker == null) {
	    super.help.setEnabled(false);
	} else {
	    super.help.addActionListener(new DisplayHelpFromSource(helpBroker));
	}

	validate();
	pack();
	return calP;
    }  // end createPropsPanel

    // standalone test harness for the dialog
    public static void main(String args[]) {
	
        // Test harness: the properties come from the real user settings through the
        // CalendarSyncProperties constructor.
        JFrame fr = new JFrame("Calendar Test");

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
             
	CalendarSyncProperties calSyncProps = new CalendarSyncProperties();
	// Declared final so the anonymous listener below can reference it.
	final CalendarSyncPropsUI cprops = new CalendarSyncPropsUI(fr, calSyncProps);

        ActionListener showProps = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    cprops.show();
		    cprops.setResizable(false);
	    }
	    };  
	show.addActionListener(showProps);

	fr.setVisible(true);
    }

 	/**
 	 * Copies the fields of props into the widgets. A windowSize of 1 to 24 selects an entry, e.g.
 	 * 6 gives index 5 (" 6"); 0 gives index -1, which clears the selection; any other value makes
 	 * setSelectedIndex throw IllegalArgumentException.
 	 */
 	public void setDialogParameters() {

 	if (props.calLocation != null) {
 	    calLocation.setText(props.calLocation);
 	}
	// downshift to correct value for zero offset
        monthComboBox.setSelectedIndex(props.windowSize -1);
 	// The label is set here directly, so it matches props.windowSize whether or not the combo box
 	// fires an event for the new index.
 	String begin = props.getNextMonth(-props.windowSize);
 	String end = props.getNextMonth(props.windowSize);
 	dateRangeInfo.setText("(" + begin +                                 calRes.getString(" to ") + end + ")");

	seeTime.setSelected(props.privacyShowTime);
	seeNothing.setSelected(!props.privacyShowTime);

  	// Any value other than merge or desktop, including an unrecognized string, selects PDA
  	// overwrites desktop.
  	if (props.syncBehavior.equals(CalendarSyncProperties.SYNC_BEHAVIOR_MERGE)) {
  	    dtCalModPda.setSelected(false);
  	    pdaModDtCal.setSelected(false);
  	    mergeAndDelDup.setSelected(true);
  	} else if (props.syncBehavior.equals(CalendarSyncProperties.SYNC_BEHAVIOR_DESKTOP)) {
  	    dtCalModPda.setSelected(true);
  	    pdaModDtCal.setSelected(false);
  	    mergeAndDelDup.setSelected(false);
  	} else {
  	    dtCalModPda.setSelected(false);
  	    pdaModDtCal.setSelected(true);
  	    mergeAndDelDup.setSelected(false);
	}
    }

    /**
     * Sets only the public fields of props; putting them into the stored properties is done by
     * setProperties in CalendarSyncProperties.
     */
    public void updateFromUI() {

	// An empty text field yields "" rather than null, and setProperties stores it, since it skips
	// only a null location.
	props.calLocation = calLocation.getText();
	// add 1 to zero offset
	props.windowSize = monthComboBox.getSelectedIndex() + 1;

	// seeNothing needs no check, because the group leaves exactly one of the two selected once
	// setDialogParameters has run.
	props.privacyShowTime = seeTime.isSelected();

  	// If no change button were selected, syncBehavior would keep its previous value;
  	// setDialogParameters always selects one.
  	if (dtCalModPda.isSelected()) {
  	    props.syncBehavior = new String(CalendarSyncProperties.SYNC_BEHAVIOR_DESKTOP);
  	} else if (pdaModDtCal.isSelected()) {
  	    props.syncBehavior = new String(CalendarSyncProperties.SYNC_BEHAVIOR_PDA);
  	} else if (mergeAndDelDup.isSelected()) {
  	    props.syncBehavior =
	    new String(CalendarSyncProperties.SYNC_BEHAVIOR_MERGE);
	}
    }
}
