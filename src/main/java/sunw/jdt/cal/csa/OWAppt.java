/*
 * Presents a cmsd4 Appt struct as an Appointment, keeping Date copies of the start and end and a
 * Repeat beside the struct and writing every change through to it. The struct stores times as
 * whole seconds, with the start in appt_id.tick and the length in duration; the setters keep
 * duration consistent when either end moves. In repeat data, an ntimes of 999999999 maps to a
 * Repeat count of 0, period type 6 with nth -1 marks a last-week repeat, and types 7 to 9 carry
 * their frequency in nth. The static helpers convert a linked list of Appt into an array of OWAppt
 * and turn any Appointment into a fresh Appt.
 */
package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Vector;

import sunw.jdt.cal.cmsd4.Appt;
import sunw.jdt.cal.cmsd4.ApptAttribute;

/**
 * This class stands for an appointment. It contains information such as
 * appointment's summary, start date, end date, repeat pattern and so on.
 */
public class OWAppt extends Appointment
{
  /**
   * The struct every getter reads and every setter writes; getApptForUpdate may return it
   * directly.
   */
  Appt    mappt;
  Calendar mcal;

  /**
   * The period type read from the back end, or -1 for an appointment built from dates;
   * getApptForUpdate compares it with 0.
   */
  int oldRepeatType;

  public OWAppt(Date start, Date end) 
    throws CalendarException
  {
    oldRepeatType = -1;
    if (start==null || end==null) 
      throw new CalendarException(13,
				  "missing start and/or end date");
    long stime=start.getTime();
    long etime=end.getTime();
    // Milliseconds are truncated to whole seconds and cast to int; for example, 1000999 ms gives a
    // tick of 1000, while mstart keeps the full milliseconds.
    mappt=new Appt((int)(stime/1000), (int)(etime/1000));
    mstart=new Date(stime);
    mend=new Date(etime);
    mrepeat=new Repeat();
  }

  //appt MUST be a valid Appt
  //Note: we are using the same underlying cmsd4 Appt struct.
  OWAppt(Appt appt, Calendar cookie) 
  {
    oldRepeatType = -1;
    mcal=cookie;
    mappt=appt;
    // Casting to long before multiplying by 1000 keeps the product from overflowing int once the
    // tick is greater than about 2.1 million seconds.
    mstart=new Date((long)appt.appt_id.tick*1000);
    mend=new Date((long)(appt.appt_id.tick+appt.duration)*1000);
    oldRepeatType = appt.period.period.enum_;
    if(appt.period.period.enum_ == 0) {
      mrepeat=new Repeat();
    } else {
      try {
	// The back end's 999999999 count becomes 0 in Repeat, which setRepeat and toAppt turn back
	// into 999999999.
	mrepeat=new Repeat(appt.period.period.enum_, 
			appt.ntimes==999999999 ? 0 : appt.ntimes);

	if(appt.period.period.enum_ == 6 && 
	   appt.period.nth == -1) {
	  mrepeat.setLastWeek(true);
	} else switch(appt.period.period.enum_) {
	case 7:
	case 8:
	case 9:
	  mrepeat.setFrequency(appt.period.nth);
	}
      } catch (CalendarException e) {
	// A CalendarException from the Repeat calls is printed and not rethrown, so construction still
	// completes.
	System.out.println(e.toString());
	System.out.println("invalid repeat info from back end");
      }
    }
  }

  public Object clone()
  {
    // Builds a new wrapper from a cloned struct, so its dates, repeat and oldRepeatType are
    // derived again from the struct's current fields, and it shares the same Calendar.
    return new OWAppt((Appt)mappt.clone(), mcal);
  }

  Appt getApptForUpdate(Scope scope) 
  {
    // For a repeating appointment whose repeat was not changed, a scope value of 1 returns a clone
    // with period type 0. The stored struct is left as it was.
    if(oldRepeatType != 0 && 
       scope.mvalue == 1 && 
       !mrepeatChanged) {
      /*
	It happens to be an recurrent appt and we want to modify
	just this instance.
      */
      Appt appt = (Appt)mappt.clone();
      appt.period.period.enum_ = 0;
      return appt;
    }
    return mappt;
  }

  public Classification getClassification()
  {
    try {
      return new Classification(mappt.privacy.enum_);
    } catch (CalendarException e) {
      System.out.println(e.toString());
      return new Classification();
    }
  }

  Object getCookie()
  {
    return mcal;
  }

  public Date getDateCreated()
  {
    //not supported
    return null;
  }

  public Date getEndDate()
  {
    return new Date(mend.getTime());
  }

  public int getIdentifier() 
  {
    return mappt.appt_id.key;
  }

  public String getMailId()
  {
    //not supported
    return null;
  }

  public String getOrganizer ()
  {
    return mappt.author.val;
  }

  public Reminder getReminder() 
  {
    if(mappt.attr==null) 
      return null;
    // The reminder lead time is stored as a decimal string in the "op" attribute that setReminder
    // writes.
    return new Reminder(Integer.parseInt(mappt.attr.value.val));
  }

  public Repeat getRepeat() 
  {
    return mrepeat;
  }

  public boolean getShowTime() 
  {
    return mappt.tag.showtime!=0;
  }

  public Date getStartDate() 
  {
    return new Date(mstart.getTime());
  }

  public String getSummary() 
  {
    return mappt.what.val;
  }

  public void print()
  {
    mappt.print();
  }

  public Classification setClassification(Classification c) 
    throws CalendarException
  { 
    if(c==null)
      throw new CalendarException(19,
			       "classification cannot take null value");
    // The previous privacy value is returned as a Classification, or as a default one if building
    // it fails.
    int oldvalue=mappt.privacy.enum_;
    mappt.privacy.enum_=c.getValue();
    try {
      return new Classification(oldvalue);
    } catch (Exception e) {
      return new Classification();
    }
  }

  public Date setEndDate(Date date) 
    throws CalendarException
  {
    if(date.before(mstart))
      throw new CalendarException(19,
			       "Invalid End date.");
    Date oldtime=mend;
    long etime=date.getTime();
    // The start stays fixed and only the length changes: with a tick of 1000 and an end of 4600000
    // ms, duration becomes 3600 seconds.
    mappt.duration=(int)(etime/1000)-mappt.appt_id.tick;
    mend=new Date(etime);
    return oldtime;
  }

  /* not valid for appt */
  public String setMailId(String mailId) 
    throws CalendarException
  {
    throw new CalendarException(23,
			     "attribute not supported");
  }

  public Reminder setReminder(Reminder reminder) 
    throws CalendarException
  {
    ApptAttribute oldattr=mappt.attr;
    if(reminder==null)
      mappt.attr=null;
    else {
      ApptAttribute attr=
	new ApptAttribute("op", reminder.getLeadTime());
      mappt.attr=attr;
    }
    if(oldattr!=null)
      return new Reminder(Integer.parseInt(oldattr.value.val));
    return null;
  }

  public Repeat setRepeat(Repeat r) 
    throws CalendarException
  {
    // Setting this flag makes getApptForUpdate hand back the struct itself, so the new repeat
    // pattern is sent in full.
    mrepeatChanged = true;
    if(r==null)
      throw new CalendarException(19,
			    "repeat information cannot take null value");

    Repeat old=mrepeat;
    mrepeat=r;
    mappt.period.period.enum_=r.getType();
    mappt.ntimes=(r.getTimes()==0 ? 999999999 : r.getTimes());
    switch(mappt.period.period.enum_) {
    case 6:
      // Clearing a leftover -1 stops an earlier last-week setting from surviving when lastWeek is
      // false.
      if(r.lastWeek()) 
	mappt.period.nth=-1;
      else if(mappt.period.nth == -1)
	mappt.period.nth=0;
      break;
    case 7:
    case 8:
    case 9:
      mappt.period.nth = r.getFrequency();
    }

    return old;
  }
  
  public boolean setShowTime(boolean s) 
    throws CalendarException
  {
    boolean oldvalue=mappt.tag.showtime!=0;
    mappt.tag.showtime= (s ? 1 : 0);
    return oldvalue;
  }

  public Date setStartDate(Date date) 
    throws CalendarException
  {
    if(date==null)
      throw new CalendarException(19,
			    "start date cannot take null value");
    if(date.after(mend))
      throw new CalendarException(19,
			    "Invalid Start date.");

    Date oldtime=mstart;
    long stime=date.getTime();
    mappt.appt_id.tick=(int)(stime/1000);
    // The end stays fixed: with mend at 5000 s and a new start of 2000 s, duration becomes 3000.
    mappt.duration=(int)(mend.getTime()/1000)-mappt.appt_id.tick;
    mstart=new Date(stime);
    return oldtime;
  }

  public String setSummary(String s) 
    throws CalendarException
  {
    String oldvalue=mappt.what.val;
    mappt.what.val=s;
    return oldvalue;
  }

  //convert the linked list of Appt to an array of appointments
  static Appointment[] toAppointments(Appt as, Calendar cookie)
  {
    // A null list gives null rather than an empty array; each node is wrapped with the same
    // Calendar, in list order.
    if(as==null)
      return null;
    Vector v=new Vector(1);
    while(as!=null) {
      OWAppt a=new OWAppt(as, cookie);
      v.addElement(a);
      as=as.next;
    }
    Appointment appts[]=new OWAppt[v.size()];
    v.copyInto(appts);
    return appts;
  }

  static Appt toAppt(Appointment appt)
  {
    int start=(int)(appt.getStartDate().getTime()/1000);
    int end;
    Date enddate;
    // With no end date the Appt gets a zero-length duration, starting and ending at the same
    // second.
    if((enddate=appt.getEndDate())!=null)
      end=(int)(enddate.getTime()/1000);
    else
      end=start;
    Repeat repeat=appt.getRepeat();
    Reminder rem=appt.getReminder();
    Appt a=new Appt(start, end);
    a.appt_id.key = appt.getIdentifier();
    a.tag.showtime=(appt.getShowTime() ? 1 : 0);
    if(repeat.repeats()) {
      // Any exception in this block is caught, and the Appt keeps the repeat fields that were set
      // before it.
      try {
	a.ntimes=repeat.getTimes();
	if(a.ntimes==0)
	  a.ntimes=999999999;
	a.period.period.enum_= Repeat.toV4RepeatType(repeat.getType());
	switch(a.period.period.enum_) {
	case 6:
	  if(repeat.lastWeek()) 
	    a.period.nth=-1;
	  break;
	case 7:
	case 8:
	case 9:
	  a.period.nth = repeat.getFrequency();
	}
      } catch (Exception e) {
      }    
    }
    a.what.val=appt.getSummary();
    a.privacy.enum_=appt.getClassification().getValue();
    if(rem!=null)
      a.attr=new ApptAttribute("op", rem.getLeadTime());
    return a;
  }
}
