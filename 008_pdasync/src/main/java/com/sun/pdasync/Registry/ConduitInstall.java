/*
 * Installs a conduit from the command line. main reads flag/value pairs and a trailing jar path,
 * then calls registerConduit. registerConduit fills in defaults for any missing values. If no name
 * was given, it calls verifyConduit, which finds the conduit class in the jar by reflection and
 * asks that class for its name. The result is stored in a ConduitRegInfo and added to either the
 * system or the personal Registry. isNewConduit checks whether a class name is already listed in
 * the conduit state file, and regRes supplies the localized messages printed by main.
 */
package com.sun.pdasync.Registry;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility to make installing a conduit from the command line easier the main
 * method takes the input and calls the necessary registry methods
 **/
public class ConduitInstall
{
    /**
     * Loaded once, from the default locale, by the static block; if the bundle is missing, the
     * block only logs the error and regRes stays null.
     */
    private static Locale theLocale;
    private static ResourceBundle regRes;

    static
    {
        try
        {
            theLocale = Locale.getDefault();
            // main passes each message's English text as the lookup key, so this bundle must
            // contain those exact strings as keys.
            regRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.RegistryMsgs",
                                              theLocale);
        }
        catch (MissingResourceException mre)
        {
            Logger.doLogging("ConduitInstall: can't find properties");
            Logger.doLogging(new StringBuffer("ConduitInstall:").append( mre.getMessage() ).toString());
        }
    }

    /**
     * Registry selectors for registerConduit; main and registerConduit use -1 to mean that no
     * registry was chosen.
     */
    public final static int SYSTEM = 1;
    public final static int PERSONAL = 2;

    private final static String SYSTEM_STR = "system";
    private final static String PERSONAL_STR = "personal";

    /**
     * The three public method names a class must have for verifyConduit to accept it as the
     * conduit class.
     */
    private final static String OPEN_METHOD = "open";
    private final static String NAME_METHOD = "name";
    private final static String CONFIGURE_METHOD = "configure";

    /**
     * The parameter class names for open and configure; verifyConduit resolves them with
     * Class.forName before it scans the jar.
     */
    private final static String OPEN_PARM = "palm.conduit.SyncProperties";
    private final static String CONFIGURE_PARM = "palm.conduit.ConfigureConduitInfo";

    /**
     * Each option flag takes the following argument as its value; main matches them with an exact
     * equals, so the case must match.
     */
    private final static String REGISTYPE = "-registry";
    private final static String CREATOR = "-creator";
    private final static String REMOTE = "-remote";
    private final static String CLASSNAME = "-classname";
    private final static String CLASSPATH = "-classpath";
    private final static String DIRECTORY = "-directory";
    private final static String DATAFILE = "-file0";
    private final static String CONDNAME = "-name";
    private final static String PRIORITY = "-priority";
    // conduit.jar is handled all by itself

    public static String getClassName(String classShortName)
    {
        // Turns a jar entry path into a class name, e.g. "com/acme/Memo.class" becomes
        // "com.acme.Memo": the text is cut at ".class" and each '/' becomes '.'. Returns null for
        // entries such as manifests that contain no ".class".
        int coutPos = classShortName.indexOf(".class");
        if (coutPos == -1)
            return (null);

        StringBuffer sbuf = new StringBuffer(classShortName);
        sbuf.setLength(coutPos);

        for (int i = 0; i < sbuf.length(); i++)
        {
            if (sbuf.charAt(i) == '/')
            {
                sbuf.setCharAt(i, '.');
            }
        }

        return (sbuf.toString());
    }

    public static boolean isNewConduit(String className)
    {
        // The answer is true, meaning new, whenever the state file does not exist, is not a
        // regular file, or cannot be read. It is false only when the first '|' field of some line
        // equals className exactly. That field is the class name written by
        // ConduitStateInfo.encodeStateInfo, e.g. "com.acme.Memo|true|false".
        File stateFile = new File(Registry.CONDUIT_STATE);

        if (stateFile.exists() == false)
        {
            return (true);
        }
        else
        {
            if (stateFile.isFile() == false)
            {
                return (true);
            }
            else
            {
                Vector conduits = new Vector();

                try
                {
                    FileReader reader = new FileReader( stateFile );
                    BufferedReader rBuffer = new BufferedReader(reader);
                    String line;

                    while ((line = rBuffer.readLine()) != null)
                    {
                        StringTokenizer strTok = new StringTokenizer(line, "|");

                        // A line with no tokens, such as an empty line, ends the check as new at
                        // once, even if a later line would have matched.
                        if (strTok.hasMoreTokens() != true)
                            return(true);

                        conduits.addElement( strTok.nextToken() );
                    }

                    rBuffer.close();
                }
                catch (IOException ioe)
                {
                    // A read error is treated as new, just like a missing file.
                    return(true);
                }

                for (int i=0; i < conduits.size(); i++)
                {
                    String cname = (String)conduits.elementAt(i);

                    if (cname.equals(className))
                        return(false);
                }
            }
        }

        return(true);
    }

    /**
     * The utility requires additional command line parameter:
     *
     *     [-registry [system|personal]] -creator creator_id -remote remote_db_name
     *
     * If -registry [system|personal] is not specified ConduitInstall will
     * install the conduit in the personal registry
     *
     * The other input required include:
     *
     *     -classname class_name [-classpath class_path] [conduit name] [-directory data_directory]
     *
     * - Classpath defaults to the full absolute path of the conduit.jar file
     * - If conduit name is not specified it will be read from the conduit.jar file
     * - Datafile defaults to class_name.dat if not specified
     * - All database information can be omitted, it will use the default information
     *   stored in the registry (which by default for all new data is the class name)
     */

    public static void main(String args[])
    {
        // A value of -1 or null means the option was not given; registerConduit later fills in a
        // default for each optional one.
        int registryType = -1;
        int creatorID = -1;
        String remoteDBName = null;
        String className = null;
        String classPath = null;
        String dataDir = null;
        String dataFile = null;
        String conduitName = null;
        int priority = -1;
        String jarFile = null;

        // printUsage exits the JVM. The smallest valid call has 7 arguments: -creator id -remote
        // db -classname cls jar.
        if (args.length < 7)
        {
            printUsage();
        }
        int i = 0;
        while (i < args.length)
        {
            // A flag and its value use two slots, so i moves on by 2. Any argument without a
            // leading '-' is treated as the jar path.
            if (args[i].startsWith("-"))
            {
                if (args[i].equals(REGISTYPE))
                {
                    // Any registry value other than "system" or "personal" prints the usage text
                    // and exits.
                    if (args[i + 1].equals(SYSTEM_STR))
                        registryType = ConduitInstall.SYSTEM;
                    else
                    if (args[i + 1].equals(PERSONAL_STR))
                        registryType = ConduitInstall.PERSONAL;
                    else
                    printUsage();
                }
                else
                if (args[i].equals(CREATOR))
                {
                    try
                    {
                        // The creator id is parsed as a decimal int, e.g. "1718576999"; text that
                        // is not a decimal number exits through printUsage.
                        creatorID = Integer.parseInt(args[i + 1]);
                    }
                    catch (NumberFormatException nfe)
                    {
                        printUsage();
                    }
                }
                else
                if (args[i].equals(REMOTE))
                    remoteDBName = args[i + 1];
                else
                if (args[i].equals(CLASSNAME))
                    className = args[i + 1];
                else
                if (args[i].equals(CLASSPATH))
                    classPath = args[i + 1];
                else
                if (args[i].equals(DIRECTORY))
                    dataDir = args[i + 1];
                else
                if (args[i].equals(DATAFILE))
                    dataFile = args[i + 1];
                else
                if (args[i].equals(CONDNAME))
                    conduitName = args[i + 1];
                else if (args[i].equals(PRIORITY))
                {
                    try
                    {
                        priority = Integer.parseInt(args[i + 1]);
                    }
                    catch (NumberFormatException nfe)
                    {
                        printUsage();
                    }
                }
                else
                {
                    printUsage();
                }
                i += 2;
            }
            else   // last argument (conduit.jar)
            {
                // The jar path is accepted only as the very last argument; a bare argument
                // anywhere else exits.
                if (i == args.length - 1)
                {
                    jarFile = args[i];
                    i += 1;
                }
                else
                    printUsage();
            }
        }
        // -registry, -classpath, -directory, -file0, -name and -priority are optional; the four
        // values checked here are required.
        if (    (creatorID == -1)
             || (remoteDBName == null)
             || (className == null)
             || (jarFile == null) )
            printUsage();

        boolean ret = registerConduit(registryType, creatorID, remoteDBName, className,
                                      classPath, conduitName, dataDir, dataFile, priority, jarFile);
        if (ret == false)
        {
            // A false result covers every failure in registerConduit, such as missing input, a jar
            // with no conduit class, or the Registry refusing the add.
            System.out.println(regRes.getString("Cannot install this conduit, check permission/duplicates."));
        }
        else
            System.out.println(regRes.getString("Conduit has been successfully installed."));
    }

    static final void printUsage()
    {

System.out.println("Usage: java ConduitInstall [-registry [system|personal]]"
                                          +" -creator creator_id"
                                          +" -remote remote_db_name"
                                          +" -classname class_name"
                                          +" [-classpath class_path]"
                                          +" [-directory data_directory]"
                                          +" [-file0 conduit_data_file]"
                                             // use <class_name>.dat if omitted
                                          +" [-name conduit_name]"
                                          +" [-priority priority_number]"
                                          +" conduit.jar");
        // The exit status is 0 whether the usage text was asked for or triggered by bad input.
        System.exit(0);
    }

    /**
     * Short form that passes null for dataDir and dataFile and -1 for priority, so the long form
     * fills in their defaults.
     */
    public static boolean registerConduit( int registryType,
                                           int creatorID, String remoteDBName, String className,
                                           String classPath, String conduitName, String jarFile)
    {
        return(registerConduit(registryType,
                               creatorID, remoteDBName, className,
                               classPath, conduitName, null, null, -1, jarFile));
    }

    public static boolean registerConduit( int registryType,
                                           int creatorID, String remoteDBName, String className,
                                           String classPath, String conduitName,
                                           String dataDir, String dataFile,
                                           int priority, String jarFile)
    {
        boolean ret;

        // Returns false without touching any registry when a required value is missing, which also
        // protects callers that do not go through main.
        if (    (creatorID == -1)
             || (remoteDBName == null)
             || (className == null)
             || (jarFile == null) )
            return(false);

        if (registryType == -1)
        {
            // registry type not specified, install conduit in personal registry
            registryType = ConduitInstall.PERSONAL;
        }

        // A relative jar path is made absolute against the current working directory, so the
        // registry entry does not depend on where the sync later runs.
        if (classPath == null)
        {
            // classPath not specified, use absolute path to conduit.jar
            File cf = new File(jarFile);
            classPath = cf.getAbsolutePath();
        }

        // if user did not supply dataDir, use className
        if (dataDir == null)
            dataDir = className;

        // The jar is opened only when no name was supplied. tmpStrs[1] may still be null if the
        // conduit class's name() call failed, because verifyConduit still returns true in that
        // case.
        if (conduitName == null)
        {
            // conduitName not specified, read from conduit.jar
            String tmpStrs[] = new String[2];
            if (verifyConduit(jarFile, tmpStrs) == false)
                return(false);

            conduitName = tmpStrs[1];
        }

        // if dataFile not specified, make default classname.dat
        if (dataFile == null)
            dataFile = new StringBuffer( className ).append(".dat").toString();

        // create ConduitInfo object to register the conduit
        ConduitRegInfo conduit = new ConduitRegInfo();

        conduit.setCreatorID(creatorID);
        conduit.setRemote0(remoteDBName);
        conduit.setClassName(className);
        conduit.setClassPath(classPath);
        conduit.setName(conduitName);
        conduit.setDirectory(dataDir);
        if (dataFile != null)
            conduit.setFile0(dataFile);
        // setPriority replaces any value outside 0..4, including the -1 used for "not given", with
        // DEF_PRIORITY, which is 2.
        conduit.setPriority(priority);
        // Only the jar's short file name is stored as the conduit file; the full location is kept
        // in classPath.
        conduit.setConduit( SyncUtils.getFileShortName(jarFile));
        // New entries are registered with the default active flag off.
        conduit.setDefaultActiveFlag(false);

        // Any registryType other than SYSTEM, including unknown values from direct callers, goes
        // to the personal registry.
        if (registryType == ConduitInstall.SYSTEM)
        {
            Registry regis = new Registry(Registry.SYSTEM_CONDUITS);
            ret = regis.addConduitToSystemRegistry(conduit);
        }
        else
        {
            Registry regis = new Registry(Registry.PERSONAL_CONDUITS);
            ret = regis.addConduitToPersonalRegistry(conduit);
        }

        return(ret);
    }

    /**
     * Scans the jar's entries in order. The first class that declares public open(SyncProperties),
     * name() and configure(ConfigureConduitInfo) is taken as the conduit class, and nameArray gets
     * its short class name and the value its name() returns. nameArray must have at least two
     * slots.
     */
    public static boolean verifyConduit(String condFileName, String[] nameArray)
    {
        ZipFile jarFile = null;
        boolean found = false;
        String className = null;
        String conduitName = null;

        try
        {
            File cf = new File(condFileName);
            jarFile = new ZipFile( cf.getAbsolutePath() );
            Enumeration entries = jarFile.entries();
            Method  nameMethod = null;
            Class[] openParm = new Class[1];
            try
            {
                // If SyncProperties cannot be loaded, the lookup only prints a message and
                // openParm[0] stays null. A missing ConfigureConduitInfo instead throws and ends
                // the scan with false.
                openParm[0] = Class.forName(OPEN_PARM);
            }
            catch (Exception e)
            {
                System.out.println("no OPEN_PARM");
            }

            Class[] configureParm = new Class[1];
            configureParm[0] = Class.forName(CONFIGURE_PARM);


            while (entries.hasMoreElements())
            {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                if (!zipEntry.isDirectory())
                {
                    String  name =
                        getClassName(zipEntry.getName());
                    if (name != null)
                    {
                        try
                        {
                            // Classes are loaded by name through this class's own loader, not from
                            // the jar file, so classes in the jar that cannot be reached on the
                            // running classpath are skipped.
                            Class theClass = Class.forName(name);
                            try
                            {
                                // If any of the three methods is missing, the exception is
                                // swallowed and found stays false, so the scan moves on to the
                                // next entry.
                                theClass.getMethod(OPEN_METHOD, openParm);
                                nameMethod = theClass.getMethod(NAME_METHOD, null);
                                theClass.getMethod(CONFIGURE_METHOD, configureParm);
                                found = true;
                            }
                            catch(Exception ex)
                            {
                            }
                            if (found)
                            {
                                className = name;

                                // get name of main conduit class
                                if (nameMethod != null)
                                {
                                    try
                                    {
                                        Object[] noArgs = null;
                                        // The class needs a public no-argument constructor for
                                        // name() to be called. Any failure here leaves conduitName
                                        // null but keeps the class as the match.
                                        Object obj = theClass.newInstance();
                                        conduitName = (String)nameMethod.invoke(obj, noArgs);
                                    }
                                    catch(Exception ex)
                                    {
                                    }
                                }
                                // Stops at the first match, so if several classes qualify, the
                                // entry order in the jar decides which one wins.
                                break;
                            }
                        }
                        catch(ClassNotFoundException e)
                        {
                        }
                    }
                }
            }
        } catch(Exception ex)
        {
            // Any failure while opening or reading the jar, or resolving the parameter classes,
            // reports the jar as not a conduit.
            return(false);
        }

        if (className != null)
        {
            // nameArray is written only on success; on false its contents are left as the caller
            // passed them.
            nameArray[0] = SyncUtils.getClassShortName(className);
            nameArray[1] = conduitName;
            return(true);
        }
        else
           return(false);
    }

}
