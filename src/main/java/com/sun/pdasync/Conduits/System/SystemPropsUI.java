package com.sun.pdasync.Conduits.System;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.PropsUI;

import java.awt.AWTException;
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
import javax.swing.JSeparator;

/**
 * This class implements the System Conduit Properties used to select synchronization behavior.
 *
 */

public class SystemPropsUI extends PropsUI 
{

	private static Locale		theLocale;
	private static ResourceBundle	systemRes;
	private static ResourceBundle	commonRes;
	private static ResourceBundle	systemTips;

	static
	{
		try
		{
			// If any bundle is missing, the rest stay null and the first getString on a null
			// bundle fails, starting with the constructor's title lookup.
			theLocale = Locale.getDefault();
			systemRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SystemPropsUIMessages", theLocale);
			commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale);
			systemTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SystemPropsUITips", theLocale);
		}
		catch(MissingResourceException e)
		{
			System.err.println("PDASync: can't find properties");
			System.err.println("PDASync:" + e.getMessage());
		}
	}


	/* Window components specific to System Direction */

	protected JRadioButton		pdaOverwriteDT;
	protected JRadioButton		dtOverwritePDA;

	/* Working data */

	private SystemProperties	systemProps;


	/**
	 * Create a new <code>SystemPropsUI</code> Dialog.
	 *
	 * @param parent the parent JFrame of the dialog
	 * @param systemProps the SystemProperties used to set initial radio button state
	 */

	public SystemPropsUI(JFrame parent, SystemProperties systemProps)
	{
		super(parent, systemRes.getString("Configure System Conduit"));

		// Must be set before createPropsPanel, whose setDialogParameters reads systemProps.
		this.systemProps = systemProps;
		userProperties = this.systemProps;

		setDialogMessage(createPropsPanel());

		setContentPane(propsOptions);
		validate();
		pack();
	}


	/**
	 * Utility method that's called to populate the contents of the SystemPropsUI Dialog.
	 *
	 */

	private Object createPropsPanel()
	{
		HelpBroker			hb = null;
		PropsUI.PropsUIChangeListener	propsUIChangeListener = new PropsUI.PropsUIChangeListener();
		JPanel				dirPanel = new JPanel(new GridBagLayout(), true)
		{
			public Insets getInsets()
			{
				// Leaves a 10 pixel margin on the right of the panel only.
				return new Insets(0, 0, 0, 10);
			}
		};

		int				gridY = 0;

		JLabel				changeLabel = new JLabel(systemRes.getString("Changes:"));
		ButtonGroup			dirGroup;

		pdaOverwriteDT		= new JRadioButton(systemRes.getString("PDA overwrites desktop"));
		dtOverwritePDA		= new JRadioButton(systemRes.getString("Desktop overwrites PDA"));


		/* Add a listener for directional choice */

		pdaOverwriteDT.addActionListener(propsUIChangeListener);
		dtOverwritePDA.addActionListener(propsUIChangeListener);

		/* Add buttons to ButtonGroup */

		dirGroup = new ButtonGroup();
		// Grouping makes the choices exclusive. Within the group a selected button cannot be
		// cleared with setSelected(false), so if both saved flags are false an earlier choice
		// stays, and if both are true the second button wins.
		dirGroup.add(pdaOverwriteDT);
		dirGroup.add(dtOverwritePDA);

		/* Add components to the JPanel */

		try										// Direction label
		{
			CommandPane.addComponent(dirPanel, changeLabel, 0, gridY, 1, 1, 1, 17, new Insets(15, 15, 0, 0));
		} catch (AWTException ae) {}

		try										// PDA to DT button
		{
			CommandPane.addComponent(dirPanel, pdaOverwriteDT, -1, gridY, 0, 1, 1, 17, new Insets(15, 5, 0, 15));
			// The label and this button share row 0. gridY only advances after a successful add,
			// so a failed add leaves the next component on the same row.
			gridY++;
		} catch (AWTException ae) {}

		try										// DT to PDA button
		{
			CommandPane.addComponent(dirPanel, dtOverwritePDA, 1, gridY, 0, 1, 1, 17, new Insets(5, 5, 0, 15));
			gridY++;
		} catch (AWTException ae) {}

		try										// Separator
		{
			CommandPane.addComponent(dirPanel, new JSeparator(), 0, gridY, 0, 1, 1, 10, new Insets(15, 0, 0, 0));
			gridY++;
		} catch (AWTException ae) {}


		/* Initialize the buttons from the saved properties */

		setDialogParameters();

		// Cleared after loading the saved values so the dialog opens unchanged; setSelected fires
		// no action events, so only user clicks raise it again.
		propsChanged		= false;

		hb			= PDASyncHelp.enableContextHelp(help, "pda_systemConfig");

		// Without a help broker the Help button is disabled rather than left inert.
		if (hb == null)
		{
			help.setEnabled(false);
		}
		else
		{
			help.addActionListener(new CSH.DisplayHelpFromSource(hb));
		}


		validate();
		pack();

		return dirPanel;
	}

	/**
	 * Standalone test frame; the dialog is built once and reshown on each click, and closing the
	 * frame exits the JVM.
	 */
	public static void main(String args[])
	{
		JFrame		fr = new JFrame("System Test");
		WindowListener	l = new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		};

		fr.addWindowListener(l);

		JButton show = new JButton("Show Dialog");
		JPanel pane = new JPanel();
		pane.add(show);
		pane.validate();

		fr.setContentPane(pane);
		fr.pack();

		SystemProperties           systemProps = new SystemProperties();
		final SystemPropsUI cprops = new SystemPropsUI(fr, systemProps);

		ActionListener showProps =new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				cprops.show();
				cprops.setResizable(false);
			}
		};

		show.addActionListener(showProps);
		fr.setVisible(true);
	}

	public void setDialogParameters()			// Set dialog properties based on saved values from systemProps
	{
		pdaOverwriteDT.setSelected(systemProps.pdaOverwriteDT);
		dtOverwritePDA.setSelected(systemProps.dtOverwritePDA);
	}

	public void updateFromUI()					// Update systemProps based on current dialog selection
	{
		// Because of the button group, at most one of these flags ends up true.
		systemProps.pdaOverwriteDT = pdaOverwriteDT.isSelected();
		systemProps.dtOverwritePDA = dtOverwritePDA.isSelected();
	}

}
