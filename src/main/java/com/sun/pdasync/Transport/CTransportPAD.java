/*
 * Moves data over a serial port in frames that the peer must acknowledge. Each frame begins with
 * the bytes SIG_1, SIG_2 and SIG_3, then a 10-byte header whose tenth byte is an 8-bit checksum of
 * the first nine, then the data and a trailing 16-bit CRC. A frame carries a padd: a 4-byte header
 * (type, flags, size or offset) plus up to m_MaxPaddSize data bytes. SendTransaction and
 * ReceiveTransactionResp split transactions into padds and rebuild them, and every data padd is
 * acknowledged. The expected call order is: MakePlatformSerialPort and Reset to make the port
 * valid, StartListen, then PollConnection until a wake-up arrives, then EstablishConnection, then
 * SendCommand, SendDataBlock or RecvDataBlock, and finally Disconnect. All methods share the
 * m_padState bits, m_nBlockingCount and the static dataBuffer, and public entry points return
 * 0x2009 while a blocking read or write is under way.
 */
package com.sun.pdasync.Transport;

import com.sun.pdasync.CommPort.CommPortConst;
import com.sun.pdasync.CommPort.SerialPortCommunicator;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.GregorianCalendar;

import javax.comm.PortInUseException;
import javax.comm.UnsupportedCommOperationException;
import javax.swing.Timer;

public class CTransportPAD extends CTransportBase implements ActionListener {

  public SerialPortCommunicator getSerialPort(){ return m_pSerialPort; }
  public static final int MAX_FRAME_RECV_TIMEOUT_SEC = 2;
  /**
   * Slow timing: 5 s between resends, 12 tries and a 90 s receive wait; used when the wake-up
   * reports a version below 1.1.
   */
  public static final int WAIT_ACK_SLOW = 5;
  public static final int SEND_RETRY_SLOW = 12;
  public static final int MAXRECV_TIMEOUT_SLOW = 90;
  static final int IDS_REGISTRY_MODEMCOMPORT = 1;
  static final int IDS_REGISTRY_DIRECTCOMPORT = 2;
  static final int IDS_REGISTRY_COMDEFAULT = 3;
  static final int IDS_REGISTRY_DIRECTBAUDRATE = 4;
  static final int IDS_REGISTRY_MODEMBAUDRATE = 5;
  static final int IDS_REGISTRY_MODEMINIT = 6;
  static final int IDS_MODEM_HAYES = 7;
  static final int IDS_ERRMSG_COMCONFIG = 8;
  static final int IDS_PORT_SPEED = 9;
  static final int IDS_LOGMSG_PAD_CONNECT = 10;
  static final int IDS_DIRECT_BAUD_RATE = 11;
  static final int IDS_MODEM_BAUD_RATE = 12;
  static final int IDS_ERR_SENDING_WAKEUP = 13;
  static final int IDS_DISCONN_INVALID_PORT = 14;
  static final int IDS_DISCONN_BLOCK_ACTION = 15;
  static final int IDS_ERR_PNRP_INIT = 16;
  static final int IDS_LOGMSG_TCP_CONNECT = 17;
  static final int IDS_TCP_VERIFY_HOST = 18;
  static final int IDS_TCP_CONTACT_HOST = 19;
  static final int IDS_TCP_HOST_CONNECTED = 20;
  static final int IDS_ERR_CONN_CONFIG = 21;
  static final int IDS_ERR_SOCKET = 22;
  static final int IDS_TCP_SENDING_WAKEUP = 23;
  static final int IDS_TCP_RECV_ABORT = 24;
  static final int IDS_TCP_EXCHANGE_PREFS = 25;
  static final int IDS_TCP_HANDSHAKE_COMPLETE = 26;
  static final int IDS_TCP_WAITFOR_WAKEUP = 27;
  static final int IDS_TCP_WAKEUP_RECEIVED = 28;
  static final int IDS_TCP_NOT_AVAILABLE = 29;

  /**
   * ReadFramePacket scans the line for these three bytes in this order to find a frame start, and
   * WriteFramePacket stamps them on every outgoing frame.
   */
  public static final byte SIG_1 = (byte) 0xBE;
  public static final byte SIG_2 = (byte) 0xEF;
  public static final byte SIG_3 = (byte) 0xED;
  public static final int NUM_CRC_BYTES = 2;
  /**
   * Fast timing, chosen by EstablishConnection when the peer's wake-up reports version 1.1 or
   * later: 4 s between resends, 8 tries and a 30 s receive wait.
   */
  public static final int WAIT_ACK_FAST = 4;
  public static final int SEND_RETRY_FAST = 8;
  public static final int MAXRECV_TIMEOUT_FAST = 30;
  /**
   * PollConnection uses this retry count while it answers a wake-up, before any version is known.
   */
  public static final int WAKEUP_RESP_SEND_RETRY = 6;

  boolean m_fModem;
  String m_csLastErrString;
  String m_csConnectString;
  byte[] m_csModemInitString;
  int m_dwUserSyncBaud;
  boolean m_fPortValid;
  /**
   * A bit set built from the PAD_STATE_* values; the read and write paths check TRYING_TO_CONNECT
   * or CONNECTED and clear CONNECTED when the link is lost.
   */
  public short m_padState;
  /**
   * Raised on entry to each blocking read or send and lowered on exit; while it is nonzero, entry
   * points refuse with 0x2009 and the tickle timer sends nothing.
   */
  int m_nBlockingCount;
  /**
   * When false, SendSinglePadd treats an unacknowledged last padd of a transaction as delivered
   * instead of dropping the connection.
   */
  boolean m_fTwoWayTickle;
  /**
   * Fires actionPerformed every PAD_TICKLE_INTERVAL_SEC milliseconds; it is started once connected
   * and paused around each send or receive call.
   */
  Timer timer;
  /**
   * Filled by PollConnection; EstablishConnection later reads its baud rate and version bytes.
   */
  CMPINITPACKET m_wakeUpPacket = new CMPINITPACKET();
  /**
   * One scratch buffer shared by every instance; each method re-points it with setBuffer before
   * use, so its contents last only until the next method that touches it.
   */
  private static BufferedBytes dataBuffer = new BufferedBytes();
  /**
   * Write cursor into the caller's response buffer while ReceiveTransactionResp copies padd data.
   */
  private static BufferedBytes offsetBuffer = new BufferedBytes();

  long AutoAnswerOn( byte[] szInit, boolean fReset ) { return 0; }
  long AutoAnswerOff( boolean fReset ) { return 0; }
  long SendToModem( byte[] pszCmd ) { return 0; }
  long WaitForModemResponse( int dwWaitMilliSec ) { return 0; }

  
  
  /**
   * Static, so all instances share one port; MakePlatformSerialPort closes and replaces it.
   */
  protected static SerialPortCommunicator m_pSerialPort = null;


  byte[] m_CurrPortName = new byte[32];
  short m_CommVersion;
  int m_MaxBaudRate;
  /**
   * Largest frame data part accepted by ReadFramePacket: the 4-byte padd header plus
   * m_MaxPaddSize.
   */
  short m_MaxFrameSize;
  PADDPACKET m_InPadd;
  PADDPACKET m_OutPadd;
  WFRAMEPACKET m_OutFrame = new WFRAMEPACKET();
  WFRAMEPACKET m_InFrame = new WFRAMEPACKET();
  short m_MaxPaddSize;
  long m_DefRecvTimeout;
  long m_MaxRecvTimeout;
  /**
   * Passed to ReadFramePacket, which divides it by 100 to get its wait in seconds.
   */
  short m_FrameTimeout;
  short m_WaitForAck = WAIT_ACK_SLOW;
  short m_SendRetries = SEND_RETRY_SLOW;

  long CreateFrameBuffers() { return 0; }
  long DestroyFrameBuffers() { return 0; }
  void DbgInitFrameBuffs() {}
  void DbgFrameBuffs() {}

  /**
   * Timer callback; javax.swing.Timer calls it on the Swing event thread.
   */
  public void actionPerformed( ActionEvent e ) {
    TickleTimer();
  }

  /**
   * Reads one frame and decodes its first bytes as a padd header, without checking frame or padd
   * type. SendSinglePadd then decides whether the result is an ack. Read errors come back
   * unchanged.
   */
  long ReceivePaddAck( byte[] rInDest, byte[] rInTransId, PADDPACKET paddIn ) {
    long err;

    err = ReadFramePacket( m_InFrame, m_FrameTimeout );
    if (err == 0) {
      rInDest[0] = m_InFrame.m_Destination;
      rInTransId[0] = m_InFrame.m_TransId;
      dataBuffer.setBuffer( m_InFrame.m_Data );
      paddIn.getObjAt( dataBuffer );

      // The size field arrives in the pilot byte order and is turned to host order here.
      paddIn.m_DataSize = SyncUtils.dtPilotToHostWord( paddIn.m_DataSize );
    }

    return err;
  }

  /**
   * Takes the next padd as a wake-up. Even after a successful receive, it returns 0x2005 unless
   * the padd's size field is 10 and the decoded packet has type 1.
   */
  long RecvWakeUp( CMPINITPACKET pWakeUp ) {
    int[] wPaddSize = new int[1];
    byte[] inDest = new byte[1];
    byte[] inSeqNum = new byte[1];

    long err = ReceiveSinglePadd( inDest, inSeqNum, m_InPadd, wPaddSize );

    if (err == 0) {
      err = 0x2005;
      if (m_InPadd.m_DataSize == 10 ) {
        dataBuffer.setBuffer( m_InPadd.m_Data );
        pWakeUp.getObjAt( dataBuffer );
        if (pWakeUp.m_Type == 1)  {
          // Host order is needed because EstablishConnection compares this rate with host values
          // in Math.min.
          pWakeUp.m_BaudRate = SyncUtils.dtPilotToHostDWord( pWakeUp.m_BaudRate);
          err = 0;
        }
      }
    }

    return err;
  }

  /**
   * ReceiveSinglePadd sends its own tickle after each 10 s of waiting.
   */
  public static final int prvRecvConnTestIntervalSecs = 10;

  /**
   * Loops over incoming frames until a type 1 (data) padd arrives and acknowledges it at once. A
   * type 4 padd (tickle) restarts the wait clock. The loop gives up after m_MaxRecvTimeout
   * seconds, on 0x2005 from a read or tickle, or on the first failed read during a wake-up. Every
   * failure clears CONNECTED and returns 0x2005, so callers need to test only for a zero result.
   */
  long ReceiveSinglePadd( byte[] rInDest, byte[] rInTransId, PADDPACKET paddIn,
                          int[] rDataSize ) {
    long err = 0;
    GregorianCalendar startTime = new GregorianCalendar();
    GregorianCalendar endTime = new GregorianCalendar();
    boolean bDataFound = false;
    long diffSecs = 0;
    long lastConnTestSecs = 0;

    m_nBlockingCount++;
    long startMillis = System.currentTimeMillis();

    for (;;) {
      err = ReadFramePacket( m_InFrame, m_FrameTimeout );

      if (err == 0) {
        if (m_InFrame.m_Type == 2) {
          rInDest[0] = m_InFrame.m_Destination;
          rInTransId[0] = m_InFrame.m_TransId;


          dataBuffer.setBuffer( m_InFrame.m_Data );
          paddIn.getObjAt( dataBuffer );

          // Payload length without the 4-byte padd header: a frame of 14 data bytes gives 10.
          rDataSize[0] = m_InFrame.m_DataSize - 4;
          paddIn.m_DataSize = SyncUtils.dtPilotToHostWord( paddIn.m_DataSize );


          // The copy from the frame runs only when paddIn has no buffer or a smaller one. If the
          // frame is shorter than the announced size, the copy stops at the frame's end and the
          // remaining bytes stay zero.
          if ((paddIn.m_Data == null) || (paddIn.m_Data.length < paddIn.m_DataSize)) {
            paddIn.m_Data = new byte[ paddIn.m_DataSize & 0xFFFF];
            try {
              for (int i = 0; i < (paddIn.m_DataSize & 0xFFFF); i++)
                paddIn.m_Data[i] = m_InFrame.m_Data[ 4 + i];
            } catch (ArrayIndexOutOfBoundsException e) {
              // the frame held fewer bytes than announced
            }
          }

          // The ack echoes the transaction id, flags and size so that the sender's SendSinglePadd
          // can match it before this method returns.
          if (paddIn.m_Type == 1) {
            SendSimplePadd( (byte) 2, rInTransId[0], paddIn.m_Flags, paddIn.m_DataSize );
            bDataFound = true;
            break;
          }
          else if (paddIn.m_Type == 4)
            startMillis = System.currentTimeMillis();
        }
      } else if ((m_padState & PAD_STATE_READING_WAKEUP) > 0)
          break;

      // ReadFramePacket returns 0x2005 after it has cleared CONNECTED, so there is nothing left to
      // wait for.
      if (err == 0x2005)
        break;

      // -- not found yet, go check for abort
      //
      UtilBlockingHook();
      // calculate elapsed time here
      diffSecs = (System.currentTimeMillis() - startMillis)/1000;

      if (diffSecs >= m_MaxRecvTimeout)
        break;

      if ((m_padState & PAD_STATE_READING_WAKEUP) > 0)
        continue;

      // With a 10 s interval and no incoming tickles, own tickles go out at about 10, 20 and 30 s
      // of waiting. If an incoming tickle resets the clock at 15 s, the difference goes negative
      // and the next own tickle waits until the new count passes 20.
      if (diffSecs - lastConnTestSecs >= prvRecvConnTestIntervalSecs) {
        lastConnTestSecs = diffSecs;
        err = SendPaddTickle();
        if (err == 0x2005)
          break;
      }
    }

    if (bDataFound)
      err = 0;
    else {
      m_padState &= ~PAD_STATE_CONNECTED;
      err = 0x2005;
    }

    m_nBlockingCount--;
    return err;
  }

  /**
   * Finds a frame by matching SIG_1, SIG_2, SIG_3 in order; a wrong byte or an empty read restarts
   * the match. It then reads the rest of the header, checks its checksum, reads the data plus 2
   * CRC bytes and checks the CRC and frame type. Any bad check drops the frame and looks for the
   * next signature. It returns 0x2001 when no signature is found within the time window.
   */
  long ReadFramePacket( WFRAMEPACKET pFrame, short tOut ) {
    long[] actual = new long[1];
    actual[0] = 0;
    short oldCrc = 0;
    short crc = 0;
    int recvCkSum = 0;
    short toRead = 0;
    long err = 0;

    if ((m_padState & (PAD_STATE_TRYING_TO_CONNECT | PAD_STATE_CONNECTED)) == 0)
      return 0x2005;

    m_nBlockingCount++;

    // Gives whole seconds, compared with diffTime, which is also in seconds: the default
    // m_FrameTimeout of 200 gives a 2 s window. startTime is set only once, so frames dropped by
    // readLoop count against the same window.
    long milliTime = tOut / 100;
    long diffTime = 0;
    long startTime = System.currentTimeMillis();

    boolean secondStage = false;
    boolean firstStage = false;

    byte[] buff = new byte[1];
    byte singleByte;

readLoop:
    while ( err == 0 ) {
      secondStage = false;
      firstStage = false;

align_packet:
      while ( secondStage || firstStage || diffTime < milliTime) {
        err = m_pSerialPort.ReadSingleByte( buff );
        singleByte = buff[0];
        if (err != 0) {
          // nothing to read, let's check for other stuff
          secondStage = false;
          firstStage = false;
          UtilBlockingHook();
        } else {
          if (secondStage && singleByte==SIG_3) {
            break align_packet;
          } else if (firstStage && singleByte==SIG_2) {
            secondStage = true;
            firstStage = false;
          } else if (singleByte==SIG_1) {
            firstStage = true;
            secondStage = false;
          } else {
            secondStage = false;
            firstStage = false;
            UtilBlockingHook();
          }
        }
        long stopTime = System.currentTimeMillis();
        diffTime = (stopTime-startTime)/1000;
      } // end while 1

      if (secondStage==false && firstStage==false && diffTime >= milliTime) {
        err = 0x2001;
      }

      UtilBlockingHook();
      // Every read failure or timeout is reported as 0x2001.
      if (err != 0) {
        err = 0x2001;
        break;
      }

      // The signature bytes were consumed by the scan, so they are put back for setObjAt to
      // serialize the header.
      pFrame.m_Signature[0] = SIG_1;
      pFrame.m_Signature[1] = SIG_2;
      pFrame.m_Signature[2] = SIG_3;

      toRead = (short) (10 - pFrame.m_Signature.length);
      byte[] tmpPtr  = new byte[toRead & 0xFFFF];

      err = m_pSerialPort.ReadBytes(tmpPtr, toRead, actual);
      // A short read is not an error here: err returns to 0 and readLoop looks for the next
      // signature.
      if (err != 0 || actual[0] != toRead) { // bad return
        err = 0;
        continue readLoop;
      }

      // put the frame signature and the rest of the header into the dataBuffer and the pFrame object
      dataBuffer.setBuffer(new byte[10]);
      // Builds the full 10-byte header image by serializing pFrame, overlaying the bytes just read
      // after the signature, and decoding the result back into pFrame's fields.
      pFrame.setObjAt(dataBuffer);
      dataBuffer.setIndex(pFrame.m_Signature.length);
      dataBuffer.copyBytes(tmpPtr);
      dataBuffer.setIndex(0);
      pFrame.getObjAt(dataBuffer);

      // check checksum
      int ckSumLen = 10 - 1;
      
      dataBuffer.setIndex(0);
      // The checksum covers the first nine header bytes and is compared with the header's tenth
      // byte.
      if ((recvCkSum = calcChecksum8( dataBuffer, ckSumLen )) != pFrame.m_Checksum) {
        continue readLoop;
      }

      actual[0] = 0;
      toRead = SyncUtils.dtPilotToHostWord( pFrame.m_DataSize );

      // With the defaults, frames whose data part is longer than 1028 bytes are dropped.
      if (toRead > m_MaxFrameSize)
        continue readLoop;

      // Room for the data plus the two CRC bytes sent after it.
      pFrame.m_Data = new byte[ (toRead & 0xFFFF) + 2];
      err = m_pSerialPort.ReadBytes( pFrame.m_Data, toRead + 2, actual );
      if (err != 0 || actual[0] != toRead + 2) { // bad return
        err = 0;
        continue readLoop;
      }

      // read the CRC that follows the data
      dataBuffer.setBuffer(pFrame.m_Data);
      // The two bytes after the data hold the sender's CRC.
      dataBuffer.setIndex( pFrame.m_DataSize );
      oldCrc = dataBuffer.getShort();

      int crcLen = (short) (10 + pFrame.m_DataSize);
      
      // The CRC is computed again over the header and data by serializing the frame into a fresh
      // buffer of header, data and CRC space.
      dataBuffer.setBuffer(new byte[10 + (pFrame.m_DataSize & 0xFFFF) + 2]);
      pFrame.setObjAt(dataBuffer);
      dataBuffer.setIndex(0);
      crc = calcCrc16( dataBuffer, crcLen, 0 );

      oldCrc = SyncUtils.dtPilotToHostWord( oldCrc );
      if (( oldCrc == crc ) && (pFrame.m_Type == 2)) {
        pFrame.m_DataSize = toRead;
        // A first buffer byte of 8 clears CONNECTED and returns 0x2005, which ReceiveSinglePadd
        // and SendSinglePadd treat as the end of the link.
        if (dataBuffer.getByte(0) == 8) {
          m_padState &= ~PAD_STATE_CONNECTED;
          err = 0x2005;
        } else {
          err = 0;
        }
        break;
      }
      else {
        continue readLoop;
      }
    }

    m_nBlockingCount--;
    return err;
  }

  /**
   * Rebuilds one transaction from padds. The first padd has flag bit 0x80 set and its size field
   * holds the total; later padds hold their offset, which must equal the bytes received so far;
   * the last has flag 0x40. For 2500 bytes with 1024-byte padds: flags 0x80 with size 2500, then 0
   * with offset 1024, then 0x40 with offset 2048 and 452 bytes. A zero rMatchTransId accepts the
   * first transaction that arrives and is set to its id.
   */
  public long ReceiveTransactionResp( BufferedBytes lpResp, int[] rRespSize,
                                      byte[] rMatchTransId ) {
    long err = 0;
    byte[] InDest = new byte[1];
    byte[] InTransId = new byte[1];
    boolean bAllPaddsIn = false;
    boolean bMultiPacks = false, bValidSequence = false;
    int[] wPaddDSize = new int[1];
    int dwTotal = 0;
    int SizeToCopy = 0, lastOffset = 0;

    rRespSize[0] = 0;

    // Reads and clears the one-shot override. An override of 120 s beats a 30 s default for this
    // receive only; an override of 0 keeps the default.
    long nTOutOverride = SetRecvTOutOverride( 0L );
    if (nTOutOverride > m_DefRecvTimeout)
      m_MaxRecvTimeout = nTOutOverride;
    else
      m_MaxRecvTimeout = m_DefRecvTimeout;


    while ( !bAllPaddsIn && err == 0 ) {
      SizeToCopy = 0;
      // Cleared for each padd so that a padd out of sequence copies nothing.
      offsetBuffer.setBuffer(null);

      err = ReceiveSinglePadd( InDest, InTransId, m_InPadd, wPaddDSize );

      // Padds with another transaction id are dropped here, though ReceiveSinglePadd has already
      // acknowledged them.
      if ((err == 0) && ((InTransId[0] == rMatchTransId[0]) || ((dwTotal == 0) && (rMatchTransId[0] == 0)))) {// a zero id matches the first transaction
        
        // A later padd is accepted only when its offset equals lastOffset; a gap or repeat leaves
        // bValidSequence false and the padd is ignored.
        if (bMultiPacks && ((m_InPadd.m_Flags & ~0x7F) == 0)) { // if the packet is multi packet
          if ((m_InPadd.m_DataSize & 0xffff) == lastOffset)
            bValidSequence = true;
          else
            bValidSequence = false;
        }
        if (((m_InPadd.m_Flags & ~0x7F) != 0) && (lastOffset == 0)) { // first packet and new transaction
          { // first packet: size and id of the transaction
            dwTotal = m_InPadd.m_DataSize & 0xFFFF; // size of transaction
            rMatchTransId[0] = InTransId[0]; // record transaction id
            bValidSequence = true;

            // When the caller gave no buffer, one of the announced total size is requested.
            if (lpResp.bytes == null) lpResp.setBuffer( UtilGetRcvBuf( dwTotal ) ); // is buffer allocated, if not then get a buffer
            if (lpResp.bytes != null) {
              offsetBuffer.setBuffer( lpResp.bytes );
            }
          }

          if (((m_InPadd.m_Flags & 0x40) == 0) || (dwTotal > m_MaxPaddSize)) // multi packets
            bMultiPacks = true;

        }
        else if ((lpResp.bytes != null) && bValidSequence) { // multi packet transaction
            offsetBuffer.setBuffer(lpResp.bytes);         // set offset pointer to base buffer
            offsetBuffer.setIndex(lastOffset);            // add offset to pointer
        }

        // The copy is limited to one padd and to what is left of the total, so it never runs past
        // dwTotal.
        SizeToCopy = wPaddDSize[0];

        if (SizeToCopy > m_MaxPaddSize)
          SizeToCopy = m_MaxPaddSize;

        if (rRespSize[0] + SizeToCopy > dwTotal)
          SizeToCopy = dwTotal - rRespSize[0];

        if (bValidSequence) {

          if (offsetBuffer.bytes != null && SizeToCopy > 0) {
            offsetBuffer.copyBytes(m_InPadd.m_Data, SizeToCopy);
          }

          rRespSize[0] += SizeToCopy;
          lastOffset += SizeToCopy;

          // Keep reading while the last-padd flag is missing and bytes are still owed; reaching
          // the total also ends the transaction.
          if (((m_InPadd.m_Flags & 0x40) == 0) && (rRespSize[0] < dwTotal))
            continue;

          bAllPaddsIn = true;
        }
      }
    }

    // On failure the partial buffer is dropped and the size reported as zero.
    if (err != 0 && lpResp.bytes != null ) {
      lpResp.bytes = null;
      rRespSize[0] = 0;
    } else if (err == 0 && lpResp == null) {
        err = 0x2002;
        rRespSize[0] = 0;
    }

    return err;
  }

  /**
   * Independent bits combined in m_padState.
   */
  public static final int PAD_STATE_CONNECTED           = 0x8000;
  public static final int PAD_STATE_LISTENNING        = 0x4000;
  public static final int PAD_STATE_TRYING_TO_CONNECT = 0x2000;
  public static final int PAD_STATE_GOT_WAKEUP        = 0x1000;
  public static final int PAD_STATE_READING_WAKEUP    = 0x0800;
  public static final int PAD_STATE_INITIAL           = 0x0000;

  /**
   * Used as the Timer delay in milliseconds, so a tickle goes out every 7 s.
   */
  public static final int PAD_TICKLE_INTERVAL_SEC = 7000; // msec
  public static final int PAD_MODEM_AUTO_RESET_INTERVAL_SEC = 30 * 60;
  public static final int PAD_MODEM_ERROR_RESET_INTERVAL_SEC = 60;
  public static final int PAD_MAX_DATA_BLOCK_SIZE = 0xFFFF;
  public static final int MDM_RSP_WAIT_MILLISEC = 310;
  public static final int MDM_COMMAND_MODE_GUARD_MILLISEC = 1600;
  public static final int MDM_RESET_RSP_WAIT_MILLISEC = 3100;

  public CTransportPAD( boolean fModem ) {
    this( fModem, SyncUtils.getMaxBaud() );
  }

  public CTransportPAD( boolean fModem, int reqestedBaud ) {
    super( fModem ? 0x80000000 : 0x40000000 );

    m_fModem = fModem;
    m_dwUserSyncBaud = reqestedBaud;
    // A requested rate of 0 means the highest rate from SyncUtils.getMaxBaud.
    if (m_dwUserSyncBaud == 0) {
        m_dwUserSyncBaud = SyncUtils.getMaxBaud();
    }
    m_fPortValid = false;
    m_padState = PAD_STATE_INITIAL;
    m_nBlockingCount = 0;
    m_fTwoWayTickle = false;

    // Created stopped; EstablishConnection starts it once connected.
    timer = new Timer( PAD_TICKLE_INTERVAL_SEC, this );
    timer.stop();

    // Defaults: 1024 data bytes per padd, frames of up to 1028 data bytes, a 90 s receive wait and
    // a 2 s frame-read window.
    m_MaxPaddSize = 1024; // set the max data in one frame to 1024 bytes
    m_MaxFrameSize = (short) (4 + m_MaxPaddSize);
    m_MaxRecvTimeout = (long) MAXRECV_TIMEOUT_SLOW;
    m_DefRecvTimeout = (long) MAXRECV_TIMEOUT_SLOW;
    m_FrameTimeout = 200;

    m_InPadd = new PADDPACKET();
    m_OutPadd = new PADDPACKET();

    CreateFrameBuffers();
  }

  public void stopTheTimer() {
    timer.stop();
  }

  /**
   * Refuses while a blocking call is in progress; otherwise it marks the port valid, which
   * StartListen requires.
   */
  public long Reset() {

    long err = 0;

    if (m_nBlockingCount != 0)
      return 0x2009;

    if (m_fModem)
      ;

    m_fPortValid = false;
    if (m_fModem && m_dwUserSyncBaud == 0)
      m_dwUserSyncBaud = SyncUtils.getMaxBaud();
    m_fPortValid = true;

    err = 0;

    return err;
  }

  /**
   * Needs a valid port and no connection attempt or link in progress. It sets LISTENNING, which
   * PollConnection requires, and for a modem sets the port speed before turning on auto-answer.
   */
  public long StartListen() {
    long err = 0;

    if ((m_padState & (PAD_STATE_TRYING_TO_CONNECT | PAD_STATE_CONNECTED)) != 0
        || !m_fPortValid)
      return 0x2007;

    if (m_nBlockingCount != 0)
      return 0x2009;

    m_padState |= PAD_STATE_LISTENNING;

    if (m_fModem) {
      err = ConfigPortSpeed(m_dwUserSyncBaud);
      if (err == 0)
        err = AutoAnswerOn(m_csModemInitString, true);
    }
    return err;
  }

  public long StopListen() {
    if ((m_padState & PAD_STATE_LISTENNING) == 0)
      return 0x2007;

    if (m_fModem) AutoAnswerOff(false);

    m_padState &= ~PAD_STATE_LISTENNING;

    return 0;
  }

  /**
   * Stores the new override and returns the old one; ReceiveTransactionResp calls it with 0 to
   * take and clear a pending override.
   */
  public long SetRecvTOutOverride( long nSec ) {
    long nOldValue = 0;
    nOldValue = m_nRecvTOutOverrideSec;
    m_nRecvTOutOverrideSec = nSec;
    return nOldValue;
  }

  /**
   * Checks for a wake-up without waiting when no byte is present. If a byte is there, it resets to
   * the slow timing, sets READING_WAKEUP and TRYING_TO_CONNECT so that frame reads are allowed,
   * and reads the wake-up. It sets GOT_WAKEUP on success. It returns 0x2005 when nothing arrived,
   * on any failure, or on an IOException.
   */
  public long PollConnection() {
    long err = 0x2005;

    if ((m_padState & PAD_STATE_LISTENNING) == 0)
      return 0x2007;

    if (m_nBlockingCount != 0)
      return 0x2009;

    m_padState &= ~PAD_STATE_GOT_WAKEUP;

    try {
      if (m_pSerialPort.ReadBytePresent()) {

        m_WaitForAck = WAIT_ACK_SLOW;
        m_SendRetries = WAKEUP_RESP_SEND_RETRY;
        m_MaxRecvTimeout = m_DefRecvTimeout = MAXRECV_TIMEOUT_SLOW;
        m_fTwoWayTickle = false;

        // READING_WAKEUP makes ReceiveSinglePadd stop at the first failed frame read and skip its
        // own tickles.
        m_padState |= (PAD_STATE_READING_WAKEUP | PAD_STATE_TRYING_TO_CONNECT);

        err = RecvWakeUp( m_wakeUpPacket );

        if (err != 0)
          err = 0x2005;
        else {

          m_padState |= PAD_STATE_GOT_WAKEUP;

        }
        m_padState &= ~(PAD_STATE_READING_WAKEUP | PAD_STATE_TRYING_TO_CONNECT);

      }
    } catch (IOException e) {
    }
    return err;
  }

  /**
   * Requires the GOT_WAKEUP left by PollConnection. It answers at the lowest of the PC maximum,
   * the user's rate and the peer's rate: with 115200, 57600 and 38400 it answers at 38400. The
   * answer is sent while TRYING_TO_CONNECT is set, because WriteFramePacket needs it, and the port
   * speed changes only after that answer. On success it sets CONNECTED, starts tickling and picks
   * fast or slow timing from the peer's version.
   */
  public long EstablishConnection() {
    long err = 0;
    int dwVersion;
    int dwMaxPcBaud;
    int dwBaud;

    if ((m_padState & PAD_STATE_GOT_WAKEUP) == 0)
      return 0x2007;

    if (m_nBlockingCount > 0)
      return 0x2009;

    m_padState &= ~PAD_STATE_GOT_WAKEUP;
    m_padState |= PAD_STATE_TRYING_TO_CONNECT;

    if (m_dwUserSyncBaud == 0)
      dwBaud = SyncUtils.getMaxBaud();
    else
      dwBaud = m_dwUserSyncBaud;


    dwVersion = 0;
    dwMaxPcBaud = SyncUtils.getMaxBaud();

    dwBaud = Math.min( dwMaxPcBaud, Math.min( dwBaud, m_wakeUpPacket.m_BaudRate ) );
    err = SendWakeUpResp( dwBaud, false, true );
    if (err == 0)
      ConfigPortSpeed(dwBaud);

    m_padState &= ~PAD_STATE_TRYING_TO_CONNECT;

    if (err == 0) {
      m_padState |= PAD_STATE_CONNECTED;

      timer.start();

      if (m_wakeUpPacket.m_bVerMajor == 1 && m_wakeUpPacket.m_bVerMinor >= 1) {
        m_WaitForAck = WAIT_ACK_FAST;
        m_SendRetries = SEND_RETRY_FAST;
        m_DefRecvTimeout = MAXRECV_TIMEOUT_FAST;
        m_fTwoWayTickle = true;
      }
      else {
        m_WaitForAck = WAIT_ACK_SLOW;
        m_SendRetries = SEND_RETRY_SLOW;
        m_DefRecvTimeout = MAXRECV_TIMEOUT_SLOW;
        m_fTwoWayTickle = false;
      }
      m_MaxRecvTimeout = m_DefRecvTimeout;
    } else
      Disconnect();

    return err;
  }

  public long ConnectToHost( boolean fLocalOrigin, HostInfoType hostInfoP ) {
    return 0;
  }

  static final int prvMaxFIFOFlushMilliSec = 100;

  /**
   * Stops the timer before the blocking check, so tickles end even when it returns 0x2009. A modem
   * is put back into auto-answer; a direct line goes back to 9600 baud. Only CONNECTED is cleared,
   * so LISTENNING stays set for the next PollConnection.
   */
  public long Disconnect() {
    if (!m_fPortValid)
      return 0x2007;

    timer.stop();
    if (m_nBlockingCount != 0)
      return 0x2009;

    if ( m_pSerialPort == null ) {
      try { Thread.sleep( prvMaxFIFOFlushMilliSec ); } catch (InterruptedException e) {}
    }
    if (m_fModem)
      AutoAnswerOn(m_csModemInitString, false);
    else
      ConfigPortSpeed(9600);

    m_padState &= ~PAD_STATE_CONNECTED;

    return 0;
  }

  // ^^^^^^^^^^^^^^^^^ Transport Layer Methods ^^^^^^^^^^^^^^^^^^

  public long SendDataBlock( short wTID, BufferedBytes pData, int dwSize ) {
    long err = -1;

    // Blocks larger than 0xFFFF bytes are refused with 0x200A because the size travels in a 16-bit
    // field.
    if (dwSize > PAD_MAX_DATA_BLOCK_SIZE)
      return 0x200A;

    // The timer pauses during the send so that a tickle cannot write a frame between its padds; it
    // restarts whatever the result.
    timer.stop();

    if (m_nBlockingCount != 0)
      err = 0x2009;
    else {
      err = SendTransaction( (byte) 3, pData.bytes, (short) dwSize, (byte) wTID );
    }

    timer.start();

    return err;
  }

  /**
   * Receives the next transaction of any id, since a zero id matches the first one, and returns
   * its id and data buffer.
   */
  public long RecvDataBlock( short[] pwTID, BufferedBytes ppData, int[] pdwSize ) {
    long err = -1;
    byte[] bTID = new byte[1];
    BufferedBytes lpResp = new BufferedBytes( new byte[1] );
    int[] dwSize = new int[1];

    timer.stop();

    if (m_nBlockingCount != 0)
      err = 0x2009;
    else {

      bTID[0] = 0;
      dwSize[0] = 0;
      // With no buffer given, ReceiveTransactionResp allocates one of the transaction's size.
      lpResp.bytes = null;

      err = ReceiveTransactionResp( lpResp, dwSize, bTID );

      pwTID[0] = (short) bTID[0];
      ppData.setBuffer( lpResp.bytes );
    }

    timer.start();

    return err;
  }

  /**
   * Sends pCmd under a new transaction id, then waits for a reply with that same id; the reply is
   * received only when the send succeeds.
   */
  public long SendCommand( byte[] pCmd, int dwCmdSize, BufferedBytes ppRsp, int[] pdwRspSize ) {
    byte[] bTID = new byte[1];
    BufferedBytes lpResp = new BufferedBytes();
    int[] dwSize = new int[1];
    long err;

    if (dwCmdSize > PAD_MAX_DATA_BLOCK_SIZE)
      return 0x200A;

    timer.stop();

    if (m_nBlockingCount != 0)
      err = 0x2009;
    else {

      bTID[0] = UtilNewTransId();
      dwSize[0] = 0;

      err = SendTransaction( (byte) 3, pCmd, (short) dwCmdSize, bTID[0] );

      if (err == 0) {
        err = ReceiveTransactionResp( lpResp, dwSize, bTID );
      }
      
      ppRsp.bytes = lpResp.bytes;
      pdwRspSize[0] = dwSize[0];
    }

    timer.start();

    return err;
  }

  public int MaxBlockSize() {
    return PAD_MAX_DATA_BLOCK_SIZE;
  }

  /**
   * Sends a tickle only while connected and no blocking call is running, so it never writes
   * between the frames of another exchange.
   */
  void TickleTimer() {
    if (((m_padState & PAD_STATE_CONNECTED) != 0) && (m_nBlockingCount == 0))
      SendPaddTickle();
  }

  /**
   * Closes any previous shared port and opens a port with the given name. An open failure leaves
   * the field null; a PortInUseException is logged; both return 0x2007.
   */
  public long MakePlatformSerialPort( String pPortName ) {
    long err = CommPortConst.serErrNoError;

    // Create a SerialPortCommunicator even if pPortName is
    // empty, since we're not attempting communication,
    // but it should be valid to preform port status queries on it though.

    if ( m_pSerialPort != null ) {
      err = m_pSerialPort.ClosePort();
      m_pSerialPort = null;
    }

    // Create the SerialPortCommunicator!
    m_pSerialPort = new SerialPortCommunicator(pPortName);

    if (m_pSerialPort != null) {
      try {
        err = m_pSerialPort.OpenPort();
      } catch (PortInUseException e) {
        Logger.doLogging(e.toString(), true);
        return 0x2007;
      }
      if (err != CommPortConst.serErrNoError) {
        m_pSerialPort = null; // Couldn't open the port.
      }
    }

    if (m_pSerialPort==null || err!=CommPortConst.serErrNoError)
      err = 0x2007;
    m_fPortValid = true;

    return err;
  }

  public void SetUserSyncBaud( int userSyncBaud ) {
    m_dwUserSyncBaud = userSyncBaud;
    if (m_dwUserSyncBaud == 0)
      m_dwUserSyncBaud = SyncUtils.getMaxBaud();
  }

  /**
   * Sets the port to the given rate with 8, 1 and 0 as the next arguments; rates above 19200 also
   * set fHardHand. After success it waits 100 ms.
   */
  private long ConfigPortSpeed( int dwBaud ) {
    long err = 0;
    boolean fHardHand = false;

    if (m_pSerialPort == null)
      return 0x2007;

    if ( dwBaud > 19200)
      fHardHand = true;

    try
    {
      err = m_pSerialPort.ConfigPortStats(dwBaud,
                                         (byte)8, (byte)1,
                                         (byte)0, fHardHand);
    }
    catch(UnsupportedCommOperationException e)
    {
      System.out.println("Could not configure port to speed "+dwBaud);
    }

    if (err != 0)
      err = 0x2007;
    else
      UtilWaitMilliSeconds( prvMaxFIFOFlushMilliSec );

    return err;
  }

  /**
   * A type 4 padd with no data, tagged with the last transaction id; it is written once and no ack
   * is awaited.
   */
  private long SendPaddTickle() {
    byte flags = 0;
    short  size = 0;
    long err  = SendSimplePadd( (byte) 4, m_LastTransId, flags, size );
    return err;
  }

  /**
   * Builds a frame that holds only a 4-byte padd header and writes it once without waiting for an
   * ack; it is used for acks (type 2) and tickles (type 4).
   */
  private long SendSimplePadd( byte paddType, byte TransId, byte flags, short size ) {
    long err  = 0;

    m_OutFrame.m_Destination = m_OutFrame.m_Source = 3;
    m_OutFrame.m_DataSize = 4;
    m_OutFrame.m_TransId = TransId;

    PADDPACKET pPadd = new PADDPACKET();
    pPadd.m_Type = paddType;
    pPadd.m_Flags = flags;
    pPadd.m_DataSize = SyncUtils.dtHostToPilotWord( size );

    // The buffer is reused when it has at least 4 bytes; the frame size of 4 tells
    // WriteFramePacket how much to send.
    if ((m_OutFrame.m_Data == null) || (m_OutFrame.m_Data.length < 4)){
      m_OutFrame.m_Data = new byte[ 4 ];
    }

    dataBuffer.setBuffer(m_OutFrame.m_Data);
    pPadd.setObjAt(dataBuffer);

    err = WriteFramePacket( m_OutFrame );

    return err;
  }

  /**
   * Builds the 10-byte answer to a wake-up, with version 1.1. EstablishConnection passes a rate
   * with bAcceptBaud false, which gives type 2 and flag 0x80 with the rate in pilot order.
   * bAcceptBaud gives type 2 with no flags, and without bAcceptVer it stays type 3. The answer
   * goes out as a normal transaction, so it is acknowledged like data.
   */
  private long SendWakeUpResp( int dwBaud, boolean bAcceptBaud,
                               boolean bAcceptVer ) {
    CMPINITPACKET WakeUpResp = new CMPINITPACKET();
    long err =0;

    WakeUpResp.m_Type = 3;
    WakeUpResp.m_Flags =  (byte) 0x80;
    WakeUpResp.m_bVerMajor = 1;
    WakeUpResp.m_bVerMinor = 1;

    if (bAcceptVer) {
      if (!bAcceptBaud && dwBaud > 0) {
        WakeUpResp.m_Type = 2;
        WakeUpResp.m_Flags =  (byte) 0x80;
        WakeUpResp.m_BaudRate = SyncUtils.dtHostToPilotDWord(dwBaud);
      }
      else if (bAcceptBaud) {
          WakeUpResp.m_Type = 2;
          WakeUpResp.m_Flags = 0;
      }
    }

    dataBuffer.setBuffer( new byte[10] );
    WakeUpResp.setObjAt( dataBuffer );
    err = SendTransaction( (byte) 3, dataBuffer.bytes,
                           (short) 10, UtilNewTransId() );
    return err;
  }

  /**
   * Splits pData into padds of at most m_MaxPaddSize bytes. The first padd gets flags 0xC0, with
   * 0x40 cleared when more padds follow, and carries the total size. Later padds get flags 0, or
   * 0x40 for the last, and carry their offset. The first failed padd stops the transaction and its
   * error is returned.
   */
  public long SendTransaction( byte dest, byte[] pData,
                               short dSize, byte tid ) {
    long err = 0;
    int sizeToSend = 0 ;
    int nBytesSent = 0;

    m_OutPadd.m_Flags = (byte) 0xC0;
    m_OutPadd.m_Type = (byte) 1;

    nBytesSent = 0;

    int uDSize = dSize & 0xFFFF;

    // split the data into padd-sized packets
    while (nBytesSent < uDSize) { // get first and sundry packets of response
      if (uDSize - nBytesSent > m_MaxPaddSize) { // do we have room for the current data bytes
        sizeToSend = m_MaxPaddSize;
        m_OutPadd.m_Flags = (byte) (m_OutPadd.m_Flags & ~0x40);
      } else {
        sizeToSend = (short) (uDSize - nBytesSent);
        if (nBytesSent > 0) m_OutPadd.m_Flags = 0x40;
      }

      if ((m_OutPadd.m_Flags & ~0x7F) != 0) // first packet carries the total size
        m_OutPadd.m_DataSize = SyncUtils.dtHostToPilotWord( (short) uDSize );
      else // later packets carry their offset
        m_OutPadd.m_DataSize = SyncUtils.dtHostToPilotWord( (short) nBytesSent );

      // The padd buffer only grows and is reused between padds and calls.
      if (m_OutPadd.m_Data == null ||
          m_OutPadd.m_Data.length < sizeToSend)
        m_OutPadd.m_Data = new byte[ sizeToSend & 0xFFFF]; 

      dataBuffer.setBuffer( m_OutPadd.m_Data );
      dataBuffer.copyBytesStartAt(pData, nBytesSent);

      err = SendSinglePadd(dest, m_OutPadd, (short)sizeToSend, tid);
      if (err != 0) {
        Logger.doDebugLogging("SendTransaction() SendSinglePadd ERROR "+
          err, 2, true);
        break;
      }

      nBytesSent += sizeToSend;
      // After the first padd the flags are reset so that only the first carries 0x80.
      m_OutPadd.m_Type = (byte) 1;
      m_OutPadd.m_Flags = 0;
    }

    return err;
  }

  /**
   * Frames one padd, sends it and waits for an ack, resending every m_WaitForAck seconds for up to
   * m_SendRetries writes: with fast timing, 8 writes about 4 s apart. An ack must match the
   * transaction id, have type 2 and the same size field; ack flag 0x20 returns 0x2003. A data padd
   * with the same id also counts as acknowledged, and a tickle restarts the wait.
   */
  private long SendSinglePadd( byte dest, PADDPACKET paddOut,
                               short paddDataSize, byte TransId ) {
    long err = 0;
    byte[] inSeqNum = new byte[1];
    byte[] inDest = new byte[1];
    int tryCount = 0;
    long startTime = 0;
    GregorianCalendar t = new GregorianCalendar();
    GregorianCalendar currentTime = new GregorianCalendar();
    double diffSecs = 0.0;
    boolean beenAcked = false;
    PADDPACKET paddInHdr = new PADDPACKET();

    m_nBlockingCount++;

    m_OutFrame.m_DataSize = (short) (4 + paddDataSize);
    m_OutFrame.m_Destination = dest;
    m_OutFrame.m_Source = 3;
    m_OutFrame.m_TransId =  TransId;

    m_OutFrame.m_Data = new byte[ 4 + (paddDataSize & 0xFFFF) ];

    dataBuffer.setBuffer(m_OutFrame.m_Data);
    paddOut.setObjAt(dataBuffer);

    tryCount = m_SendRetries;
    // Starts above the wait limit so the first loop pass writes at once.
    diffSecs = (double) (m_WaitForAck + 1);

    while ((tryCount > 0)) {
      if (diffSecs >= (double)m_WaitForAck) { // havn't gotten an ack
        // WriteFramePacket changes m_DataSize to pilot order, so the host-order size is set again
        // before each resend.
        m_OutFrame.m_DataSize = (short) (4 + paddDataSize); // frame size
        tryCount--;

        err = WriteFramePacket(m_OutFrame);
        if (err == 0x2005)
          break;

        startTime = System.currentTimeMillis();
      }

      UtilBlockingHook();

      err = ReceivePaddAck(inDest, inSeqNum, paddInHdr);

      if (err == 0) {
        if (inSeqNum[0] == TransId) {

          if ((paddInHdr.m_Type == 2) && (paddInHdr.m_DataSize == paddOut.m_DataSize)) {
            beenAcked = true;
            if ((paddInHdr.m_Flags & 0x20) != 0) {
              Logger.doDebugLogging(
                "SendSinglePadd(S) RecvAck() ERROR = MEMORY", 2,
                true);
              err = 0x2003;
            }
            break;
          }
          else if (paddInHdr.m_Type == 1) {
              beenAcked = true;  // a data packet with this id also counts as acknowledged
              break;
            }
          else if (paddInHdr.m_Type == 4)
            startTime = System.currentTimeMillis();
        }
      } else if (err == 0x2005) {
          break;
        }

      // Integer division, so the resend check sees whole seconds.
      diffSecs = (System.currentTimeMillis() - startTime)/1000;
    }

    // An unacknowledged last padd counts as delivered for a peer without two-way tickle; any other
    // unacknowledged padd drops the link with 0x2005.
    if (!beenAcked && err != 0x2005) {
      if ((paddOut.m_Flags & 0x40) != 0 && !m_fTwoWayTickle)
        err = 0;
      else {
        m_padState &= ~PAD_STATE_CONNECTED;
        err = 0x2005;
      }
    }

    m_nBlockingCount--;
    return err;
  }

  /**
   * Refused unless a connection attempt or link is active. It stamps the type and signature,
   * serializes the frame, stores the checksum of the first nine header bytes as the tenth byte,
   * appends a CRC over header and data, and writes header, data and CRC in one call.
   */
  private long WriteFramePacket( WFRAMEPACKET pFrame ) {
    long err = 0;

    if ((m_padState & (PAD_STATE_TRYING_TO_CONNECT | PAD_STATE_CONNECTED)) == 0)
      return 0x2005;

    m_nBlockingCount++;

    pFrame.m_Type = 2;
    pFrame.m_Signature[0] = SIG_1;
    pFrame.m_Signature[1] = SIG_2;
    pFrame.m_Signature[2] = SIG_3;

    // Header plus data in host order, computed before m_DataSize is changed to pilot order; 1028
    // data bytes give 1038 here and 1040 with the CRC, which fits the 1200-byte buffer.
    int shipSize = pFrame.m_DataSize + 10;

    pFrame.m_DataSize = SyncUtils.dtHostToPilotWord( pFrame.m_DataSize );

    int ckSumLen = 10 - 1;
    byte[] buff = new byte[30 * 40];
    dataBuffer.setBuffer(buff);
    pFrame.setObjAt(dataBuffer);
    dataBuffer.setIndex(0);

    byte checkSum = calcChecksum8( dataBuffer, ckSumLen );
    pFrame.m_Checksum = checkSum;
    dataBuffer.setByte(10-1, pFrame.m_Checksum);

    int crc = calcCrc16( dataBuffer, shipSize, 0 );

    dataBuffer.setIndex(10 + pFrame.m_DataSize);
    dataBuffer.copyShortBytes((short) crc);

    long[] numWritten = new long[1];
    numWritten[0] = 0;
    err = m_pSerialPort.WriteBytes(dataBuffer.bytes, shipSize+2, numWritten);
    if (numWritten[0] == shipSize + 2) {
      err = 0;
    }
    // Only a send timeout is treated as a lost link; any other write result is returned as 0.
    if (err == CommPortConst.serErrSendTimedOut) {
      m_padState &= ~PAD_STATE_CONNECTED;
      err = 0x2005;
    }
    else
      err = 0;

    m_nBlockingCount--;
    return err;
  }
}
