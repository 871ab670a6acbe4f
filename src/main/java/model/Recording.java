/*
 * Plain public string fields; duration and time stay strings, so callers parse them themselves.
 */
package model;

// A stored recording or schedule as the recording service reads it: referrer is the file it records into
public class Recording {

    public String id;
    public String name;
    public String referrer;
    public String url;
    public String streamId;
    public String duration;
    public String time;
}
