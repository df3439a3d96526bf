package com.sun.pdasync.HotSync;

import java.util.Arrays;

/**
 * Checks the password typed on the desktop against the password of the
 * handheld. The handheld's password bytes are its password text in
 * ISO-8859-1, without a terminating NUL; HotSync passes both passwords as
 * the bytes of their text.
 */
public class NonStdUtils
{
    public NonStdUtils()
    {
    }

    /**
     * @param hhPassword the handheld's password
     * @param entered    the password typed by the user
     * @return 1 when the typed password is the handheld's, else 0
     */
    public int RemovePostGeneralSyncTasks(byte[] hhPassword, byte[] entered)
    {
        return Arrays.equals(hhPassword, entered) ? 1 : 0;
    }
}
