/*
 * Packs six appointment-record booleans into one byte and unpacks them again, using bits 2 through
 * 7 and leaving the low two bits unused; readData and writeData use the same bit order, so a byte
 * written by one reads back to the same flags.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ApptDBRecordFlags {
  public boolean description;
  public boolean exception;
  public boolean note;
  public boolean repeat;
  public boolean alarm;
  public boolean when;

  public ApptDBRecordFlags() {
    description = false;
    exception = false;
    note = false;
    repeat = false;
    alarm = false;
    when = false;
  }

  public void readData(DataInputStream in) throws IOException {
    // read() gives 0 to 255, or -1 at end of stream, which the signed shifts keep as -1, so every
    // flag comes out true.
    int flags = (int) in.read();
    // Skips the two unused low bits, so description is bit 2 and when is bit 7.
    flags >>= 2;
    description = ((flags & 0x01) == 0x01);
    flags >>= 1;
    exception   = ((flags & 0x01) == 0x01);
    flags >>= 1;
    note        = ((flags & 0x01) == 0x01);
    flags >>= 1;
    repeat      = ((flags & 0x01) == 0x01);
    flags >>= 1;
    alarm       = ((flags & 0x01) == 0x01);
    flags >>= 1;
    when        = ((flags & 0x01) == 0x01);
  }

  public void writeData(DataOutputStream out) throws IOException {
    byte flags = 0x0;
    if (when) {
      flags |= 0x01;
    }
    flags <<= 1;
    if (alarm) {
      flags |= 0x01;
    }
    flags <<= 1;
    if (repeat) {
      flags |= 0x01;
    }
    flags <<= 1;
    if (note) {
      flags |= 0x01;
    }
    flags <<= 1;
    if (exception) {
      flags |= 0x01;
    }
    flags <<= 1;
    if (description) {
      flags |= 0x01;
    }
    // With when set, the byte goes negative; when alone gives 0x80. write keeps only the low eight
    // bits, so the value is written as-is.
    flags <<= 2;
    out.write(flags);
  }
}
