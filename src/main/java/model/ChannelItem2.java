/*
 * Plain public string fields with no logic; every value, numbers included, is a string and starts
 * as null.
 */
package model;

// A channel of the player's side list, with the URL it plays
public class ChannelItem2 {

    public String number;
    public String streamId;
    public String name;
    public String streamType;
    public String logo;
    public String epgChannelId;
    public String added;
    public String customSid;
    public String contentId;
    public String categoryId;
    public String streamUrl;
    public String archive;
}
