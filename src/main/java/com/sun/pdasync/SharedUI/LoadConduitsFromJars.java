package com.sun.pdasync.SharedUI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is responsible for loading all user defined
 * Conduit jars. Every file ending in <b>Conduit.jar</b> inside the
 * directories listed in the <b>dirs</b> array (by default
 * <b>/opt/SUNWpdas/conduits/</b>) is loaded, and the conduit class
 * it names is recorded under its simple class name.
 *
 * To search an additional directory, add it to the <b>dirs</b> array
 * and increment the <b>num_dirs</b> variable to match.
 */

public class LoadConduitsFromJars{

    private static final String suffix = "Conduit.jar";
    /**
     * Must equal the number of entries in dirs, because the constructor reads dirs by this count.
     */
    private static final int num_dirs = 1;
    private static String dirs[] = {
         "/opt/SUNWpdas/conduits/",            // User Defined category
    };
    private static Vector jarList;
    private static String conduitList[];
    private static Class conduitClasses[];

    /**
     * Clears the jar list, then lists each directory in order. A missing directory ends the
     * listing, so directories after it are not searched. Jars already found are still loaded.
     */
    public LoadConduitsFromJars () {

	jarList = new Vector();

	try {
	    for (int i = 0; i < num_dirs; i++) {
		listDirectory (dirs[i]);
	    }
	} catch (FileNotFoundException fnfe) {

	}

	loadClassesFromJars ();
    }

    /**
     * The two arrays are indexed alike with jarList. A jar that fails to load, or whose class
     * cannot be found, leaves null at its index, and loading goes on with the next jar.
     */
    public static void loadClassesFromJars() {

	conduitClasses = new Class[jarList.size()];
	conduitList = new String[jarList.size()];

	for (int i=0; i < jarList.size(); i++) {
	    try {
	      JarLoader jldr = new JarLoader((String)jarList.elementAt(i));
	      jldr.loadJar("Conduit");
	      conduitClasses[i] = Class.forName(jldr.getClassName());
	      // Keeps only the last dot-separated part, so "a.b.FooConduit" is recorded as
	      // "FooConduit".
	      StringTokenizer stok = new StringTokenizer(jldr.getClassName(),".");
	      while (stok.hasMoreTokens()) {
		conduitList[i] = stok.nextToken();
	      }
	    } catch(Exception cnfe){

	    }
	}

    }

    public static String[] getConduitList() {
	return (conduitList);
    }

    /**
     * Returns the class of the first conduit whose simple name matches, skipping entries that
     * failed to load, or null when none matches. The arrays exist only after the constructor has
     * run.
     */
    public static Class getConduitClass(String conduitName){

	for (int i=0; i < conduitList.length; i++) {
	  if (conduitList[i] != null && conduitList[i].equals(conduitName)){
	     Class conduitClass = conduitClasses[i];
	     return conduitClass;
	  }
	}
	return null;
    }

    public static void listDirectory ( String directory) throws FileNotFoundException  {

	File dir = new File(directory);

	if(!dir.isDirectory()) {
	    throw new FileNotFoundException("SyncUtils: no such directory");
	}

	FilenameFilter filter = new FilenameFilter() {
	    public boolean accept ( File dir, String name) {
		if (name.endsWith(suffix)) {
		    return true;
		} else {
		    return false;
		}
	    }
	};

	String [] dlist = dir.list(filter);

	// Adds the jars from the /dlist onto the Vector /jarList

	for( int i = 0; i < dlist.length; i++) {
	    // The path is built by plain concatenation, so each entry in dirs needs its trailing
	    // separator. A path already in the list is not added twice.
	    if (jarList.contains(directory+dlist[i]) == false) {
		jarList.addElement(directory+dlist[i]);
	    }
	}

    }
}
