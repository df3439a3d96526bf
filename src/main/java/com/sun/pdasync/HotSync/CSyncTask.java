package com.sun.pdasync.HotSync;

import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Class:            CSyncTask
 *
 * Description:      Synchronization Task to be Synchronized
 *
 */
public class CSyncTask implements Serializable, ObjDump {

    /**
     * Holds CDbList entries. The constructor creates it, so it is never null for an instance built
     * with new.
     */
    protected Vector m_databases;   // CDbListes
    protected TaskState m_state = new TaskState();

    /**
     * Creator ID of this task.
     */
    protected int m_dwCreator_ui = 0x00000000;

    /**
     * Returns the Filename of the Database at the specified nIndex
     *
     * @param nIndex The Index to look up the Database at.
     * @return Filename, or null if there is none
     */
    public String getFileName(int nIndex) {

        String tStr;

        // An out-of-range index gives null rather than an exception, as does an entry or name that
        // is null.
        if (nIndex >= 0 && nIndex < getDatabaseCount()) {
            CDbList pDatabase = (CDbList)m_databases.elementAt(nIndex);
            if (pDatabase != null && pDatabase.m_Name != null) {

                try {
                    // ISO-8859-1 maps each byte to exactly one char, for example byte 0x41 to 'A'
                    // and 0xE9 to 'é'. The length of the name is kept, with no multi-byte
                    // decoding.
                    tStr = new String(pDatabase.m_Name, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform is required to support ISO-8859-1, so this fallback to
                    // the default charset is not expected to run.
                    tStr = new String(pDatabase.m_Name);
                    System.err.println(") thrown: " + e.toString());
                }
                return tStr;
            }
        }
        return null;
    }

    /**
     * Returns the Database at the specified nIndex
     *
     * @param nIndex The Index to look up the Database at.
     * @return the Database, or null if the index is out of range
     */
    public CDbList getDatabase(int nIndex) {
        if (nIndex >= 0 && nIndex < getDatabaseCount()) {
            return (CDbList)m_databases.elementAt(nIndex);
        }
        return null;
    }

    /**
     * Returns the number of DataBases in this Task
     */
    public int getDatabaseCount() {
        return m_databases.size();
    }

    /**
     * Returns the State of this Task
     */
    public int getState() {
        return m_state.getState();
    }

    /**
     * Returns the CreatorID of this Task
     */
    public int getCreator() {
        return m_dwCreator_ui;
    }

    /**
     * Sets the CreatorID of this Task
     */
    public void setCreator(int dwCreator) {
        m_dwCreator_ui = dwCreator;
    }
    /**
     * Sets the PDA alloted state of this Task
    */
    public void setState(TaskState state) {
        // Stores the given object itself, so later setState(int) calls change the caller's
        // TaskState too.
        m_state = state;
    }

    public void setState(int state) {
        m_state.setState(state);
    }

    /**
     * Adds the CDbList to the list of Databases.
     *
     * @param pDatabase The CDBList to add.
     */
    public void addDatabase(CDbList pDatabase) {
        // Null and duplicate entries are accepted as given.
        m_databases.addElement(pDatabase);
    }

    /**
     * Adds Backups from a particular CSyncTask, to the current.
     * For the most part, just reference the CDbList in the current one.
     *
     * @param pTask The CSyncTask to add to the current one.
     * @return true <=> Successful
     */
    public boolean addBackupsFromTask(CSyncTask pTask) {
        // Adding a task to itself is refused. Otherwise each entry would be appended a second
        // time.
        if (pTask == this) {
            return false;
        }
        // The count is read once before the loop. The source entries are shared with pTask, not
        // copied, and null entries are skipped. A null pTask throws NullPointerException.
        int nCount = pTask.getDatabaseCount();

        for (int n = 0; n < nCount; n++) {
            CDbList pDatabase = pTask.getDatabase(n);
            if (pDatabase != null) {
                addDatabase(pDatabase);
            }
        }
        return true;
    }

    /**
     * Returns the CreatorID of this Task.
     */
    public int GetCreator() {
        return m_dwCreator_ui;
    }

    public String dump() {
        // The creator ID is written as unpadded lowercase hex, for example 255 as "ff" and -1 as
        // "ffffffff".
        return new StringBuffer().append("<Creator ID: ").append
                (Integer.toHexString(m_dwCreator_ui)).append(">").append
                (m_state.dump()).append("> <Number of Databases: ").append
                (m_databases.size()).append(">\n").toString();
    }

    public String dumpFormatted() {
        return dumpFormatted(0);
    }

    /**
     * The TaskState block is indented one level deeper than this object's own lines.
     */
    public String dumpFormatted(int numTabs) {
        String tabs = SyncUtils.makeTabsString(numTabs);
        return new StringBuffer().append(tabs).append("CSyncTask\n").
                append(tabs).append("  {\n").
                append(tabs).append("    Creator ID          : ").append(Integer.toHexString(m_dwCreator_ui)).append("\n").
                append(m_state.dumpFormatted(numTabs + 1)).
                append(tabs).append("    Number of Databases : ").append(m_databases.size()).append("\n").
                append(tabs).append("  }\n").toString();
    }

    public CSyncTask() {
        m_databases = new Vector();
    }
}
