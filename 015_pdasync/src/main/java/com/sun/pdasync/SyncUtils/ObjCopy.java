package com.sun.pdasync.SyncUtils;

/**
 *  Objects that can be copied to and from a BufferedBytes.
 */
public interface ObjCopy {
	/**
	 * getObjAt fills this object's fields from pBuff, starting at its current index.
	 */
	abstract void setObjAt( BufferedBytes pBuff );
	abstract void getObjAt( BufferedBytes pBuff );

}
