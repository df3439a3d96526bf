/*
 * Callbacks through which category sync creates, renames and deletes desktop categories and
 * records; deleteCategory reports success.
 */
package com.sun.pdasync.Conduits.Utils;

import palm.conduit.Category;
import palm.conduit.Record;

public interface DesktopManager {

  public void createCategory(String name);

  public void createRecord(Record rec);

  public boolean deleteCategory(Category cat);

  public void deleteRecord(Record rec);

  public void renameCategory(Category cat, String newName);
}
