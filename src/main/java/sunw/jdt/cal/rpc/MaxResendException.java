/*
 * IOException subtype whose constructor only hands its message up.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class MaxResendException extends IOException {
    public MaxResendException(String s) {
	super(s);
    }
}
