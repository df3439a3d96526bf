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

    JPanel cmdPane;
    JPanel btnPane;

    private GridBagConstraints gbc;
    private GridBagLayout gbl = new GridBagLayout();

    /**
     * Command pane on top, button pane below, in one column that spans the full width.
     */
    public CommandPane(JPanel command, JPanel buttons) {
        super(true);

        this.setLayout(gbl);
        gbc = new GridBagConstraints();

        cmdPane = command;
        gbc.gridx = 0;
        // RELATIVE puts each pane below the one added before it.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // With all weights at their default of 0, the cells do not take up extra space. fill only
        // stretches a pane within its own cell.
        gbc.gridheight = 4;
        gbc.ipadx = 5;
        gbc.ipady = 5;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        // setConstraints stores a copy, so gbc can be reused for the button pane.
        gbl.setConstraints(cmdPane, gbc);
        this.add(cmdPane);

        btnPane = buttons;
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // 0 is GridBagConstraints.REMAINDER, which makes the button pane the last row in the
        // column.
        gbc.gridheight = 0;
        gbc.ipadx = 5;
        gbc.ipady = 5;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        // This sets a 2-pixel gap above the buttons. It is set only after the command pane was
        // added, so the command pane keeps zero insets.
        gbc.insets = new Insets(2,0,0,0);
        gbl.setConstraints(btnPane, gbc);
        this.add(btnPane);

        this.validate();
    }

    public CommandPane() throws AWTException {
        this(new JPanel(), new JPanel());
    }

   /**
    * Adds a Component into the specified Container, at the specified
    * position in the layout.
    * @param container The container to which the component will be added.
    * @param component The component to be added.
    * @param gridx The first cell of the component's display area.
    * @param gridy The top cell of the component's display area.
    * @param gridwidth The number of cells in a row for the component's
    * display area.
    * @param gridheight The number of cells in a column for the component's
    * * display area.
    * @param fill This is used when the component's display area is larger
    * than the component's requested size to determine whether (and how)
    * to resize the component.
    * Use GridBagConstraints constants (NONE, HORIZONTAL, VERTICAL, BOTH).
    * @param anchor Used when the component is smaller than its display area
    *  to determine where (within the area) to place the component.
    * Use GridBagConstraints constants (CENTER, NORTH, NORTHEAST, EAST, SOUTHEAST,
    * SOUTH, SOUTHWEST, WEST, NORTHWEST).
    * @exception AWTException Container's LayoutManager is not GridBagLayout.
    */
    public static void addComponent(Container container, Component component,
                    int gridx, int gridy, int gridwidth, int gridheight,
			    int fill, int anchor, Insets inset) throws AWTException {

        LayoutManager lm = container.getLayout();
        // Constraints are meaningful only for GridBagLayout, so any other layout is refused before
        // anything is added.
        if (!(lm instanceof GridBagLayout)) {
            throw new AWTException("Invalid layout"+lm);
        }
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.fill = fill;
        gbc.anchor = anchor;
	// With a null inset, the default zero insets are kept.
	if (inset != null) {
            gbc.insets = inset;
	}

        ((GridBagLayout)lm).setConstraints(component, gbc);
        container.add(component);

        return;
    }

    public Insets getInsets() {
        // Gives a fixed 10-pixel margin on every side, whatever the border.
        return new Insets(10,10,10,10);
    }

}
