package com.sun.pdasync.Registry;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SharedUI.JarLoader;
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
 *  Methods to install conduits to the system or personal
 *   registry.
 *
 */
public class ConduitInstall
{
   private static Locale theLocale;
   private static ResourceBundle regRes;
   static
   {
      try
      {
         theLocale = Locale.getDefault();
         regRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.RegistryMsgs",
                                           theLocale);
      }
      catch (MissingResourceException e)
      {
         Logger.doLogging("ConduitInstall: can't find properties");
         Logger.doLogging(new StringBuffer().
                          append("ConduitInstall:").
                          append(e.getMessage()).
                          toString());
      }
   }

   /**
    *  System registry type.
    */
   public static final int SYSTEM = 0x1;
   /**
    *  Personal registry type.
    */
   public static final int PERSONAL = 0x2;

   /**
    *  Command-line value selecting the system registry.
    */
   private static final String SYSTEM_STR = "system";
   /**
    *  Command-line value selecting the personal registry.
    */
   private static final String PERSONAL_STR = "personal";

   /**
    *  Method name for conduit's open method. Parameter is
    *  palm.conduit.SyncProperties.
    */
   private static final String OPEN_METHOD = "open";
   /**
    *  Method name for conduit's name method. No parameters.
    */
   private static final String NAME_METHOD = "name";
   /**
    *  Method name for conduit's configure method. Parameter
    *  is palm.conduit.ConfigureConduitInfo.
    */
   private static final String CONFIGURE_METHOD = "configure";
   /**
    *  Parameter name for conduit's open method. Parameter to
    *  open method is palm.conduit.SyncProperties.
    */
   private static final String OPEN_PARM = "palm.conduit.SyncProperties";
   /**
    *  Parameter name for conduit's configure method. Parameter
    *  to configure method is palm.conduit.ConfigureConduitInfo.
    */
   private static final String CONFIGURE_PARM = "palm.conduit.ConfigureConduitInfo";
   
   /**
    *  Flag to indicate if system or personal registry is
    *  to be installed if conduit is to be installed.
    */
   private static final String REGISTYPE = "-registry";
   /**
    *  Flag to indicate if creator app database id of conduit.
    */
   private static final String CREATOR = "-creator";
   /**
    *  Flag to indicate if remote app database of conduit.
    */
   private static final String REMOTE = "-remote";
   /**
    *  Flag to indicate if conduit's main class name.
    */
   private static final String CLASSNAME = "-classname";
   /**
    *  Flag to indicate if conduit's class path.
    */
   private static final String CLASSPATH = "-classpath";
   /**
    *  Flag to indicate if conduit's data directory.
    */
   private static final String DIRECTORY = "-directory";
   /**
    *  Flag to indicate if conduit's data file.
    */
   private static final String DATAFILE = "-file0";
   /**
    *  Flag to indicate if conduit's name.
    */
   private static final String CONDNAME = "-name";
   /**
    *  Flag to indicate if conduit's priority.
    */
   private static final String PRIORITY = "-priority";

   /**
    *  Prints usage information for the ConduitInstall class.
    */
   static final void printUsage()
   {
      System.out.println("Usage: java ConduitInstall [" + REGISTYPE +
                         " [" + SYSTEM_STR + "|" + PERSONAL_STR +
                         "]] " + CREATOR + " creator_id " + REMOTE +
                         " remote_db_name " + CLASSNAME + " class_name" +
                         " [" + CLASSPATH + " class_path]" +
                         " [" + DIRECTORY + " data_directory]" +
                         " [" + DATAFILE + " conduit_data_file]" +
                         " [" + CONDNAME + " conduit_name]" +
                         " [" + PRIORITY + " priority_number]" +
                         " conduit.jar");
      System.exit(0);
   }

   /**
    *  Registers a conduit in the system or personal registry.
    *
    * @param    registryType which registry in which the conduit
    *   will be installed. Values are ConduitInstall.SYSTEM or
    *   ConduitInstall.PERSONAL (personal is the default).
    * @param    creatorID - the application creator ID associated
    *   with the conduit.
    * @param    remoteDBName - the remote database the conduit
    *   interacts with.
    * @param    className - the main class to be executed for
    *   the conduit.
    * @param    condName - the name of the conduit as displayed
    *   in the installation dialogue.
    * @param    jarFile - the name of the jar file containing
    *   the conduit.
    * @return      a boolean indicator of whether the conduit was
    *   successfully installed to the registry.
    */
   public static boolean registerConduit(int registryType,
                                         int creatorID,
                                         String remoteDBName,
                                         String className,
                                         String classPath,
                                         String condName,
                                         String jarFile)
   {
      String dirName = new String(System.getProperty("user.home") +
                                   "/PDASync/PalmPilot");
      return registerConduit(registryType,
                             creatorID,
                             remoteDBName,
                             className,
                             classPath,
                             condName,
                             null,
                             null,
                             -1,
                             jarFile);
   }

   /**
    *  Registers a conduit in the system or personal registry.
    *
    * @param    registryType which registry in which the conduit
    *   will be installed. Values are ConduitInstall.SYSTEM or
    *   ConduitInstall.PERSONAL (personal is the default).
    * @param    creatorID - the application creator ID associated
    *   with the conduit.
    * @param    remoteDBName - the remote database the conduit
    *   interacts with.
    * @param    className - the main class to be executed for
    *   the conduit.
    * @param    classPath - the conduit's classpath. If the
    *   classpath is null, the classpath is set to the path
    *   of the jarfile.
    * @param    conduitName - the name of the conduit as displayed
    *   in the installation dialogue. If null, the jar file is
    *   searched for a class with open, name and configure
    *   methods to retrieve the name of the conduit. If none
    *   is found, the conduit is not installed to the registry.
    * @param    dirName - the data directory of the analog
    *   adapter. If Null, this is directory is set to the
    *   classname.
    * @param    fileName - the data file of the analog
    *   adapter. If Null, this if file is set to the
    *   classname.dat.
    * @param    priority - the priority of the conduit.
    *   If -1, this is set to the default priority.
    * @param    jarFile - the name of the jar file containing
    *   the conduit.
    * @return      a boolean indicator of whether the conduit was
    *   successfully installed to the registry.
    */
   public static boolean registerConduit(int registryType,
                                         int creatorID,
                                         String remoteDBName,
                                         String className,
                                         String classPath,
                                         String conduitName,
                                         String dirName,
                                         String fileName,
                                         int priority,
                                         String jarFile)
   {
      if ((creatorID != -1) &&
          (remoteDBName != null) &&
          (className != null) &&
          (jarFile != null))
      {
         if (registryType == -1)
         {
            registryType = PERSONAL;
         }

         if (classPath == null)
         {
            File cf = new File(jarFile);
            classPath = cf.getAbsolutePath();
         }

         Registry regis;
         boolean ret;
         if (dirName == null)
         {
            dirName = className;
         }
         if (conduitName == null)
         {
            String[] tmpStrs = new String[2];
            if (verifyConduit(jarFile, tmpStrs) == false)
            {
               return false;
            }
            conduitName = tmpStrs[1];
         }
         if (fileName == null)
         {
            fileName = new StringBuffer().
                       append(className).
                       append(".dat").
                       toString();
         }
         ConduitRegInfo conduit = new ConduitRegInfo();
         conduit.setCreatorID(creatorID);
         conduit.setRemote0(remoteDBName);
         conduit.setClassName(className);
         conduit.setClassPath(classPath);
         conduit.setName(conduitName);
         conduit.setDirectory(dirName);
         if (fileName != null)
         {
            conduit.setFile0(fileName);
         }
         conduit.setPriority(priority);
         conduit.setConduit(SyncUtils.getFileShortName(jarFile));
         conduit.setDefaultActiveFlag(false);


         if (registryType == SYSTEM)
         {
            regis = new Registry(Registry.SYSTEM_CONDUITS);
            ret = regis.addConduitToSystemRegistry(conduit);
         }
         else
         {
            regis = new Registry(Registry.PERSONAL_CONDUITS);
            ret = regis.addConduitToPersonalRegistry(conduit);
         }
         return(ret);
      }
      return(false);
   }   

   /**
    *  This method searches a conduit jar file for a class
    *  that has conduit open, name and configure methods.
    *  The name method of the first such class found is
    *  invoked to obtain the conduit name.
    *
    * @param    condFileName - the absolute filename of the
    *   jar file to be verified.
    * @param    nameArray - the array in which the conduit
    *   name and classname is to be returned.
    * @return      a boolean indicator of whether the conduit
    *   passed verification.
    */
   public static boolean verifyConduit(String condFileName,
                                       String[] nameArray)
   {
      String className = null;
      String conduitName = null;
      Method nameMethod = null;
      ZipFile jarFile = null;
      Class entryClass;

      try 
      {
         // convert to absolute filename
         File cf = new File(condFileName);
         jarFile = new ZipFile(cf.getAbsolutePath());
         new JarLoader(cf.getAbsolutePath());
         Enumeration entries = jarFile.entries();
         Class[] openParm = new Class[1];
         Class[] configureParm = new Class[1];
         try 
         {
            openParm[0] = Class.forName(OPEN_PARM);
            configureParm[0] = Class.forName(CONFIGURE_PARM);
         } catch (Exception e)
         {
            System.out.println("NO OPEN_PARM / CONFIGURE_PARM");
         }
         while (entries.hasMoreElements()) 
         {
            ZipEntry zipEntry = 
                   (ZipEntry) entries.nextElement();
            // Skip directories
            if (!zipEntry.isDirectory()) 
            {
               className = getClassName(zipEntry.getName());
               if (className != null)
               {
                  try 
                  {
                     entryClass = Class.forName(className, true, JarLoader.getClassLoader());
                     try 
                     {
                        // all three methods must be present
                        entryClass.getMethod(OPEN_METHOD,
                                             openParm);
                        nameMethod = entryClass.
                                        getMethod(NAME_METHOD,
                                                  null);
                        entryClass.getMethod(CONFIGURE_METHOD,
                                             configureParm);
                     } catch (Exception e) {
                        nameMethod = null;
                     } 
                     if (nameMethod != null)
                     {
                        if(!entryClass.isInterface())
                        {
                           conduitName = 
                                         (String) nameMethod.invoke(entryClass.newInstance(), null);
                        }
                     }
                  } catch (ClassNotFoundException e) {
                  }
                  if (conduitName != null)
                  {
                     break;
                  }
               }
            }
         }
      } catch (Exception e) {
         return (false);
      }
      if ((className == null) || (conduitName == null))
      {
         return (false);
      }
      nameArray[0] = SyncUtils.getClassShortName(className);
      nameArray[1] = conduitName;

      return (true);
   }

   /**
    *  This method takes a jar entry and returns the
    *  java classname from it. 
    *
    * @param    fileName - the jar entry to be converted to
    *   a classname.
    * @return   extracted classname, or null if the entry
    *   isn't a class.
    */
   public static String getClassName(String fileName)
   {
      int index = fileName.indexOf(".class");
      if (index == -1)
      {
         return(null);
      }
      StringBuffer sbuf = new StringBuffer(fileName);
      sbuf.setLength(index);
      for (int i = 0; i < sbuf.length(); i++)
      {
         if (sbuf.charAt(i) == '/')
         {
            sbuf.setCharAt(i, '.'); 
         }
      }
      return(sbuf.toString());
   }

   /**
    *  This method determines if the conduit has been 
    *  installed to a platform.
    *
    * @param    className - the classname of the conduit
    *   in question.
    * @return      a boolean indicator of whether the conduit
    *   has been installed to the platform.
    */
   public static boolean isNewConduit(String className)
   {
      Vector conduits;
      String s;
      String cname;
      int i;

      File stateFile = new File(Registry.CONDUIT_STATE);
      if (stateFile.exists())
      {
         if (stateFile.isFile() == false)
         {
            return(true);
         }
         conduits = new Vector();
         try 
         {
            FileReader reader = new FileReader(stateFile);
            BufferedReader rBuffer = new BufferedReader(reader);
            while ((s = rBuffer.readLine()) != null)
            {
               StringTokenizer strTok = new StringTokenizer(s, "|");
               if (strTok.hasMoreTokens() == false)
               {
                  return(true);
               }
               conduits.addElement(strTok.nextToken());
            }
            rBuffer.close();
         } catch (IOException ex) {
            return(true);
         }
         for (i=0; i < conduits.size(); i++)
         {
            cname = (String)conduits.elementAt(i);
            if (cname.equals(className))
            {
               return(false);
            } 
         }  
      }
      return(true); 
   }

   /**
    *  The main program capable of installing conduits to 
    *  a platform. The following arguments are possible:
    *
    *  [-registry system|personal] -creator app_db_creator_id | -remote remote_db_name |
    *  -classname class_name [-classpath class_path] |
    *  [-directory data_directory] [-file0 conduit_data_file] |
    *  [-name conduit_name] [-priority priority] conduit.jar
    */
   public static void main(String argv[])
   {
      int i;
      int registryType = -1;
      int creatorID = -1;
      String remoteDBName=null;
      String className=null;
      String classPath=null;
      String dirName=null;
      String fileName=null;
      String conduitName=null;
      int priority=-1;
      String jarFile=null;
      boolean ret;

      if (argv.length < 7)
      {
         printUsage();
      }

      i=0; 
      while (i < argv.length)
      {
         if (argv[i].indexOf('-') == 0)
         {
            if (argv[i].equals(REGISTYPE))
            {
               if (argv[i+1].equals(SYSTEM_STR))
               {
                  registryType = SYSTEM;
               }
               else if(argv[i+1].equals(PERSONAL_STR))
               {
                  registryType = PERSONAL;
               }
               else
               {
                  printUsage();
               }
            } 
            else if (argv[i].equals(CREATOR))
            { 
               try {
                  creatorID = Integer.parseInt(argv[i+1]);
               } catch (NumberFormatException e) {
                  printUsage();
               }
            } 
            else if (argv[i].equals(REMOTE))
            {
               remoteDBName = argv[i+1];
            } 
            else if (argv[i].equals(CLASSNAME))
            {
               className = argv[i+1];
            } 
            else if (argv[i].equals(CLASSPATH))
            {
               classPath = argv[i+1];
            } 
            else if (argv[i].equals(DIRECTORY))
            {
               dirName = argv[i+1];
            } 
            else if (argv[i].equals(DATAFILE))
            {
               fileName = argv[i+1];
            } 
            else if (argv[i].equals(CONDNAME))
            {
               conduitName = argv[i+1];
            } 
            else if (argv[i].equals(PRIORITY))
            {
               try {
                  priority = Integer.parseInt(argv[i+1]);
               } catch (NumberFormatException e) {
                  printUsage();
               }
            } 
            else
            {
               printUsage();
            }
            i = i + 2;
         }
         else
         {
            if (i == (argv.length-1))
            {
               jarFile = argv[i];
               i++;
            }
            else
            {
               printUsage();
            }
         }
      }
      if ((creatorID == -1) ||
          (remoteDBName == null) ||
          (className == null) ||
          (jarFile == null))
      {
         printUsage();
      }


      ret = registerConduit(registryType,
                            creatorID,
                            remoteDBName,
                            className,
                            classPath,
                            conduitName,
                            dirName,
                            fileName,
                            priority,
                            jarFile);
      if (ret == false)
      {
         System.out.println(regRes.
                            getString("Cannot install this conduit, check permission/duplicates."));
      }
      else
      {
         System.out.println(regRes.
                            getString("Conduit has been successfully installed."));
      }
   }
}
