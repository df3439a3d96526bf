/*
 * IOException subtype with a single message-taking constructor and nothing else.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class MsgDeniedException extends IOException {
    public MsgDeniedException(String s) {
	super(s);
    }
}
