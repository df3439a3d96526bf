package com.sun.pdasync.Conduits.Utils;

import com.sun.pdasync.SyncUtils.PropertyChangeListener;

/**
 * Public methods exposed by PDA Conduit
 */
public interface PdaConduit {

  /**
   * This method makes the conduit listen to changes in a property.
   */
  public void makeListenToPropertyChanges(PropertyChangeListener listener);
}
