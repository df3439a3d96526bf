/*
 * Abstract base for typed attribute values: each subclass sets mtype, prints itself, deep-copies
 * itself and builds its wire value.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.cms_attribute_value;

/**
 *
 * Value for attributes
 *  
 */  
public abstract class AttributeValue implements ValueType, Cloneable
{
  protected int mtype;

  public int getType()
    throws CalendarException
  {
    // Only codes 11 through 25 pass; an unset mtype of 0 throws CalendarException.
    if (mtype > 10 && mtype <= 25)
      return mtype;
    throw new CalendarException(5,
				"unknown type");
  }

  abstract public cms_attribute_value toCmsValue();

  abstract public void print();

  abstract public Object clone();

}
