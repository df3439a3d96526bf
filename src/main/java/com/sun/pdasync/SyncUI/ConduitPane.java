/*
 * Shows the ordered conduit list with a legend for the active icon, and keeps the static list and
 * active-state BitSet in ConduitListObjects, which ConduitButtons reads when its buttons are
 * clicked. setConduitInfo rebuilds both from a Vector of UserConduitInfo and puts the new list in
 * the scroll pane. valueChanged enables the delete button for the selected entry, or disables it
 * when that entry matches the translated "Installer" or "System" name.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.UserConduitInfo;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConduitPane extends JPanel implements ListSelectionListener {
    protected JScrollPane scroll;
    protected ConduitListObjects cListObjects;

    public ConduitPane (ConduitListObjects objs) {
	cListObjects = objs;

	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

	JPanel labelArea = new JPanel();
	labelArea.setLayout(new FlowLayout(FlowLayout.LEFT));

	labelArea.add(
	    new JLabel(resourceReader.uiRes.
		getString("Conduit order: ")));

	labelArea.add(
	    new JLabel(resourceReader.uiRes.
		getString("= active"),
		SyncIcons.ACTIVE, JLabel.LEFT));

	add(labelArea);

	scroll = new JScrollPane();
	scroll.setVerticalScrollBarPolicy(
	    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	scroll.setHorizontalScrollBarPolicy(
	    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	scroll.setPreferredSize(new Dimension(330, 140));

	add(scroll);
	validate();
    }

    /**
     * Instance initializers run before the constructor body, so this reader is already set when
     * the constructor builds its labels.
     */
    protected SyncTabsResourceReader resourceReader =
	new SyncTabsResourceReader();

    public void setConduitInfo(Vector conduits) {
	int	count = 0;
	Vector conduitNames = new Vector();
	UserConduitInfo condObj;

	// A null or empty Vector leaves the earlier list and BitSet as they were.
	if ((conduits == null) || (conduits.size() == 0))
	    return;

	count = conduits.size();
	// Bit positions match list positions. For example, states true, false, true set bits 0 and 2.
	ConduitListObjects.conduitsSelected = new BitSet(count);
	   
	for (int i = 0; i < count; i++) {
	    condObj = (UserConduitInfo)conduits.elementAt(i);
	    conduitNames.addElement(new String(condObj.name));

	    if (condObj.state == true) {
		ConduitListObjects.conduitsSelected.set(i);
	    }
	}

	// Each call makes a new JList, so this pane registers itself again as the selection listener,
	// and the buttons see the new list through the static field.
	ConduitListObjects.conduitList = new JList(conduitNames);
	ConduitListObjects.conduitList.setSelectionMode(
	    ListSelectionModel.SINGLE_SELECTION);
	ConduitListObjects.conduitList.addListSelectionListener(this);

	ConduitListObjects.conduitList.setCellRenderer(new CellRenderer(
	    ConduitListObjects.conduitsSelected));
	scroll.getViewport().add(ConduitListObjects.conduitList);
	ConduitListObjects.conduitList.getParent().repaint();
    }

     // Implements the ListSelectionListener valueChanged method.
    public void valueChanged(ListSelectionEvent e) {

        // Skips events that are still adjusting and empty selections, so getSelectedIndex never
        // gives -1 here.
        if (!e.getValueIsAdjusting() && 
	    !ConduitListObjects.conduitList.isSelectionEmpty()) {
	    int index  = ConduitListObjects.conduitList.getSelectedIndex();
	    ListModel model = ConduitListObjects.conduitList.getModel();
	    String itemName = model.getElementAt(index).toString();
		
	    // Make sure that the item is not one of the system conduits.
	    if (itemName.equals(resourceReader.uiRes.
		    getString("Installer")) || 
		itemName.equals(resourceReader.uiRes.
		    getString("System"))) {
		// Disable the Delete button.
		ConduitButtons.enableDeleteButton(false);
	    }
	    else {
		// Enabled the Delete button.
		ConduitButtons.enableDeleteButton(true);	
	    }
	}
    }
}
