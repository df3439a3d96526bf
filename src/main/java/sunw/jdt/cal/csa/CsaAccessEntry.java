package sunw.jdt.cal.csa;

/**
 * Represents an element of access information for a calendar
 * object: a user together with its access rights.
 * <p>
 * @see       AccessRights
 * @see       CalendarEditor
 */
public class CsaAccessEntry
    extends AccessRights
{
    String  muser;
    String  mdesc   = null;
    String  mid     = null;

    /**
     * Description and id start null and change only through their setters; rights are held by
     * AccessRights.
     */
    public CsaAccessEntry(String user, long rights)
    {
        super(rights);
        muser = user;
    }

    public String getDesc()
    {
        return mdesc;
    }

    public String getId()
    {
        return mid;
    }

    public String getUser()
    {
        return muser;
    }

    public void setDesc(String desc)
    {
        mdesc = desc;
    }

    public void setId(String id)
    {
        mid = id;
    }
}
