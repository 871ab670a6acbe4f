/*
 * Plain public fields, one per stored stream value, all kept as strings whatever they hold; unset
 * fields are null.
 */
package ib;

// A stream (live channel, movie or series) as stored
public class LiveStream {

    public String number;
    public String name;
    public String streamType;
    public String streamId;
    public String streamIcon;
    public String epgChannelId;
    public String added;
    public String categoryId;
    public String customSid;
    public String tvArchive;
    public String directSource;
    public String tvArchiveDuration;
}
