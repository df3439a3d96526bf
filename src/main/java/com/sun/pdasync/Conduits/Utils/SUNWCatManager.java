/*
 * Reconciles the category list stored in a hand-held database's app-info block with desktop and
 * backup category lists. getHHCategories reads the raw block into bytes and parses it, and
 * writeHHCategories later overlays the re-serialized list onto that same buffer, so a read must
 * come before any write. synchronize picks a strategy from props.syncType and props.firstDevice,
 * applies desktop-side changes through the optional DesktopManager, and returns the updated
 * hand-held list. A blank name marks a free hand-held slot, and index 0 (Unfiled) is never renamed
 * or created.
 */
package com.sun.pdasync.Conduits.Utils;

import com.sun.pdasync.Logger.Logger;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import palm.conduit.Category;
import palm.conduit.Log;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

public class SUNWCatManager 
{		            
		/**
		 * Database handle passed to every SyncManager app-info read and write.
		 */
		public int db;
		public DesktopManager desktopMgr;
		public SyncProperties props;
		/**
		 * Raw app-info block from the last getHHCategories call; writeHHCategories overwrites only
		 * its leading bytes, so any data after the serialized categories is kept.
		 */
		public byte[] bytes;

	private static Locale theLocale;
	private static ResourceBundle messages;
	/**
	 * These texts serve as lookup keys into messages, so the bundle needs entries with exactly
	 * these strings or getString throws MissingResourceException.
	 */
	private static final String UNDELETE_CAT_MSG1 = 
  "The following category was deleted on the Palm, but new/modified records are found ";

	private static final String UNDELETE_CAT_MSG2 =
  "in the same category on the Desktop: ";

	private static final String UNDELETE_CAT_MSG3 =
  "The category will be retained. Modified records in this directory on desktop will be duplicated ";

	private static final String UNDELETE_CAT_MSG4 = 
  "(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again.";

	/**
	 * Loads the message bundle once per class; if it is missing, the error is logged and the whole
	 * JVM exits.
	 */
	static 
	    {
		    try 
	            {
		        theLocale = Locale.getDefault();
		        messages = ResourceBundle.getBundle(
			        "com.sun.pdasync.ListResourceBundle.PDASyncMessages", 
			        theLocale);
		        }
	        catch(MissingResourceException e) 
	            {
		        Logger.doLogging("PDASync: can't find properties", true);
		        Logger.doLogging("PDASync:" + e.getMessage(), true);
		        System.exit(1);
		        }
        }

    /**
     * With a null DesktopManager, desktop create, rename and delete calls are skipped, and a
     * desktop delete counts as successful.
     */
    public SUNWCatManager(SyncProperties props, int db) 
	    {
	    this(props, db, null);
	    }

    public SUNWCatManager(SyncProperties props, int db, 
					  DesktopManager desktopMgr) 
	    {
	    this.props = props;
	    this.db = db;
	    this.desktopMgr = desktopMgr;
	    }

    public Vector getHHCategories() throws IOException
	    { 
	    // Only the first remote database name is used.
	    bytes = SyncManager.readDBAppInfoBlock(db, props.remoteNames[0]);
	    return Category.parseCategories(bytes);
	    }       

		/**
		 * The steps run in order: read the hand-held list, take a shortcut for syncType 2 or an
		 * empty desktop list, then run either the desktop-overrides merge (syncType 3) or the
		 * two-way merge. pcCategories is modified in place: matched entries are removed and
		 * indexes are reassigned.
		 */
		public Vector synchronize(Vector pcCategories, Vector bkCategories)
		  throws IOException 
      {
      final Vector hhCategories = getHHCategories();
      // syncType 2 only pushes hand-held names to the desktop and returns without writing the
      // hand-held block.
      if (props.syncType == 2)
        {
        copyHHCategoryToPC(hhCategories);
        return hhCategories;                  
        } 

      // no desktop categories yet: take the hand held's categories
      if (pcCategories==null|| pcCategories.size()==0)
        {
        copyHHCategoryToPC(hhCategories);
        writeHHCategories(hhCategories);
        return hhCategories;                  
        } 

      // The desktop list overrides the hand held: hand-held names missing on the desktop are
      // blanked, and matched ones are removed from pcCategories, so the second loop adds only the
      // remaining desktop-only names into free slots.
      if (props.syncType == 3) 
        {
        for (int i = 0; i < hhCategories.size(); i++)
            {
           final Category hhCat = (Category)hhCategories.elementAt(i);
           // Unfiled is never renamed, but its modified flag is still cleared by the statement
           // below.
           if (i != 0) // don't process Unfiled category
             {
             if (!hhCat.getName().equals(""))
              {
               final Category pcCat = matchName(hhCat.getName(), pcCategories);
               if (pcCat != null) 
                {
                  /* remove cat for later processing */
                pcCategories.removeElement(pcCat);
                }
               else
                {
                  /* remove cat from hand held */
                hhCat.setName("");
                }
              }
             }
           hhCat.setIsModified(false);
           }
         /* add any remaining pc categories to palm */
        for (int i = 0; i < pcCategories.size(); i++)
          {
          final Category pcCat = (Category)pcCategories.elementAt(i);
          // The value returned is a category's own index, yet it is used as a vector position,
          // which assumes each category's index equals its position.
          final int nextIndex = getNextHHIndex(hhCategories);
          if (nextIndex == -1) 
            {/* Too Many Categories, skip remaining PC categories */
            break;
            }
          else
            {
            /* add to vector then write out whole vector */
            final Category hhCat = (Category)hhCategories.elementAt(nextIndex);
            String pc = pcCat.getName();
            // If the desktop name is "Unfiled", the slot stays blank, and the next iteration gets
            // the same free slot back from getNextHHIndex.
            if (pc.equals("Unfiled") == false)
              hhCat.setName(pcCat.getName());
            }
          }
        writeHHCategories(hhCategories);

        } 
      else 
        {
        /* doing normal or copy */

        /* force category changes to dirty */
        if ((props.firstDevice == 1) || (props.syncType == 1)) 
          {
          setDirtyCategoryFlags(hhCategories);
          }

         /* process each category */
        Category hhCat = (Category)hhCategories.elementAt(0);
        hhCat.setIsModified(false);                
        for (int i = 1; i < hhCategories.size(); i++) 
          {
          hhCat = (Category)hhCategories.elementAt(i);
          /* either add name to each direction or move name */
          if (hhCat.getName().equals("") == false)
            {
            /* on the hand held but not on the desktop */
            if (matchName(hhCat.getName(), pcCategories) == null)
              {
              // A hand-held name missing from the desktop and not modified is taken as deleted on
              // the desktop, so its slot is blanked on the hand held.
              if (!hhCat.isModified()) 
                {
                Logger.doDebugLogging("SUNWCatManager: Hand-Held Category Deleted - " + 
                  hhCat.getName(), 5);
                hhCat.setName("");                        
                }
              else
                {
                boolean newCat = true;
                /* find in books */
                if (bkCategories != null)
                  {
                  // A modified name may be a rename: the old name is looked up in the backup list
                  // by ID. For example, if the backup has ID 5 "Work", the hand held now has ID 5
                  // "Office", and the desktop still has "Work", the desktop "Work" is renamed to
                  // "Office".
                  final Category bkCat = matchId(hhCat.getId(), bkCategories);
                  if (bkCat != null) 
                    {
                    final String catName = bkCat.getName();
                    if (catName.equals("") == false)
                      {
                      final Category pcCat = matchName(catName, pcCategories);
                      if (pcCat != null) 
                        {
                        /* rename it in pim */
                        if (desktopMgr != null)
                          desktopMgr.renameCategory(pcCat, hhCat.getName());
                            // remove it from list for later processing
                        pcCategories.removeElement(pcCat);
                        newCat = false;
                        }
                      }
                    } 
                  }
                if (newCat == true) 
                  {
                  /* create it in pim */
                  if (desktopMgr != null)
                    desktopMgr.createCategory(hhCat.getName());
                  }
                hhCat.setIsModified(false);

                }
              }

            }
          }

        /* find any categories on pc that were deleted on hand held */
        for (int i = 0; i < pcCategories.size(); i++) 
          {
          // Each remaining desktop name takes the index of the hand-held category with that name;
          // a name absent from the hand held is either deleted on the desktop (if the backup list
          // has it) or added to a free hand-held slot.
          Category pcCat = (Category)pcCategories.elementAt(i);

          /* Use a blank name to indicate an item that has been moved */
          if (pcCat.getName().equals("") == false)
            {
            /* check in hh */
            hhCat = matchName(pcCat.getName(), hhCategories);
            if (hhCat != null)
              {
              pcCat.setIndex(hhCat.getIndex());
              }
            else
              {
              boolean newCat = false;
              /* not in hh, previously in books */
              if ((bkCategories != null) && 
                  (bkCategories.size() != 0) && 
                  (matchName(pcCat.getName(), bkCategories) != null)) 
                {
                Logger.doDebugLogging("SUNWCatManager: Desktop Category Deleted - " + 
                  pcCat.getName(), 5);

                Log.sunwAddEntry("Desktop Category Deleted: ");

                /* remove from pim */
                  boolean removeSuccess = true;
                  // If the desktop delete is refused, the category is kept, the four messages are
                  // logged, and it is re-added to the hand held through newCat.
                  if (desktopMgr != null)
                    removeSuccess = desktopMgr.deleteCategory(pcCat);
                  if (removeSuccess == true)
                    pcCat.delete();
                  else
                    {
                Logger.doLogging(" ");
                Logger.doLogging(messages.getString(UNDELETE_CAT_MSG1));
					      Logger.doLogging(messages.getString(UNDELETE_CAT_MSG2)+pcCat.getName());
					      Logger.doLogging(messages.getString(UNDELETE_CAT_MSG3));
					      Logger.doLogging(messages.getString(UNDELETE_CAT_MSG4));
                Logger.doLogging(" ");
                    newCat = true;
                    }
                } 
              else 
                {
                /* Not on hh, not previously on hh, new on pc */
                newCat = true;
                }

              if (newCat == true)
                {
                /* create on hh */
                final int nextIndex = getNextHHIndex(hhCategories);
                if (nextIndex == -1) 
                  {/* Too Many Categories, exclude new category */
				      // Even this text is used as a bundle key, so it must exist in the bundle or
				      // getString throws.
				      Logger.doLogging(messages.getString(
					    "Too Many Categories. category not added to HH - ")
						    + pcCat.getName());
					  }
                else
                  {
                  /* add to vector then write out whole vector */
                  pcCat.setIndex(nextIndex);
                  hhCat = (Category)hhCategories.elementAt(nextIndex);
                  hhCat.setName(pcCat.getName());
                  // A newly created hand-held category gets an ID equal to its slot index.
                  hhCat.setId(nextIndex);
                  }
                }
              }
            }
          }
        }

    pcCategories = hhCategories;
    // The block is written back in every path that reaches here, including when nothing changed.
    writeHHCategories(hhCategories);
    return hhCategories;
    }

    public void writeHHCategories(Vector hhCategories) throws IOException
        {
        // Category.toBytes must produce no more bytes than the buffer read earlier, or arraycopy
        // throws IndexOutOfBoundsException.
        final byte[] tmp = Category.toBytes(hhCategories); 
        System.arraycopy(tmp, 0, bytes, 0, tmp.length); 
        SyncManager.writeDBAppInfoBlock(db, props.remoteNames[0], bytes);
        }

    /*
     * Mark all hand held categories dirty so they are included as long as they are not being excluded for a specific reason.
     */
    private void setDirtyCategoryFlags(Vector hhCategories) 
        {
        for (int i = 0; i < hhCategories.size(); i++) 
            {
            final Category tempCategory = (Category)hhCategories.elementAt(i);
            tempCategory.setIsModified(true);
            }
        }

    // Find the category with the given name
    private Category matchName(String name, Vector categories) 
        {
        // The comparison is case-sensitive, and the first match in vector order wins.
        for (int i = 0; i < categories.size(); i++) 
            {
            final Category category = (Category)categories.elementAt(i);

            final String categoryName = category.getName();
            if ((categoryName != "") && (name.equals(categoryName) == true)) 
                {
                return category;
                }
            }
        return null;
        }

    // Find the category with the given non-zero id
    private Category matchId(int id, Vector categories) 
        {
        for (int i=0; i < categories.size(); i++) 
            {
            final Category category = (Category)categories.elementAt(i);
            // ID 0 never matches, so any category with ID 0 cannot be found by ID.
            if ((id == category.getId()) && (id != 0)) 
                {
                return category;
                }
            }
        return null;
        }

    /*
     * Search for next available category. Start with 1 to exclude Unfiled
    */
    private int getNextHHIndex(Vector hhCategories) 
        {
        // Stays -1 when every slot after Unfiled already has a name; callers then skip adding the
        // category.
        int nextIndex = -1; //flag to indicate Too many Categories
        for (int i=1; i < hhCategories.size(); i++) 
            {
            final Category tempCategory = (Category)hhCategories.elementAt(i);
            if ((tempCategory.getName()).equals("") == true) 
                {
                nextIndex = tempCategory.getIndex();
                break;
                }
            }
        return nextIndex;
        }
      /**
      * Create the hand held's categories on the desktop and clear their modified flags
      */
    public void copyHHCategoryToPC (Vector hhCategories) 
      {
      for (int i = 0; i < hhCategories.size(); i++) 
        {
        final Category hhCat = (Category)hhCategories.elementAt(i);
        if ((i > 0) && 
            (hhCat.getName().equals("") == false) && 
            (desktopMgr != null)) 
          {            
          desktopMgr.createCategory(hhCat.getName());  
          }
        hhCat.setIsModified(false);        
        }
      }
}
