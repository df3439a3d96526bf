/*
 * Provides shared transport helpers. A 256-entry table built in the constructor feeds calcCrc16,
 * calcChecksum8 sums bytes into a single byte, and UtilNewTransId cycles a per-instance
 * transaction ID. Two static flags track module initialization for the whole JVM, so TransInit and
 * TransUnInit must alternate; each returns -1 when called out of order. Many methods here return
 * fixed values or do nothing, including SendCommand, UtilFindArg, the logging helpers and the
 * ObjCopy methods. The attribute constructor calls the no-arg constructor first, so the CRC table
 * exists before any field is set.
 */
package com.sun.pdasync.Transport;

import com.sun.pdasync.SyncUtils.Buf;
import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

/*
 * The CTransportBase class holds the operations common to the transports.
 */
public class CTransportBase  implements ObjCopy,SizeOf 
{
	/**
	 * Stays null after the attribute constructor. UtilSetErrorString is empty, so
	 * GetLastErrorString returns null unless code with field access assigns this directly.
	 */
	protected String	m_acErrorString;
	
	// reception buffer 
	protected byte []		m_pMasterRcvBuf;
	protected byte [] 		m_pClientRcvBuf;
	
	/**
	 * Receive timeout override in seconds. The attribute constructor sets it to 0, meaning no
	 * override, and SetRecvTOutOverride swaps in a new value.
	 */
	protected long 		m_nRecvTOutOverrideSec;
	////////////////////////////////////////////////////////////////////
	// Access Related Stuff

	// static class level data
	private static boolean	gfTransModuleInitialized = false;
	/**
	 * Both this and the init flag above are static, so one TransInit call covers every instance.
	 * gfVerbose is written by TransInit but never read in this class.
	 */
	private static boolean	gfVerbose = false;

	// access & data operations
	protected int			m_dwTransportAttr; // bitwise combination of transAttr*
	/**
	 * Transaction ID counter that UtilNewTransId keeps in 1..0xFE. It is a byte, so values above
	 * 0x7F are stored as negative numbers and masked back to 0..255 when compared.
	 */
	protected byte			m_LastTransId;

	/**
	 * Set by SetLogFunc. It is separate from the static gfVerbose that TransInit sets.
	 */
	protected boolean		m_fVerboseLog;
    
	/**
	 * Lookup table for calcCrc16, indexed by a value in 0..255.
	 */
	protected int[] m_arCrc16;

	class	HostInfoType {
	};
	/**
	 * Value reported by sizeOf(). getObjAt and setObjAt read and write nothing, so this number is
	 * not tied to any field layout in this class.
	 */
	public static final int sizeOf = 35;
	public static final int CLOCKS_PER_SEC = 100;
	// Constants 
	private final static short	prvFirstTransactionId	= 0x0001;
	/**
	 * Upper end of the ID cycle. Once the low byte reaches this value, UtilNewTransId wraps to
	 * prvFirstTransactionId, so the IDs it returns are never 0 or 0xFF.
	 */
	private final static short	prvLastTransactionId	= (short)0x00FE;
	private final static int	prvMaxBlockingHookIterations = 100;
	
	// Transport peer attributes
	public final static long	transAttrRemote		= 0x80000000L; // peer is on the other side of link
	public final static long	transAttrLocalOrigin = 0x40000000L; // local node initiated sync
	

	// define AS - abstraction for sync local error 
	static final long	TRANSERR_CLASS = 0x2000;
	
	/**
	 * The error codes sit just above TRANSERR_CLASS (0x2000). The later ones are offsets from
	 * transErrIFNotReady: transErrCommSetup = 0x2006 + 1 = 0x2007, and transErrNotAvailable =
	 * 0x2006 + 6 = 0x200C.
	 */
	static final long	transErrTimeOut = 0x2001;
	static final long	transErrLocMemory = 0x2002;// LOCAL memory error
	static final long	transErrRmtMemory = 0x2003;// remote memory error
	static final long	transErrUserCan = 0x2004;  // user cancel
	static final long	transErrNotConnected = 0x2005;	 // no link
	static final long	transErrIFNotReady = 0x2006;	 // transport device not ready
	static final long	transErrCommSetup = (transErrIFNotReady+1); // unable to setup comm port
	static final long	transErrCommVersion = (transErrIFNotReady+2); // wrong comm version
	static final long	transErrBlocking = (transErrIFNotReady+3); 	 // blocking call failed
	static final long	transErrParam = (transErrIFNotReady+4);	 // Invalid parameter passed to an API 
	// when from remote peer.
	static final long	transErrGotTickle = (transErrIFNotReady+5);
	static final long	transErrNotAvailable = (transErrIFNotReady+6);
	
	private static final int	prvDefRcvBufClientSize = 5 * 1024;
	private static final int	prvMinFormatBufSize = 512;

	public CTransportBase() {
		// Entries are assigned one at a time. Index 0 is never assigned and keeps Java's default
		// of 0.
		m_arCrc16 = new int [256];
		m_arCrc16[1] = 0x1021;
		m_arCrc16[2] = 0x2042;
		m_arCrc16[3] = 0x3063;
		m_arCrc16[4] = 0x4084;
		m_arCrc16[5] = 0x50A5;
		m_arCrc16[6] = 0x60C6;
		m_arCrc16[7] = 0x70E7;

		m_arCrc16[8] = 0x8108;
		m_arCrc16[9] = 0x9129;
		m_arCrc16[10] = 0xA14A;
		m_arCrc16[11] = 0xB16B;
		m_arCrc16[12] = 0xC18C;
		m_arCrc16[13] = 0xD1AD;
		m_arCrc16[14] = 0xE1CE;
		m_arCrc16[15] = 0xF1EF;

		m_arCrc16[16] = 0x1231;
		m_arCrc16[17] = 0x0210;
		m_arCrc16[18] = 0x3273;
		m_arCrc16[19] = 0x2252;
		m_arCrc16[20] = 0x52B5;
		m_arCrc16[21] = 0x4294;
		m_arCrc16[22] = 0x72F7;
		m_arCrc16[23] = 0x62D6;

		m_arCrc16[24] = 0x9339;
		m_arCrc16[25] = 0x8318;
		m_arCrc16[26] = 0xB37B;
		m_arCrc16[27] = 0xA35A;
		m_arCrc16[28] = 0xD3BD;
		m_arCrc16[29] = 0xC39C;
		m_arCrc16[30] = 0xF3FF;
		m_arCrc16[31] = 0xE3DE;

		m_arCrc16[32] = 0x2462;
		m_arCrc16[33] = 0x3443;
		m_arCrc16[34] = 0x0420;
		m_arCrc16[35] = 0x1401;
		m_arCrc16[36] = 0x64E6;
		m_arCrc16[37] = 0x74C7;
		m_arCrc16[38] = 0x44A4;
		m_arCrc16[39] = 0x5485;

		m_arCrc16[40] = 0xA56A;
		m_arCrc16[41] = 0xB54B;
		m_arCrc16[42] = 0x8528;
		m_arCrc16[43] = 0x9509;
		m_arCrc16[44] = 0xE5EE;
		m_arCrc16[45] = 0xF5CF;
		m_arCrc16[46] = 0xC5AC;
		m_arCrc16[47] = 0xD58D;

		m_arCrc16[48] = 0x3653;
		m_arCrc16[49] = 0x2672;
		m_arCrc16[50] = 0x1611;
		m_arCrc16[51] = 0x0630;
		m_arCrc16[52] = 0x76D7;
		m_arCrc16[53] = 0x66F6;
		m_arCrc16[54] = 0x5695;
		m_arCrc16[55] = 0x46B4;

		m_arCrc16[56] = 0xB75B;
		m_arCrc16[57] = 0xA77A;
		m_arCrc16[58] = 0x9719;
		m_arCrc16[59] = 0x8738;
		m_arCrc16[60] = 0xF7DF;
		m_arCrc16[61] = 0xE7FE;
		m_arCrc16[62] = 0xD79D;
		m_arCrc16[63] = 0xC7BC;

		m_arCrc16[64] = 0x48C4;
		m_arCrc16[65] = 0x58E5;
		m_arCrc16[66] = 0x6886;
		m_arCrc16[67] = 0x78A7;
		m_arCrc16[68] = 0x0840;
		m_arCrc16[69] = 0x1861;
		m_arCrc16[70] = 0x2802;
		m_arCrc16[71] = 0x3823;

		m_arCrc16[72] = 0xC9CC;
		m_arCrc16[73] = 0xD9ED;
		m_arCrc16[74] = 0xE98E;
		m_arCrc16[75] = 0xF9AF;
		m_arCrc16[76] = 0x8948;
		m_arCrc16[77] = 0x9969;
		m_arCrc16[78] = 0xA90A;
		m_arCrc16[79] = 0xB92B;

		m_arCrc16[80] = 0x5AF5;
		m_arCrc16[81] = 0x4AD4;
		m_arCrc16[82] = 0x7AB7;
		m_arCrc16[83] = 0x6A96;
		m_arCrc16[84] = 0x1A71;
		m_arCrc16[85] = 0x0A50;
		m_arCrc16[86] = 0x3A33;
		m_arCrc16[87] = 0x2A12;

		m_arCrc16[88] = 0xDBFD;
		m_arCrc16[89] = 0xCBDC;
		m_arCrc16[90] = 0xFBBF;
		m_arCrc16[91] = 0xEB9E;
		m_arCrc16[92] = 0x9B79;
		m_arCrc16[93] = 0x8B58;
		m_arCrc16[94] = 0xBB3B;
		m_arCrc16[95] = 0xAB1A;

		m_arCrc16[96] = 0x6CA6;
		m_arCrc16[97] = 0x7C87;
		m_arCrc16[98] = 0x4CE4;
		m_arCrc16[99] = 0x5CC5;
		m_arCrc16[100] = 0x2C22;
		m_arCrc16[101] = 0x3C03;
		m_arCrc16[102] = 0x0C60;
		m_arCrc16[103] = 0x1C41;
		     
		m_arCrc16[104] = 0xEDAE;
		m_arCrc16[105] = 0xFD8F;
		m_arCrc16[106] = 0xCDEC;
		m_arCrc16[107] = 0xDDCD;
		m_arCrc16[108] = 0xAD2A;
		m_arCrc16[109] = 0xBD0B;
		m_arCrc16[110] = 0x8D68;
		m_arCrc16[111] = 0x9D49;
		
		m_arCrc16[112] = 0x7E97;
		m_arCrc16[113] = 0x6EB6;
		m_arCrc16[114] = 0x5ED5;
		m_arCrc16[115] = 0x4EF4;
		m_arCrc16[116] = 0x3E13;
		m_arCrc16[117] = 0x2E32;
		m_arCrc16[118] = 0x1E51;
		m_arCrc16[119] = 0x0E70;

		m_arCrc16[120] = 0xFF9F;
		m_arCrc16[121] = 0xEFBE;
		m_arCrc16[122] = 0xDFDD;
		m_arCrc16[123] = 0xCFFC;
		m_arCrc16[124] = 0xBF1B;
		m_arCrc16[125] = 0xAF3A;
		m_arCrc16[126] = 0x9F59;
		m_arCrc16[127] = 0x8F78;

		m_arCrc16[128] = 0x9188;
		m_arCrc16[129] = 0x81A9;
		m_arCrc16[130] = 0xB1CA;
		m_arCrc16[131] = 0xA1EB;
		m_arCrc16[132] = 0xD10C;
		m_arCrc16[133] = 0xC12D;
		m_arCrc16[134] = 0xF14E;
		m_arCrc16[135] = 0xE16F;

		m_arCrc16[136] = 0x1080;
		m_arCrc16[137] = 0x00A1;
		m_arCrc16[138] = 0x30C2;
		m_arCrc16[139] = 0x20E3;
		m_arCrc16[140] = 0x5004;
		m_arCrc16[141] = 0x4025;
		m_arCrc16[142] = 0x7046;
		m_arCrc16[143] = 0x6067;

		m_arCrc16[144] = 0x83B9;
		m_arCrc16[145] = 0x9398;
		m_arCrc16[146] = 0xA3FB;
		m_arCrc16[147] = 0xB3DA;
		m_arCrc16[148] = 0xC33D;
		m_arCrc16[149] = 0xD31C;
		m_arCrc16[150] = 0xE37F;
		m_arCrc16[151] = 0xF35E;

		m_arCrc16[152] = 0x02B1;
		m_arCrc16[153] = 0x1290;
		m_arCrc16[154] = 0x22F3;
		m_arCrc16[155] = 0x32D2;
		m_arCrc16[156] = 0x4235;
		m_arCrc16[157] = 0x5214; 
		m_arCrc16[158] = 0x6277;
		m_arCrc16[159] = 0x7256;

		m_arCrc16[160] = 0xB5EA;
		m_arCrc16[161] = 0xA5CB;
		m_arCrc16[162] = 0x95A8;
		m_arCrc16[163] = 0x8589;
		m_arCrc16[164] = 0xF56E;
		m_arCrc16[165] = 0xE54F;
		m_arCrc16[166] = 0xD52C;
		m_arCrc16[167] = 0xC50D;

		m_arCrc16[168] = 0x34E2;
		m_arCrc16[169] = 0x24C3;
		m_arCrc16[170] = 0x14A0;
		m_arCrc16[171] = 0x0481;
		m_arCrc16[172] = 0x7466;
		m_arCrc16[173] = 0x6447;
		m_arCrc16[174] = 0x5424;
		m_arCrc16[175] = 0x4405;

		m_arCrc16[176] = 0xA7DB;
		m_arCrc16[177] = 0xB7FA;
		m_arCrc16[178] = 0x8799;
		m_arCrc16[179] = 0x97B8;
		m_arCrc16[180] = 0xE75F;
		m_arCrc16[181] = 0xF77E;
		m_arCrc16[182] = 0xC71D;
		m_arCrc16[183] = 0xD73C;

		m_arCrc16[184] = 0x26D3;
		m_arCrc16[185] = 0x36F2;
		m_arCrc16[186] = 0x0691;
		m_arCrc16[187] = 0x16B0;
		m_arCrc16[188] = 0x6657;
		m_arCrc16[189] = 0x7676;
		m_arCrc16[190] = 0x4615;
		m_arCrc16[191] = 0x5634;

		m_arCrc16[192] = 0xD94C;
		m_arCrc16[193] = 0xC96D;
		m_arCrc16[194] = 0xF90E;
		m_arCrc16[195] = 0xE92F;
		m_arCrc16[196] = 0x99C8;
		m_arCrc16[197] = 0x89E9;
		m_arCrc16[198] = 0xB98A;
		m_arCrc16[199] = 0xA9AB;

		m_arCrc16[200] = 0x5844;
		m_arCrc16[201] = 0x4865;
		m_arCrc16[202] = 0x7806;
		m_arCrc16[203] = 0x6827;
		m_arCrc16[204] = 0x18C0;
		m_arCrc16[205] = 0x08E1;
		m_arCrc16[206] = 0x3882;
		m_arCrc16[207] = 0x28A3;

		m_arCrc16[208] = 0xCB7D;
		m_arCrc16[209] = 0xDB5C;
		m_arCrc16[210] = 0xEB3F;
		m_arCrc16[211] = 0xFB1E;
		m_arCrc16[212] = 0x8BF9;
		m_arCrc16[213] = 0x9BD8;
		m_arCrc16[214] = 0xABBB;
		m_arCrc16[215] = 0xBB9A;

		m_arCrc16[216] = 0x4A75;
		m_arCrc16[217] = 0x5A54;
		m_arCrc16[218] = 0x6A37;
		m_arCrc16[219] = 0x7A16;
		m_arCrc16[220] = 0x0AF1;
		m_arCrc16[221] = 0x1AD0;
		m_arCrc16[222] = 0x2AB3;
		m_arCrc16[223] = 0x3A92;

		m_arCrc16[224] = 0xFD2E;
		m_arCrc16[225] = 0xED0F;
		m_arCrc16[226] = 0xDD6C;
		m_arCrc16[227] = 0xCD4D;
		m_arCrc16[228] = 0xBDAA;
		m_arCrc16[229] = 0xAD8B;
		m_arCrc16[230] = 0x9DE8;
		m_arCrc16[231] = 0x8DC9;

		m_arCrc16[232] = 0x7C26;
		m_arCrc16[233] = 0x6C07;
		m_arCrc16[234] = 0x5C64;
		m_arCrc16[235] = 0x4C45;
		m_arCrc16[236] = 0x3CA2;
		m_arCrc16[237] = 0x2C83;
		m_arCrc16[238] = 0x1CE0;
		m_arCrc16[239] = 0x0CC1;

		m_arCrc16[240] = 0xEF1F;
		m_arCrc16[241] = 0xFF3E;
		m_arCrc16[242] = 0xCF5D;
		m_arCrc16[243] = 0xDF7C;
		m_arCrc16[244] = 0xAF9B;
		m_arCrc16[245] = 0xBFBA;
		m_arCrc16[246] = 0x8FD9;
		m_arCrc16[247] = 0x9FF8;

		m_arCrc16[248] = 0x6E17;
		m_arCrc16[249] = 0x7E36;
		m_arCrc16[250] = 0x4E55;
		m_arCrc16[251] = 0x5E74;
		m_arCrc16[252] = 0x2E93;
		m_arCrc16[253] = 0x3EB2;
		m_arCrc16[254] = 0x0ED1;
		m_arCrc16[255] = 0x1EF0;
	}
	
	/**
	 * this() runs first so the CRC table is filled. The ID counter then starts at 1, so the first
	 * UtilNewTransId call returns 2. The no-arg constructor alone leaves it at 0, and the first
	 * call returns 1.
	 */
	public CTransportBase(int attributes) 
	{
		
		this();
		
		m_dwTransportAttr		= attributes;
		m_LastTransId = prvFirstTransactionId;
		m_nRecvTOutOverrideSec	= 0; // no override so far
		
		m_acErrorString			= null;    
		m_pMasterRcvBuf			= null;
		m_pClientRcvBuf			= null;        
		m_fVerboseLog			= false;

	}
    
	/**
	 * Returns 0 and takes no action.
	 */
	long ForwardCancelRequest() {return  0;};    
    // Returns attribute flags as defined in the constructor
    public int GetAttributes () {return m_dwTransportAttr;}   
	// Returns the last error string
	public String GetLastErrorString () {return m_acErrorString;}

	boolean IsCancelPending() {return false;}

	private byte[] PrvFormatString ( char []pFormat)
	{
		// Ignores pFormat and returns a new 10-byte array of zeros.
		byte [] pcTempBuff = new byte [10];
		return pcTempBuff;
	} 

	/**
	 * Returns 0 without writing to ppRsp or pdwRspSize.
	 */
	public long SendCommand (
		byte []pCmd,
		int			dwCmdSize,
		BufferedBytes			ppRsp,
		int []		pdwRspSize
	) {	return  0;	}

	// Sets the logging level; fVerbose decides the type of log.
	public void SetLogFunc (	Object pLogFunc,	boolean fVerbose)
	{
		// Only the verbosity flag is kept; pLogFunc is not stored.
		m_fVerboseLog = fVerbose;
	}

	// Set the recv timeout override in seconds. Return old timeout
	public long SetRecvTOutOverride (long	nSec)
	{	
		// Example: on a fresh object, SetRecvTOutOverride(30) returns 0. A later call with 0
		// returns 30 and clears the override.
		long nOldValue = m_nRecvTOutOverrideSec;
		m_nRecvTOutOverrideSec = nSec;
		return nOldValue;    
	}
	boolean TransDefaultBlockingHook()   
	{// default blocking hook. never cancels the call. 
		// Returning true means the blocking call is never cancelled.
		return true;
	}
	
	public long TransInit(boolean fVerbose)
	//	Module/Transport init and control routines
	//	Call to initialize the Transport module for using.
	//	
	//	Call TransUnInit during shutdown to cleanly shutdown the module.
	{
		// A second call returns -1 without updating gfVerbose. TransUnInit must run before the
		// module can be initialized again.
		if (gfTransModuleInitialized)
			return  -1;

		gfVerbose = fVerbose;
		gfTransModuleInitialized = true;

		return  0;
	}		

	public void TransReturnRcvBuf(byte [] pMem)
	{
		CTransportBase pOwner = new CTransportBase ();

		// If pMem is null, or its user field is null, nothing happens.
		if (pMem != null) 
		{
			BufferedBytes pUser = Buf.BUF_USER_FIELD (new BufferedBytes (pMem));

			if (pUser != null) 
			{
				pOwner.getObjAt (pUser);

				pOwner.m_pMasterRcvBuf = pMem;
				pOwner.m_pClientRcvBuf = pMem;
			}    
		}        

	}
	
	public long TransUnInit()
	//	Call during shutdown to cleanly shut down the Transport module.
	{
		// Mirrors TransInit. It returns -1 if the module is not initialized; otherwise it clears
		// the shared flag so a later TransInit can succeed.
		if (!gfTransModuleInitialized)
			return  -1;

		gfTransModuleInitialized = false;
		
		return  0;
	}	

	protected long UtilBlockingHook()
	// Spins for a fixed number of iterations; never cancels.
	{
		// An empty loop of 100 passes that neither sleeps nor yields. The method always returns 0.
		int		count = prvMaxBlockingHookIterations;
		for (; count > 0; count--) 
		{
		}
		return  0;
	}
	
	protected int UtilFillArgWrapper (
		Object	pArgWrap,
		short		wID,
		int		dArgSize
		)
	{
		return  1;
	}

	protected boolean UtilFindArg (
		Object	bufP,
		int		bufSize,
		int		argc,
		int		id,
		Object	[]argDataPP,
		int []	argDataSizeP
	)
	{
		return  true;
	}

	protected byte [] UtilGetRcvBuf (
	int		dwSize
	)
	//	Allocates a buffer to hold the received data.
	{ 
		
		// Allocates exactly dwSize zero bytes. A negative dwSize throws
		// NegativeArraySizeException.
		byte [] pClientBuf = new byte [dwSize];
		return pClientBuf;  
	}
	protected void UtilLog(
	boolean		fTimeStamp,
	char 		pFormat[]
	) 
	{ 
		
	}
	
	protected byte UtilNewTransId ()
	
	{
		short	t = 0;
		// Only the low 8 bits are compared, so negative byte values 0x80..0xFE count as 128..254.
		// Example: at 0xFD, t = 253 < 254, so the counter becomes 0xFE. On the next call t = 254,
		// so the counter resets to 1.
		t = (short)(m_LastTransId & 0x00FF);
		if (t < prvLastTransactionId)
			m_LastTransId++;
		else
			m_LastTransId = prvFirstTransactionId;
		return  (m_LastTransId);
	}

	protected void UtilSetErrorString (String		pFormat)
	
	{
		
	}
  
	protected void UtilWaitMilliSeconds(int dwMilliSecs)
	{
		
		try {
		  // An InterruptedException is printed and swallowed, so the wait can end early while the
		  // caller sees a normal return. Thread.sleep clears the thread's interrupt status when it
		  // throws.
		  Thread.sleep(dwMilliSecs);
		} catch (InterruptedException ie) {
			System.out.println(ie);
		}
	}
	
	protected byte calcChecksum8(
		BufferedBytes			pBuff,
		int		count
	) 
	{
		// Reads through a local copy of the current index using absolute getByte(index) calls. A
		// count of 0 returns 0.
		int index	= pBuff.getIndex();
		int wCheckSum = 0;
		for (int i=0; i < count; i++,index++) 
		{
			// Adds signed bytes, but only the low 8 bits are returned, and that equals the
			// unsigned sum mod 256. Example: bytes 0x80 and 0x81 sum to -128 + -127 = -255, and
			// -255 & 0xFF = 0x01, the same as 0x101 & 0xFF.
			wCheckSum += pBuff.getByte(index);
		}
		return (byte)(wCheckSum & 0xFF);
	}   

	protected short calcCrc16(
		BufferedBytes pBuff,	// source buffer
		int count,				// number of bytes to process
		int wCrcSeed	// current crc seed
	) 
	{
		int		index	= pBuff.getIndex();
		
		// With a count of 0 the loop is skipped, and the seed's low 16 bits come back unchanged.
		if (count != 0) 
		{
		  do 
		  {
			// After the 0xFF mask, only bits 8..15 of the seed reach the table index. The mask
			// also removes sign extension from the data byte. Example with seed 0 and byte 0x01:
			// the index is 1, the table value is 0x1021, and the new seed is 0x1021.
			int temp = (((wCrcSeed >> 8) ^ pBuff.getByte(index++)) & 0xFF);
			temp = m_arCrc16[temp];
			wCrcSeed = (wCrcSeed << 8) ^ (temp);
		  } while (--count != 0);
		}
		// Bits above 16 that built up from the shifts are dropped here. The short result can be
		// passed back as wCrcSeed to continue over more data, because its sign extension is masked
		// off at the next step.
		return (short)(wCrcSeed & 0xFFFF);
		
	}
	
	/**
	 * Reads no fields; the buffer is not touched.
	 */
	public void getObjAt(BufferedBytes pBuff) {

	}
	public void setObjAt(BufferedBytes pBuff) {
		
	}

	public int sizeOf() {
		return sizeOf;
	}

}
