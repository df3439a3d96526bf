/*
 * Packs a mail record's four flags and two 2-bit fields into one byte and unpacks it again.
 * writeData builds the byte from the top bit down, and readData peels fields off from the low end,
 * so the two methods must keep the same field order.
 */
package com.sun.pdasync.Conduits.MailSync;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class MailDBRecordFlags {

    boolean read = false;
    boolean signature = false;
    boolean confirmread = false;
    boolean confirmdelivery = false;
    byte	priority = 0;
    byte	addressing = 0;

    void readData(DataInputStream in)  throws IOException {
	byte flags = in.readByte();
	// Layout from low to high is: bits 0-1 addressing, 2-3 priority, 4 confirmdelivery, 5
	// confirmread, 6 signature and 7 read. For example, read set with priority 1 and addressing 2
	// gives 0x80 | 0x04 | 0x02 = 0x86.
	addressing = (byte) ((byte) flags & 3);
	flags >>= 2;
	priority = (byte) ((byte) flags & 3);
	flags >>= 2;
	confirmdelivery = ((flags & 1) == 1) ? true : false;
	flags >>= 1;
	confirmread = ((flags & 1) == 1) ? true : false;
	flags >>= 1;
	signature = ((flags & 1) == 1) ? true : false;
	flags >>= 1;
	read = ((flags & 1) == 1) ? true : false;
    }

    void writeData(DataOutputStream out) throws IOException {
	byte flags = 0;

	if (read) {
	    flags |= 1;
	}
	flags <<= 1;
	if (signature) {
	    flags |= 1;
	}
	flags <<= 1;
	if (confirmread) {
	    flags |= 1;
	}
	flags <<= 1;
	if (confirmdelivery) {
	    flags |= 1;
	}
	flags <<= 2;
	flags |= (priority & 3);
	flags <<= 2;
	flags |= (addressing & 3);
	out.writeByte(flags);
    }
}
