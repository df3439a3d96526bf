package sunw.jdt.util.props;

import java.applet.Applet;
import java.net.URL;
import java.util.Vector;

/**
 * The <code>JDTBoundProperties</code> class is a subclass of
 * <code>JDTProperties</code> and provides the additional capability
 * to notify listeners when changes are committed.
 *
 * @see		JDTProperties
 */
public class JDTBoundProperties extends JDTProperties {

    private Vector listeners;
    private Vector changedProps;

    /**
	 * Constructs a property list.
	 *
	 * @param appl_name	 name of the property list
     */
    public JDTBoundProperties(String appl_name) {
		super(appl_name);
	}

    /**
	 * Constructs a property list.
	 *
	 * @param appl_name	 name of the property list
	 * @param applet	 instance of hosting applet
     */
    public JDTBoundProperties(String appl_name, Applet applet) {
		super(appl_name, applet);
	}

    /**
	 * Constructs a property list.
	 *
	 * @param appl_name	 name of the property list
	 * @param doc_dir	 URL representation of the hosting document or file
	 * @param usr_prop_dir	 directory of user property list
     */
	public JDTBoundProperties(String appl_name, String doc_dir, String usr_prop_dir) {
		super(appl_name, doc_dir, usr_prop_dir);
	}

    /**
	 * Constructs a property list.
	 *
	 * @param appl_name	 name of the property list
	 * @param sys_base_dir base URL directory for the property list
	 * @param usr_prop_dir	 URL representation of the user property list
     */
	public JDTBoundProperties(String appl_name, URL sys_base_dir, URL usr_prop_dir) {
		super(appl_name, sys_base_dir, usr_prop_dir);
	}

    /**
	 * Adds a listener to this object.
	 *
	 * NOTE:  If a listener is added more than once, then it will receive
	 * multiple change events.
	 *
	 * @param	listener	instance of listener
	 */
    public synchronized void addJDTPropertyChangeListener(JDTPropertyChangeListener listener) {
		if (listeners ==  null)
			listeners =  new Vector();

		listeners.addElement(listener);
    }

    /**
	 * Remove a listener from this object.
	 *
	 * @param	listener	instance of listener
     * @see	JDTPropertyChangeListener
	 */
    public synchronized void removeJDTPropertyChangeListener(JDTPropertyChangeListener listener) {
		if (listeners == null)
			return;

		// Vector removes only the first match, so a listener added twice must be removed twice.
		listeners.removeElement(listener);
    }

    private void firePropertyChange() {
    	Vector targets;

    	synchronized (this) {
			// Returning here skips the clear at the end. Changed keys then keep building up until
			// a save that has listeners.
			if (listeners == null)
				return;

			// Callbacks work on a copy, so listeners added or removed during dispatch do not
			// disturb this loop.
			targets = (Vector)listeners.clone();
		}

		// fire to everyone but not in synchronized mode
		JDTPropertyChangeEvent evt = new JDTPropertyChangeEvent(this, changedProps);

		for (int i = 0; i < targets.size(); i++) {
			JDTPropertyChangeListener target = (JDTPropertyChangeListener)targets.elementAt(i);
			target.jdtPropertyChange(evt);
		}

		// Clearing after dispatch means the next save reports only keys put since this one.
		if (changedProps != null)
			changedProps.removeAllElements();
    }

    /**
     * Maps the specified key to the specified value and records the
     * key as changed.
     *
     * @param	key	   key used in this class to key
     * @param	value  value used in this class
     * @return  <code>Object</code>
     * @exception	<code>NullPointerException</code>
     */
    public synchronized Object userPut(String key, String value) throws NullPointerException {
    	// The superclass runs first, so a key is recorded only if that put did not throw.
    	Object old_obj = super.userPut(key, value);

    	if (changedProps == null)
    		changedProps = new Vector();

    	// A key put several times before a save is listed once per put.
    	changedProps.addElement(key);

    	return(old_obj);
    }

    /**
     * Persists the application properties and then notifies the
     * listeners of the changed keys.
     *
     * @exception	<code>JDTPropertiesException</code>
     */
    public void userSave() throws JDTPropertiesException {
    	// Notification follows a successful save. If the save throws, listeners hear nothing and
    	// the changed keys are kept.
    	super.userSave();

		firePropertyChange();
    }
}
