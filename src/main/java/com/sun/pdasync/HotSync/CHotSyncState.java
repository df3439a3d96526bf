package com.sun.pdasync.HotSync;

import com.sun.pdasync.SyncMgr.SyncProdCompInfoType;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Class:            CHotSyncState
 *
 * Description:      Represents the current state of the HotSync
 *
 */

public final class CHotSyncState implements ObjDump
{
    /**
     * Plain state holder for one HotSync. Every field is reset together by Reset, so a new object
     * and a reset one are identical.
     */
    public boolean	m_fConnected;           // true <=> Connected to the Pilot - false otherwise
    boolean	m_fPilotHasUserId;      // true <=> Pilot has a user Id set - false otherwise
    boolean	m_fUserIdMatch;         // true <=> This Pilot Name, this Pilot Id match
    boolean	m_fProfileHotSync;      // true <=> Profile save for this particular serial port
    int	        m_PrimaryPCStatus;      // Primary PC status, no profile, Exists, UID not matched

    boolean	m_fPilotIsNetEnabled;   // True <= Pilot has a LanSync network
    boolean	m_fPilotLanSyncIsOn;	// True <= Lansync is on
    boolean	m_fPilotHasHostInfo;    // Pilot has some host information set
    boolean	m_fHostOverride;	// User doesn't want to Lan sync even if the host info doesn't match the confuration.
    boolean	m_fHostMatch;	        // True <= Both Host names where not empty and matched

    boolean	m_fPilotHasNetsync;	// There are NetSync records on the Pilot
    boolean	m_fPCNetSettingIsOn;    // True <= Profile and current on PC settings has been net sync

    boolean	m_fEndPoint;	        // EndPoint != 0
    int	        m_ConnType;	        // For the Med layer of UPS, What type of connection : Serial, USB, TCP / IP
    int	        m_ConnOrigin;           // What side of the connection was initiated : PDA or PC.
    int         m_SyncLocale;           // Current setting for the Sync Locale
    boolean	m_fLocaleConfirmed;	// SysPreference (Palm) Locale confirmed to be valid
    int         m_EndStatus;             // Ending status of the HotSync.
    boolean	m_fFatalError;          // Sync is in fatal error
    boolean	m_fRmtMemError;         // A Fatal error like ROM corruption, Failed to init remote
    SyncProdCompInfoType m_ProdCompInfo;    // Product info about the current INSTALLED Conduit Conduit
    boolean     m_fLocalCompatible;
    boolean     m_fLanCompatible;

    public CHotSyncState()
    {
        Reset();
    }

    /**
     * Restores every field to its starting value so one instance can be reused across HotSyncs.
     */
    public void Reset()
    {
        m_fConnected			= false;
        m_fPilotHasUserId                       = false;
        m_fUserIdMatch			        = false;
        m_fProfileHotSync		        = false;
        m_fPilotIsNetEnabled                    = false;
        m_fPilotHasNetsync                      = false;
        m_fPilotLanSyncIsOn                     = false;
        m_fPCNetSettingIsOn                     = false;
        m_fPilotHasHostInfo			= false;
        m_fHostMatch                            = false;
        m_fHostOverride		        	= false;
        // The primary PC status starts at 2, not 0 like the other ints. Keep this value in step
        // with whatever code compares against it.
        m_PrimaryPCStatus                       = 2;
        m_fEndPoint                             = false;
        m_ConnType                              = 0;
        m_ConnOrigin                            = 0;
        m_SyncLocale                            = 0;
        m_fLocaleConfirmed                      = false;
        m_EndStatus                             = 0;
        m_fFatalError                           = false;
        m_fRmtMemError                          = false;
        // A fresh SyncProdCompInfoType is made on every reset. A reference taken before the reset
        // keeps the old object and will not see later changes. This also keeps the field non-null
        // for dump and dumpFormatted, which call into it.
        m_ProdCompInfo                          = new SyncProdCompInfoType();

        m_fLocalCompatible                      = false;
        m_fLanCompatible                        = false;
    }

    /**
     * One-line form. Each field is written as "<name: value>" and the line ends with a newline.
     * Any field added to Reset should also be added here and to dumpFormatted so the three stay
     * aligned.
     */
    public String dump()
    {
        return new StringBuffer("<m_fConnected: ").append(m_fConnected).append
               ("> <m_fPilotHasUserId: ").append(m_fPilotHasUserId).append
               ("> <m_fUserIdMatch: ").append(m_fUserIdMatch).append
               ("> <m_fProfileHotSync: ").append(m_fProfileHotSync).append
               ("> <m_fPilotIsNetEnabled: ").append(m_fPilotIsNetEnabled).append
               ("> <m_fPilotHasNetsync: ").append(m_fPilotHasNetsync).append
               ("> <m_fPilotLanSyncIsOn: ").append(m_fPilotLanSyncIsOn).append
               ("> <m_fPCNetSettingIsOn: ").append(m_fPCNetSettingIsOn).append
               ("> <m_fPilotHasHostInfo: ").append(m_fPilotHasHostInfo).append
               ("> <m_fHostMatch: ").append(m_fHostMatch).append
               ("> <m_fHostOverride: ").append(m_fHostOverride).append
               ("> <m_PrimaryPCStatus: ").append(m_PrimaryPCStatus).append
               ("> <m_fEndPoint: ").append(m_fEndPoint).append
               ("> <m_ConnType: ").append(m_ConnType).append
               ("> <m_ConnOrigin: ").append(m_ConnOrigin).append
               ("> <m_SyncLocale: ").append(m_SyncLocale).append
               ("> <m_fLocaleConfirmed: ").append(m_fLocaleConfirmed).append
               ("> <m_EndStatus: ").append(m_EndStatus).append
               ("> <m_fRmtMemError: ").append(m_fRmtMemError).append
               ("> <m_ProdCompInfo: ").append(m_ProdCompInfo.dump()).append
               ("> <m_fLocalCompatible: ").append(m_fLocalCompatible).append
               ("> <m_fLanCompatible: ").append(m_fLanCompatible).append
               (">\n").toString();
    }

    public String dumpFormatted()
    {
        return dumpFormatted(0);
    }

    /**
     * Multi-line form. Each line is prefixed with the string SyncUtils.makeTabsString(numTabs)
     * returns, so callers can nest this inside another object's formatted dump.
     */
    public String dumpFormatted(int numTabs)
    {
        String tabs = SyncUtils.makeTabsString(numTabs);
        return new StringBuffer().append(tabs).append("CHotSyncState\n").
                append(tabs).append("  {\n").
                append(tabs).append("  m_fConnected         : ").append(m_fConnected).append("\n").
                append(tabs).append("  m_fPilotHasUserId    : ").append(m_fPilotHasUserId).append("\n").
                append(tabs).append("  m_fUserIdMatch       : ").append(m_fUserIdMatch).append("\n").
                append(tabs).append("  m_fProfileHotSync    : ").append(m_fProfileHotSync).append("\n").
                append(tabs).append("  m_fPilotIsNetEnabled : ").append(m_fPilotIsNetEnabled).append("\n").
                append(tabs).append("  m_fPilotHasNetsync   : ").append(m_fPilotHasNetsync).append("\n").
                append(tabs).append("  m_fPilotLanSyncIsOn  : ").append(m_fPilotLanSyncIsOn).append("\n").
                append(tabs).append("  m_fPCNetSettingIsOn  : ").append(m_fPCNetSettingIsOn).append("\n").
                append(tabs).append("  m_fPilotHasHostInfo  : ").append(m_fPilotHasHostInfo).append("\n").
                append(tabs).append("  m_fHostMatch         : ").append(m_fHostMatch).append("\n").
                append(tabs).append("  m_fHostOverride      : ").append(m_fHostOverride).append("\n").
                append(tabs).append("  m_PrimaryPCStatus    : ").append(m_PrimaryPCStatus).append("\n").
                append(tabs).append("  m_fEndPoint          : ").append(m_fEndPoint).append("\n").
                append(tabs).append("  m_ConnType           : ").append(m_ConnType).append("\n").
                append(tabs).append("  m_ConnOrigin         : ").append(m_ConnOrigin).append("\n").
                append(tabs).append("  m_SyncLocale         : ").append(m_SyncLocale).append("\n").
                append(tabs).append("  m_fLocaleConfirmed   : ").append(m_fLocaleConfirmed).append("\n").
                append(tabs).append("  m_EndStatus          : ").append(m_EndStatus).append("\n").
                append(tabs).append("  m_fRmtMemError       : ").append(m_fRmtMemError).append("\n").
                append(tabs).append("  m_ProdCompInfo       : ").append("\n").append(m_ProdCompInfo.dumpFormatted(1)).
                append(tabs).append("  m_fLocalCompatible   : ").append(m_fLocalCompatible).append("\n").
                append(tabs).append("  m_fLanCompatible     : ").append(m_fLanCompatible).append("\n").
                append(tabs).append("  }\n").toString();
    }
}
