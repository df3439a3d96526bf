/*
 * Numeric status codes held as long constants: 0 means no error, and 1 to 5 each name one kind of
 * failure.
 */
package com.sun.pdasync.CommPort;

/**
 * Error codes returned by the SerialPortCommunicator methods.
 */
public class CommPortConst {

	public static final long serErrNoError       = 0;
	public static final long serErrNoSuchPort    = 1;
	public static final long serErrUnsupportedOp = 2;
	public static final long serErrIOError       = 3;
	public static final long serErrRecvTimedOut  = 4;
	public static final long serErrSendTimedOut  = 5;

}
