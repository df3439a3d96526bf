package com.sun.pdasync.SyncUtils;

import java.io.FileDescriptor;

/**
 * A SecurityManager whose overridden checks print a line and return without calling the
 * superclass. Only checkRead(String) can refuse, and checkTopLevelWindow reports false. Checks not
 * overridden here still go through the inherited checkPermission.
 */
public class LooseSecurityManager extends SecurityManager
{
	/**
	 * Holds exact file names. It must be non-null before checkRead(String) is called, or that
	 * check throws NullPointerException.
	 */
	private String [] acceptedFiles = null;

	public LooseSecurityManager(String[] acceptedFiles)
	{
	  this.acceptedFiles = acceptedFiles;
	}

    /**
     * Logs the call and allows access to the thread.
     */
	public void checkAccess(Thread g) {
	  System.out.println("In the checkAccess(Thread) method");
    }

    /**
     * Logs the call and allows access to the thread group.
     */
	public void checkAccess(ThreadGroup g) {
	  System.out.println("In the checkAccess(ThreadGroup) method");
    }

    /**
     * Logs the call and allows linking the library.
     *
     * @param      lib   the system-dependent name of the library to load.
     */
	public void checkLink(String lib) {
	  System.out.println("In the checkLink(String) method");
	}

    /**
     * Logs the call and allows reading the file descriptor.
     *
     * @param      fd   the file descriptor to check for reading.
     */
	public void checkRead(FileDescriptor fd) {
	  System.out.println("In the checkRead(FileDescriptor) method");
	}

	/**
     * Throws a <code>SecurityException</code> unless the file
     * specified by the string argument is one of the accepted files.
	 *
     * @param      file   the system-dependent filename.
     */
	public void checkRead(String file) {
	  System.out.println("In the checkRead(String) method");
	  System.out.println("Attempt to access: " + file);
	  // Matching is plain String.equals with no path normalisation, so "./a" and "a" are different
	  // names.
	  for(int i = 0; i < acceptedFiles.length; i++) {
		if(acceptedFiles[i].equals(file))
		  return;
	  }
	  throw new SecurityException("Access to file: " + file + " denied.");
	}

	/**
     * Logs the call and allows reading the file.
     *
     * @param      file      the system-dependent file name.
     * @param      context   the security context.
     */
	public void checkRead(String file, Object context) {
	  // Unlike checkRead(String), this form does not consult acceptedFiles.
	  System.out.println("In the checkRead(String, Object) method");
	}

    /**
     * Logs the call and allows writing the file descriptor.
     *
     * @param      fd   the file descriptor to check for writing.
     */
	public void checkWrite(FileDescriptor fd) {
      System.out.println("In the checkWrite(FileDescriptor) method");
	}

	/**
     * Logs the call and allows writing the file.
     *
     * @param      file   the system-dependent file name.
     */
	public void checkWrite(String file) {
	  System.out.println("In the checkWrite(String) method");
	}

	/**
     * Logs the call and allows the connection.
     *
     * @param      host   the host name port to connect to.
     * @param      port   the protocol port to connect to.
     */
	public void checkConnect(String host, int port) {
	  System.out.println("In the checkConnect(String, int) method");
	}

	/**
     * Logs the call and allows the connection.
     *
     * @param      host     the host name port to connect to.
     * @param      port     the protocol port to connect to.
     * @param      context  the security context.
     */
	public void checkConnect(String host, int port, Object context) {
	  System.out.println("In the checkConnect(String, int, Object) method");
	}

    /**
     * Logs the call and allows accepting the connection.
     *
     * @param      host   the host name of the socket.
     * @param      port   the port number of the socket.
     */
	public void checkAccept(String host, int port) {
	  System.out.println("In the checkAccept(String, int) method");
	}

    /**
     * Logs the call and allows listening on the port.
     *
     * @param      port   the local port number.
     */
	public void checkListen(int port) {
	  System.out.println("In the checkListen(int) method");
	}

	/**
     * Logs the call and permits all system property access.
     */
    public void checkPropertiesAccess() {
      System.out.println("In the checkPropertiesAccess() method");
    }

    /**
     * Logs the call and permits access to the property.
     *
     * @param      key   a system property key.
     */
	public void checkPropertyAccess(String key) {
	  System.out.println("In the checkPropertyAccess(String) method");
	}

	/**
     * Logs the call and permits access to the property.
     *
     * @param      key   a system property key.
     * @param      def   the default property value.
     */
	public void checkPropertyAccess(String key, String def) {
	  System.out.println("In the checkPropertyAccess(String, String) method");
	}

    /**
     * Logs the call and returns <code>false</code>.
     *
     * @param   window   the new window that is being created.
     * @return  <code>false</code>
     */
	public boolean checkTopLevelWindow(Object window) {
	  System.out.println("In the checkTopLevelWindow(Object) method");
	  // For AWT, false means the new window is shown with a warning banner rather than being
	  // blocked.
	  return false;
	}

    /**
     * Logs the call and allows setting the socket factory.
     */
	public void checkSetFactory() {
	  System.out.println("In the checkSetFactory() method");
	}

	/**
     * Logs the call and allows access to the AWT event queue.
     */
	public void checkAwtEventQueueAccess() {
	  System.out.println("In the checkAwtEventQueueAccess() method");
	}
}
