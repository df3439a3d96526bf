package sunw.jdt.cal.csa;

/**
 * Marker interface of the attribute value classes.
 */
public interface ValueType {
}
