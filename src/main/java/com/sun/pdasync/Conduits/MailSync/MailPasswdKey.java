package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.SyncUtils.SyncUtils;

// key class for passwd
// the key is conceptually an array of characters
// should not be used to invoke any method that converts data to strings
// -- clients should not do any transformations (e.g. to/from bytes)
//    directly on the data

final class MailPasswdKey {

    /**
     * Holds 14 chars: the four uid bytes sit at odd positions 1, 3, 5 and 7, and chkey fills the
     * rest, e.g. c0,u0,c1,u1,c2,u2,c3,u3,c4..c9.
     */
    private char[] key; // conceptual key

    // the argument is mixed into the key, so that the key
    // depends on the given value

    public MailPasswdKey(int uid) {

	int i, j, k;

	// fixed key material (placeholder)
	char[] chkey = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	// split the uid (a 32-bit int) into bytes, replacing zero bytes
	byte[] uidBytes = new byte[4];
	for (i = 0; i <  uidBytes.length; i++) {
	    uidBytes[i] = SyncUtils.getByteOfInt(uid, i);
	    // A zero uid byte becomes 0x15 plus its index (0x15..0x18), so no uid-derived key char is
	    // zero.
	    if (uidBytes[i] == (byte) 0)
		uidBytes[i] = (byte) (i + 0x15); // 21
	}

	// the 4 uid bytes are interleaved with the first 4 elements
	// of chkey; the remaining elements of chkey go at the end of the
	// conceptual array (i.e. key)
	key = new char [ uidBytes.length + chkey.length ];

	for (i = j = k = 0; i < key.length; i++) {
	    if ((i % 2 == 1) && (j < uidBytes.length)) {
		key[i] = (char) uidBytes[j];
		j++;
	    } else {
		key[i] = chkey[k];
		k++;
	    }
	}
	// remove data from heap
	SyncUtils.fillArray(chkey, (byte) 0);
	chkey = null;
    }

	 /**
	  * get the data from the key
	  * clients should not do any transformations on the data
	  *
	  */
    protected char[] getKey() {
	// Returns the internal array itself. MailPasswdProtector zero-fills what it gets here, which
	// clears this key too.
	return key;
    }

    protected void finalize() {
	// GC calls this before reclaiming storage
	if (key != null) {
	    SyncUtils.fillArray(key, (byte) 0);
	    key = null;
	}
    }
}
