package sunw.jdt.cal.csa;

/**
 * Marker interface of Repeat.
 */
public interface RepeatType {
}
