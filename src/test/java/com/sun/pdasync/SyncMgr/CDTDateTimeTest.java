/*
 * Captures what CDTDateTime's main prints and checks for three forms: the one-line field form and
 * the two indented block forms, one with spaces and one with tabs.
 */
package com.sun.pdasync.SyncMgr;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * CDTDateTime main prints an empty date in its three dump forms.
 */
public class CDTDateTimeTest {

    @Test
    public void printsTheDumps() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        try {
            System.setOut(new PrintStream(out, true));
            CDTDateTime.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // The expected strings use "\n", so the checks pass only if main writes that line ending.
        String s = out.toString();
        assertTrue(s, s.startsWith("<m_Year_u: 0> <m_Month_u: 0>"));
        assertTrue(s, s.contains("CDTDateTime\n  {\n    m_Year_u:    0\n"));
        assertTrue(s, s.contains("\tCDTDateTime\n\t  {\n"));
    }
}
