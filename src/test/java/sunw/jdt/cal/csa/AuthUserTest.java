package sunw.jdt.cal.csa;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The uid/gid sent in AUTH_SYS credentials are the local user's. */
public class AuthUserTest {

    @Test
    public void idsOfTheLocalUser() throws Exception {
        File f = File.createTempFile("authuser", null);    // owned by this process's uid/gid
        f.deleteOnExit();
        AuthUser u = new AuthUser(System.getProperty("user.name"));
        // getAttribute needs the "unix" attribute view, so this check runs only where the file
        // system has one.
        assertEquals(Files.getAttribute(f.toPath(), "unix:uid"), u.getUid());
        assertEquals(Files.getAttribute(f.toPath(), "unix:gid"), u.getGid());
        // A name with no local account gives uid 60001.
        assertEquals(60001, new AuthUser("no-such-user-x").getUid());
    }
}
