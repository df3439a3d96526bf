/*
 * Shows a modal-style print dialog for a log file, built on PropsUI, and prints the file through
 * SyncUtils.printFile when the OK button, relabelled Print, is pressed. The constructor stores the
 * LogProperties, builds the form in createPropsPanel, then installs the PropsUI option pane as
 * content. The form holds a printer field, a copies field and a portrait or landscape choice. Only
 * the printer name is kept in LogProperties, through setDialogParameters and updateFromUI; copies
 * and orientation are reset to 1 and portrait after each print or cancel. A main method opens the
 * dialog from a test frame.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.PropsUI;
import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.SyncUtils;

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

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrintDlgUI extends PropsUI {
    private static Locale theLocale;
    private static ResourceBundle uiRes;
    private static ResourceBundle commonRes;
    private static ResourceBundle tips;
    
    static {
	// Runs once when the class loads; if any of the three bundles is missing the whole process
	// exits with status 1, since every label and tip comes from them.
	try {
	    theLocale = Locale.getDefault();
	    uiRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);      
	    commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
	    tips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.PDASyncTips", theLocale);
	} 
	catch (MissingResourceException e) {
	    // We cannot work without some UI text. Just punt.
	    System.err.println("PDASync: can't find properties");
	    System.err.println("PDASync:" + e.getMessage());
	    System.exit(1);
	}
    }
    
    protected LogProperties logProps;

    protected JLabel fileIconL; // Icon for "File:" next to file name
    protected JLabel fileNameL; // File:   "my log.grl"
    protected JLabel printerL;  // Label for printer selection text field
    protected JTextField printerTF; // Edit field for printer id (device)
    protected JLabel copiesL;   // Label for number of copies text field
    protected JTextField copiesTF;  // Edit field for number of copies

    protected ButtonGroup formatBG; // Button group enforcing p./land. selection
    protected JRadioButton portraitRB, landscapeRB; // Page format radio buttons
    protected JLabel portraitL, landscapeL;

    protected String fileShortName;

    /**
     * logProps must be assigned before createPropsPanel runs, because building the panel reads the
     * log file name and the saved printer from it.
     */
    public PrintDlgUI(JFrame parent, LogProperties uprops) {
	super(parent, uiRes.getString("Print Log"));
	logProps = uprops;
	userProperties = logProps;
	setDialogMessage(createPropsPanel());
	setContentPane(propsOptions);
	validate();
	pack();
    }

    private Object createPropsPanel() {
	HelpBroker helpBroker = null;
        // The right inset of 10 keeps the fields off the dialog edge.
        JPanel panel = new JPanel() {
	    public Insets getInsets() {
		return new Insets(0, 0, 0, 10);
	    }
	};
	panel.setLayout(new GridBagLayout());

	fileIconL = new JLabel(SyncIcons.PRINT);
	// Only the short form of the full log path is shown, next to the print icon in row 0.
	fileShortName = SyncUtils.getFileShortName(logProps.logFileFullName);
	fileNameL = new JLabel(fileShortName); 
	int gbcGridy = 0;       // Incremented before addComponent
	try {
	    CommandPane.addComponent(panel, fileIconL, 0, gbcGridy, 1, 1,
				     GridBagConstraints.NONE, 
				     GridBagConstraints.WEST,
				     new Insets(10, 0, 0, 0));
	} catch (AWTException e) {}
	try {
	    // The file name spans five columns so a long name does not widen the single icon column.
	    CommandPane.addComponent(panel, fileNameL, 1, gbcGridy, 5, 1,
				     GridBagConstraints.NONE, 
				     GridBagConstraints.WEST,
				     new Insets(10, 5, 0, 0));
	} catch (AWTException e) {}
	printerL = new JLabel(uiRes.getString("Printer:"));
	printerTF = new JTextField(10);
	gbcGridy++;
	try {
	    CommandPane.addComponent(panel, printerL, 1, gbcGridy, 2, 1,
				     GridBagConstraints.BOTH, 
				     GridBagConstraints.WEST,
				     new Insets(5, 5, 0, 0));
	} catch (AWTException e) {}
	try {
	    CommandPane.addComponent(panel, printerTF, 3, gbcGridy, 2, 1,
				     GridBagConstraints.BOTH, 
				     GridBagConstraints.WEST,
				     new Insets(5, 5, 0, 0));
	} catch (AWTException e) {}

	copiesL = new JLabel(uiRes.getString("Copies:"));
	// The copies field starts at "1" with room for two characters.
	copiesTF = new JTextField("1", 2);
	gbcGridy++;
	try {
	    CommandPane.addComponent(panel, copiesL, 3, gbcGridy, 1, 1,
				     GridBagConstraints.BOTH, 
				     GridBagConstraints.EAST,
				     new Insets(10, 40, 0, 0));
	} catch (AWTException e) {}
	try {
	    CommandPane.addComponent(panel, copiesTF, 4, gbcGridy, 1, 1,
				     GridBagConstraints.BOTH, 
				     GridBagConstraints.EAST,
				     new Insets(10, 5, 0, 0));
	} catch (AWTException e) {}

	// The button group makes the two radio buttons mutually exclusive; the icon labels beside them
	// are not part of the group.
	formatBG = new ButtonGroup();
	portraitRB = new JRadioButton();
	landscapeRB = new JRadioButton();
	portraitL = new JLabel(SyncIcons.PORTRAIT);
	landscapeL = new JLabel(SyncIcons.LANDSCAPE);
	formatBG.add(portraitRB);
	formatBG.add(landscapeRB);
	gbcGridy++;
	try {
	    CommandPane.addComponent(panel, portraitRB, 1, gbcGridy, 1, 1,
				     GridBagConstraints.NONE, 
				     GridBagConstraints.WEST,
				     new Insets(0, 5, 0, 0));
	} catch (AWTException e) {}
	try {
	    CommandPane.addComponent(panel, portraitL, 2, gbcGridy, 1, 1,
				     GridBagConstraints.NONE, 
				     GridBagConstraints.WEST,
				     null);
	} catch (AWTException e) {}
	gbcGridy++;
	try {
	    CommandPane.addComponent(panel, landscapeRB, 1, gbcGridy, 1, 1,
				     GridBagConstraints.NONE, 
				     GridBagConstraints.WEST,
				     new Insets(5, 5, 10, 0));
	} catch (AWTException e) {}
	try {
	    CommandPane.addComponent(panel, landscapeL, 2, gbcGridy, 1, 1,
				     GridBagConstraints.NONE, 
				     GridBagConstraints.WEST,
				     new Insets(5, 0, 10, 0));
	} catch (AWTException e) {}

	portraitRB.setSelected(true);

	// Add callbacks to OK and cancel buttons
	Object[] buttons = propsOptions.getOptions();
	JButton okBtn, cancelBtn;
	okBtn = (JButton)buttons[0];
	okBtn.setText(commonRes.getString("  Print  "));
	okBtn.setToolTipText(tips.getString("Print log file."));

	cancelBtn = (JButton)buttons[1];
	
	ActionListener printFileL = new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		boolean isPortrait = portraitRB.isSelected();
		String printer;
		String number;
		String format;
		// An empty or blank printer field falls back to the printer saved in logProps, and that
		// name is written back into the field so the user sees what was used.
		String tmpS = printerTF.getText().trim();

		if (tmpS.length() > 0)
		    printer = tmpS;
		else {
		    printer = logProps.logPrinter;
		    if (printer != null)
			printerTF.setText(printer);
		}
		tmpS = copiesTF.getText().trim();
		try {
		    // The parse only validates; the trimmed text itself is passed on. For example " 3 "
		    // becomes "3", while "abc" or "" fails the parse and is replaced by "1" in both the
		    // variable and the field.
		    Integer.parseInt(tmpS);
		    number = tmpS;
		}
		catch (Exception e) {
		    number = new String("1");
		    copiesTF.setText(number);
		}
		// Orientation is passed to printFile as the single letter "p" or "l".
		if (isPortrait)
		    format = new String("p");
		else
		    format = new String("l");
		// When the field is blank and no printer is saved, printer stays null and nothing is
		// printed.
		if (printer != null) {
		    SyncUtils.printFile(printer, number, format, 
					logProps.logFileFullName);
		    
		}
		// After each print the copies and orientation go back to their defaults, so the next print
		// starts from one portrait copy; the printer field keeps its value.
		if (!number.equals("1"))
		    copiesTF.setText("1");
		if (!isPortrait)
		    portraitRB.setSelected(true);
	    }
	};
	okBtn.addActionListener(printFileL);

	// Cancel resets copies and orientation only; the printer field is reloaded from logProps by
	// setDialogParameters, not here.
	ActionListener cancelPrint = new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		copiesTF.setText("1");
		portraitRB.setSelected(true);
            }
        };
        cancelBtn.addActionListener(cancelPrint);

	// A null broker means context help could not be set up, so the Help button is disabled instead
	// of wired.
	helpBroker = PDASyncHelp.enableContextHelp(help, 
						   "pda_savePrintActivityLog");
	if (helpBroker == null) 
	    help.setEnabled(false);
	else
	    help.addActionListener(new CSH.DisplayHelpFromSource(helpBroker)); 

	PropsUIChangeListener changed = new PropsUIChangeListener();
	// Only the printer field reports changes, since it is the only value saved to logProps.
	printerTF.getDocument().addDocumentListener(changed);

	setDialogParameters();
	// setDialogParameters above sets the printer field's text, which fires document events to the
	// listener just added; clearing the flag afterwards keeps that initial fill from counting as a
	// user change.
	propsChanged = false;
	panel.validate();
	return panel;
    }


    /**
     * Test harness: builds one dialog with default LogProperties and shows the same instance each
     * time the button is pressed; closing the frame ends the process.
     */
    public static void main(String[] args) {
	final JFrame fr = new JFrame("Print Test");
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

	LogProperties logProps = new LogProperties();

	final PrintDlgUI dlg = new PrintDlgUI(fr, logProps);

	ActionListener showProps = new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		dlg.show();
		dlg.setResizable(false);
	    }
	};
	show.addActionListener(showProps);

	fr.setVisible(true);
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // PropsUI methods
    //
    //////////////////////////////////////////////////////////////////////////
    public void setDialogParameters() {
	// Copies the saved printer into the field.
	printerTF.setText(logProps.logPrinter);
    }
    public void updateFromUI() {
	// Stores the field text as typed, without trimming, so surrounding spaces are saved too.
	logProps.logPrinter = printerTF.getText();
    }

}
