package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbCreateDB;

/**
 * Manages info from the DbCreateDB structure.
 */
public class dbCreateDB
{
    byte fileHandle;
    int creator;
    int flags;
    byte cardNo;
    String name = "";
    int type;
    short version;
    int reserved;

    /**
     * The five-parameter constructor.
     *
     * @param   creator     The ID of the application the database belongs to.
     * @param   type        The type of the database.
     * @param   name        The name of the database.
     */
    public dbCreateDB(int creator, int flags, int cardNo, String name, int type)
    {
        // fileHandle, version and reserved stay zero until copyFromCDbCreateDB fills them.
        this.creator = creator;
        this.flags = flags;
        // Only the low byte is kept: card 300 is stored as 44.
        this.cardNo = (byte)cardNo;
        this.name = name;
        this.type = type;
    }


    /** Updates this object from a passed in CDbCreateDB object. */
    public void copyFromCDbCreateDB(CDbCreateDB CrDbStats)
    {
        fileHandle = CrDbStats.m_FileHandle_u;
        creator = CrDbStats.m_Creator_u;
        flags = CrDbStats.m_Flags;
        cardNo = CrDbStats.m_CardNo_u;
        name = null;
        // Decodes the whole m_Name array with the platform default charset.
        name = new String(CrDbStats.m_Name);
        type = CrDbStats.m_Type_u;
        version = CrDbStats.m_Version_u;
        reserved = CrDbStats.m_dwReserved_u;
    }

    /** Updates the passed in CDbCreateDB object from this object. */
    public void copyToCDbCreateDB(CDbCreateDB CrDbStats)
    {
        CrDbStats.m_FileHandle_u = fileHandle;
        CrDbStats.m_Creator_u = creator;
        CrDbStats.m_Flags = flags;
        CrDbStats.m_CardNo_u = cardNo;
        // Sized by character count with no terminator added; name must be non-null here.
        CrDbStats.m_Name = new byte[name.length()];
        System.arraycopy(name.getBytes(), 0, CrDbStats.m_Name, 0, name.length());
        CrDbStats.m_Type_u = type;
        CrDbStats.m_Version_u = version;
        CrDbStats.m_dwReserved_u = reserved;
    }
}
