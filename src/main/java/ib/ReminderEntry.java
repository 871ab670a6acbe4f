/*
 * Plain public string fields; the times are held twice, as start and end and as the separate
 * timestamp fields, all as strings.
 */
package ib;

// A programme reminder: the channel (name, icon, stream), the programme (title, times, category, description)
public class ReminderEntry {

    public String id;
    public String name;
    public String icon;
    public String title;
    public String start;
    public String end;
    public String startTimestamp;
    public String endTimestamp;
    public String category;
    public String description;
    public String streamId;
    public String streamUrl;
}
