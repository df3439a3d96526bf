/*
 * Creates no timer sessions. TmrInit always returns TMR_INVALID_SESSION (0), and TmrUnInit always
 * returns -1, whatever the arguments.
 */
package com.sun.pdasync.Transport;

public final class TimerMgr{
    public TimerMgr () {}
	
	public static final int TMR_INVALID_SESSION = 0;
	public static final int TMR_INVALID_TIMER_ID = 0;
	
	public static final int WAIT_FOR_SERIAL_PORT_TIMEOUT = 0x07D0;



	int TmrInit (boolean fMultiThreaded) {
		
		int	    mSess = TMR_INVALID_SESSION;
		return mSess;
	}		

	int TmrUnInit (int tmrSessId) {
		
		int	   nRetval = -1;
		
		return nRetval;

	}
}
