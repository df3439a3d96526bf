package com.sun.pdasync.SyncUtils;

import java.io.Serializable;

/**
Class that holds a name together with a sync state.
*/
public final class UserConduitInfo implements Serializable {

	/**
 	The name. A String to identify the entry.
 	*/
	 
	public String name;
	
    	/** True if sync is requested and False otherwise. */
	
	public boolean state;
	
	/**
	Constructor.
	Initializes name to null and state set to False.
	*/
	
	public UserConduitInfo() {
		this(null, false);
	} // CTOR
	
	
	/**
	Constructor.
	@param condName The name. Stored in name data field.
	Initializes state set to False.
	*/
	
	public UserConduitInfo(String condName) {
		this(condName, false);
	} // CTOR
	
	
	/**
	 * Constructor setting both fields. The other two constructors delegate here.
	 */
	public UserConduitInfo(String userName, boolean condState) {
		// Guard needed because new String(null) throws NullPointerException; a null name stays
		// null instead.
		if (userName != null) {
			name = new String(userName);
		} else {
			name = null;
		}
	    state = condState;
	} // CTOR
    
} // class UserConduitInfo
