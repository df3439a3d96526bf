package sunw.jdt.util.props;

import java.util.EventListener;

/**
 * Listener notified by <code>JDTBoundProperties</code> when changes
 * are committed.
 *
 * @see		JDTBoundProperties
 */
public interface JDTPropertyChangeListener extends EventListener {

    void jdtPropertyChange(JDTPropertyChangeEvent evt);
}
