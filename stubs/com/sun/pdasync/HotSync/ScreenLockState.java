package com.sun.pdasync.HotSync;

/**
 * Tells whether the desktop screen is locked; no HotSync is done while
 * it is. Stand-in: there is no screen lock to ask here (no CDE screen
 * locker on this host), so the keyboard is always grabable.
 */
public class ScreenLockState
{
    public ScreenLockState()
    {
    }

    /**
     * @return 0 when the desktop screen is locked, else 1
     */
    public int keyBoardGrabable()
    {
        return 1;
    }
}
