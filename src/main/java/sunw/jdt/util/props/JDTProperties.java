/*
 * Builds a java.util.Properties table by layering property files from two kinds of directory.
 * System directories are a base URL plus "props/"; user directories are a given URL or
 * $user.home/.jdt/props/. Constructors and setPropertiesInfo compute both candidate-path arrays.
 * load() then picks a group and reads group-wide, per-user, per-host and per-application files in
 * a fixed order, so a later put overrides an earlier one. The first directory in each array that
 * serves a file is cached by index and tried first by later reads. Values the user sets also go to
 * a separate usr_props table, which userSave() writes to the user file.
 */
package sunw.jdt.util.props;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;

import sunw.jdt.util.misc.JDTLogger;

/**
 * Extends Properties so that the merged values are read through the ordinary getProperty calls.
 */
public class JDTProperties extends Properties
{
  private static String	JDTPROPS = "jdt.props";
  /**
   * Carries its own leading slash because load() appends it straight to the group name, giving for
   * example "standard/jdt.final".
   */
  private static String	JDTFINALPROPS = "/jdt.final";
  private static String	HOSTPROPS = "hosts.props";
  private static String	HOSTFINALPROPS = "hosts.final";
  /**
   * Resolved against every system base; its trailing slash lets file names resolve inside it, and
   * _loadSysProperties cuts it off again to recover the base.
   */
  private static String	SYSPROPSSUBDIR = "props/";
	
  private static String	USERJDTDIR = ".jdt";
  /**
   * Name of a system property that, when set, replaces USERJDTDIR in user paths and in userSave.
   */
  private static String	DEBUGJDTDIR = "debug.userjdtdir";
  private static String	USERPROPSDIR = "props";

  /**
   * Last-resort system base, used as a file URL after the given base and the selector.jdtBase
   * property.
   */
  private static String	JDTBASE = "/opt/SUNWjdt/lib/";

  private static String	DEFAULTGROUP = "standard";
  /**
   * Names the system file that maps users to groups, and is also the key under which load() stores
   * the chosen group.
   */
  private static String	JDTGROUP = "jdt.group";

  
  private String		name;

  /**
   * Candidate system props directories in search order; null when none could be built, which makes
   * system loads return without reading. The index stays -1 until a file loads, then names the
   * directory later reads try first.
   */
  private URL[]			sys_props_path = null;
  private int			sys_props_path_to_use = -1;

  /**
   * Same scheme as the system path, applied to user props directories.
   */
  private URL[]			usr_props_path = null;
  private int			usr_props_path_to_use = -1;

  private URL			docBase = null;
  /**
   * Set once _loadSysProperties has derived sysBase from a directory that actually served a file;
   * after that sysBase is left alone.
   */
  private boolean		docBaseConfirmed = false;
  private URL			codeBase = null;

  /**
   * Published as the jdt.base property at the end of load(); seeded by the URL-based path builder
   * and replaced by the directory that first serves a system file.
   */
  private URL			sysBase = null;

  /**
   * File part of the user URL last read with a non-null target table; userSave writes there when
   * it is set.
   */
  private String		user_props_file = null;
  /**
   * Keeps only the first warning raised while loading, because each site checks for null before
   * assigning.
   */
  private String		log_string = null;

  /**
   * Mirror of values that came from, or will go to, the user file; each mutator creates it on
   * demand so it is never null there.
   */
  Properties			usr_props = null;


  /**
   * Uses the application name "jdt", which makes load() read only the jdt.props family of files.
   */
  public
  JDTProperties()
  {
    this("jdt", (URL)null, (URL)null);
  }

  public
  JDTProperties(String name)
  {
    this(name, (URL)null, (URL)null);
  }

  /**
   * Takes the document and code bases before building the system path, because that builder
   * resolves against them.
   */
  public
  JDTProperties(String name, Applet applet)
  {
    this.name = name;
    docBase = applet.getDocumentBase();
    codeBase = applet.getCodeBase();
    sys_props_path = _constructSystemPropertiesPath(applet);
    usr_props_path = _constructUserPropertiesPath(applet);
  }

  public
  JDTProperties(String name, String sys_base_dir, String user_property_dir)
  {

    this.name = name;

    try {
      if (sys_base_dir == null)
	sys_props_path = _constructSystemPropertiesPath((URL)null);
      else {
	// A missing trailing slash is added so "props/" resolves inside the directory: "file:/x/lib"
	// would yield file:/x/props/, while "file:/x/lib/" yields file:/x/lib/props/. A malformed
	// string leaves the path null.
	if (sys_base_dir.endsWith("/"))
	  sys_props_path = _constructSystemPropertiesPath(new URL(sys_base_dir));
	else
	  sys_props_path = _constructSystemPropertiesPath(new URL(sys_base_dir + "/"));
      }
    } catch (MalformedURLException e) {
    }

    // The user directory string is used as given, with no slash appended.
    try {
      if (user_property_dir == null)
	usr_props_path = _constructUserPropertiesPath((URL)null);
      else
	usr_props_path = _constructUserPropertiesPath(new URL(user_property_dir));
    } catch (MalformedURLException e) {
    }

  }

  public JDTProperties(String name, URL sys_base_dir, URL user_property_dir)
  {

    this.name = name;

    sys_props_path = _constructSystemPropertiesPath(sys_base_dir);
    usr_props_path = _constructUserPropertiesPath(user_property_dir);

  }

  /**
   * Collects up to four candidates in priority order: the jdt.base applet parameter, the
   * selector.jdtBase system property, then ../props/ relative to the document base and to the code
   * base. A step that fails is skipped silently.
   */
  private URL[]
  _constructSystemPropertiesPath(Applet applet)
  {
    URL[] path = new URL[4];
    URL docPath = null;
    URL codePath = null;
    String location;
    int i = 0;


    // first attempt to get setting from applet parameter

      try {
	if ((location = applet.getParameter("jdt.base")) != null) {
	  path[i] = new URL(new URL(location), SYSPROPSSUBDIR);
	  i++;
	}
      } catch (MalformedURLException e) {}

    // second attempt to get setting from system property 

      try {
	if ((location = System.getProperty("selector.jdtBase")) != null) {
	  path[i] = new URL(new URL(location), SYSPROPSSUBDIR);
	  i++;
	}
      } catch (SecurityException e) {}
      catch (MalformedURLException e) {}


    // checking document base that the applet was loaded from

      try {
	docPath = new URL(docBase, new String("../") + SYSPROPSSUBDIR);
	path[i++] = docPath;
      } catch (MalformedURLException e) {}

    // checking code base that the applet was loaded from

      try {
	codePath = new URL(codeBase, new String("../") + SYSPROPSSUBDIR);
	// The code-base candidate is dropped when it equals the document-base one, so the same
	// directory is not tried twice.
	if (docPath != null) {
	  if (!codePath.equals(docPath))
	    path[i++] = codePath;
	} else path[i++] = codePath;
      } catch (MalformedURLException e) {}

    // if we couldn't root a single path give up

      if (i == 0) return null;

    // Copies the filled prefix into an exact-length array so callers can loop over its length
    // without null checks.
    URL[] path2 = new URL[i];
    for (int j = 0; j < i; j++) path2[j] = path[j];

    return path2;

  }

  /**
   * Builds up to three candidates: the given base, the selector.jdtBase property, then
   * file:/opt/SUNWjdt/lib/props/. sysBase takes the first base that resolves, since later steps
   * set it only while it is still null.
   */
  private URL[]
  _constructSystemPropertiesPath(URL sys_base_dir)
  {
    URL[] path = new URL[3];
    String location;
    int i = 0;


    // attempting to load props form user specified base

      if (sys_base_dir != null) {
	try {
	  path[i] = new URL(sys_base_dir, SYSPROPSSUBDIR);
	  i++;
	  sysBase = sys_base_dir;
	} catch (MalformedURLException e) {}
      }
    
    // attempting to load props form system property

      try {
	if ((location = System.getProperty("selector.jdtBase")) != null) {
	  path[i] = new URL(new URL(location), SYSPROPSSUBDIR);
	  i++;
	  if (sysBase == null)
	    sysBase = new URL(location);
	}
      } catch (SecurityException e) {}
	catch (MalformedURLException e) {}


    // add the default base under JDTBASE

      try {
	path[i] = new URL(new String("file:") + JDTBASE + SYSPROPSSUBDIR);
	i++;
	if (sysBase == null) {
	  sysBase = new URL(new String("file:") + JDTBASE);
	}
      } catch (MalformedURLException e) {}


    // if we could not root any paths give up here

      if (i == 0) return null;

    URL[] path2 = new URL[i];
    for (int j = 0; j < i; j++) path2[j] = path[j];

    return path2;

  }


  /**
   * Candidates are the User.Properties.URL applet parameter, used as is, then the home-directory
   * props folder.
   */
  protected static URL[]
  _constructUserPropertiesPath(Applet applet)
  {
    URL[] path = new URL[2];
    String location;
    int i = 0;


    // first attempt to establish the URL from an applet parameter 

      try {
	if ((location = applet.getParameter("User.Properties.URL")) != null) {
	  path[i] = new URL(location);
	  i++;
	}
      } catch (MalformedURLException e) {}


    // attempt to construct a file URL to $user.home/.jdt/props

      try {
	if ((location = System.getProperty("user.home")) != null) {
	  // With user.home "/home/u" and no debug.userjdtdir property, this gives
	  // file:/home/u/.jdt/props/.
	  path[i] = new URL(new String("file:") + location + "/" +
			    System.getProperty(DEBUGJDTDIR, USERJDTDIR) +
			    "/" + USERPROPSDIR + "/");
	  i++;
	}
      } catch (SecurityException e) {}
	catch (MalformedURLException e) {}

    if (i == 0) return null;

    URL[] path2 = new URL[i];
    for (int j = 0; j < i; j++) path2[j] = path[j];

    return path2;

  }

  protected static URL[]
  _constructUserPropertiesPath(URL user_props)
  {
    URL[] path = new URL[2];
    int i = 0;
    String location;


    // first use the given user properties URL

      if (user_props != null) {
	path[i++] = user_props;
      }


    // attempt to construct a file URL to $user.home/.jdt/props

      try {
	if ((location = System.getProperty("user.home")) != null) {
	  path[i] = new URL(new String("file:") + location + "/" +
			    System.getProperty(DEBUGJDTDIR, USERJDTDIR) +
			    "/" + USERPROPSDIR + "/");
	  i++;
	}
      } catch (SecurityException e) {}
	catch (MalformedURLException e) {}

    if (i == 0) return null;

    URL[] path2 = new URL[i];
    for (int j = 0; j < i; j++) path2[j] = path[j];

    return path2;

  }

  /**
   * Resolves the group in three steps. The selector.userGroup system property wins outright.
   * Otherwise the jdt.group file is read from the system path and looked up under
   * "jdt.group.<user.name>", or under "jdt.default.group" when the user name is unavailable. A
   * failed file read gives "standard". Reading that file also fixes the cached system directory
   * for the rest of load().
   */
  private String
  _getGroup()
  {
    String   group_property_name = null;
    String   user_name;
    String   group;
    Properties group_props = new Properties();


    // first check if group is set in system property 

      try {
	if ((group = System.getProperty("selector.userGroup")) != null)
	  return group;
      } catch (SecurityException e) {}


    // next attempt to load the group file

      if (!_loadSysProperties(group_props, JDTGROUP)) {
	if (log_string == null)
	  log_string =
	    new String("JDTProperties - unable to load " + JDTGROUP +
		       " file - using standard group");
	return new String(DEFAULTGROUP);
      }


    // next attempt to get the user name

      try {
	if ((user_name = System.getProperty("user.name")) == null) {
	  if (log_string == null)
	    log_string = new String("JDTProperties - unable to access user.name property - using default group");
	  group_property_name = new String("jdt.default.group");
	} else
	  group_property_name = new String("jdt.group." + user_name);
      } catch (SecurityException e) {
	if (log_string == null)
	  log_string = new String("JDTProperties - unable to access user.name property (security exception - using default group");
	group_property_name = new String("jdt.default.group");
      }


    // A user with no entry gets "standard", not the jdt.default.group value.
    if ((group = group_props.getProperty(group_property_name)) == null)
      group = new String(DEFAULTGROUP);
    
    return group;

  }

  /**
   * Reads a host file from the system path and copies into this table only the keys prefixed by
   * the short local host name, with that prefix removed.
   */
  private void
  _loadHostProperties(String name)
  {
    InputStream          input_stream = null;
    boolean              props_loaded = false;
    String		 full_hostname;
    String		 hostname;
    int			 dotIndex;

    if (sys_props_path == null) return;


    // attempt to get local host name and strip off domain

      try {
	// Only the part before the first dot is kept: "alpha.lab.net" becomes "alpha".
	full_hostname = InetAddress.getLocalHost().getHostName();
	if ((dotIndex = full_hostname.indexOf(".")) != -1)
	  hostname = full_hostname.substring(0, dotIndex);
	else
	  hostname = full_hostname;
      } catch (UnknownHostException e) {
	if (log_string == null)
	  log_string =
	    new String("JDTProperties - unable to load host specific properties - UnknownHostException");
	return;
      } catch (StringIndexOutOfBoundsException e) {
	if (log_string == null)
	  log_string =
	    new String("JDTProperties - unable to load host specific properties - hostname parsing");
	return;
      }


    Properties host_props = new Properties();


    // attempting to load props from already identified path

      try {
	// Prefers the directory chosen by an earlier system load; a successful read here leaves the
	// search loop below nothing to do.
	if (sys_props_path_to_use != -1) {
	  input_stream =
	    new URL(sys_props_path[sys_props_path_to_use], name).openStream();
	  host_props.load(new BufferedInputStream(input_stream));
	}

      } catch (MalformedURLException e) {}
        catch (SecurityException e) {}
        catch (IOException e) {
	  return;
	}
	catch (NullPointerException e) {
	  System.err.println(new String("***********************************"));
	  System.err.println(new String("***********************************"));
	  System.err.println(new String("JavaOS problem: Got Null Exception ") + e);
	  e.printStackTrace(System.err);
	  System.err.println(new String("***********************************"));
	  System.err.println(new String("***********************************"));
	  return;
	} finally {
	  if (input_stream != null) {
	    try { input_stream.close(); } catch(IOException e5) { }
	    input_stream = null;
	  }
	}

    // Searched only while no directory is cached; the first successful read records its index,
    // which also ends the loop.
    for (int i = 0; ((sys_props_path_to_use == -1) &&
		     (i < sys_props_path.length)); i++) {
      // attempting to load props from each system path in turn

      try {
	input_stream = new URL(sys_props_path[i], name).openStream();
	host_props.load(new BufferedInputStream(input_stream));
	sys_props_path_to_use = i;
      } catch (MalformedURLException e) {}
        catch (SecurityException e) {}
        catch (IOException e) {
	  return;
	}
	finally {
	  if (input_stream != null) {
	    try { input_stream.close(); } catch(IOException e3) { }
	    input_stream = null;
	  }
	}

    }


    Enumeration keys = host_props.propertyNames();

    try {
      while (keys.hasMoreElements()) {
	String host_prop_name = (String)keys.nextElement();
	// The match includes the dot, so host "alpha" does not take keys of host "alphabeta":
	// "alpha.editor.font" is stored as "editor.font".
	if (host_prop_name.startsWith(hostname + ".")) {
	  // strip off the host name prefix and the dot
	  try {
	    String normalized_prop =
	      host_prop_name.substring((hostname.length() + 1));
	    put(normalized_prop, host_props.getProperty(host_prop_name));
	  } catch (StringIndexOutOfBoundsException e) {
	    if (log_string == null)
	      log_string =
		new String("JDTProperties - unable to load host specific properties - parsing error");
	  }
	}
      }

    } catch (NoSuchElementException e) {}

  }


  /**
   * Loads the named file from the cached system directory if one is set, else from each candidate
   * in order. It stops at the first success and caches that index, and returns whether a file was
   * read into props.
   */
  protected boolean
  _loadSysProperties(Properties props, String name)
  {
    InputStream input_stream = null;

    if (sys_props_path == null) return false;

	
    // If the cached directory throws an IOException, false is returned without trying the others;
    // a malformed URL or a security refusal falls through to the search.
    if (sys_props_path_to_use != -1) {

      try {
        int i = sys_props_path_to_use;
	input_stream =
	  new URL(sys_props_path[i], name).openStream();
	props.load(new BufferedInputStream(input_stream));
	if (!docBaseConfirmed) {
	  try {
	    String path = sys_props_path[i].toString();
	    // Cuts the path at the last "props/" to recover the base, so file:/opt/SUNWjdt/lib/props/
	    // becomes file:/opt/SUNWjdt/lib/. A path without that segment gives index -1, and the
	    // caught exception leaves sysBase unchanged.
	    sysBase = new URL(path.substring(0,path.lastIndexOf(SYSPROPSSUBDIR)));
	    docBaseConfirmed = true;
	  } catch (StringIndexOutOfBoundsException e) {}
	}
	return true;
      } catch (MalformedURLException e) {}
        catch (SecurityException e) {}
        catch (IOException e) {
          return false;
        }
        finally {
          if (input_stream != null) {
            try { input_stream.close(); } catch (IOException e) { }
            input_stream = null;
	  }
	}

      }


    // MalformedURLException is an IOException, so in this loop each failing candidate is skipped
    // and the next one tried.
    for (int i = 0; i < sys_props_path.length; i++) {

      try {

	input_stream = new URL(sys_props_path[i], name).openStream();
	props.load(new BufferedInputStream(input_stream));
        sys_props_path_to_use = i;
	if (!docBaseConfirmed) {
	  try {
	    String path = sys_props_path[i].toString();
	    sysBase = new URL(path.substring(0,path.lastIndexOf(SYSPROPSSUBDIR)));
	    docBaseConfirmed =  true;
	  } catch (StringIndexOutOfBoundsException e) {}
	}
	return true;
      } catch (SecurityException e) {}
        catch (IOException e) {}
        finally {
          if(input_stream != null) {
            try { input_stream.close(); } catch (IOException e) { }
            input_stream = null;
          }
	}
    }

    return false;

  }

  /**
   * Reads a user file into this table and, when props is non-null, reads it again into props. That
   * gives the user mirror the same values and records the source in user_props_file. Only the
   * search loop caches the directory index.
   */
  private void
  _loadUsrProperties(String name, Properties props)
  {
    InputStream input_stream = null;

    if (usr_props_path == null) return;

   
    if (usr_props_path_to_use != -1) {

      try {

        int i = usr_props_path_to_use;
	URL tmpURL = new URL(usr_props_path[i], name);
	input_stream = tmpURL.openStream();
	load(new BufferedInputStream(input_stream));
	// The stream is reopened rather than reused because the first load consumed it.
	if (props != null) {
	  input_stream.close();
	  input_stream = tmpURL.openStream();
	  props.load(new BufferedInputStream(input_stream));
	  user_props_file = tmpURL.getFile();
	}
	return;

      } catch (MalformedURLException e) {}
	catch (SecurityException e) {}
	catch (IOException e) {
	  return;
	}
	finally {
	  if (input_stream != null) {
	    try { input_stream.close(); } catch (IOException e) { }
	    input_stream = null;
	  }
	}

      }


      for (int i = 0; i < usr_props_path.length; i++) {

	try {

	  URL tmpURL = new URL(usr_props_path[i], name);
	  input_stream = tmpURL.openStream();
	  load(new BufferedInputStream(input_stream));
	  if (props != null) {
	    input_stream.close();
	    input_stream = tmpURL.openStream();
	    props.load(new BufferedInputStream(input_stream));
	    user_props_file = tmpURL.getFile();
	  }


          usr_props_path_to_use = i;
	  return;
	} catch (SecurityException e) {}
	  catch (IOException e) {}
	  finally {
	    if (input_stream != null) {
	      try { input_stream.close(); } catch (IOException e) { }
	      input_stream = null;
            }
	  }
      }

  }


  /**
   * Empties the user mirror as well, so a later userSave does not write cleared values back.
   */
  public synchronized void
  clear()
  {

    if (usr_props == null)
      usr_props = new Properties();

    usr_props.clear();
    super.clear();

  }


  /**
   * Each step overwrites keys set before it. In rising priority the layers are the group system
   * file, the user file, the host file, the application's system and user files, then the final
   * files, which override user values. The group is resolved first because reading the group file
   * also fixes the cached system directory.
   */
  public synchronized void
  load()
  {
    String			group;
    boolean			load_jdt_only = false;

    if (usr_props == null)
      usr_props = new Properties();

    // settup the group property
    group = _getGroup();
    // Stored before the files are read, so any of them may override it.
    put("jdt.group", group);
    
    // For the application "jdt" the user jdt.props feeds the mirror; for other names only the
    // application's own user file does, so userSave does not copy jdt.props values into another
    // application's file.
    if (name.compareTo("jdt") == 0) load_jdt_only = true;

    _loadSysProperties(this, group + "/" + JDTPROPS);

    if (load_jdt_only)
      _loadUsrProperties(JDTPROPS, usr_props);
    else
      _loadUsrProperties(JDTPROPS, null);
    _loadHostProperties(HOSTPROPS);
    if (!load_jdt_only) {
      _loadSysProperties(this, group + "/" + name + ".props");
      _loadUsrProperties(name + ".props", usr_props);
    }
    _loadSysProperties(this, group + JDTFINALPROPS);
    _loadHostProperties(HOSTFINALPROPS);
    if (!load_jdt_only)
      _loadSysProperties(this, group + "/" + name + ".final");
    
    // A base whose text begins with a slash or backslash gets a "file:" prefix so jdt.base reads
    // as a URL.
    if (sysBase != null) {
      StringBuffer buf = new StringBuffer(sysBase.toString().length()+8);
      if (sysBase.toString().indexOf("/") == 0 ||
          sysBase.toString().indexOf("\\") == 0)
        buf.append("file:");
      buf.append(sysBase);
      put("jdt.base", buf.toString());
    }

    // Only the first recorded warning reaches the logger.
    if (log_string != null)  {
      JDTLogger logger = new JDTLogger(this, name);
      logger.logMessage(log_string);
    }

  }

  /**
   * The flag is ignored; the call only delegates to load().
   */
  public synchronized void
  load(boolean load_state)
  {
    load();
  }

  /**
   * Removes the key from the user mirror as well as from this table and returns this table's
   * previous value.
   */
  public synchronized Object
  remove(Object property)
  {

    if (usr_props == null)
      usr_props = new Properties();

    usr_props.remove(property);

    return super.remove(property);

  }


  /**
   * Installs the inherited defaults table that getProperty falls back to for keys missing here.
   */
  public void
  setPropertiesDefaults(Properties defaults)
  {
    this.defaults = defaults;
  }
    
  public void
  setPropertiesInfo(String name, Applet applet)
  {
    this.name = name;
    docBase = applet.getDocumentBase();
    codeBase = applet.getCodeBase();
    // Cached indices are reset before the paths are rebuilt, since an old index may not fit the
    // new arrays; the next load searches from the start.
    sys_props_path_to_use = -1;
    usr_props_path_to_use = -1;
    sys_props_path = _constructSystemPropertiesPath(applet);
    usr_props_path = _constructUserPropertiesPath(applet);
  }

  public void
  setPropertiesInfo(String name, URL sys_base_dir, URL user_property_dir)
  {
    this.name = name;
    // The document base is cleared while the code base keeps its old value.
    docBase = null;
    sys_props_path_to_use = -1;
    usr_props_path_to_use = -1;
    sys_props_path = _constructSystemPropertiesPath(sys_base_dir);
    usr_props_path = _constructUserPropertiesPath(user_property_dir);
  }

  /**
   * Sets the value in this table and in the user mirror and returns the mirror's previous value;
   * Hashtable throws NullPointerException on a null key or value.
   */
  public synchronized Object
  userPut(String property, String value) throws NullPointerException
  {

    if (usr_props == null)
      usr_props = new Properties();

    put(property, value);
    return usr_props.put(property, value);

  }

  /**
   * Writes the user mirror under a generated header. The target is the user file last read: if it
   * exists it must be a regular file (error 2) and writable (error 1), and if not its parent
   * directories are created. Without such a file, $user.home/.jdt/props/<name>.props is created.
   * I/O failures raise error 0 and security refusals error 6.
   */
  public synchronized void
  userSave() throws JDTPropertiesException
  {
    String                      header;
    BufferedOutputStream	fos;
    File			file;
    File			parent;

    header =
      new String("############################################################\n" + 
		 "# ``" + name + "'' User Properties.\n" + 
		 "# This file is mechanically generated.  Be careful when hand\n" + 
		 "# editing this file.  Your changes may be overwritten.\n" + 
		 "# Comments will be removed.\n" + 
		 "#############################################################");

    if (usr_props == null)
      usr_props = new Properties();

    try {

      if (user_props_file != null) {

	file = new File(user_props_file);

	if (file.exists()) {
	  if (file.isFile()) {
	    if (file.canWrite()) {
	      try {
		fos = new BufferedOutputStream(new FileOutputStream(file));
	      } catch (IOException e) {
		throw new
		  JDTPropertiesException(0,
					 new String("IO Error writing to: " + file.toString()));
	      }
	    } else
	      throw
		new JDTPropertiesException(1,
					   new String("Cannot write to: " + file.toString()));
	  } else
	    throw
	      new JDTPropertiesException(2,
					 new String("Not a regular file: " + file.toString()));
	} else {
	  parent = new File(file.getParent());
	  parent.mkdirs();
	  try {
	    fos =
	      new BufferedOutputStream(new FileOutputStream(file));
	  } catch(IOException e) {
	    throw
	      new JDTPropertiesException(0,
					 new String("IO Error writing to: " + file.toString()));
	  }
	}

      } else {

	parent =
	  new File(System.getProperty("user.home") + File.separator +
		   System.getProperty(DEBUGJDTDIR, USERJDTDIR) +
		   File.separator + USERPROPSDIR);
	parent.mkdirs();
	file =
	  new File(parent,
		   name + ".props");
	try {
	  fos =
	    new BufferedOutputStream(new FileOutputStream(file));
	} catch(IOException e) {
	  throw
	    new JDTPropertiesException(0,
				       new String("IO Error writing to: " + file.toString()));
	}
      }

      try {
	// Properties.save writes the header as a comment followed by the entries, so any comments in
	// the old file are lost.
	usr_props.save(fos, header);
	fos.close();
      } catch(IOException e) {
	throw
	  new JDTPropertiesException(0,
				     new String("IO Error writing to: " + file.toString()));
      }

    } catch (SecurityException e) {
      throw 
	new JDTPropertiesException(6,
				   new String("Security Restriction"));
    }

  }

}
