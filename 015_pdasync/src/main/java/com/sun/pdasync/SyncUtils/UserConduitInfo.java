/*
 * Holds one conduit's name and its sync flag, and can be serialized as a unit.
 */
package com.sun.pdasync.SyncUtils;

import java.io.Serializable;

// UserConduitInfo
//
public final class UserConduitInfo implements Serializable {
    public String	name;	    // conduit name
    public boolean	state;	    // sync state: false/ignore/dontSync, true/sync

    public UserConduitInfo(String condName, boolean condState) {

	// A non-null name is copied into a new String; the shorter constructors below default state to
	// false.
	if (condName != null) {
	    name = new String(condName);
	} else {
	    name = null;
	}

	state = condState;
    }
	
    public UserConduitInfo(String condName) {
	this(condName, false);
    }

    public UserConduitInfo() {
	this(null, false);
    }
}
