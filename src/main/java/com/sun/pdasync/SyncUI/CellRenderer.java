/*
 * Draws each conduit list entry as a label. Its icon comes from a shared BitSet indexed by the
 * entry's model index, and it gets a highlight background when selected.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.SharedUI.SyncIcons;

import java.awt.Color;
import java.awt.Component;
import java.util.BitSet;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CellRenderer extends JLabel implements ListCellRenderer {
    ImageIcon active = SyncIcons.ACTIVE;
    ImageIcon inactive = SyncIcons.INACTIVE;
    BitSet conduitListSelected;
    /**
     * Keeps a reference to the caller's BitSet. Later changes to it appear on the next repaint.
     */
    CellRenderer(BitSet selected) {
	conduitListSelected = selected;
	setOpaque(true);
	}
    public Component
	getListCellRendererComponent(JList list, Object value, int modelIndex, boolean isSelected, boolean cellHasFocus) {
	// A null value leaves the text from the previous cell, because this one label is reused for
	// every cell.
	if(value != null) {
	    setText(value.toString());}
	// BitSet.get returns false for an index past the set's size, so such entries show as inactive.
	if(conduitListSelected.get(modelIndex))
	    setIcon(active);
	else
	    setIcon(inactive);
	setForeground(Color.black);

	if(isSelected) {
	    setBackground(new Color(204,204,255));}
	else {
	    setBackground(Color.white);}
	return this;
	}
    }
