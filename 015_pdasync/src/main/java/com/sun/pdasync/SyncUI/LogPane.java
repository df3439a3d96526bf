/*
 * Shows the sync log in a vertically stacked panel: a 10-row text area inside a scroll pane whose
 * scroll bars are always shown. The constructor reads a file into the text area through LoadFile
 * and then clears it, so the pane starts empty, and eraseLogText clears it again later.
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

// The LogPane displays the contents of the log file to the user.
public class LogPane extends JPanel {
    
    public JTextArea logText;
    public JScrollPane logArea;

    protected SyncTabsResourceReader resourceReader;
    protected ConduitListObjects cListObjs;

    public LogPane(ConduitListObjects objs) {

	cListObjs = objs;

	String sDataLog= LoadFile("qnd_proposal.txt");	

	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));	

	logText = new JTextArea(sDataLog);
	logText.setRows(10);
	logArea = new JScrollPane();
	logArea.getViewport().add(logText);
	logText.setText("");

	logArea.setVerticalScrollBarPolicy(
	    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	logArea.setHorizontalScrollBarPolicy(
	    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	logArea.setPreferredSize(new Dimension(350, 170));
	add(logArea);
	validate();
    }

// Load the whole file, reading it in 5K chunks
    public String LoadFile(String sFileName)
    {

	String sRet = new String();
	// Reads characters in blocks of up to 5120 and appends only the count actually read. For
	// example, a 7000-character file gives a block of 5120, then one of 1880, then -1 to stop.
	char[] sBuf = new char[5 * 1024];  

	try
	{ 
	    InputStreamReader isRdr;
		isRdr = new FileReader(new File(sFileName));
	    
	    while(true)
	    {
		int iBytesRead = isRdr.read(sBuf, 0, sBuf.length); 

		if(iBytesRead < 0) 
		    break;
			
		sRet += new String(sBuf, 0, iBytesRead);
	    }
	}
	catch(IOException ex)
	{
	    // On any IOException, such as a missing file, the message text with the file name is
	    // returned in place of the contents, and no exception reaches the caller.
	    sRet = "Could not load file: %s" + sFileName;
	}
	return sRet;
    }    

    public void eraseLogText() {
	logText.setText("");
    }
}
