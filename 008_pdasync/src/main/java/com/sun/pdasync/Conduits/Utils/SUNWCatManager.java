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

/**
 * Reconciles the category table in a handheld database's app info block with the desktop
 * categories. The backup list from the previous sync is what tells a rename or a deletion apart
 * from a new category.
 */
public class SUNWCatManager {

  public int db;
  public DesktopManager desktopMgr;
  public SyncProperties props;
  /**
   * Holds the last app info block read by getHHCategories. writeHHCategories overlays new category
   * bytes onto it, so a read must come before any write.
   */
  public byte[] bytes;
  private static Locale theLocale;
  private static ResourceBundle messages;
  /**
   * These four constants are keys looked up in the message bundle, not text printed directly.
   */
  private static final String UNDELETE_CAT_MSG1 = "The following category was deleted on the Palm, but new/modified records are found ";
  private static final String UNDELETE_CAT_MSG2 = "in the same category on the Desktop: ";
  private static final String UNDELETE_CAT_MSG3 = "The category will be retained. Modified records in this directory on desktop will be duplicated ";
  private static final String UNDELETE_CAT_MSG4 = "(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again.";

  static {
    try {
      theLocale = Locale.getDefault();
      // Loaded once for the class. If the bundle is missing, the process exits, because every
      // later message is fetched from it.
      messages = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.PDASyncMessages",
                                           theLocale);
    } catch(MissingResourceException mre) {
      Logger.doLogging("PDASync: can't find properties", true);
    Logger.doLogging("PDASync:" + mre.getMessage(), true);
    System.exit(1);
    }
  }



  /**
   * Without a desktop manager, categories are reconciled on the handheld only and every desktop
   * call is skipped.
   */
  public SUNWCatManager(SyncProperties props, int db) {
    this(props, db, (DesktopManager)null);
  }

  public SUNWCatManager(SyncProperties props, int db, DesktopManager desktopMgr) {
    this.props = props;
    this.db = db;
    this.desktopMgr = desktopMgr;
  }

  /**
   * Slot 0 (Unfiled) and blank slots create nothing on the desktop. Every slot, slot 0 included,
   * ends with its modified flag cleared.
   */
  public void copyHHCategoryToPC(Vector hhCategories) {
    Category hhCat;

    for (int i = 0; i < hhCategories.size(); i++) {
      hhCat = (Category)hhCategories.elementAt(i);

      if (i > 0) {
        if (!hhCat.getName().equals("") 
            && (desktopMgr != null)) {
          desktopMgr.createCategory(hhCat.getName());
        }
      }
      hhCat.setIsModified(false);
    }
  }

  public Vector getHHCategories() throws IOException {
    // Only the first remote database name is read.
    bytes = SyncManager.readDBAppInfoBlock(db, props.remoteNames[0]);
    return Category.parseCategories(bytes);
  }

  /**
   * Returns the index stored in the first blank category after slot 0, or -1 when every slot has a
   * name. Slot 0 is never handed out.
   */
  private int getNextHHIndex(Vector hhCategories) {
    Category tempCategory;
    int nextIndex = -1;

    for (int i = 1; i < hhCategories.size(); i++) {
      tempCategory = (Category) hhCategories.elementAt(i);
      
      if (tempCategory.getName().equals("")) {
        nextIndex = tempCategory.getIndex();
        break;
      }
    }
    return nextIndex;
  }

  /**
   * Id 0 never matches, so a category without an assigned id cannot be paired by id.
   */
  private Category matchId(int id, Vector categories) {
    Category category;

    for (int i = 0; i < categories.size(); i++) {
      category = (Category)categories.elementAt(i);
      if (id == category.getId() && id != 0) 
        return category;
    }
    return null;
  }

  /**
   * Names must match exactly, case included.
   */
  private Category matchName(String name, Vector categories) {
    Category category;
    String categoryName;

    for (int i = 0; i < categories.size(); i++) {
      category = (Category)categories.elementAt(i);
      categoryName = category.getName();
      if (categoryName != ""
          && name.equals(categoryName)) {
        return category;
      }
    }
    return null;
  }

  /**
   * Sets the flag on every slot, including Unfiled.
   */
  private void setDirtyCategoryFlags(Vector hhCategories) {
    Category tempCategory;

    for (int i = 0; i < hhCategories.size(); i++) {
      tempCategory = (Category)hhCategories.elementAt(i);
      tempCategory.setIsModified(true);
    }
  }

  /**
   * Returns the handheld list. Matched and renamed entries are removed from pcCategories as they
   * are handled. Branch order matters: syncType 2 is checked before the empty-desktop case, so a
   * handheld-replaces-desktop sync never writes back to the handheld.
   */
  @SuppressWarnings("unchecked")
  public Vector synchronize(Vector pcCategories, Vector bkCategories) throws IOException {
    Vector hhCategories = getHHCategories();
    Category hhCat;
    Category bkCat;
    Category pcCat;
    int nextIndex;
    String catName;
    boolean newCat;
    boolean removeSuccess;

    if (props.syncType == 2) {
      // HH is source. Replace PC with HH.

      copyHHCategoryToPC(hhCategories);

      // The callee of this method writes hhCategories to Palm.
      return (hhCategories);
    }
    else if (pcCategories == null || pcCategories.size() == 0) {
      // PC Category database is newly active.
      
      copyHHCategoryToPC(hhCategories);

      // Write back new categories to Palm.
      writeHHCategories(hhCategories);

      return (hhCategories);

    }
    else if (props.syncType == 3) {
      // Replace all HH category names with the PC names.

      for (int i = 0; i < hhCategories.size(); i++) {
        hhCat = (Category) hhCategories.elementAt(i);

        // Names found on both sides are removed from the PC list, so the second loop only places
        // PC names that still need a slot.
        if (i != 0) { // Do not alter unfiled category name.
          if (!hhCat.getName().equals("")) {
            pcCat = matchName(hhCat.getName(), pcCategories);
            if (pcCat != null) {
              pcCategories.removeElement(pcCat);
            }
            else {
              // The HH category name is not found on the PC.
              // If it is non blank, we blank it.
              hhCat.setName("");
            }
          }
        }

        hhCat.setIsModified(false);
      }

      for (int i = 0; i < pcCategories.size(); i++) {
        pcCat = (Category) pcCategories.elementAt(i);

        // Each name takes the first blank slot. Once the slots run out, the remaining PC names are
        // dropped.
        nextIndex = getNextHHIndex(hhCategories);
        if (nextIndex == -1)
          break;

        // Use that slot for this category.
        hhCat = (Category) hhCategories.elementAt(nextIndex);

  String pc = pcCat.getName();

  // A PC name of "Unfiled" leaves the slot blank, so the next name gets that same slot.
  if(pc.equals("Unfiled") == false)
    hhCat.setName(pcCat.getName());
      }

      writeHHCategories(hhCategories);
    }
    else { // Non-Slow Sync or Non-Merge sync.

      // With every flag set, a handheld name missing on the PC is treated as new or renamed rather
      // than deleted.
      if (props.firstDevice == 1 ||
          props.syncType == 1) {
        // If HH is first device or Fast Sync, then set
        // all modified flags on HH to true.
        // This is required for proper deletion of categories.
        // Set isModified field of categories to 1, indicating HH
        // as source.
        
        setDirtyCategoryFlags(hhCategories);
      }
    
      // Make sure "UnFiled" (cat 0) is not modified.
      
      hhCat = (Category) hhCategories.elementAt(0);
      // Cleared after the flags are set, so Unfiled is never propagated to the PC.
      hhCat.setIsModified(false);


      // First, we propagate category changes from HH to PC.

      for (int i = 1; i < hhCategories.size(); i++) {
        hhCat = (Category) hhCategories.elementAt(i);
        
        if (!hhCat.getName().equals("")) {
          // Missing on the PC and unmodified means it was deleted on the desktop, so the slot is
          // blanked. Modified means it is renamed or new.
          if (matchName(hhCat.getName(), pcCategories)==null) {
            // Not found. Either new category or deleted.
            
            if (!hhCat.isModified()) {
              // Not modified, so really deleted
              Logger.doDebugLogging("SUNWCatManager: Hand-Held Category Deleted - " +
                                  hhCat.getName(), 5);
  
            hhCat.setName("");
            }
            else {
              newCat = true;;
              // The backup list maps the handheld id to the name it had at the last sync. If that
              // old name still exists on the PC, the desktop category is renamed instead of
              // duplicated.
              if (bkCategories != null) {
                // Try to rename category on PC

                bkCat = matchId(hhCat.getId(), bkCategories);
                if (bkCat != null) {
                  catName = bkCat.getName();
                  if (!catName.equals("")) {
                    pcCat = matchName(catName, pcCategories);
                    if (pcCat != null) {
                      // Found category with matched name.
                      // So, rename it on PC.
                      if (desktopMgr != null) {
                        desktopMgr.renameCategory(pcCat, hhCat.getName());
                      }
                      // Remove from pcCategories.
                      pcCategories.removeElement(pcCat);
                      // Removing it also keeps the PC-to-HH pass from treating the old name as
                      // deleted on the handheld.
                      newCat = false;
                    }
                  }
                }
              }
              if (newCat && desktopMgr != null) {
                desktopMgr.createCategory(hhCat.getName());
              }
              hhCat.setIsModified(false);
            }
          }
        }
      }

      // Next, we propagate category changes from PC to HH.
      for (int i = 0; i < pcCategories.size(); i++) {
        pcCat = (Category) pcCategories.elementAt(i);

        if (!pcCat.getName().equals("")) {
          hhCat = matchName(pcCat.getName(), hhCategories);

          if (hhCat != null) {
            // A name present on both sides takes the handheld slot index.
            pcCat.setIndex(hhCat.getIndex());
          }
          else {
            newCat = false;

            if (bkCategories != null
                && bkCategories.size() != 0) {

              // The name existed at the last sync but is gone from the handheld, so it was deleted
              // there and is deleted on the desktop too.
              if (matchName(pcCat.getName(), bkCategories)!=null) {

                // On previous HotSync, the category existed.
                // Therefore, it must have been deleted from HH.

                Logger.doDebugLogging("SUNWCatManager: Desktop Category Deleted - " + 
                                    pcCat.getName(), 5);
                Log.sunwAddEntry("Desktop Category Deleted: ");

                // With no desktop manager, the deletion counts as successful.
                removeSuccess = true;
                if (desktopMgr != null) {
                  removeSuccess = desktopMgr.deleteCategory(pcCat);
                }

                if (removeSuccess) {
                  pcCat.delete();
                }
                else {
                  Logger.doLogging(" ");
                  Logger.doLogging(messages.getString(UNDELETE_CAT_MSG1));
                  Logger.doLogging(messages.getString(UNDELETE_CAT_MSG2) + pcCat.getName());
                  Logger.doLogging(messages.getString(UNDELETE_CAT_MSG3));
                  Logger.doLogging(messages.getString(UNDELETE_CAT_MSG4));
                  Logger.doLogging(" ");

                  // If the desktop keeps the category, it is put back onto the handheld.
                  newCat = true;
                }
              }
              else { // Not in bkCategories
                newCat = true;
              }
            }
            else { // No backup categories
              newCat = true;
            }

            if (newCat) {
              // A new category takes the first blank slot, and its id is set to that slot index.
              nextIndex = getNextHHIndex(hhCategories);
              if (nextIndex == -1) {
                // We have run out of category slots. 
                // Log a warning.
                Logger.doLogging(messages.getString("Too Many Categories. category not added to HH - ") 
                               + pcCat.getName());
                
              }
              else { // Put this category in the "next" empty space.
                pcCat.setIndex(nextIndex);
                    
                // Write the category.
                hhCat = (Category) hhCategories.elementAt(nextIndex);
                hhCat.setName(pcCat.getName());

                // Newly created categories (on PC) use their slot index as id.
                hhCat.setId(nextIndex);
              } 
            } 
          }
        }
      }
    }

    // At this point,  pcCategory is identical to hhCategory.

    pcCategories = hhCategories;

    // So, write back the categories.

    writeHHCategories(hhCategories);

    return (hhCategories);
  }

  /**
   * writeHHCategories
   *
   * Write the categories to HH.
   */
  public void writeHHCategories(Vector hhCategories) throws IOException {
    // The category table is copied over the start of the block read earlier, so bytes past it stay
    // as read. This needs a prior read on this instance and a table no longer than that block.
    byte[] tmp = Category.toBytes(hhCategories);
    
    System.arraycopy(tmp, 0, bytes, 0, tmp.length);
    
    SyncManager.writeDBAppInfoBlock(db, props.remoteNames[0], bytes);
  }
}
