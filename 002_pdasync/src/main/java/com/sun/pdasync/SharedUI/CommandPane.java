package com.sun.pdasync.SharedUI;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class CommandPane extends JPanel {

    /*
     * The content and button panes for this CommandPane.
     */
    JPanel cmdPane;
    JPanel btnPane;
    private GridBagConstraints gbc;
    /**
     * One layout instance per pane; addComponent relies on this being a GridBagLayout.
     */
    private GridBagLayout      gbl = new GridBagLayout(); 

    /**
     * Constructor for CommandPane; takes two JPanels as arguments
     * and arranges them one on top of the other.
     */

    public CommandPane(JPanel command, JPanel buttons) {
	super(true);

	setLayout (gbl); 
	gbc = new GridBagConstraints();

	cmdPane = command;
	gbc.gridx = 0;
	// RELATIVE places each added pane in the row below the previous one.
	gbc.gridy = GridBagConstraints.RELATIVE;  
	// 0 equals GridBagConstraints.REMAINDER, so each pane spans the full width.
	gbc.gridwidth = 0;
	gbc.gridheight = 4;
	gbc.ipadx = 5;
	gbc.ipady = 5;
	gbc.fill = GridBagConstraints.BOTH; 
	gbc.anchor = GridBagConstraints.CENTER;
	// setConstraints stores a copy, so reusing gbc for the button pane leaves these settings
	// intact.
	gbl.setConstraints(cmdPane, gbc);
	add(cmdPane);
	
	btnPane = buttons;
	gbc.gridx = 0;
	gbc.gridy = GridBagConstraints.RELATIVE;  
	gbc.gridwidth = 0;
	// REMAINDER height marks the button pane as the last row.
	gbc.gridheight = 0;
	gbc.ipadx = 5;
	gbc.ipady = 5;
	gbc.fill = GridBagConstraints.BOTH; 
	gbc.anchor = GridBagConstraints.CENTER;
	// Set only after cmdPane was added, so only the button pane gets the 2-pixel top gap.
	gbc.insets = new Insets(2,0,0,0);
	gbl.setConstraints(btnPane, gbc);
	add(btnPane);

	validate();
    }

    public CommandPane() throws java.awt.AWTException {
	this(new JPanel(), new JPanel());
    }

    /**
     * addComponent is a utility function for placing a
     * component in a particular area of a GridBagLayout
     * container.
     *
     * Additionally, addComponent may be used for making
     * groups of components which have different attributes
     * than the components already in a particular container.
     *
    */

    public static void addComponent(Container container, Component component, 
            int gridx, int gridy, int gridwidth, int gridheight, int fill, 
            int anchor, Insets inset) throws AWTException {

        // Layout.
        LayoutManager lm = container.getLayout();
        // The constraints below only take effect under a GridBagLayout, so any other layout is
        // rejected up front.
        if (!(lm instanceof GridBagLayout)) {
            throw new AWTException ("Invalid layout"+lm);
        }

        // Create the constraints (GridBagLayout is a "helper" class).
        // "The GridBagConstraints object specifies constraints for 
        //  components that are laid out using the GridBagLayout 
        //  class."

        GridBagConstraints gbc = new GridBagConstraints();
        // gridx, gridy: "The initial gridx, gridy value of the 
        //  gridbagconstraint object."
        // gridheight, gridwidth: "... the number of cells in a row 
        //  for the component's display area."
        // fill: Specifies how to fill the cell in the direction(s)
        //  available.
        // anchor: Specifies where to anchor the component within 
        //  it's cell.
        // insets: Used to pad the component from the cell by the 
        //  number of pixels specified.
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.fill = fill;
        gbc.anchor = anchor;
        // A null inset keeps the default zero insets.
        if (inset != null) {
            gbc.insets = inset;
        }

        // Assign to layout manager and place component.
        GridBagLayout gjlm = (GridBagLayout) lm;
        gjlm.setConstraints(component, gbc);
        container.add(component);
    }

    public Insets getInsets() {
	// A fresh object each call, so callers cannot change the 10-pixel border of this pane.
	return new Insets (10, 10, 10, 10);
    }
}
