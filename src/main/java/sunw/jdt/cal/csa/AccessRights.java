package sunw.jdt.cal.csa;

/**
 * Access right bits of a calendar access list entry.
 */
public class AccessRights {

    /**
     * Indicates that access right is for free/busy search.
     */
    public static final int FREE_TIME_SEARCH = 0x0001;

    /**
     * Indicates that access right is for browsing events marked as public event.
     */
    public static final int VIEW_PUBLIC_ENTRIES = 0x0002;

    /**
     * Indicates that access right is for browsing events marked as confidential.
     */
    public static final int VIEW_CONFIDENTIAL_ENTRIES = 0x0004;

    /**
     * Indicates that access right is for browsing events marked as private.
     */
    public static final int VIEW_PRIVATE_ENTRIES = 0x0008;

    /**
     * Indicates that access right is for inserting events marked as public event.
     */
    public static final int INSERT_PUBLIC_ENTRIES = 0x0010;

    /**
     * Indicates that access right is for inserting events marked as confidential.
     */
    public static final int INSERT_CONFIDENTIAL_ENTRIES = 0x0020;

    /**
     * Indicates that access right is for inserting events marked as private.
     */
    public static final int INSERT_PRIVATE_ENTRIES = 0x0040;

    /**
     * Indicates that access right is for changing events marked as public event.
     */
    public static final int CHANGE_PUBLIC_ENTRIES = 0x0080;

    /**
     * Indicates that access right is for changing events marked as confidential.
     */
    public static final int CHANGE_CONFIDENTIAL_ENTRIES = 0x0100;

    /**
     * Indicates that access right is for changing events marked as private.
     */
    public static final int CHANGE_PRIVATE_ENTRIES = 0x0200;

    /**
     * Indicates that access right is for viewing calendar attributes.
     */
    public static final int VIEW_CALENDAR_ATTRIBUTES = 0x0400;

    /**
     * Indicates that access right is for inserting calendar attributes.
     */
    public static final int INSERT_CALENDAR_ATTRIBUTES = 0x0800;

    /**
     * Indicates that access right is for changing calendar attributes.
     */
    public static final int CHANGE_CALENDAR_ATTRIBUTES = 0x1000;

    /**
     * Indicates that access right is for organizer based rights to the event
     */
    public static final int ORGANIZER_RIGHTS = 0x2000;

    /**
     * Indicates that access right is for sponsor based rights to the event
     */
    public static final int SPONSOR_RIGHTS = 0x4000;

    /**
     * Indicates that access right represents the owner rights of the calendar.
     */
    public static final int OWNER_RIGHTS = 0x8000;

    /**
     * Old model bits overlap CSA bits numerically (OW_BROWSE equals FREE_TIME_SEARCH), so mcsa
     * decides how mrights is read.
     */
    static final int OW_BROWSE = 0x1;
    static final int OW_INSERT = 0x2;
    static final int OW_DELETE = 0x4;

    /**
     * Editor rights in the CSA access model
     */
    public static final int CSA_EDITOR_RIGHTS = 
	VIEW_PUBLIC_ENTRIES
	| VIEW_CONFIDENTIAL_ENTRIES
	| VIEW_PRIVATE_ENTRIES
	| INSERT_PUBLIC_ENTRIES
	| INSERT_CONFIDENTIAL_ENTRIES
	| INSERT_PRIVATE_ENTRIES
	| CHANGE_PUBLIC_ENTRIES
	| CHANGE_CONFIDENTIAL_ENTRIES
	| CHANGE_PRIVATE_ENTRIES;

    /**
     * Editor rights in the old access model
     */
    public static final int OW_EDITOR_RIGHTS 
	= OW_BROWSE | OW_INSERT | OW_DELETE;

    // true if the CSA access model is used instead of the old one
    boolean mcsa = true;
    /**
     * CSA_EDITOR_RIGHTS works out to 0x3FE (1022) and OW_EDITOR_RIGHTS to 0x7.
     */
    long mrights;

    /**
     * Construct a new <code>AccessRights</code> which
     * has the rights set to <code>rights</code>.
     */
    public AccessRights(long rights) {
	mrights = rights;
    }

    /**
     * Returns the access rights.
     */
    public long getRights() {
	return mrights;
    }

    public boolean isEditor() {
	// Same rule as AccessEntry.hasEditAccess. The owner bit suffices in either model; otherwise
	// all editor bits of the active model must be set.
	if ((mcsa && (
	    // new edit rights
	    (mrights & OWNER_RIGHTS) > 0
	    || (mrights & CSA_EDITOR_RIGHTS)
		== CSA_EDITOR_RIGHTS))
	    || (!mcsa && (
	    // old editor rights
	    (mrights & OWNER_RIGHTS) > 0
	    || (mrights & OW_EDITOR_RIGHTS)
		== OW_EDITOR_RIGHTS)))
	    return true;

	return false;
    }

    public boolean isOwner() {
	// The owner bit is tested regardless of mcsa.
	if ((mrights & OWNER_RIGHTS) > 0) {
	    return true;
	}

	return false;
    }

    /**
     * Replaces all bits, dropping the owner bit and any bits outside the editor set.
     */
    public void setEditorRight() {
	if (mcsa) {
	    mrights = CSA_EDITOR_RIGHTS;
	} else {
	    mrights = OW_EDITOR_RIGHTS;
	}
    }

    /**
     * Sets the access rights.
     */
    public void setRights(long rights) {
	mrights = rights;
    }

    public boolean useCSAModel() {
	return mcsa;
    }

    public void useCSAModel(boolean csaModel) {
	// mrights is not converted, so existing bits are reinterpreted under the new model.
	mcsa = csaModel;
    }
}
