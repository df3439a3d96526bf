package sunw.jdt.util.props;

/**
 * Thrown when user properties cannot be saved.
 *
 * @see		JDTProperties#userSave
 */
public class JDTPropertiesException extends Exception {

    int code;

    public JDTPropertiesException(int code, String msg) {
	super(msg);
	this.code = code;
    }
}
