/*
 * Holds whether this PC is the primary one. It starts as unknown, and setState turns any value
 * outside 0 to 3 into unknown (3).
 */
package com.sun.pdasync.HotSync;

public class PCState {
    public static final int eNotPrimaryPC       = 0;
        public static final int ePrimaryPC          = 1;
        public static final int eUnknownPrimaryPC   = 3;

        public PCState() {
        }

        public void setState( int newPCState )
        {
                if ( newPCState < 0 || newPCState > 3 )
                        pcState = eUnknownPrimaryPC;
                else
                        pcState = newPCState;
        }

        public int getState()
        {
                return pcState;
        }

        protected int pcState = eUnknownPrimaryPC;
}
