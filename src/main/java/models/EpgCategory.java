/*
 * Plain public string fields, null until set, with no behaviour.
 */
package models;

// A category of the EPG grid
public class EpgCategory {

    public String id;
    public String title;
    public String parentId;
}
