/*
 * Plain public string fields with no behaviour; even position and sortOrder are strings, left for
 * callers to parse.
 */
package models;

// A category of the home screen
public class HomeCategory {

    public String id;
    public String title;
    public String description;
    public String icon;
    public String type;
    public String position;
    public String parentId;
    public String categoryId;
    public String serverId;
    public String sortOrder;
    public String hidden;
    public String extra;
}
