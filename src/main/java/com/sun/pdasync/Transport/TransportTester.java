/*
 * Command-line check of the serial transport: it opens a serial device, waits for the handheld
 * side to connect, sends one transaction request and reads the reply. The device comes from "-port
 * <path>" and falls back to "/dev/term/a". The steps must run in this order: make the port, poll
 * until connected, establish the connection, then send and receive. sendAbort builds and writes a
 * single framed packet by hand, with a CRC on the end.
 */
package com.sun.pdasync.Transport;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * Transport layer class tester: to test JAVA-COM Serial Port API jni drivers.
 */
public final class TransportTester  {

	public static void main(String[] args)	{
		String device = null;

		// When "-port" appears more than once, the last one wins, because the loop keeps going
		// after a match.
		for (int i = 0; i < args.length; i++)
			if (args[i].equals("-port") && i + 1 < args.length)
				device = new String(args[i + 1]);
		if (device == null)	
		device = new String("/dev/term/a");

		//Open/unlock Serial Port.
		CTransportPAD transport = new CTransportPAD(false); 
		long lret = transport.MakePlatformSerialPort(device);
		// A failed port setup is only reported and the run carries on.
		if (lret != 0) {
			System.out.println("Error Making Platform Serial Port: " + lret);
		}
		transport.m_padState = 16384;
		lret = 99;
		System.out.println("Establishing Connection ...");
		// Retries every 100 ms for as long as PollConnection returns non-zero, with no upper limit
		// on tries.
		while ( (lret = transport.PollConnection()) != 0)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)	{
				System.out.println(e);
			}
		}
		lret = transport.EstablishConnection();
		if (lret == 0)
		{
			System.out.println("Connection Established");
		}
		else
			System.out.println("Connection NOT! Established");

		TransportTester test = new TransportTester();

		// Do Serial I/O tests

		// Build and send a transaction request
		BufferedBytes pSendTres = new BufferedBytes(new byte[10]);
		pSendTres.bytes[0] = 0x2f;
		pSendTres.bytes[1] = 0x01;
		pSendTres.bytes[2] = 0x20;
		pSendTres.bytes[3] = 0x02;
		pSendTres.bytes[4] = 0x00;
		pSendTres.bytes[5] = 0x00;
		pSendTres.bytes[6] = 0x00;
		pSendTres.bytes[7] = 0x00;
		pSendTres.bytes[8] = 0x00;
		pSendTres.bytes[9] = 0x00;
		// Only the first 6 of the 10 prepared bytes are passed as the request length.
		short twobytesize = 0x06;
		transport.SendTransaction((byte) 3, pSendTres.bytes, twobytesize, transport.UtilNewTransId());

		// Receive the transaction response
		byte pComplete[] = new byte[1300];
	    int[] nCompletionBuffLen = new int[1];
	    byte[] transid = new byte[1];
		// The reply goes into a 1300-byte buffer, and its length and transaction id come back
		// through the one-element arrays.
		transport.ReceiveTransactionResp(new BufferedBytes(pComplete), nCompletionBuffLen, transid);
	}

	/**
	 * Writes straight to the shared static serial port and bypasses the transaction layer.
	 */
	public void sendAbort(CTransportPAD transport) {
		byte buffer[] = new byte[1300];
		// CMP Hdr:
		buffer[0] = (byte)0xBE;
		buffer[1] = (byte)0xEF;
		buffer[2] = (byte)0xED;
		buffer[3] = WFRAMEPACKET.FRMDestDLPServer;
		buffer[4] = WFRAMEPACKET.FRMSrcSocket;
		buffer[5] = WFRAMEPACKET.FRMTypePadd;
		// Frame data size 14 is the 24 bytes written before the CRC minus the 10-byte header
		// (WFRAMEPACKET.FrameHdrSigSIZE).
		buffer[6] = 0;	//size
		buffer[7] = 14;	//size
		buffer[8] = (byte)0xFF;
		buffer[9] = (byte)0xAF;
		buffer[10] = 1;
		buffer[11] = (byte)0xC0;
		buffer[12] = 0;
		buffer[13] = 0x0a;//10
		buffer[14] = 2;
		buffer[15] = (byte)0x80;
		buffer[16] = 0;
		buffer[17] = 0;
		buffer[18] = 0;
		buffer[19] = 0;
		buffer[20] = 0;
		buffer[21] = 0;
		buffer[22] = 0;
		buffer[23] = 0;
		//abort frame;
		BufferedBytes bBytes = new BufferedBytes(buffer);
		// The CRC covers bytes 0 to 23, header included, and is stored as two bytes at 24 and 25,
		// which makes the 26 bytes written.
		int crc = transport.calcCrc16(bBytes, 24, 0);
		bBytes.setIndex(24);
		bBytes.copyShortBytes((short)crc);

		int size = 26;
		long[] result = new long[1];
		CTransportPAD.m_pSerialPort.WriteBytes(buffer, size, result);
		System.out.println("In sendAbort actual bytes written");
	}

}
