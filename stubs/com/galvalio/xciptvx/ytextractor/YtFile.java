// Stand-in for the YouTube link extractor's stream (com.galvalio.xciptvx.ytextractor): one format's address.
package com.galvalio.xciptvx.ytextractor;

public class YtFile {

    public final String url;

    public YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
