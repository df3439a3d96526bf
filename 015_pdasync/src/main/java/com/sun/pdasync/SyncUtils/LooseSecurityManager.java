/*
 * A SecurityManager subclass that logs each check it overrides to standard output. For file reads
 * named by a path, it denies any path that is not in the list given at construction. Every other
 * overridden check only prints a line and returns, which lets the action go on;
 * checkTopLevelWindow also returns false. Checks not overridden keep their inherited behavior.
 */
package com.sun.pdasync.SyncUtils;

import java.io.FileDescriptor;

/**
 * LooseSecurityManager implements a simple security policy for
 * PDASync.  Files can be specified to which the app needs access.
 *   
*/
public class LooseSecurityManager
extends SecurityManager {
       /**
        * Holds the exact path strings that checkRead(String) allows. Paths are compared with
        * equals, so the same file written another way is refused. This must not be null when a
        * path read is checked.
        */
       private String[] acceptedFiles;

       public LooseSecurityManager( String[] acceptedFiles )
       {
              // Keeps the caller's array itself, not a copy, so later changes to that array change
              // the policy.
              this.acceptedFiles = acceptedFiles;
       }

       /* these methods are not directly associated with the RunTime
       they can be understood easiest from the javadocs */

       public void checkAccess( Thread t )
       {
           System.out.println( "In the checkAccess(Thread) method" );
       }

       public void checkAccess( ThreadGroup g )
       {
           System.out.println( "In the checkAccess(ThreadGroup) method" );
       }

       public void checkLink( String lib )
       {
           System.out.println( "In the checkLink(String) method" );
       }

       public void checkRead( FileDescriptor fd)
       {
           System.out.println( "In the checkRead(FileDescriptor) method" );
       }

       public void checkRead( String file)
       {
           System.out.println( "In the checkRead(String) method" );
           System.out.println( "Attempt to access: " + file );
              // A linear search: the first exact match returns and lets the read go on. An empty
              // list denies every path.
              for( int i= 0; i< acceptedFiles.length; i++)
              {
                     if( acceptedFiles[i].equals(file) )
                     {
                            return;
                     }
              }
              // Reached only when no entry matched. The exception goes back to the code that asked
              // to read the file.
              throw new SecurityException( "Access to file: " + file + " denied." );
       }

       public void checkRead( String file, Object context)
       {
           // The variant with a context only logs, so reads checked through it are not limited by
           // the list.
           System.out.println( "In the checkRead(String, Object) method" );
       }

       public void checkWrite( FileDescriptor fd)
       {
           System.out.println( "In the checkWrite(FileDescriptor) method" );
       }

       public void checkWrite( String file)
       {
           // Writes by path are not limited by acceptedFiles; this check only logs.
           System.out.println( "In the checkWrite(String) method" );
       }

       /* these methods check socket control */
       public void checkConnect(String host, int port)
       {
           System.out.println( "In the checkConnect(String, int) method" );
       }

       public void checkConnect(String host, int port,
                                   Object context)
       {
           System.out.println( "In the checkConnect(String, int, Object) method" );
       }

       public void checkAccept(String host, int port)
       {
           System.out.println( "In the checkAccept(String, int) method" );
       }

       public void checkListen(int port)
       {
           System.out.println( "In the checkListen(int) method" );
       }

       /* these methods check property control */
       public void checkPropertiesAccess()
       {
           System.out.println( "In the checkPropertiesAccess() method" );
       }

       public void checkPropertyAccess(String key)
       {
           System.out.println( "In the checkPropertyAccess(String) method" );
       }

       public void checkPropertyAccess(String key, String def)
       {
           System.out.println( "In the checkPropertyAccess(String, String) method" );
       }

       /* some GUI related methods */
       public boolean checkTopLevelWindow(Object window)
       {
           System.out.println( "In the checkTopLevelWindow(Object) method" );
              // In SecurityManager, false means the window should carry a warning; it does not
              // block the window.
              return false;
       }

       public void checkSetFactory()
       {
           System.out.println( "In the checkSetFactory() method" );
       }

       public void checkAwtEventQueueAccess()
       {
           System.out.println( "In the checkAwtEventQueueAccess() method" );
       }
}
