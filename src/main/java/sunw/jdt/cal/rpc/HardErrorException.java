/*
 * IOException subtype that only passes its message to IOException.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class HardErrorException extends IOException {
    public HardErrorException(String s) {
	super(s);
    }
}
