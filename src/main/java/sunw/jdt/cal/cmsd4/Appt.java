/*
 * Models one appointment as the Java form of the Appt record shown below, and reads or writes it
 * on an XDR stream through the xdr_upcall methods. A new appointment is built from a start and an
 * end tick, while a received one is read from the stream field by field. clone makes a standalone
 * copy. Appointments form a singly linked list through next, and xdrin and xdrout walk that list
 * recursively, so their field order must match for a written record to read back.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  
 *  struct Appt {
 *    Id appt_id;
 *    Tag * tag;
 *    int duration;
 *    int ntimes;
 *    Buffer what;
 *    Period period;
 *    Buffer author;
 *    Buffer clientdata;
 *    Except * exception;
 *    ApptAttribute * attr;
 *    Appt_Status appt_status;
 *    Privacy_Level privacy;
 *    Appt * next;
 *  };
 */
public
class Appt implements xdr_upcall
{
  public Id appt_id;
  public Tag tag;
  public int duration;
  public int ntimes;
  
  // Description
  public Buffer what;
  public Period period;
  
  // Owner information
  public Buffer author;
  
  // Client data
  public Buffer client_data;
  
  // List of exceptions.
  public Except exception;
  
  // Appointment attributes, such as reminder time.
  public ApptAttribute attr;
  
  public Appt_Status appt_status;
  public Privacy_Level privacy;
  
  public Appt next;
  
  public
  Appt(int start, int end) {
    // The start tick becomes the id's tick and the key starts at 0; duration is the span, so a
    // start of 1000 and an end of 4600 give 3600.
    appt_id = new Id(start);
    tag = new Tag();
    duration = end - start;
    ntimes = 0;
    what = new Buffer();
    period = new Period();
    author = new Buffer();
    client_data = new Buffer();
    // The exception list, the attributes and the next link start empty, and the other parts get
    // default objects.
    exception = null;
    attr = null;
    appt_status = new Appt_Status();
    privacy = new Privacy_Level();
    next = null;
  }
  
  public
  Appt(xdr_basic xdrs) throws java.io.IOException {
    xdrin(xdrs);
  }
  
  public
  Object clone() {
    // Building from tick and tick+duration restores the same tick and duration; the remaining
    // fields are then copied one by one.
    Appt cp = 
      new Appt(appt_id.tick, 
	       appt_id.tick+duration);
    cp.appt_id.key = appt_id.key;
    cp.tag.tag.enum_ = tag.tag.enum_;
    cp.tag.showtime = tag.showtime;
    cp.ntimes = ntimes;
    cp.what.val = what.val;
    cp.period.period.enum_ = period.period.enum_;
    cp.period.nth = period.nth;
    cp.period.enddate = period.enddate;
    cp.author.val = author.val;
    cp.client_data.val = client_data.val;
    // The exception and attribute lists are rebuilt node by node by their copy methods, so the
    // clone's lists are separate from these.
    cp.exception = Except.copy(exception);
    cp.attr = ApptAttribute.copy(attr);
    cp.appt_status.enum_ = appt_status.enum_;
    cp.privacy.enum_ = privacy.enum_;
    // The clone holds only this appointment, not the rest of the chain.
    cp.next = null;
    
    return cp;
  }
  
  public void
  print()
  {
    // Dumps the fields to standard output; for tag.next, exception and attr only presence is
    // shown, plus the first exception's ordinal.
    System.out.println("Id.tick = " + appt_id.tick +
		       ", Id.key=" + appt_id.key);
    System.out.println("Tag.tag = " + tag.tag.enum_ +
		       ", Tag.showtime = " + tag.showtime +
		       ", Tag.next = " + (tag.next == null?"null":"!null"));
    System.out.println("duartion = " + duration);
    System.out.println("ntimes = " + ntimes);
    System.out.println("what = " + what.val);
    System.out.println("Period.period = " + period.period.enum_ +
		       ", Period.nth = " + period.nth +
		       ", Period.enddate =" + period.enddate);
    System.out.println("author = " + author.val);
    System.out.println("clientdata = " + client_data.val);
    
    System.out.println("Except is " + (exception == null?"null":"!null"));
    if (exception != null) {
      System.out.println("first exception = " + exception.ordinal);
    }
    System.out.println("attr = " + (attr == null?"null":"!null"));
    System.out.println("appt_status = " + appt_status.enum_);
    System.out.println("privacy = " + privacy.enum_);
  }      
  
  public void
  xdrin(xdr_basic xdrs) throws java.io.IOException
  {
    appt_id = new Id(xdrs);
    // Each optional part (tag, exception, attr, next) is preceded by a presence flag, and a false
    // flag leaves the field null.
    tag = xdrs.xdrin_pointer()?new Tag(xdrs):null;
    duration = xdrs.xdrin_int();
    ntimes = xdrs.xdrin_int();
    what = new Buffer(xdrs);
    period = new Period(xdrs);
    author = new Buffer(xdrs);
    client_data = new Buffer(xdrs);
    exception = xdrs.xdrin_pointer()?new Except(xdrs):null;
    attr = xdrs.xdrin_pointer()?new ApptAttribute(xdrs):null;
    appt_status = new Appt_Status(xdrs);
    privacy = new Privacy_Level(xdrs);
    // A following appointment is read by recursive construction, so recursion depth grows with the
    // length of the chain.
    next = xdrs.xdrin_pointer()?new Appt(xdrs):null;
  }
  
  public void
  xdrout(xdr_basic xdrs) throws java.io.IOException
  {
    // Writes in exactly the order xdrin reads, and optional parts go through xdrout_pointer.
    appt_id.xdrout(xdrs);
    xdrs.xdrout_pointer(tag);
    xdrs.xdrout_int(duration);
    xdrs.xdrout_int(ntimes);
    what.xdrout(xdrs);
    period.xdrout(xdrs);
    author.xdrout(xdrs);
    client_data.xdrout(xdrs);
    xdrs.xdrout_pointer(exception);
    xdrs.xdrout_pointer(attr);
    appt_status.xdrout(xdrs);
    privacy.xdrout(xdrs);
    xdrs.xdrout_pointer(next);
  }
  
}
