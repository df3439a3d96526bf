package sunw.jdt.cal.csa;

/**
 * Represents access information for one principal to a calendar
 * object.
 *
 * @see       AccessRights
 * @see       CsaAccessEntry
 */
public class CalendarEditor
{
    /**
     * The login is set only by the constructor; this class has no setter for it, so it stays fixed
     * for the object's life.
     */
    String      mlogin;
    /**
     * Rights are not taken by the constructor and start at zero.
     */
    long        mrights;
    String      mdesc   = null;
    String      mid     = null;

    /**
     * Constructs a new <CODE>CalendarEditor</CODE> object with
     * information for an editor.
     * <p>
     * @param id        the id of the editor
     * @param login     the login name for the editor
     * @param desc      a user-readable description for the editor
     */
    public CalendarEditor(String id, String login, String desc)
    {
        mid     = id;
        mlogin  = login;
        mdesc   = desc;
    }

    /**
     * Gets a readable description of the editor, or the login
     * name if no description is set.
     *
     * @return a user-readable description for the editor
     */
    public String   getDescription()
    {
        // A null description falls back to the login, so this returns null only when both are
        // null.
        if (mdesc != null)
            return mdesc;
        return mlogin;
    }

    /**
     * Gets the id of the editor.
     *
     * @return the id of the editor
     */
    public String   getId()
    {
        return mid;
    }

    /**
     * Gets the login name of the editor.
     *
     * @return the login name of the editor
     */
    public String   getLogin()
    {
        return mlogin;
    }

    public void     print()
    {
        System.out.println("user login = " + mlogin);
        System.out.println("rights = " + mrights);
        System.out.println("mid = " + ((mid == null) ? "null" : mid));
        System.out.println("mdesc = " + ((mdesc == null) ? "null" : mdesc));
    }

    /**
     * Sets a user-readable description of the editor.
     *
     * @param desc      a user-readable description for the editor
     */
    public void   setDescription(String desc)
    {
        mdesc   = desc;
    }

    /**
     * Sets the id of the editor.
     *
     * @param id        the id of the editor
     */
    public void   setId(String id)
    {
        mid = id;
    }
}
