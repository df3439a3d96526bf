/*
 * Replaces the JVM's security checks with a policy that limits only reads by file name. Every
 * other check overridden here prints a trace line to standard output and returns normally, which
 * permits the action. checkRead(String) compares the requested path against the list given to the
 * constructor and throws SecurityException when nothing matches. Checks not overridden keep
 * SecurityManager's own behavior.
 */
package com.sun.pdasync.SyncUtils;

import java.io.FileDescriptor;

public class LooseSecurityManager extends SecurityManager {

	/**
	 * Exact path strings allowed by checkRead(String); if the list is null, that check throws
	 * NullPointerException rather than SecurityException.
	 */
	private String[] acceptedFiles = null;

	public LooseSecurityManager (String[] acceptedFiles) {
		super();
		this.acceptedFiles = acceptedFiles;
	}
	public void checkAccept(String host, int port) {
		System.out.println("In the checkAccept(String, int) method");
	}
	public void checkAccess(Thread g) {
		System.out.println("In the checkAccess(Thread) method");
	}
	public void checkAccess(ThreadGroup g) {
		System.out.println("In the checkAccess(ThreadGroup) method");
	}
	public void checkAwtEventQueueAccess() {
		System.out.println("In the checkAwtEventQueueAccess() method");
	}
	public void checkConnect(String host, int port) {
		System.out.println("In the checkConnect(String, int) method");
	}
	public void checkConnect(String host, int port, Object context) {
		System.out.println("In the checkConnect(String, int, Object) method");
	}
	public void checkLink(String lib) {
		System.out.println("In the checkLink(String) method");
	}
	public void checkListen(int port) {
		System.out.println("In the checkListen(int) method");
	}
	public void checkPropertiesAccess() {
		System.out.println("In the checkPropertiesAccess() method");
	}
	public void checkPropertyAccess(String key) {
		System.out.println("In the checkPropertyAccess(String) method");
	}
	public void checkPropertyAccess(String key, String def) {
		System.out.println("In the checkPropertyAccess(String, String) " + "method");
	}
	public void checkRead(FileDescriptor fd) {
		System.out.println("In the checkRead(FileDescriptor) method");
	}
	public void checkRead(String file) {
		System.out.println("In the checkRead(String) method");
		System.out.println("Attempt to access: " + file);
		for (int i = 0; i < acceptedFiles.length; i ++) {
			// The match is exact, case-sensitive String equality with no path normalization, so
			// "./a.txt" and "a.txt" count as different files.
			if (acceptedFiles[i].equals(file)) {
				return;
			}
		}
		throw new SecurityException("Access to file: " + file + " denied.");
	}
	/**
	 * This variant and checkRead(FileDescriptor) never consult the accepted-file list and return
	 * normally.
	 */
	public void checkRead(String file, Object context) {
		System.out.println("In the checkRead(String, Object) method");
	}
	public void checkSetFactory() {
		System.out.println("In the checkSetFactory() method");
	}
	/**
	 * Returning false asks AWT to show a warning banner on top-level windows.
	 */
	public boolean checkTopLevelWindow(Object window) {
		System.out.println("In the checkTopLevelWindow(Object) method");
		return false;
	}
	public void checkWrite(FileDescriptor fd) {
		System.out.println("In the checkWrite(FileDescriptor) method");
	}
	public void checkWrite(String file) {
		System.out.println("In the checkWrite(String) method");
	}
}
