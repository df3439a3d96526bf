package com.sun.pdasync.HotSync;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncMgr.CDbList;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * STATE + DATABASE common to all Backup, InstallTasks and ProcessTask
 * Stores the master source of the tasks, and breaks off into
 * each one if necessary
 */
public class CTaskMaster implements Serializable {

    //-------------------------------------
    // Exception Message File
    //-------------------------------------
    private static Locale theLocale;
    private static ResourceBundle messages;

    //-------------------------------------
    // Convenience references
    //-------------------------------------
    private String feedback;

    static {
        try {
            // Initialize the locale for exception messages.
            theLocale = Locale.getDefault();

            // Initialize the resource bundle
            messages = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.HotSyncMessages", theLocale);

        } catch (MissingResourceException mre) {
            Logger.doLogging("CConduitJar: can't find message file");
            Logger.doLogging("CConduitJar:" + mre.getMessage());
            System.exit(1);
        }
    }

    /**
     * Creator ID of the install task.
     */
    public static final int INSTALL_TASK_CREATOR = 0;

    /**
     * Creator ID of the backup task.
     */
    public static final int BACKUP_TASK_CREATOR = -1;

    /**
     * Creator ID of the TCP task.
     */
    public static final int TCP_TASK_CREATOR = 1;

    /**
     * Database type of applications.
     */
    public static final int APPLICATION_IDENTIFIER = 0x6170706C; // 'appl';

    /**
     * Database type of data databases.
     */
    public static final int DATA_IDENTIFIER = 0x44415441; // 'DATA';

    /**
     * The databases on the PDA.
     */
    public CDbList[] m_dbList;
    public int[] m_nDbListCount = new int[1];
    public boolean m_bValidDbList;

    /**
     * List of all Tasks.
     */
    public java.util.Vector m_syncTasks;

    /**
     * Creator ID of this task master.
     */
    public int m_dwCreator_ui;

    /**
     * Puts each database into the task of its creator, or into the backup task.
     */
    protected boolean gatherDatabases() {

        if (m_bValidDbList == false || GetTaskCount() == 0) {
            return false;
        }
        CSyncTask pTask;
        CSyncTask pBackupTask = getBackupTask();
        if (pBackupTask == null) {
            return false;
        }

        for (int n = 0; n < m_nDbListCount[0]; n++) {
            if (m_dbList[n].m_Name.length > 0 && !((m_dbList[n].m_miscFlags & 0x80) != 0)) {
                if (m_dbList[n].m_DbType_u == DATA_IDENTIFIER) {
                    // Find the task to own the data
                    pTask = findTask(m_dbList[n].m_Creator_u);

                    if (pTask != null) {
                        // If a valid data, for an installed application, put it there.
                        pTask.addDatabase(m_dbList[n]);
                        feedback = "gatherDatabases(): " + "Adding data to task list: (" + "creator" + ": 0x" + Integer.toHexString(pTask.getCreator()) + ")\n" + m_dbList[n].dumpFormatted();
                        Logger.doDebugLogging(feedback, 4);

                    } else if ((m_dbList[n].getDbFlags() & 8) != 0) {
                        pBackupTask.addDatabase(m_dbList[n]);
                        feedback = "gatherDatabases(): " + "Adding data to backup task:\n" + m_dbList[n].dumpFormatted();
                        Logger.doDebugLogging(feedback, 4);
                    }
                    // Data without an owning task and without the backup flag is skipped.
                } else {
                    // All installed databases are stored in the backup.
                    pBackupTask.addDatabase(m_dbList[n]);
                    feedback = "gatherDatabases(): " + "Adding application to backup task:\n" + m_dbList[n].dumpFormatted();
                    Logger.doDebugLogging(feedback, 4);
                }
            } else {
                feedback = "gatherDatabases(): " + "Not added to task list:\n" + m_dbList[n].dumpFormatted();
                Logger.doDebugLogging(feedback, 4);
            }
        }
        return true;
    }

    public CTaskMaster() {
        m_nDbListCount[0] = 0;
        m_bValidDbList = false;
        m_dbList = null;
        m_syncTasks = new Vector();
        m_dwCreator_ui = 0x00000000;
    }

    /**
     * Initializes all tasks required, and populates each task
     * with the databases contained there.
     *
     * @return false if the database list is invalid or the databases could not be gathered.
     */
    public boolean createTasks() {
        if (m_bValidDbList == false) {
            return false;
        }

        // Create 1 task per application
        for (int n = 0; n < m_nDbListCount[0]; n++) {
            if (m_dbList[n].m_DbType_u == APPLICATION_IDENTIFIER) {
                CSyncTask pTask = new CSyncTask();
                if (pTask == null) {
                    return false;
                }
                // Applications flagged as not to be synced get no task
                if ((m_dbList[n].m_miscFlags & 0x80) == 0) {
                    pTask.setCreator(m_dbList[n].m_Creator_u);
                    pTask.setState(1);

                    m_syncTasks.addElement(pTask);

                    feedback = "createTask(): " + "Task created for database:\n" + m_dbList[n].dumpFormatted();
                    Logger.doDebugLogging(feedback, 4);
                }
            }
        }
        // Create 1 task for backup tasks
        CSyncTask pTask = new CSyncTask();
        if (pTask != null) {
            pTask.setCreator(BACKUP_TASK_CREATOR);
            pTask.setState(1);
            m_syncTasks.addElement(pTask);

            feedback = messages.getString("Backup task created:") + "\n" + pTask.dumpFormatted();
            Logger.doDebugLogging(feedback, 4);

            // Create 1 task for install tasks
            pTask = new CSyncTask();
            if (pTask != null) {
                pTask.setCreator(INSTALL_TASK_CREATOR);
                pTask.setState(1);
                m_syncTasks.addElement(pTask);

                feedback = messages.getString("Install task created:") + "\n" + pTask.dumpFormatted();
                Logger.doDebugLogging(feedback, 4);

                // put the files in the tasks
                return gatherDatabases();
            }
        }
        return false;
    }

    /**
     * Returns the task at the given index.
     *
     * @param nIndex The index of the Task
     * @return the Task, or null if the index is out of range
     */
    public CSyncTask getTask(int nIndex) {
        if (nIndex >= 0 && nIndex < GetTaskCount()) {
            return (CSyncTask) m_syncTasks.elementAt(nIndex);
        }
        return null;
    }

    /**
     * Returns the first task matching the CreatorID
     *
     * @param dwCreator The CreatorID of the Task
     * @return the Task, or null if none matches
     */
    public CSyncTask findTask(int dwCreator) {
        int nCount = GetTaskCount();
        for (int n = 0; n < nCount; n++) {
            CSyncTask pTask = getTask(n);
            if (pTask != null && pTask.m_dwCreator_ui == dwCreator) {
                return pTask;
            }
        }
        return null;
    }

    /**
     * Returns the backup task.
     *
     * @return Backup Task
     */
    public CSyncTask getBackupTask() {
        return findTask(CTaskMaster.BACKUP_TASK_CREATOR);
    }

    /**
     * Returns the install task.
     *
     * @return Installation Task
     */
    public CSyncTask getInstallTask() {
        return findTask(CTaskMaster.INSTALL_TASK_CREATOR);
    }

    public void addTaskToBackup(CSyncTask pTask) {
        CSyncTask pBackupTask = getBackupTask();

        if (pBackupTask != null && pTask != pBackupTask) {
            if (pBackupTask.addBackupsFromTask(pTask)) {
                // Data is now tracked in the backup
                pTask.setState(2);
            } else {
                pTask.setState(3);
            }
        }
    }

    /**
     * Adds the databases of all tasks still in the allotted state into the backup.
     */
    public void addPendingToBackup() {
        int nCount = GetTaskCount();
        CSyncTask pBackupTask = getBackupTask();
        CSyncTask pInstallTask = getInstallTask();
        for (int n = 0; n < nCount; n++) {
            CSyncTask pTask = getTask(n);
            if (pTask != null && pTask != pBackupTask && pTask != pInstallTask && pTask.getState() == 1) {
                addTaskToBackup(pTask);
            }
        }
    }

    /**
     * Adds a Special Task with the given creator.
     *
     * @param  dwCreatorID Creator ID of the Task Desired.
     * @return true <=> Task was added successfully.
     */
    public boolean addSpecialTask(int dwCreatorID) {

        CSyncTask pTask = new CSyncTask();
        if (pTask != null) {
            pTask.setCreator(dwCreatorID);
            pTask.setState(1);
            m_syncTasks.addElement(pTask);

            return true;
        }
        return false;
    }


    /**
     * Returns the first task matching the CreatorID
     *
     * @param dwCreator_ui The CreatorID of the Task
     * @return the Task, or null if none matches
     */
    public CSyncTask FindTask(int dwCreator_ui) {
        int nCount = GetTaskCount();
        for (int n = 0; n < nCount; n++) {
            CSyncTask pTask = GetTask(n);
            if (pTask != null && pTask.GetCreator() == dwCreator_ui) {
                return pTask;
            }
        }
        return null;
    }

    /**
     * Returns the backup task.
     *
     * @return Backup Task
     */
    public CSyncTask GetBackupTask() {
        return FindTask(CTaskMaster.BACKUP_TASK_CREATOR);
    }

    /**
     * Returns the number of tasks in this list.
     *
     * @return Number of Tasks
     */
    public int GetTaskCount() {
        return m_syncTasks.size();
    }

    /**
     * Returns the task at the given index.
     *
     * @param nIndex The index of the Task
     * @return the Task, or null if the index is out of range
     */
    public CSyncTask GetTask(int nIndex) {
        if (nIndex >= 0 && nIndex < GetTaskCount()) {
            return (CSyncTask) m_syncTasks.elementAt(nIndex);
        }
        return null;
    }

    /**
     * Returns the CreatorID of this Task.
     */
    public int GetCreator() {
        return m_dwCreator_ui;
    }

    /**
     * Saves the names and creators of the data databases.
     */
    public void writeDBList() {
        if (m_bValidDbList == false) {
            return;
        }

        DBListDef dbListDef;
        dbListDef = new DBListDef();
        for (int i = 0; i < m_dbList.length; i++) {
            // Only data databases are listed, not applications.

            if (m_dbList[i].m_DbType_u == DATA_IDENTIFIER) {
                String tStr;

                try {
                    tStr = new String(m_dbList[i].m_Name, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    tStr = new String(m_dbList[i].m_Name);
                    System.err.println(") thrown: " + e.toString());
                }
                // the name ends at its first NUL
                if (tStr.indexOf('\0') >= 0)
                    tStr = tStr.substring(0, tStr.indexOf('\0'));
                dbListDef.addElement(tStr, m_dbList[i].m_Creator_u);
            }
        }

        dbListDef.save();

    }
}
