package com.sun.pdasync.Conduits.Installer;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lists what the installer may install from a directory: Palm
 * databases (<code>.prc</code>, <code>.pdb</code>, in any case) and
 * sub-directories.
 */
public class FileNameFilter implements FilenameFilter
{
    public FileNameFilter()
    {
    }

    public boolean accept(File dir, String name)
    {
        String lower = name.toLowerCase();
        return lower.endsWith(".prc") || lower.endsWith(".pdb")
               || new File(dir, name).isDirectory();
    }
}
