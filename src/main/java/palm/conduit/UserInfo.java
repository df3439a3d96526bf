/*
 * Holds one user's name, password, last-sync date and PC, and ids, and copies them to and from a
 * CUserIDInfo record. copyFromCUserIDInfo decodes the record's byte arrays as ISO-8859-1 and turns
 * its millisecond sync date into seconds. copyToCUserIDInfo does the reverse, writing newly
 * allocated arrays and lengths.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CUserIDInfo;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.nio.charset.StandardCharsets;

public class UserInfo 
{
    public String name = "";
    private int nameLength;
    public String password = "";
    private int passwdLength;
    public int lastSyncDate;
    public int lastSyncPC;
    public int id;
    public int viewerId;
    private int dwReserved;

    /**
     * Leaves name and password as empty strings.
     */
    public UserInfo(int id) 
    {
    	this.id = id;
    	nameLength = 0;
    	passwdLength = 0;
    }
    
    /**
     * Takes both lengths at once, so name and password must be non-null.
     */
    public UserInfo(String name, String password, int id) 
    {
    	this.name = name;
    	this.nameLength = name.length();
    	this.id = id;
    	this.password = password;
    	this.passwdLength = password.length();
    }
    
    public void copyFromCUserIDInfo(CUserIDInfo cuInfo) 
	{    
        int count = 0;
        name = null;
        // Reads one byte fewer than m_NameLength: a length of 6 yields 5 characters, and zero or
        // less yields an empty name.
        if (cuInfo.m_NameLength > 0)
            count = cuInfo.m_NameLength - 1;
    	name = new String(cuInfo.m_pName, 0, count, StandardCharsets.ISO_8859_1);
    	nameLength = name.length(); 
    	count = 0;
    	
    	password = null;
    	// The password uses its full stored length, with no byte dropped.
    	password = new String(cuInfo.m_Password, 0, cuInfo.m_PasswdLength, StandardCharsets.ISO_8859_1);
    	passwdLength = password.length();
    	
    	lastSyncDate = SyncUtils.millisecToSecond(cuInfo.m_LastSyncDate);
    	lastSyncPC = cuInfo.m_LastSyncPC_u;
    	id = cuInfo.m_Id_u;	
    	viewerId = cuInfo.m_ViewerId_u;
    	dwReserved = cuInfo.m_dwReserved_u;
    }
	
    public void copyToCUserIDInfo(CUserIDInfo cuInfo) 
	{
		nameLength = name.length();
		// ISO-8859-1 encodes each char as one byte, so the array length equals name.length().
		cuInfo.m_pName = new byte[nameLength];
		System.arraycopy(name.getBytes(StandardCharsets.ISO_8859_1), 0, cuInfo.m_pName, 0, nameLength);
		cuInfo.m_NameLength = nameLength;
		
    	passwdLength = password.length();
		cuInfo.m_Password = new byte[passwdLength];
    	System.arraycopy(password.getBytes(StandardCharsets.ISO_8859_1), 0, cuInfo.m_Password, 0, passwdLength);
    	cuInfo.m_PasswdLength = passwdLength; 
    	
    	// Seconds are kept here; the record holds milliseconds.
    	cuInfo.m_LastSyncDate = SyncUtils.secondToMillisec(lastSyncDate);
    	cuInfo.m_LastSyncPC_u = lastSyncPC;
    	cuInfo.m_Id_u = id;	
    	cuInfo.m_ViewerId_u = viewerId;
    	cuInfo.m_dwReserved_u = dwReserved;
		
    }


}
