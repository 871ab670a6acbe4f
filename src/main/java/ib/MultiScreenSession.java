/*
 * Keeps one address and one name per pane, matched by their number, as plain public fields.
 */
package ib;

// The channels a profile left in the multi-screen's four panes: their addresses and names
public class MultiScreenSession {

    public String url1;
    public String url2;
    public String url3;
    public String url4;
    public String channelName1;
    public String channelName2;
    public String channelName3;
    public String channelName4;

    /**
     * Takes the four addresses first, then the four names, in pane order; since all are strings,
     * swapping the groups would compile and mislabel the panes.
     */
    public MultiScreenSession(String url1, String url2, String url3, String url4, String channelName1, String channelName2,
            String channelName3, String channelName4) {
        this.url1 = url1;
        this.url2 = url2;
        this.url3 = url3;
        this.url4 = url4;
        this.channelName1 = channelName1;
        this.channelName2 = channelName2;
        this.channelName3 = channelName3;
        this.channelName4 = channelName4;
    }
}
