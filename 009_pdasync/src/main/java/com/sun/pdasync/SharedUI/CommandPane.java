/*
 * Stacks two panels vertically in a GridBagLayout: a command panel on top and a button panel below
 * it that takes the remaining rows. Both span the full width, fill their cells and get 5 pixels of
 * internal padding. The whole pane reports fixed 10-pixel insets. A static helper adds any
 * component to a container with the given grid constraints, but only if that container already
 * uses a GridBagLayout.
 */
package com.sun.pdasync.SharedUI;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class CommandPane extends JPanel{

    JPanel cmdPane;
    JPanel btnPane;

    // create GridBag now...

    private GridBagConstraints gbc;
    private GridBagLayout gbl = new GridBagLayout();

    /**
     * Uses two new empty panels for callers that fill them in later.
     */
    public CommandPane() throws AWTException {
        this( new JPanel() , new JPanel() );
    }

    public CommandPane( JPanel command , JPanel buttons){
        // Asks JPanel for double buffering.
        super(true);
        setLayout  (gbl);
        gbc = new GridBagConstraints();
        cmdPane = command;
        gbc.gridx = 0;
        // RELATIVE places each panel below the one added before it, and REMAINDER makes it the
        // last cell in its row, so the two panels end up one above the other.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 4;
        gbc.ipadx = 5;
        gbc.ipady = 5;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(cmdPane, gbc);
        this.add(cmdPane);
        btnPane = buttons;
        // The same constraints object is reused; setConstraints stores a copy, so changing it here
        // does not alter the command panel's layout.
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.ipadx = 5;
        gbc.ipady = 5;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        // Only the button panel gets this 2-pixel gap above it.
        gbc.insets = new Insets(2, 0, 0, 0);
        gbl.setConstraints(btnPane, gbc);
        this.add(btnPane);
        validate();
    }

    public static void addComponent(Container container,
        Component component,
        int gridx, int gridy, int gridwidth, int gridheight,
        int fill, int anchor, Insets inset)
                throws AWTException {

        LayoutManager lm = container.getLayout();
        
        // Fails with an AWTException when the container does not use a GridBagLayout.
        if (!(lm instanceof GridBagLayout)) {
        	throw new AWTException(
                "Invalid layout" + lm);
        }

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.fill = fill;
        gbc.anchor = anchor;
        // With a null inset, the new constraints keep their default zero insets.
        if (inset != null) {
            gbc.insets = inset;
        }
        ((GridBagLayout)lm).setConstraints(component, gbc);	
	container.add(component);
    }

    /**
     * Gives a fixed 10-pixel margin on every side, whatever border the panel has.
     */
    public Insets getInsets() { return new Insets (10,10,10,10); }

}
