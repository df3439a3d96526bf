/*
 * Finds conduit jars and loads one conduit class from each. It lists every file ending in
 * "Conduit.jar" in the search directory, asks JarLoader for the class name in each jar, loads that
 * class and stores its short name at the same index. All state is static, so the constructor has
 * to run before getConduitClass or getConduitList can return anything other than null.
 */
package com.sun.pdasync.SharedUI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.StringTokenizer;
import java.util.Vector;

public class LoadConduitsFromJars {

    //
    // Directories to search for Jars in.
    //
    private final static String suffix = "Conduit.jar";
    private final static int num_dirs = 1;
    private static String[] dirs = {"/opt/SUNWpdas/conduits/"};

    private static Vector jarList;
    private static String[] conduitList;
    private static Class[] conduitClasses;

    /**
     * Each construction clears the jar list and rebuilds both arrays from scratch.
     */
    public LoadConduitsFromJars() {
        jarList = new Vector();

	// A missing search directory is swallowed, which leaves the arrays empty.
	try {
	    for(int i = 0; i < num_dirs; i++)
		listDirectory(dirs[i]);
	} catch (FileNotFoundException e) {}

	loadClassesFromJars();
    }

    public static Class getConduitClass(String conduitName) {
	Class conduitClass;

	// Linear search that returns the first match; null slots from jars that failed to load are
	// skipped.
	for (int i=0; i<conduitList.length; i++) {
	    if (conduitList[i] != null && conduitList[i].equals(conduitName)) {
		conduitClass = conduitClasses[i];
		return conduitClass;
	    }
	}
	
	return null;
    }

    public static String[] getConduitList() {
	return conduitList;
    }

    public static void listDirectory(String directory) 
	throws FileNotFoundException
    {
        File dir = new File(directory);
        if (!dir.isDirectory())
            throw new FileNotFoundException("SyncUtils: no such directory");
	
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.endsWith(suffix))
		    return true;
		else
		    return false;
            }
        };

        String[] files = dir.list(filter);

        // Stores full paths, skipping any path already listed so a jar is never loaded twice.
        for (int i = 0; i < files.length; i++)
	    if(!jarList.contains(directory + files[i]))
		jarList.addElement(directory + files[i]);
    }
    
    public static void loadClassesFromJars() {
	// Both arrays are sized to the jar list, so index i in each array refers to the same jar.
	conduitClasses = new Class[jarList.size()];
	conduitList = new String[jarList.size()];
	
	    for (int i=0; i<jarList.size(); i++) {
	    try{
		new JarLoader((String)jarList.elementAt(i));
		// JarLoader keeps static state: the constructor selects the jar, and getClassName then
		// reports the class that loadJar found.
		JarLoader.loadJar("Conduit");

		conduitClasses[i] = Class.forName(JarLoader.getClassName());

		// The conduit name is the last component of the class name
		StringTokenizer tokenizer = new StringTokenizer(
			JarLoader.getClassName(), ".");

		// Keeps only the last dotted token, for example "x.y.MemoConduit" becomes "MemoConduit";
		// any exception leaves both slots null.
		while (tokenizer.hasMoreTokens()) {
		    conduitList[i] = tokenizer.nextToken();
		}

	    }
	    catch(Exception e) {}
	}

    }
}
