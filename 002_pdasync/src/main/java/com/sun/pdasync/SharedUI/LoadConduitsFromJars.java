package com.sun.pdasync.SharedUI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.StringTokenizer;
import java.util.Vector;

public class LoadConduitsFromJars {

	private static final String suffix = "Conduit.jar";
	private static final int num_dirs = 1;

	/**
	 * Each entry must end with "/" because file names are appended to it directly.
	 */
	private static String[] dirs = {"/opt/SUNWpdas/conduits/"};

	private static Vector jarList;
	private static String[] conduitList;
	private static Class[] conduitClasses;
	
	public LoadConduitsFromJars() {
		// jarList, conduitList and conduitClasses are static, so each new instance rescans and
		// replaces the state for all callers.
		jarList = new Vector();
		try{
			for (int i = 0; i < num_dirs; i++) {
				// A missing directory throws and skips the remaining directories, keeping jars
				// found so far.
				listDirectory(dirs[i]);
			}
		}
		catch (FileNotFoundException e) {}

		loadClassesFromJars();
	}

	public static void loadClassesFromJars() {
		// Both arrays share indexes with jarList. A jar that fails to load leaves null at its
		// index.
		conduitClasses = new Class[jarList.size()];
		conduitList = new String[jarList.size()];
		for (int i = 0; i < jarList.size(); i++) {
			try {
				JarLoader jl = new JarLoader((String)jarList.elementAt(i));
				jl.loadJar("Conduit");
				conduitClasses[i] = Class.forName(jl.getClassName());
				StringTokenizer st = new StringTokenizer(jl.getClassName(),".");
				// Keeps only the last dot-separated token, e.g. "a.b.MailConduit" gives
				// "MailConduit".
				while (st.hasMoreTokens()){
					conduitList[i] = st.nextToken();
				}
			}
			catch (Exception e) {}
		}
	}
	
	public static String[] getConduitList(){
		return conduitList;
	}	
	
	/**
	 * Returns the first match, or null when no name matches. Requires loadClassesFromJars to have
	 * run, since conduitList is null before that.
	 */
	public static Class getConduitClass(String cn){
		for (int i = 0; i < conduitList.length; i++) {
			if (conduitList[i] != null && conduitList[i].equals(cn)) {
				Class tc = conduitClasses[i];
				return tc;
			}
		}
		return null;
	}

	/*
	 *	Add all files in the directory with the conduit jar suffix to jarList.
	 *	@throws FileNotFoundException if the given dir name does 
	 *		not represent a dir
	 */
	public static void listDirectory(String dirName) throws FileNotFoundException {
		File theDir = new File(dirName);
		// if the File object is not a directory, throw an exception
		if (!theDir.isDirectory())
			throw new FileNotFoundException("SyncUtils: no such directory");

		// create a FilenameFilter to filter file suffixes
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name){
				// The match is case-sensitive.
				if (name.endsWith(suffix)) return true;
				else return false;
			}
		};

		// apply the filter to the directory
		String[] files = theDir.list(filter);
	
		// add the jar files to the jarList vector
		for (int i = 0; i < files.length; i++) { 
			// Skips paths already listed, so scanning a directory twice adds no duplicates.
			if (!jarList.contains(dirName + files[i])) jarList.addElement(dirName + files[i]);
		}
	}
}
