package sunw.jdt.cal.csa;

/**
 * Returns the connection of a calendar to its cmsd server: a version 5
 * connection if the server speaks version 5, else a version 4 one.
 */
class CmsdConnection {

    static CalendarConnection getConnection(String host, Calendar cal)
        throws CalendarException
    {
        AuthUser authUser = cal.getAuthenticatedUser();
        if (authUser == null)
            authUser = new AuthUser(System.getProperty("user.name"));

        Connection conn = CmsdClient.getConnection(host, authUser);
        if (conn.svc5 != null)
            return new V5Connection(conn, cal);
        else
            return new V4Connection(conn, cal);
    }
}
