/*
 * Reads and writes a one-byte flag field whose top bit holds the private flag.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ExtraRecordFlags
{
    boolean priv = false;

    void readData( DataInputStream in ) throws IOException
    {
        int i = in.read();
        i >>= 7;
        priv = ( i & 0x01 ) == 1;
    }

    void writeData( DataOutputStream out ) throws IOException
    {
        byte b = 0;
        if ( priv ) b |= 0x01;
        // Moves the flag into bit 7, so true writes 0x80 and false writes 0.
        b <<= 7;
        out.write( b );
    }
}
