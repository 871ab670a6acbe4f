/*
 * Plain public string fields filled per row for the list; none is parsed or checked here.
 */
package model;

// A stored recording or schedule as the records screen lists it: date is its start, source its profile
public class RecordItem {

    public String name;
    public String url;
    public String date;
    public String duration;
    public String path;
    public String source;
    public String status;
}
