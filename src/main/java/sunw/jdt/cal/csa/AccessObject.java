/*
 * Sorts a calendar's raw access entries into owner, editor, viewer and other groups, then turns
 * user-level AccessEntry settings back into a raw list. The constructor does the sorting once;
 * getAccessEntries folds editors and viewers into one AccessEntry per login, and
 * getCsaAccessEntries builds the replacement list, merging rights from old entries. Building that
 * list removes matched old entries from the viewer, editor and other vectors, so those groups
 * change after each call. The connection's data version chooses between CSA right bits and the
 * older three-bit model.
 */
package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sunw.jdt.cal.util.Debug;

/*
 * AccessObject splits a calendar access list into owner, editor,
 * viewer and other entries and builds a new access list from them.
 */
 
class AccessObject {
    static final int _GETID = 0;
    static final int _GETUSER = 1;
    static final int _GETDESC = 2;
 
    Calendar cal;
    // both viewerHash and editorHash are key by user name
    Hashtable viewerHash;
    Hashtable editorHash;
    Vector ownerV;

    // preserve other entries that have neither view nor edit right
    Vector othersV;
    Vector viewerV;
    Vector editorV;

    /**
     * Local account name from user.name; it stays null if the property is missing or unreadable,
     * and then no entry is put in the owner group.
     */
    String loginuser = null;

    AccessObject(Calendar cal, CsaAccessEntry[] arr) {
	this.cal = cal;
	othersV = new Vector();
	ownerV = new Vector();
	viewerV = new Vector();
	editorV = new Vector();
	viewerHash =  new Hashtable();
	editorHash =  new Hashtable();
	if (arr == null)
	    return;

	try {
	    loginuser = System.getProperty ("user.name", null);
	} catch ( Exception e) {
	    if (Debug.on) {
		System.err.println("Calendar: failed to get user.name property");
	    }
	}

	String user, login;
	Vector userV;

	for (int i=0; i < arr.length; i++) {
	    user = arr[i].getUser();
	    login = Util.getUserFromAddr(user);
	    // Only entries whose login part matches the local account and that report owner rights
	    // count as owner; other owner-right entries fall to the editor test, which also accepts
	    // the owner bit.
	    if (loginuser != null && loginuser.equals(login)
	     && arr[i].isOwner()) {
		ownerV.addElement(arr[i]);
	    } else if (AccessEntry.hasEditAccess(arr[i])
		) {
		userV = (Vector) editorHash.get(login);
		if (userV == null) {
		  userV = new Vector();
		  editorHash.put(login, userV);
		}
		userV.addElement(arr[i]);
		editorV.addElement(arr[i]);
	    } else if (AccessEntry.hasViewAccess(arr[i])) {
		userV = (Vector) viewerHash.get(login);
		if (userV == null) {
		  userV = new Vector();
		  viewerHash.put(login, userV);
		}
		userV.addElement(arr[i]);
		viewerV.addElement(arr[i]);
	    } else {
		othersV.addElement(arr[i]);
	    }
	}
    }

    void addEntries(Vector list, AccessEntry e){
	// With no hosts one entry is made for the bare login; otherwise one per host as login@host,
	// and any null result from createAccessEntry is skipped.
	if (e.mhosts == null || e.mhosts.length == 0) {
	    CsaAccessEntry entry;
	    if ( (entry = createAccessEntry(e.mlogin, e)) != null) {
		list.addElement(entry);
	    }
	    return;
	}

	CsaAccessEntry entry;
	for (int i=0; i < e.mhosts.length; i++) {
	    if ( (entry = createAccessEntry(e.mlogin + "@"
	         + e.mhosts[i], e)) != null) {
	        list.addElement(entry);
	    }
	}
    }

    CsaAccessEntry createAccessEntry(String name, AccessEntry e) {
	CsaAccessEntry entry = null;
	// From version 4 the access value is used directly as rights: VIEW_ACCESS 2 equals
	// VIEW_PUBLIC_ENTRIES and EDIT_ACCESS 1022 (0x3FE) equals CSA_EDITOR_RIGHTS; older versions
	// map these two to OW_BROWSE or OW_EDITOR_RIGHTS and any other value gives null.
	if (cal.mconn.mdataVersion >= 4) {
	    entry = new CsaAccessEntry(name, e.maccess);
	    entry.mdesc= e.mdesc;
	    entry.mid= e.mid;
	} else {
	    if (e.maccess == AccessEntry.VIEW_ACCESS) {
		entry = new CsaAccessEntry(name,
			    AccessRights.OW_BROWSE);
	    } else if (e.maccess == AccessEntry.EDIT_ACCESS) {
		entry = new CsaAccessEntry(name,
			AccessRights.OW_EDITOR_RIGHTS);
	    }
	}
	return entry;
    }

    CsaAccessEntry createOwnerEntry(String name) {
        CsaAccessEntry entry;
	if (cal.mconn.mdataVersion >= 4) {
	    entry = new CsaAccessEntry(name,
			AccessRights.OWNER_RIGHTS);
	} else {
	    // in old server to indicate owner
	    // which is supposed to have both reader and editor right
	    entry = new CsaAccessEntry(name,
			AccessRights.OW_EDITOR_RIGHTS);
	}
	return entry;
    }


    /**
     * Matches the full user string in viewers, then editors, then others, removing the first hit
     * so one old entry feeds at most one new entry; owner entries are not searched.
     */
    CsaAccessEntry findEntryFromOldList(String name) {
	CsaAccessEntry entry, match = null;
	int size;
	if (!viewerV.isEmpty()) {
	    size = viewerV.size();
	    for (int i=0; i<size; i++) {
		entry = (CsaAccessEntry) viewerV.elementAt(i);
		if (entry.muser.equals(name)) {
		    viewerV.removeElementAt(i);
		    match = entry;
		    break;
		}
	    }
	}
	if (match == null && !editorV.isEmpty()) {
	    size = editorV.size();
	    for (int i=0; i<size; i++) {
		entry = (CsaAccessEntry) editorV.elementAt(i);
		if (entry.muser.equals(name)) {
		    editorV.removeElementAt(i);
		    match = entry;
		    break;
		}
	    }
	}
	if (match == null && !othersV.isEmpty()) {
	    size = othersV.size();
	    for (int i=0; i<size; i++) {
		entry = (CsaAccessEntry) othersV.elementAt(i);
		if (entry.muser.equals(name)) {
		    othersV.removeElementAt(i);
		    match = entry;
		    break;
		}
	    }
	}
	return match;
    }

    void fixEntry(CsaAccessEntry e) {
	// keep the old rights outside the editor rights bits
	int mask = ~AccessRights.CSA_EDITOR_RIGHTS;
	CsaAccessEntry olde = findEntryFromOldList(e.muser);
	if (olde != null) {
	    // Example: new rights 0x3FE and old rights 0x0401 keep 0x0401 outside the mask, giving
	    // 0x07FF.
	    e.mrights = e.mrights | (mask & olde.mrights);
	}
    }

    synchronized AccessEntry[] getAccessEntries() {
	Vector aeV = new Vector();
	if (!viewerHash.isEmpty()) {
	    Vector userV;
	    Enumeration elems = viewerHash.elements();
	    while (elems.hasMoreElements()) {
		userV = (Vector) elems.nextElement();
		// Viewers come before editors, but order within each group follows Hashtable enumeration
		// and is not fixed.
		aeV.addElement(new AccessEntry(userV,
		  AccessEntry.VIEW_ACCESS));
	    }
	}
	if (!editorHash.isEmpty()) {
	    Vector userV;
	    Enumeration elems = editorHash.elements();
	    while (elems.hasMoreElements()) {
		userV = (Vector) elems.nextElement();
		aeV.addElement(new AccessEntry(userV,
		  AccessEntry.EDIT_ACCESS));
	    }
	}
	if (aeV.isEmpty()) {
	    return null;
	}
	AccessEntry[] res = new AccessEntry[aeV.size()];
	aeV.copyInto(res);
	return res;
    }

    synchronized CsaAccessEntry[] getCsaAccessEntries(
	AccessEntry [] entries, String[] hosts)
    {
	Vector newlist = new Vector();

	// add owner entries
	if (!(hosts == null || hosts.length <= 0) && loginuser != null) {
	    CsaAccessEntry entry;
	    for (int i=0; i < hosts.length; i++) {
		entry = createOwnerEntry(loginuser + "@" + hosts[i]);
		newlist.addElement(entry);
	    }
	} else if (!ownerV.isEmpty()) {
	    CsaAccessEntry oe = (CsaAccessEntry)(ownerV.elementAt(0));
	    String user = oe.muser;
	    user = Util.getUserFromAddr(user);
	    CsaAccessEntry entry = createOwnerEntry(user);
	    newlist.addElement(entry);
	}
	
	if (entries != null) {
	    for (int i=0; i < entries.length; i++) {
		addEntries(newlist, entries[i]);
	    }
	}

	// old viewer and editor entries that are not in the new list
	// are dropped; only the other entries are kept
	if (newlist.isEmpty()) {
	    // With no new entries the others vector itself becomes the result, without any merging.
	    newlist = othersV;
	} else {
	    // Merging old rights and keeping other entries happen only from data version 4; older
	    // versions keep just the new entries.
	    if (cal.mconn.mdataVersion >= 4) {
		int size;
		CsaAccessEntry entry;
		size = newlist.size();
		for (int i=0; i<size;++i) {
		    entry = (CsaAccessEntry) newlist.elementAt(i);
		    fixEntry(entry);
		}
		if (!othersV.isEmpty()) {
		    size = othersV.size();
		    for (int j=0; j<size; ++j) {
			newlist.addElement(othersV.elementAt(j));
		    }
		}
	    }
	}

	if (newlist.isEmpty()) {
	    // if we have an empty entries, then return null
	    return null;
	}

	CsaAccessEntry [] e = new CsaAccessEntry[newlist.size()];
	newlist.copyInto(e);
	return e;
    }

    /**
     * Gives null when there is no owner entry or any owner entry lacks a host, matching the
     * convention in AccessEntry where null hosts means all hosts.
     */
    synchronized String [] getHostsForOwnerAccess() {
	String [] hosts = null;
        boolean nohost = false;

	if (ownerV.isEmpty())  {
	    return null;
	}
	Vector hostV = new Vector();
	
	Enumeration elems = ownerV.elements();
	while (elems.hasMoreElements()) {
	    CsaAccessEntry e = (CsaAccessEntry) elems.nextElement();
	    String host = Util.getHostFromAddr(e.muser);
	    if (host == null) {
		nohost = true;
		break;
	    }
	    hostV.addElement(host);
	}

	if (!nohost &&!hostV.isEmpty()) {
	    hosts = new String[hostV.size()];
	    hostV.copyInto(hosts);
	}
	return hosts;
    }
}
