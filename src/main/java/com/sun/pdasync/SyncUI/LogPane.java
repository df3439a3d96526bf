/*
 * Provides a read-only, word-wrapping text area inside a scroll pane for showing log text.
 * LoadFile returns a file's contents as a string for callers to display, and eraseLogText clears
 * the area.
 */
package com.sun.pdasync.SyncUI;

import java.awt.Dimension;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

///////////////////////////////////////////////////////////////////////////////////////////

/**
 * This class implements the log viewer pane.
 *
 */
public class LogPane extends JPanel {


  public JTextArea logText;
  public JScrollPane logArea;
  protected SyncTabsResourceReader resourceReader;
  protected ConduitListObjects cListObjs;

  public LogPane(ConduitListObjects o) {

  // init vars
    cListObjs = o;

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));


    // log text
    logText = new JTextArea();
    logText.setEditable(false);
  logText.setLineWrap(true);
  logText.setWrapStyleWord(true);

    logArea = new JScrollPane(logText);
    logArea.setPreferredSize(new Dimension(350,170));

    add(logArea);

      validate();
  }

  ///////////////////////////////////////
  // public instance methods
  ///////////////////////////////////////

  /**
   * Reads the given log file and returns its contents.
   */

  public String LoadFile(String filename) {
  // The file is read in 5000-character chunks with the platform default encoding, and each chunk
  // is appended to s, so an empty file yields an empty string. Try-with-resources closes the
  // reader, and an IOException yields a message holding the filename instead of the contents.
  String s = new String();
    char buffer[] = new char[5000];

  try {
  File file = new File(filename);
  try (InputStreamReader isRdr = new FileReader(file)) {

      int read;
      while((read = isRdr.read(buffer, 0, buffer.length)) != -1)
    s = s + new String(buffer, 0, read);

    return s;
  }
  } catch (java.io.IOException exc) {
      s = "Could not load file: %s" + filename;
  }
  return s;
  }

    public void eraseLogText() {
  logText.setText("");
    }

} // end of class
