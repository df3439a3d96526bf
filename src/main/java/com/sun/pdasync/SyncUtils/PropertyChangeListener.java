package com.sun.pdasync.SyncUtils;

/** An object to represent a listener callback for 
*	a changed Property
* */

public interface PropertyChangeListener
	extends java.util.EventListener
{
	/**
	 * Takes this package's PropertyChangeEvent, not the java.beans class of the same name.
	 */
	abstract void propertyChanged( 
		PropertyChangeEvent e );
}
