package com.sun.pdasync.SharedUI;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads conduit classes from their jars. A running JVM ignores changes to
 * <code>java.class.path</code>, so the jars and directories named by a
 * JarLoader's class path, and by <code>java.class.path</code> when a class
 * is loaded, are put in one class loader. Classes on the launch class path
 * are found through its parent, the loader of PDASync itself.
 * <p>
 * Use: <code>new JarLoader(classPath); JarLoader.loadJar(name);
 * Class.forName(JarLoader.getClassName(), true, JarLoader.getClassLoader())</code>.
 */
public class JarLoader
{
    /** The loader the conduit classes are defined in. */
    private static ConduitClassLoader loader =
        new ConduitClassLoader(JarLoader.class.getClassLoader());
    /** Class path of the JarLoader made last. */
    private static String jarClassPath = "";
    /** Fully qualified name of the class loaded last. */
    private static String className;

    /**
     * @param classPath the conduit's jars and directories, separated by ':'
     */
    public JarLoader(String classPath)
    {
        jarClassPath = classPath;
        loader.addEntries(classPath);
    }

    /**
     * Loads a conduit class. A fully qualified name is loaded as it is;
     * a name without a package (e.g. "Conduit") loads the first class of
     * the JarLoader's class path whose name ends with it.
     *
     * @param name the class name, or the end of the class name
     * @exception ClassNotFoundException if no such class can be loaded
     */
    public static void loadJar(String name) throws ClassNotFoundException
    {
        loader.addEntries(System.getProperty("java.class.path"));

        String found = name;
        if (name.indexOf('.') < 0)
            found = findClass(jarClassPath, name);
        if (found == null)
            throw new ClassNotFoundException(name + " in " + jarClassPath);

        Class.forName(found, true, loader);
        className = found;
    }

    /**
     * @return the fully qualified name of the class loaded last
     */
    public static String getClassName()
    {
        return className;
    }

    /**
     * @return the class loader the conduit classes are loaded with
     */
    public static ClassLoader getClassLoader()
    {
        return loader;
    }

    /**
     * Looks through the jars and directories of a class path for a class
     * whose name ends with <code>suffix</code>.
     */
    private static String findClass(String classPath, String suffix)
    {
        StringTokenizer tok = new StringTokenizer(classPath, File.pathSeparator);
        while (tok.hasMoreTokens())
        {
            File entry = new File(tok.nextToken());
            Vector names = new Vector();
            if (entry.isDirectory())
                listClasses(entry, "", names);
            else if (entry.isFile())
            {
                try {
                    ZipFile jar = new ZipFile(entry);
                    try {
                        Enumeration e = jar.entries();
                        while (e.hasMoreElements())
                            names.addElement(((ZipEntry) e.nextElement()).getName());
                    } finally {
                        jar.close();
                    }
                } catch (IOException ex) {
                    continue;
                }
            }
            for (int i = 0; i < names.size(); i++)
            {
                String n = (String) names.elementAt(i);
                if (!n.endsWith(".class") || n.indexOf('$') >= 0)
                    continue;
                n = n.substring(0, n.length() - ".class".length()).replace('/', '.');
                if (n.endsWith(suffix))
                    return n;
            }
        }
        return null;
    }

    private static void listClasses(File dir, String prefix, Vector names)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isDirectory())
                listClasses(files[i], prefix + files[i].getName() + "/", names);
            else
                names.addElement(prefix + files[i].getName());
        }
    }

    /**
     * A URLClassLoader that takes more entries as conduits are loaded.
     */
    private static class ConduitClassLoader extends URLClassLoader
    {
        private Vector added = new Vector();

        ConduitClassLoader(ClassLoader parent)
        {
            super(new URL[0], parent);
        }

        synchronized void addEntries(String classPath)
        {
            if (classPath == null)
                return;
            StringTokenizer tok = new StringTokenizer(classPath, File.pathSeparator);
            while (tok.hasMoreTokens())
            {
                File entry = new File(tok.nextToken());
                if (!entry.exists())
                    continue;
                try {
                    URL url = entry.getAbsoluteFile().toURI().toURL();
                    if (!added.contains(url.toString()))
                    {
                        added.addElement(url.toString());
                        addURL(url);
                    }
                } catch (MalformedURLException e) {
                }
            }
        }
    }
}
