/*
 * Builds the Swing dialog for choosing how memos sync: it shows the memo directory and three
 * mutually exclusive radio buttons for the sync direction. The constructor keeps the shared
 * MemoSyncProperties object and builds the panel, and createPropsPanel loads the current choice
 * into the radios through setDialogParameters. updateFromUI writes the chosen radio back into that
 * same object, which configure in MemoSyncConduit then turns into a sync type. Both resource
 * bundles are loaded once per class in a static block, and main is a small standalone harness for
 * showing the dialog.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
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
 * MemoSyncPropsUI is the popup panel for configuring the memo conduit
 *
 */
public class MemoSyncPropsUI extends PropsUI {
    // values from properties file
    private static Locale theLocale;
    private static ResourceBundle memoRes;
    private static ResourceBundle commonRes;

    protected JPanel memoP;
    protected JLabel memoLocation;
    protected JLabel changes;
    protected JLabel memoLabel;
    protected ButtonGroup changesGroup;
    protected JRadioButton dtMemoModPda;
    protected JRadioButton pdaModDt;
    protected JRadioButton modifyBoth;

    protected MemoSyncProperties props;

    /**
     * Static, so it holds the parent of whichever dialog was constructed last, shared by all
     * instances.
     */
    private static JFrame parent_frame;

    static {
        // Runs before any constructor, which reads memoRes for the title, so a missing bundle ends
        // the JVM instead of failing later with a null bundle.
        try {
            theLocale = Locale.getDefault();
            memoRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.MemoSyncPropsUIMessages",
                                                         theLocale);
            commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages",
                                                         theLocale);
        } catch (MissingResourceException e) {
            System.err.println("pdasync: MemoSyncProperties can't find properties");
            System.err.println("pdasync:" + e.getMessage());
            System.exit(1);
        }
    }
    public MemoSyncPropsUI(JFrame parent, MemoSyncProperties memoSyncProps) {
        super(parent, memoRes.getString("Configure Memo Conduit"));
        props = memoSyncProps;
        // The same settings object is handed to the base class, so edits made through props are
        // what the base class sees.
        super.userProperties = memoSyncProps;

        parent_frame = parent;

        // The panel is built before setContentPane, so the radios are created and filled from
        // props before the dialog is packed.
        setDialogMessage((Object) createPropsPanel());
        setContentPane(propsOptions);
        validate();
        pack();
    }

    private Object createPropsPanel() {
        JButton button;
        int btnCnt=0;

        Properties tips = new Properties();
        HelpBroker helpBroker = null;

        // The false argument turns off double buffering, and the Insets override adds 10 pixels of
        // right padding around the whole grid.
        memoP = new JPanel(new GridBagLayout(), false) {
            // local version of getInsets that overrides for layout
            public Insets getInsets() {
                //top, left, bottom, right
                return new Insets(0, 0, 0, 10);
            }
        };

        /* basic GBC settings for this panel */
        int gbcGridy = 0;

        memoLabel   = new JLabel(memoRes.getString("Memos will be stored in the directory:"));
        memoLocation = new JLabel(MemoSyncConstants.MEMOS_DIR_PATH);

        // gbcGridy is advanced inside each try after addComponent, so a failed add leaves the row
        // free for the next component; rows run 0 label, 1 directory, 2 separator.
        try { CommandPane.addComponent
                (memoP, memoLabel,
                0,  //col
                gbcGridy, // row
                GridBagConstraints.REMAINDER,  // num columns
                1,       // num rows
                1,   // weightx
                GridBagConstraints.WEST,// anchor
                new Insets(10, 0, 0, 0)); gbcGridy++;
        } catch (AWTException ex) {}

        // memo directory location
        try { CommandPane.addComponent(memoP, memoLocation,
                0,  //col
                gbcGridy, // row
                2,  // num columns
                1,       // num rows
                1,   // weightx
                GridBagConstraints.WEST,// anchor
                new Insets(10, 0, 10, 0)); gbcGridy++;
        } catch (AWTException ex) {}

        // separator
        try { CommandPane.addComponent(memoP, new JSeparator(),
                0, // int col,
                gbcGridy, // int row,
                0, // int colspan,
                1, // int rowspan,
                1, // weightx,
                GridBagConstraints.CENTER,// int anchor,
                null); gbcGridy++;
        } catch (AWTException ex) {}

        // The ButtonGroup lets at most one of the three radios be selected, so selecting one
        // clears the others.
        changesGroup = new ButtonGroup();
        changes = new JLabel(memoRes.getString("Changes:"));
        dtMemoModPda = new JRadioButton(memoRes.getString("Desktop overwrites PDA"));
        pdaModDt = new JRadioButton(memoRes.getString("PDA overwrites desktop"));
        modifyBoth = new JRadioButton(memoRes.getString("Synchronize the files"));
        changesGroup.add(dtMemoModPda);
        changesGroup.add(pdaModDt);
        changesGroup.add(modifyBoth);

        dtMemoModPda.addItemListener(new PropsUI.PropsUIChangeListener(this));
        pdaModDt.addItemListener(new PropsUI.PropsUIChangeListener(this));
        modifyBoth.addItemListener(new PropsUI.PropsUIChangeListener(this));

        // No row increment here, so the label and modifyBoth share row 3: the label in column 0,
        // and modifyBoth in the next free column through RELATIVE.
        try { CommandPane.addComponent(memoP, changes,
                0, // int col,
                gbcGridy, // int row,
                1, // int colspan,
                1, // int rowspan,
                1, // weightx,
                GridBagConstraints.WEST,// int anchor,
                new Insets(15, 5, 0, 0)); //top, left, bottom, right
        } catch (AWTException ex) {}

        // A colspan of 0 equals GridBagConstraints.REMAINDER, so the button fills the rest of its
        // row.
        try { CommandPane.addComponent(memoP, modifyBoth,
                GridBagConstraints.RELATIVE,// x
                gbcGridy, // int row,
                0, // int colspan,
                1, // int rowspan,
                1, // weightx,
                GridBagConstraints.WEST,// int anchor,
                new Insets(15, 5, 0, 0)); //top, left, bottom, right
              gbcGridy++;
        } catch (AWTException ex) {}
        // Column 1 lines this radio up under modifyBoth on row 4, and pdaModDt follows on row 5,
        // with the closing separator on row 6.
        try { CommandPane.addComponent(memoP, dtMemoModPda,
                1,// x
                gbcGridy,   // y
                0, // int colspan,
                1, // int rowspan,
                1, // weightx,
                GridBagConstraints.WEST,// int anchor,
                new Insets(0, 5, 0, 0)); //top, left, bottom, right
              gbcGridy++;
        } catch (AWTException ex) {}
        try { CommandPane.addComponent(memoP, pdaModDt,
                1,// x
                gbcGridy, // y
                0, // int colspan,
                1, // int rowspan,
                1, // weightx,
                GridBagConstraints.WEST,// int anchor,
                new Insets(0, 5, 10, 0)); //top, left, bottom, right
              gbcGridy++;
        } catch (AWTException ex) {}
        // another separator
        try { CommandPane.addComponent(memoP, new JSeparator(),
                0, // int col,
                gbcGridy, // int row,
                0, // int colspan,
                1, // int rowspan,
                2, // weightx,
                GridBagConstraints.CENTER,// int anchor,
                null); gbcGridy++;
        } catch (AWTException ex) {}

        button = new JButton(commonRes.getString("   OK   ")); button.setMnemonic('h');
        btnCnt++;

        // btnCnt is 1 at this point, so the array holds only the OK button.
        Object[] buttons = new Object[ btnCnt ];

        buttons[0] = button;

        // The radios are filled before propsChanged is cleared, so the dialog starts out unchanged
        // whatever the item listeners did while the values were loaded.
        setDialogParameters();

        propsChanged = false;
        // If no help broker is returned, the help button is disabled; otherwise pressing it shows
        // the pda_memoConfig context help through JavaHelp.
        helpBroker = PDASyncHelp.enableContextHelp( this.help, "pda_memoConfig" );
        if ( helpBroker == null)
        help.setEnabled(false);
        else
        help.addActionListener( new CSH.DisplayHelpFromSource(helpBroker) );

        validate();
        pack();
        return memoP;
    }

    /**
     * The flags are applied in order and each setSelected(true) clears the rest of the group, so
     * if dtModifiesPDA and mergeBoth are both true, Synchronize the files ends up selected.
     */
    public void setDialogParameters() {
        dtMemoModPda.setSelected( props.dtModifiesPDA );
        pdaModDt.setSelected( props.pdaModifiesDt );
        modifyBoth.setSelected( props.mergeBoth );
    }

    /**
     * Because the group allows one selection, at most one flag comes out true; configure maps
     * dtModifiesPDA to sync type 3, pdaModifiesDt to 2, and anything else to 0.
     */
    public void updateFromUI() {
        props.dtModifiesPDA = dtMemoModPda.isSelected();
        props.pdaModifiesDt = pdaModDt.isSelected();
        props.mergeBoth = modifyBoth.isSelected();
    }

    /**
     * Test harness: a frame with one button that opens the dialog for a fresh MemoSyncProperties,
     * and closing the frame exits the JVM.
     */
    public static void main(String[] args) {

        final JFrame fr = new JFrame("MemoSync Test");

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

        MemoSyncProperties memoSyncProps = new MemoSyncProperties();

            // The dialog is built once, before the frame appears, and every button press reopens
            // that same instance.
            MemoSyncPropsUI cprops = new MemoSyncPropsUI(fr, memoSyncProps);

            ActionListener showProps = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                cprops.show();
                cprops.setResizable(false);
                }
            };
            show.addActionListener(showProps);

        fr.setVisible(true);
    }

}
