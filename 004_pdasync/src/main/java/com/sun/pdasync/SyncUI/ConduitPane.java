/*
 * Shows the ordered list of conduits in a single-selection list, marking active ones through a
 * CellRenderer built from a BitSet of active row indices. The list model, JList and BitSet live in
 * a shared ConduitListObjects, which the constructor fills so that other panes, such as
 * ConduitButtons, act on the same list. setConduitInfo rebuilds the model and the BitSet together
 * from UserConduitInfo entries. Selecting an entry enables or disables the shared delete button.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.SharedUI.SyncIcons;
import com.sun.pdasync.SyncUtils.UserConduitInfo;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConduitPane extends JPanel implements ListSelectionListener {

  protected JScrollPane scroll;
  protected ConduitListObjects cListObjects;
  protected SyncTabsResourceReader resourceReader = new SyncTabsResourceReader();

  public ConduitPane(ConduitListObjects condObjs) {

    cListObjects = condObjs;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    JPanel labelArea = new JPanel();
    labelArea.setLayout(new FlowLayout(FlowLayout.LEFT));
    labelArea.add(new JLabel(resourceReader.uiRes.getString("Conduit order: ")));
    labelArea.add(new JLabel(resourceReader.uiRes.getString("= active"), SyncIcons.ACTIVE, JLabel.LEFT));
    add(labelArea);

    // The model and list are created here and stored in the shared object, so setConduitInfo and
    // emptyList need this constructor to have run first.
    cListObjects.listModel = new DefaultListModel();
    cListObjects.conduitList = new JList(cListObjects.listModel);
    cListObjects.conduitList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    cListObjects.conduitList.addListSelectionListener(this);
    scroll = new JScrollPane(cListObjects.conduitList);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scroll.setPreferredSize(new Dimension(330,140));
    add(scroll);
    validate();

  }

  public void setConduitInfo(Vector userCondList) {

    int i, num = 0;

    emptyList();
    if (userCondList == null || userCondList.size() == 0) return;

    num = userCondList.size();
    // Bit i is set when list row i is active, so rows and bits must stay aligned; the System
    // branch below keeps them aligned.
    cListObjects.conduitsSelected = new BitSet(num);
    for (i=0; i<num; i++) {

      UserConduitInfo userCond = (UserConduitInfo)userCondList.elementAt(i);
      String name = userCond.name;
      if (name.equals(resourceReader.uiRes.getString("System"))) {
        cListObjects.listModel.add(0, userCond.name); // make System first
        // Inserting System at row 0 moves every earlier row down one, so each set bit is copied
        // one place higher. Example: A active, then System active, then B gives rows System, A, B
        // with bits {0, 1}.
        BitSet shifted = new BitSet(num);
        for (int j = cListObjects.conduitsSelected.nextSetBit(0); j >= 0; j = cListObjects.conduitsSelected.nextSetBit(j + 1))
          shifted.set(j + 1);
        cListObjects.conduitsSelected = shifted;
        if (userCond.state) cListObjects.conduitsSelected.set(0);
      } else {
        cListObjects.listModel.addElement(userCond.name);
        if (userCond.state) cListObjects.conduitsSelected.set(cListObjects.listModel.getSize() - 1);
      }

    }

    // A new renderer is installed so the list draws from the rebuilt BitSet; a null or empty input
    // returns earlier and leaves the previous renderer in place.
    cListObjects.conduitList.setCellRenderer(new CellRenderer(cListObjects.conduitsSelected));

  }

  /**
   * Clears both the model and the BitSet, but only when rows exist; removeRange takes an inclusive
   * end index, hence size-1.
   */
  private void emptyList() {
    int size = cListObjects.listModel.getSize();
    if (size > 0) {
      cListObjects.listModel.removeRange(0, size-1);
      cListObjects.conduitsSelected = null;
    }
  }

  /**
   * Events still adjusting and an empty selection are ignored.
   */
  public void valueChanged(ListSelectionEvent e) {

    if (e.getValueIsAdjusting() == false && !cListObjects.conduitList.isSelectionEmpty()) {   // list selection
      int index = cListObjects.conduitList.getSelectedIndex();
      String name = cListObjects.listModel.getElementAt(index).toString();
      // Entries whose names match the localized Installer or System strings cannot be deleted, so
      // the delete button is disabled while one of them is selected.
      if (name.equals(resourceReader.uiRes.getString("Installer")) || name.equals(resourceReader.uiRes.getString("System")))
        ConduitButtons.enableDeleteButton(false);
      else
        ConduitButtons.enableDeleteButton(true);
    }
  }

}
