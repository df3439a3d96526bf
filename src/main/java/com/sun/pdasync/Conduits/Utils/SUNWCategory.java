package com.sun.pdasync.Conduits.Utils;

import java.io.Serializable;

import palm.conduit.Category;

/******************************************************************
 * SUNWCategory
 *
 ******************************************************************/
public class SUNWCategory extends Category implements Serializable {
    /**
     * Adds a path string to the category and makes it Serializable. Path stays null unless given
     * to a constructor or setPath.
     */
    public String  path;

    /**
     * Constructor for the SUNWCategory object
     *
     ******************************************************************/
    public SUNWCategory() {
        path = null;
    }

    /**
     * Constructor for the SUNWCategory object
     *
     * @param name The Name of the SUNWCategory object
     ******************************************************************/
    public SUNWCategory(String name) {
        super(name);
        path = null;
    }

    /**
     * Constructor for the SUNWCategory object
     *
     * @param name    The Name of the SUNWCategory object
     * @param id      The Id of the SUNWCategory object
     * @param index   The Index of the SUNWCategory object
     ******************************************************************/
    public SUNWCategory(String name, int id, int index) {
        super(name, id, index);
        path = null;
    }

    /**
     * Constructor for the SUNWCategory object
     *
     * @param name        The Name of the SUNWCategory object
     * @param id          The Id of the SUNWCategory object
     * @param index       The Index of the SUNWCategory object
     * @param isModified  True if the SUNWCategory object is modified
     ******************************************************************/
    public SUNWCategory(String name, int id, int index, boolean isModified) {
        // The path is left null.
        this(name, id, index, isModified, null);
    }

    /**
     * Constructor for the SUNWCategory object
     *
     * @param name        The Name of the SUNWCategory object
     * @param id          The Id of the SUNWCategory object
     * @param index       The Index of the SUNWCategory object
     * @param isModified  True if the SUNWCategory object is modified
     * @param path        The Path of the SUNWCategory object
     ******************************************************************/
    public SUNWCategory(String name, int id, int index, boolean isModified,
                                                            String path) {
        super(name, id, index, isModified);
        this.path = path;
    }

    /**
     * Constructor for the SUNWCategory object
     *
     * @param name  The Name of the SUNWCategory object
     * @param path  The Path of the SUNWCategory object
     ******************************************************************/
    public SUNWCategory(String name, String path) {
        super(name);
        this.path = path;
    }

    /**
     * Delete this category: the name becomes empty, id and index
     * become 0, the modified flag is cleared and the path is dropped.
     *
     ******************************************************************/
    public void delete() {
        // A blank name is what SUNWCatManager treats as a free slot that never matches by name,
        // and id 0 never matches by id. A deleted category therefore pairs with nothing.
        super.name = "";
        super.id = 0;
        super.index = 0;
        super.isModified = false;
        path = null;
    }

    /**
     * Gets the Path of the SUNWCategory object
     *
     * @return The Path of the SUNWCategory object
     ******************************************************************/
    public String getPath() {
        return path;
    }

    /**
     * Sets the Path of the SUNWCategory object
     *
     * @param path  The Path of the SUNWCategory object
     ******************************************************************/
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * stringify categories.
     *
     * @return The string representation of this object
     ******************************************************************/
    public String toFormattedString() {
        // A null path is appended as the text "null".
        StringBuffer sb = new StringBuffer("SUNWCategory: {\n  path: ");

        sb.append(path).append("\n").append(super.toFormattedString()).
                                           append("\n").append("}\n");
        return sb.toString();
    }
}
