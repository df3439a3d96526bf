/*
 * check fills a CUserIDInfo with a NUL-terminated name and the handheld's password as ISO-8859-1
 * bytes with no NUL, and copies it into a UserInfo. It then compares that password, turned back
 * into bytes with the default charset, against the typed text's bytes through
 * NonStdUtils.RemovePostGeneralSyncTasks, which the test expects to give 1 for a match and 0
 * otherwise.
 */
package com.sun.pdasync.HotSync;

import static org.junit.Assert.assertEquals;

import com.sun.pdasync.SyncMgr.CUserIDInfo;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import palm.conduit.UserInfo;

/**
 * The handheld's password (ISO-8859-1 bytes, no NUL) against the typed
 * one, as ValidateLocalUser compares them.
 */
public class PasswordCheckTest
{
    private static int check(String onHandheld, String typed)
    {
        CUserIDInfo c = new CUserIDInfo();
        c.m_pName = "Ann\0".getBytes(StandardCharsets.ISO_8859_1);
        c.m_NameLength = c.m_pName.length;
        c.m_Password = onHandheld.getBytes(StandardCharsets.ISO_8859_1);
        c.m_PasswdLength = c.m_Password.length;
        UserInfo info = new UserInfo(0);
        info.copyFromCUserIDInfo(c);
        return new NonStdUtils().RemovePostGeneralSyncTasks(info.password.getBytes(),
                                                            typed.getBytes());
    }

    @Test
    public void passwordCheckBothWays()
    {
        // The accented letter must match, and dropping the accent or the last letter must not.
        assertEquals(1, check("s\u00e9same", "s\u00e9same"));
        assertEquals(0, check("s\u00e9same", "sesame"));
        assertEquals(0, check("s\u00e9same", "s\u00e9sam"));
    }
}
