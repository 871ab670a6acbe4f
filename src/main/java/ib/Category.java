/*
 * Plain public string fields with no behaviour; each stays null until a caller sets it.
 */
package ib;

// A category of live TV, VOD or series: its id on the server, its name, its parent's id, and the tag it is
// listed and locked under (its name)
public class Category {

    public String id;
    public String name;
    public String parentId;
    public String tag;
}
