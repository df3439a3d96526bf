package sunw.jdt.cal.csa;

import java.util.Vector;

/**
 *  AccessEntry holds the user information, the free and busy right
 *  and editor right in calendar store.
 *
 */
public class AccessEntry {

    /**
     * Null means the entry applies to all hosts; a non-null array is never empty.
     */
    String mlogin = null;
    String mid = null;
    String mdesc = null;
    String[] mhosts = null;
    /**
     * Defaults to view right until setAccess or the package constructor changes it.
     */
    int maccess = VIEW_ACCESS;
    CsaAccessEntry [] mentries = null;

    /**
     * Used to indicate the the entry applies to all users.
     * @see #getLogin
     */
    public static final String WORLD = "world";

    /**
     * The view right access value.
     * For free/busy restriction, this means only free and busy
     * information can be viewed.
     * @see #setAccess
     * @see #getAccess
     */
    public static final int VIEW_ACCESS = 2;

    /**
     * The edit right access value.
     * For free/busy restriction, this means you can view,insert,change,delete.
     * @see #setAccess
     * @see #getAccess
     */
    public static final int EDIT_ACCESS = 1022;

    /**
     * Creates a new <code>AccessEntry</code> object.
     *
     * @param login a login name to identify a user or all users.
     * The WORLD variable can be used to indicate all users.
     * The login value cannot contain '@' character.
     * @param id a string to identify the user.
     * It is kept only if both id and desc are non-empty.
     * @param desc A string to describe thes access entry.
     * It is kept only if both id and desc are non-empty.
     * @exception CalendarException if the <code>login</code> argument is null
     * empty String or contains '@' character.
     */
    public AccessEntry(String login, String id, String desc) 
	throws CalendarException {
	if (login == null || login.length() == 0) {
	    throw new CalendarException (19,
	    "The login argument cannot be null or empty string.");
	}
	if (login.indexOf("@") != -1) {
	    throw new CalendarException (19,
	    "login cannot contain the '@' charactor.");
	}
	mlogin = login;
	// The id and desc are kept only as a pair; if either is null or empty, both stay null.
	if (id != null && id.length() > 0
	 && desc != null && desc.length() > 0) {
	    mid = id;
	    mdesc = desc;
	} 
    }

    /*
     * constructor used by AccessObject; all entries belong to one login
     */
    AccessEntry(Vector entries, int right) {
        boolean nohost = false;
	// The vector must hold at least one entry, since login, id and desc are read from element 0
	// only.
	mentries = new CsaAccessEntry[entries.size()];
	entries.copyInto(mentries);
	mlogin = Util.getUserFromAddr(mentries[0].muser);
	mid = mentries[0].getId();
	mdesc = mentries[0].getDesc();
	maccess = right;
	Vector hostV = new Vector();
	// If any entry has no host part, the whole entry applies to all hosts. For example, "joe@a"
	// and "joe" give null hosts, not {"a"}.
	for (int i=0; i < mentries.length; i++) {
	    String host = Util.getHostFromAddr(mentries[i].muser);
	    if (host == null) {
		nohost = true;
		break;
	    }
	    hostV.addElement(host);
	}
	if (!nohost && !hostV.isEmpty()) {
	    mhosts = new String[hostV.size()];
	    hostV.copyInto(mhosts);
	}
    }

    /**
     * Get the access value.
     * The value could be VIEW_ACCESS or EDIT_ACCESS
     * @see #setAccess
     * @see #VIEW_ACCESS
     * @see #EDIT_ACCESS
     */
    public int getAccess() {
	return maccess;
    }

    /**
     * Get the description.
     */
    public String getDescription() {
	return mdesc;
    }

    /**
     * Get the host values.
     * @see #setHosts
     * @return an array of hosts.
     */
    public String[] getHosts() {
	return mhosts;
    }

    /**
     * Get the id.
     */
    public String getId() {
	return mid;
    }

    /**
     * Get the login.
     * @see #AccessEntry
     */
    public String getLogin() {
	return mlogin;
    }

    /*
     * true if the entry has editor right
     */
    static boolean hasEditAccess(CsaAccessEntry ae) {
        // The owner bit alone counts as editor in either model. Otherwise every editor bit must be
        // set: 0x3FE for CSA, 0x7 for the old model. For example, CSA rights 0x3FC lack
        // VIEW_PUBLIC_ENTRIES and are not editor.
        if ((ae.mcsa && (
            // new edit rights
            (ae.mrights & AccessRights.OWNER_RIGHTS) > 0
            || (ae.mrights & AccessRights.CSA_EDITOR_RIGHTS)
            == AccessRights.CSA_EDITOR_RIGHTS))
            || (!ae.mcsa && (
            // old editor rights
            (ae.mrights & AccessRights.OWNER_RIGHTS) > 0
            || (ae.mrights & AccessRights.OW_EDITOR_RIGHTS)
            == AccessRights.OW_EDITOR_RIGHTS)))
	    return true;

	return false;
    }

    /*
     * true if the entry has view right
     */
    static boolean hasViewAccess(CsaAccessEntry ae) {
	// CSA entries need VIEW_PUBLIC_ENTRIES (0x2), old model entries need OW_BROWSE (0x1). The same
	// number means different rights depending on mcsa.
	if ((ae.mcsa && (ae.mrights
	  & AccessRights.VIEW_PUBLIC_ENTRIES) > 0)
	  || (!ae.mcsa && (ae.mrights
	  & AccessRights.OW_BROWSE) > 0))
	    return true;

	return false;
    }

    /**
     * Set the access.
     * The value can only VIEW_ACCESS or EDIT_ACCESS.
     * @see #VIEW_ACCESS
     * @see #EDIT_ACCESS
     * @see #getAccess
     * @exception CalendarException if the access value is wrong.
     */
    public void setAccess(int access) throws CalendarException {
	// The two values double as CSA rights masks: 2 is VIEW_PUBLIC_ENTRIES and 1022 (0x3FE) is
	// CSA_EDITOR_RIGHTS. AccessObject writes them directly as rights on newer servers.
	if (access != VIEW_ACCESS && access != EDIT_ACCESS) {
	    throw new CalendarException (19,
		"Invalid access value.");
	}
	maccess = access;
    }

    /**
     * Set description.
     * @see #getDescription
     */
    void setDesc(String desc) {
	mdesc = desc;
    }

    /**
     * Set the host values.
     * If an empty HostEntries is set, the entry applies to all hosts.
     * @see #getHosts
     * @see #AccessEntry
     */
    public void setHosts(String [] hosts) {
	if (hosts == null || hosts.length <= 0) {
	    // all hosts entry: use null here
	    mhosts = null;
	    return;
	}

	// Null and empty host names are skipped.
	Vector v = new Vector();
	for (int i=0; i < hosts.length; i++) {
	    if (hosts[i] != null && hosts[i].length() > 0) {
		v.addElement(hosts[i]);
	    }
	}
	if (!v.isEmpty()) {
	    mhosts = new String[v.size()];
	    v.copyInto(mhosts);
	}
    }

    /*
     * Set id
     */
    void setId(String id) {
	mid = id;
    }
}
