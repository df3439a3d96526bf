package com.sun.pdasync.SyncUI;

import java.util.BitSet;

import javax.swing.JList;

public final class ConduitListObjects {
    public static JList conduitList = new JList();	/* list of conduit names to choose from; empty until the first conduit update */
    public static BitSet conduitsSelected; /* bitset for checkbox (active state) */
    public static int conduitCount;

    public ConduitListObjects () {
	conduitCount = 0;
    }
}
