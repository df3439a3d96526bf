/*
 * Holds CConduitJar objects ordered by priority, built from the entries of a Registry.
 * DiscoverConduits walks the registry's state entries and skips invalid creator IDs. It loads each
 * remaining conduit, records its first local and remote file names, and inserts it with
 * AddConduit. Conduits are later found by creator ID, index or the display name of the loaded
 * conduit. Active and deleted flags are read and changed through the registry, and configuration
 * edits made by a conduit are written back through CConduitJar.
 */
package com.sun.pdasync.HotSync;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.Registry.ConduitRegInfo;
import com.sun.pdasync.Registry.ConduitStateInfo;
import com.sun.pdasync.Registry.Registry;
import com.sun.pdasync.SyncUtils.UserConduitInfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import palm.conduit.ConfigureConduitInfo;

public class CConduitManager
    implements Serializable
{
    private String feedback;
    // message handling
    private static java.util.Locale         theLocale;
    private static java.util.ResourceBundle messages;

    /**
     * Unlike CConduitJar, a missing bundle here ends the whole process with exit status 1.
     */
    static
    {
        try
        {
            theLocale = java.util.Locale.getDefault();
            messages = java.util.ResourceBundle.getBundle
                ("com.sun.pdasync.ListResourceBundle.HotSyncMessages",
                 theLocale);
        }
        catch (java.util.MissingResourceException e)
        {
            Logger.doLogging("PDASync: can't find message file");
            Logger.doLogging("PDASync:" + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * DiscoverTypeConduits accepts only these two type values and returns at once for anything
     * else.
     */
    private static final int eNative =                0;
    private static final int eForeign =               1;
    private static final int CM_CREATOR_ID_SIZE =     8;

    protected   Vector                  m_conduits;
    protected   Registry                registry;

    public CConduitManager()
    {
        this(new Registry());
    }
    
    public CConduitManager(Registry reg)
    {
        m_conduits = new Vector();
        registry = reg;

        return;
    }
    

    /**
     * A priority outside MIN_PRIORITY to MAX_PRIORITY returns false and adds nothing. Otherwise
     * any entry with the same creator ID is removed first. The new one goes before the first entry
     * with a higher priority, so equal priorities keep arrival order: with priorities 1, 2, 4, a
     * new 2 lands at index 2, before the 4.
     */
    public boolean AddConduit(CConduitJar pConduit)
    {
        boolean bRtn = false;

        if (pConduit != null)
        {
            ConduitStateInfo userConduit;
            int nPriority = ((ConduitRegInfo)pConduit.conduit).getPriority();

            if (nPriority >= CConduitJar.MIN_PRIORITY && nPriority <= CConduitJar.MAX_PRIORITY)
            {
                int    n, nSize;

                nSize = m_conduits.size();

                for (n = 0; n < nSize; n++)
                {
                    CConduitJar pTemp = (CConduitJar)m_conduits.elementAt(n);

                    if (((ConduitRegInfo)pTemp.conduit).getPriority() <= nPriority)
                        continue;

                    userConduit = pConduit.conduit;

                    RemoveConduit(((ConduitRegInfo)pConduit.conduit).getCreatorID());
                    m_conduits.insertElementAt(pConduit, n);
                    bRtn = true;
                    break;
                }

                if (bRtn != true)
                {
                    userConduit = pConduit.conduit;

                    // With no higher-priority entry, the insert position is the index
                    // RemoveConduit returns: where the removed match was, or the current size when
                    // nothing matched.
                    nSize = RemoveConduit(((ConduitRegInfo)pConduit.conduit).getCreatorID());
                    m_conduits.insertElementAt(pConduit, nSize);
                    bRtn = true;
                }
            }
        }

        return(bRtn);
    }

    /**
     * Succeeds exactly when CConduitJar.Load does; the display name and action read afterwards do
     * not affect the result.
     */
    protected boolean DiscoverConduitInfo(CConduitJar pConduit)
    {
        if (pConduit.Load() != true)
        {
            return false;
        }

        String strConduitName = pConduit.GetDisplayName();
        int defaultAction = pConduit.GetDefaultSyncAction();
        
        return true;
    }

    public boolean DiscoverConduits()
    {
        // Only native discovery is run, and the result is true whatever was found.
        DiscoverTypeConduits(eNative);
        return true;
    }

    public void setRegistry(Registry reg)
    {
        registry = reg;
    }

    public Registry getRegistry()
    {
        return(registry);
    }

    protected void DiscoverTypeConduits(int type)
    {
        int    cListCount = registry.getRegistryCount();
        Enumeration cList = registry.getStateEnumeration();

        /*
         * Process the various conduits and add them to the manager
         */

        if (type != eNative && type != eForeign)
        {
            return;
        }

        while (cList.hasMoreElements())
        {
            CConduitJar pConduit;
            ConduitStateInfo aConduit = (ConduitStateInfo)cList.nextElement();

            /*
             * Eliminate some of the bad entries - conduits with invalid creator IDs
             */
            if ((((ConduitRegInfo)aConduit).getCreatorID() == 0) ||
                (((ConduitRegInfo)aConduit).getCreatorID() == -1))
            {
                continue;
            }

            pConduit = (CConduitJar) (new CConduitJar(aConduit));

            // Only conduits that load get their first local and remote file names recorded and
            // join the list.
            if (DiscoverConduitInfo(pConduit) == true)
            {
                pConduit.AddFileName(((ConduitRegInfo) aConduit).getFile0().getBytes());
                pConduit.AddRemoteFileName(((ConduitRegInfo) aConduit).getRemote0().getBytes());
                AddConduit(pConduit);
            }
        }

        return;
    }

    public CConduitJar FindConduit(int nViewerAppID_ui)
    {
        CConduitJar pConduit = null;
        int    n, nSize = m_conduits.size();

        // Linear scan; the first entry with the given creator ID wins, and null means none
        // matched.
        for (n = 0; n < nSize; n++)
        {
            pConduit = (CConduitJar)m_conduits.elementAt(n);
            if (((ConduitRegInfo)pConduit.conduit).getCreatorID() == nViewerAppID_ui)
            {
                ConduitStateInfo aConduit = pConduit.conduit;
                return pConduit;
            }
        }

        return null;
    }

    public CConduitJar GetConduit(int nIndex)
    {
        CConduitJar pConduit = null;
        if ((nIndex >= 0) && (nIndex < m_conduits.size()))
        {
            pConduit = (CConduitJar)m_conduits.elementAt(nIndex);
        }

        return(pConduit);
    }
    
    public int GetConduitCount()
    {
        return(m_conduits.size());
    }

    /**
     * Removes only the first match and returns its old index; with no match it returns the current
     * size, which AddConduit uses as an append position.
     */
    public int RemoveConduit(int nViewerAppID_ui)
    {
        int    n, nSize;

        nSize = m_conduits.size();

        for (n = 0; n < nSize; n++)
        {
            CConduitJar temp;

            temp = (CConduitJar)m_conduits.elementAt(n);
            if (((ConduitRegInfo)temp.conduit).getCreatorID() == nViewerAppID_ui)
            {
                ConduitStateInfo aConduit = temp.conduit;

                m_conduits.removeElementAt(n);
                return(n);
            }
        }

        return(nSize);
    }
    
    public boolean setActiveState(String condName, boolean status)
    {
        CConduitJar pConduit = getConduitByName(condName);
        
        if (pConduit != null)
        {
            registry.setActive(pConduit.conduit, status);

            return true;
        }
        else
        {
            return false;
        }
    }

    public CConduitJar setDeletedState(String condName, boolean status)
    {
        CConduitJar pConduit = null;
        
        pConduit = getConduitByName(condName);
       
        if (pConduit != null)
        {
            registry.setDeleted(pConduit.conduit, status);
        }        

        return (pConduit);
    }

    public boolean getDeletedState(String condName)
    {
        CConduitJar pConduit = null;

        pConduit = getConduitByName(condName);

        // An unknown name is reported as deleted.
        if (pConduit != null)
            return registry.getDeleted(pConduit.conduit);
        else
            return true;
    }


    public CConduitJar toggleDeletedState(String condName)
    {
        CConduitJar pConduit = null;
        
        pConduit = getConduitByName(condName);
        
        if (pConduit != null)
        {
            registry.toggleDeleted(pConduit.conduit);
        }        

        return (pConduit);
    }
    
    public boolean toggleActiveState(String condName)
    {
        CConduitJar pConduit = getConduitByName(condName);

        if (pConduit != null)
        {
            registry.toggleActive(pConduit.conduit);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Each conduit that is not yet loaded is loaded during the scan, so a lookup can change system
     * properties through CConduitJar.Load. Names are compared with the conduit's own name(), and
     * the first match wins.
     */
    protected CConduitJar getConduitByName(String condName)
    {
        CConduitJar retConduit = null;
        
        for (int i = 0; i < m_conduits.size(); i++)
        {
            CConduitJar pConduit = (CConduitJar)m_conduits.elementAt(i);

            if (!pConduit.isLoaded())
            {
                pConduit.Load();
            }
            
            palm.conduit.Conduit cond = (palm.conduit.Conduit)pConduit.conduitObj;
            
            if (cond.name().equals(condName))
            {
                retConduit = pConduit;
                break;
            }
        }
        
        return retConduit;
    }
    
    public boolean configureConduit(String condName)
    {
        CConduitJar pConduit = getConduitByName(condName);

        if (pConduit != null)
        {        
            ConfigureConduitInfo condInfo;
            
            palm.conduit.Conduit cond = (palm.conduit.Conduit)pConduit.conduitObj;
            condInfo = pConduit.getConduitConfiguration();

            // The conduit edits condInfo in place; a return of 0 is treated as accepted edits, and
            // those values are stored. The method returns true whenever the conduit was found,
            // whatever configure returned.
            int ret = cond.configure(condInfo);

            /*
             * Process User Edit actions by storing new values from the conduit as necessary.
             */
            if (ret == 0)
            {
                pConduit.processConduitConfigure(condInfo);
            }

            return true;
        }
        else
        {
            return false;
        }
    }
    
    public Vector getConduitInfo()
    {
        Vector infoVec = new Vector();
        
        for (int i = 0, nSize = m_conduits.size(); i < nSize; i++)
        {
            CConduitJar pConduit = (CConduitJar)m_conduits.elementAt(i);
            
            // Skip conduits the user has deleted
            //
            if (!pConduit.conduit.getUsersDeletedState())
            {
                if (!pConduit.isLoaded())
                {
                    pConduit.Load();
                }
                                
                palm.conduit.Conduit cond = (palm.conduit.Conduit)pConduit.conduitObj;

                UserConduitInfo userCond = new UserConduitInfo(cond.name(), 
                        pConduit.conduit.getUsersActiveState());
                infoVec.addElement(userCond);
            }
        }
        
        return infoVec;
    }
}
