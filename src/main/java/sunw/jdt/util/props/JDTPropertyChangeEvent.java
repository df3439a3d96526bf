package sunw.jdt.util.props;

import java.util.EventObject;
import java.util.Vector;

/**
 * Event sent by <code>JDTBoundProperties</code> to its listeners,
 * carrying the keys of the changed properties.
 *
 * @see		JDTPropertyChangeListener
 */
public class JDTPropertyChangeEvent extends EventObject {

    public final Vector changedKeys;

    public JDTPropertyChangeEvent(Object source, Vector changedKeys) {
	super(source);
	this.changedKeys = changedKeys;
    }
}
