/*
 * IOException subtype carrying nothing beyond the message given.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class ProgNotRegException extends IOException {
    public ProgNotRegException(String s) {
	super(s);
    }
}
