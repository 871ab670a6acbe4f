package models;

// A category of the EPG grid
public class ChannelItem {

    public String id;
    public String title;
    public String parentId;
}
