/*
 * Builds a direct transport over the serial device /dev/term/b when constructed and hands out that
 * transport's serial port through getSerialPort. m_pCurTransport starts null, and the sync queries
 * here return fixed values rather than any state read from the transport.
 */
package com.sun.pdasync.SyncComm;

import com.sun.pdasync.CommPort.SerialPortCommunicator;
import com.sun.pdasync.Transport.CTransportPAD;

import java.io.Serializable;

public final class SyncCommunicator implements Serializable {

int       m_nWakeUpPoll;
int       m_nExitDelay;

long      m_nSyncExitCode;
CTransportPAD   m_pCurTransport;

boolean     m_bDirect;
CTransportPAD   m_pDirectTransport; 

long      m_dwRequiredDiskspace;
boolean     m_bVerbose;
boolean     m_bStartEndSync;
long      m_dwPlatformId;

String    m_csUserPath;
long      m_dwTotalWarnings;

boolean     m_bInTimerProc;
boolean     m_bForcingRestore;
byte[]    m_pszSaveAppName;

public SyncCommunicator() {	

	m_pCurTransport          = null;
	m_pDirectTransport       =  new CTransportPAD(false);

	// A nonzero result from creating the port is only printed. Construction continues, and the
	// transport is still stored and used by getSerialPort.
	long err = m_pDirectTransport.MakePlatformSerialPort("/dev/term/b");
	if (err != 0)
	    System.out.println("Error Making Platform Serial Port: " + err);
	    
	m_pDirectTransport.m_padState = 0x4000;
		
	m_nSyncExitCode = 0;
	m_bDirect       = true;
	m_bVerbose      = false;
	m_bInTimerProc  = false;
	m_bForcingRestore = false;
    m_pszSaveAppName   = null;

}

public SerialPortCommunicator getSerialPort() {

    return m_pDirectTransport.getSerialPort();
}

boolean IsHotSyncEnabled() {
    return true;
}

boolean IsExitPending() {
    boolean bRtn = false;
    return bRtn;
}

/**
 * Reports the sync on standard error and returns 0 without doing other work.
 */
public long PerformHotSync() {
    long nRtn = 0;
    System.err.println("Performing Data Sync");
    return nRtn;
}


public static void main ( String args[] )       {

    new SyncCommunicator();   	
    }

}
