package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class holds criteria to be used for looking up items like events or todos.
 */
public class LookupCriteria
{
  public static final int MATCH_ANY                        =  0;
  public static final int EQUAL_TO                         =  1;
  public static final int NOT_EQUAL_TO                     =  2;
  public static final int GREATER_THAN                     =  3;
  public static final int LESS_THAN	      		   =  4;
  public static final int GREATER_THAN_OR_EQUAL_TO         =  5;
  public static final int LESS_THAN_OR_EQUAL_TO	           =  6;
  public static final int CONTAIN	      	           =  7;

  /**
   * Parallel vectors: element i of mops is the operator for element i of mattrs, so both must
   * always grow together.
   */
  Vector  mops;
  Vector  mattrs;

  /**
   * Constructs an empty LookupCriteria.
   */
  public LookupCriteria ( ) 
  {
    init(1);
  }

  /**
   * Constructs an empty LookupCriteria with the given initial capacity.
   */
  public LookupCriteria (int initial_capacity ) 
  {
    init(initial_capacity);
  }

  /**
   * Copy constructor.
   */
  LookupCriteria (LookupCriteria lc)
  {
    int j=0;
    // A null or empty source yields an empty criteria list with capacity 1.
    if(lc==null || (j=lc.getSize())==0) {
      init(1);
      return;
    } 

    mops=new Vector(j);
    mattrs=new Vector(j);
    for(int i=0; i<j; i++) {
      // Copies element references only, so the new criteria share the operator and Attribute
      // objects with the source.
      mops.addElement(lc.mops.elementAt(i));
      mattrs.addElement(lc.mattrs.elementAt(i));
    }
  }

  /**
   * Add a attribute with its operator to the lookup criteria.
   */
  public void	addCriterion	(int operator, Attribute attrib ) 
    throws CalendarException
  {
    // The range test depends on the operator codes running contiguously from MATCH_ANY (0) to
    // CONTAIN (7). The attribute itself is not checked.
    if(operator<MATCH_ANY || operator>CONTAIN)
      throw new CalendarException (17,
				 "invalid operator");
    mops.addElement(new Integer(operator));
    mattrs.addElement(attrib);
  }

  public Enumeration getAttrs()
  {
    return mattrs.elements();
  } 

  public Enumeration getOps()
  {
    return mops.elements();
  } 

  public int getSize()
  {
    return mops.size();
  }

  /**
   * Replaces both vectors, dropping any criteria already added.
   */
  void init(int initial_capacity)
  {
    mops=new Vector(initial_capacity);
    mattrs=new Vector(initial_capacity);
  }
}
