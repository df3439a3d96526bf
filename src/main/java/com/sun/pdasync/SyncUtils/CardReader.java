/*
 * One operation, scanCard, takes a device, output directory and com port and returns a Hashtable.
 */
package com.sun.pdasync.SyncUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

public interface CardReader {
	public Hashtable scanCard( String device,
							   String outputDir,
							   String comPort ) throws
								FileNotFoundException, IOException;
}
