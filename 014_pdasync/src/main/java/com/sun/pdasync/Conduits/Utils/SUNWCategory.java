/*
 * Adds a nullable path string to Category and makes it Serializable. Each constructor calls the
 * Category constructor with matching arguments, and path stays null unless it is passed in.
 */
package com.sun.pdasync.Conduits.Utils;

import java.io.Serializable;

import palm.conduit.Category;

/**
 * <code>SUNWCategory</code> is a <code>Category</code>
 * together with the category's path.
 */
public class SUNWCategory extends Category implements Serializable 
{
    public String path;

    public SUNWCategory() 
	{
	path = null;
	}
    
    public SUNWCategory(String name) 
	{
	super(name);
	path = null;
	}
    
    public SUNWCategory(String name, String path) 
	{
	super(name);
	this.path = path;
	}

    public SUNWCategory(String name, int id, int index) 
    {
	super(name, id, index);
	path = null;
    }
    
    public SUNWCategory(String name, int id, int index, boolean isModified) 
	{
	this(name, id, index, isModified, null);
	}
    
    public SUNWCategory(String name, int id, int index, boolean isModified,
			String path) 
	{
	super(name, id, index, isModified);
	this.path = path;
	}

    //
    // Accessors
    //
    public String getPath() 
	 {
	 return path;
	 }
    
    public void setPath(String path) 
	 {
	 this.path = path;
	 }
    
    /**
     * Resets the category to a blank, unmodified, pathless state; SUNWCatManager treats an entry
     * with a blank name as a free slot.
     */
    public void delete() 
	 {
	 this.name = "";
	 this.id = 0;
	 this.index = 0;
	 this.isModified = false;
	 this.path = null;
	 }

    /**
     * Wraps the parent's formatted text together with the path; a null path prints as "null".
     */
    public String toFormattedString() 
	 {
	 return ("SUNWCategory: {\n"
		 + "  path: " + path + "\n"
		 + super.toFormattedString() + "\n"
		 + "}\n"
		 );
	 }
}
