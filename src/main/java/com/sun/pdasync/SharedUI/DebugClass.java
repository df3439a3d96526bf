package com.sun.pdasync.SharedUI;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
* This is a utility class used to log debug traces to files
* and debug windows based on their corresponding operator-provided 
* flags and options.
*/

public class DebugClass{

  TextArea textArea;
  Frame frame;
  PrintStream pos;
  Boolean debugWindow = Boolean.FALSE;
  Boolean debug = Boolean.FALSE;

  /**
   * Print to file or window if active. 
   */
  public void log(String str){

    // The flag fields are only ever set to the Boolean constants, so comparing by identity works
    // here.
    if(debugWindow == Boolean.TRUE) 
         textArea.insert(str+'\n',0);
    if(debug == Boolean.TRUE) 
         pos.println(str);

  }

  public void log(Object obj) {

    if(debugWindow == Boolean.TRUE) 
        textArea.insert(String.valueOf(obj)+'\n',0);
    if(debug == Boolean.TRUE) 
        pos.println(String.valueOf(obj));

  } 

  public DebugClass(String file) {

      String debugProp = System.getProperty("debug");

      // Tracing is on only when the system property debug is exactly "true". Otherwise nothing is
      // logged and pos stays null.
      if ((debugProp != null) && debugProp.equals("true")){

	debug = Boolean.TRUE;

          String showDebugWindowProp = System.getProperty("showDebugWindow");

	  // The window also needs showDebugWindow set to "true", and applies only when debug is on.
	  if ((showDebugWindowProp != null) && showDebugWindowProp.equals("true")) {

	     frame = new Frame("Debug Output Window");
	     frame.pack();
	     frame.setBounds(200, 0, 650, 200);
	     frame.show();
	     textArea = new TextArea();
	     frame.setLayout(new BorderLayout());
	     frame.add("Center", textArea);
		  
	     debugWindow = Boolean.TRUE;

	     //Inner class to take of closing the debug window
	     //when the X button for closing the debugWindow
	     //is pressed

	     WindowListener winEvents =

	       new WindowAdapter() {
                  public void windowClosing(WindowEvent event){
                          // Closing the debug window ends the whole JVM, not just this window.
                          System.exit(0);
                  }
             };

          frame.addWindowListener(winEvents);

	  }

	try {
	  // The file is truncated each time a DebugClass is created. If it cannot be opened, the
	  // program exits.
	  pos = new PrintStream(new FileOutputStream(file));
	} catch(IOException e) {
	  System.err.println("Error: File not found");
	  System.exit(0);
	}
      }
  }

}
