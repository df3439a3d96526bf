/*
 * Builds the memo conduit's configuration dialog: the fixed memo directory, separators, three
 * mutually exclusive radio buttons for the sync direction, and context help. setDialogParameters
 * copies the three flags from the shared MemoSyncProperties into the buttons, and updateFromUI
 * copies the selections back into them. Each button reports selection changes to the dialog
 * through a PropsUI.PropsUIChangeListener. The PropsUI base class holds userProperties and
 * propsChanged. main opens the dialog from a small test frame.
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.PropsUI;

import java.awt.AWTException;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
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

/**
UI code that displays properties for the Memo Conduit.
*/
public class MemoSyncPropsUI extends PropsUI {
		    private static Locale theLocale;
	private static ResourceBundle memoRes, commonRes;
    
    static {
        try {
            theLocale = Locale.getDefault();
            memoRes = ResourceBundle.getBundle(
                "com.sun.pdasync.ListResourceBundle.MemoSyncPropsUIMessages", 
                theLocale);
            commonRes = ResourceBundle.getBundle(
                "com.sun.pdasync.ListResourceBundle.CommonUIMessages", 
                theLocale);
        } catch (MissingResourceException e) {
            // A missing bundle exits the process with status 1, so memoRes and commonRes are never
            // null once the class is in use.
            System.err.println("pdasync: MemoSyncProperties can't find properties");
            System.err.println("pdasync:" + e.getMessage());
            System.exit(1);
        }
    }
	protected MemoSyncProperties props;
	/**
	 * This field is static, so it holds the parent of the most recently constructed dialog for all
	 * instances.
	 */
	private static JFrame parent_frame;
	
	protected JPanel memoP;
	protected JLabel memoLocation;
	protected JLabel changes;
	protected JLabel memoLabel;
	protected ButtonGroup changesGroup;
	protected JRadioButton dtMemoModPda;
	protected JRadioButton pdaModDt;
	protected JRadioButton modifyBoth;
	
	/**
	Constructs the memo conduit configuration dialog and sets up the UI
	state from the given properties.
	@param parent a JFrame that represents the parent of this dialog. This
	is used to center this dialog box.
	@param memoSyncProps the memo conduit properties shown and edited here.
	*/
	public MemoSyncPropsUI(JFrame parent, MemoSyncProperties memoSyncProps) {
		
		
		super(parent,memoRes.getString("Configure Memo Conduit"));
		props = memoSyncProps;
		// The base class gets the same properties object, so the dialog and PropsUI both refer to
		// one MemoSyncProperties.
		super.userProperties = memoSyncProps;
		parent_frame = parent;
		// createPropsPanel builds the panel and sets the buttons from props; the base class's
		// propsOptions then becomes the content pane.
		setDialogMessage(createPropsPanel());
		setContentPane(propsOptions);
		validate();
		pack();
	}

	/**
	This method creates the UI components and lays them out in the dialog
	for the memo conduit configuration.
	*/
	private Object createPropsPanel() {

		JButton button;
		int btnCnt=0;
		Properties				helpProps = new Properties();
		HelpBroker		helpBroker;
		helpBroker = null;
		// Overriding getInsets leaves a 10-pixel margin on the right edge of the panel.
		memoP = new JPanel(new GridBagLayout(),false) {
			public Insets getInsets() {
				return new java.awt.Insets(0,0,0,10);
			}
		};
		// gbcGridy is the next free grid row; it advances only after an add succeeds, so a failed
		// add leaves its row for the next component.
		int gbcGridy= 0;
		
		memoLabel = new JLabel(memoRes.getString("Memos will be stored in the directory:"));
		memoLocation = new JLabel( MemoSyncConstants.MEMOS_DIR_PATH);
		
		try {
			// The heading spans the rest of its row, while the directory path below spans only two
			// columns.
			CommandPane.addComponent(memoP, memoLabel, 
									 0, gbcGridy, GridBagConstraints.REMAINDER, 
									 1 ,1 ,GridBagConstraints.WEST, 
									 new Insets(10, 0, 0, 0));
              gbcGridy++;
		} catch (AWTException e1) {}
		
		try {
			CommandPane.addComponent(memoP, memoLocation, 
									 0, gbcGridy, 2, 
									 1 ,1 ,GridBagConstraints.WEST, 
									 new Insets(10, 0, 10, 0));
              gbcGridy++;
		} catch (AWTException e2) {}
			
        // Display separator here
        try {
            CommandPane.addComponent(memoP, new JSeparator(), 0, gbcGridy, 
                                     GridBagConstraints.REMAINDER, 1, 
                                     1, GridBagConstraints.CENTER, null);
			gbcGridy++;
		} catch (AWTException e) { }
		// Putting all three buttons in one ButtonGroup means selecting one deselects the others.
		changesGroup = new ButtonGroup();
		changes = new JLabel(memoRes.getString("Changes:"));
		dtMemoModPda = new JRadioButton(memoRes.getString("Desktop overwrites PDA"));
		pdaModDt = new JRadioButton(memoRes.getString("PDA overwrites desktop"));
        modifyBoth = new JRadioButton(memoRes.getString("Synchronize the files"));
			
		changesGroup.add(dtMemoModPda);
		changesGroup.add(pdaModDt);
        changesGroup.add(modifyBoth);

		// Each button gets its own listener bound to this dialog, so any selection change reaches
		// PropsUI.
		dtMemoModPda.addItemListener(new PropsUI.PropsUIChangeListener(this));
		pdaModDt.addItemListener(new PropsUI.PropsUIChangeListener(this));
        modifyBoth.addItemListener(new PropsUI.PropsUIChangeListener(this));
		
		try {
			// The "Changes:" label sits in column 0 of the same row as the first option, so
			// gbcGridy is not advanced here. The first option follows with RELATIVE placement, and
			// the other two start at column 1 to line up under it.
			CommandPane.addComponent(memoP, changes, 0, gbcGridy, 
									 1, 1, 1, GridBagConstraints.WEST, 
									 new Insets(15, 5, 0, 0));
		} catch (AWTException e1) { }
            
	    try {
			CommandPane.addComponent(memoP, modifyBoth, 
									 GridBagConstraints.RELATIVE, gbcGridy, GridBagConstraints.REMAINDER, 
									 1 ,1 ,GridBagConstraints.WEST, 
									 new Insets(15, 5, 0, 0));
			gbcGridy++;
		} catch (AWTException e1) { }
		
		try {
			CommandPane.addComponent(memoP, dtMemoModPda, 
									 1, gbcGridy, GridBagConstraints.REMAINDER, 
									 1 ,1 ,GridBagConstraints.WEST, 
									 new Insets(0, 5, 0, 0));
			gbcGridy++;
		} catch (AWTException e1) { }
		
		try {
			CommandPane.addComponent(memoP, pdaModDt, 
									 1, gbcGridy, GridBagConstraints.REMAINDER, 
									 1, 1, GridBagConstraints.WEST, 
									 new Insets(0, 5, 10, 0));
			gbcGridy++;
		} catch (AWTException e1) { }
		
        try {
            CommandPane.addComponent(memoP, new JSeparator(), 
									 0, gbcGridy, GridBagConstraints.REMAINDER, 1, 2, GridBagConstraints.CENTER, null);
			gbcGridy++;
		} catch (AWTException e) { }
	
		//==========================================================
		// Permanent Controls:	ok button
		
		button = new JButton(commonRes.getString("   OK   "));
		button.setMnemonic('h');
		btnCnt++;
	
		Object[] buttons = new Object[btnCnt];
		buttons[0] = button;
		
		// The buttons are set from props before propsChanged is cleared, so a change flagged by
		// these initial selections does not count as a user edit.
		setDialogParameters();
		propsChanged = false;
		
		helpBroker =
		PDASyncHelp.enableContextHelp(help, "pda_memoConfig");
		// Without a help broker for the pda_memoConfig topic, the help button is disabled;
		// otherwise it shows context help from that broker.
		if (helpBroker == null) {
			help.setEnabled(false);
		} else
			help.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
		
		validate();
		pack();
		
		return memoP;
	}
	

	public void setDialogParameters() {
	
		// Because the buttons share a group, when several flags are true the last one selected in
		// this order stays selected; with the defaults only modifyBoth is selected.
		dtMemoModPda.setSelected(props.dtModifiesPDA);
		pdaModDt.setSelected(props.pdaModifiesDt);
		modifyBoth.setSelected(props.mergeBoth);
	}

	/**
	If the changes have been applied then take all the components and
	save them in the properties structure for later saving to a file.
	*/
	public void updateFromUI()  {
		// The shared ButtonGroup means that at most one of the three flags is true after this.
		props.dtModifiesPDA =  dtMemoModPda.isSelected();
		props.pdaModifiesDt = pdaModDt.isSelected();
        
        props.mergeBoth = modifyBoth.isSelected();
	}


	/**
	 * Test entry point: shows a frame whose button opens the dialog, and closing the frame exits
	 * the JVM.
	 */
	public static void main(String arg[]) {
		
		JFrame fr = new JFrame("MemoSync Test");

		java.awt.event.WindowListener winEvents =
			new java.awt.event.WindowAdapter() {

				public void windowClosing(java.awt.event.WindowEvent event) {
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
		
		// The properties object is built before the dialog, because the dialog's constructor reads
		// its flags.
		MemoSyncProperties memoSyncProps = new MemoSyncProperties();
		final MemoSyncPropsUI cprops = new MemoSyncPropsUI(fr, memoSyncProps);

		ActionListener showProps =
			new ActionListener() {

				public void actionPerformed(ActionEvent ev) {
					cprops.show();
					// On each click the dialog is shown first and only then made non-resizable.
					cprops.setResizable(false);
				}

			};

		show.addActionListener(showProps);
		fr.setVisible(true);
	}


}
