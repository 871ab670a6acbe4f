// Stand-in for the YouTube link extractor's video details (com.galvalio.xciptvx.ytextractor): none are read.
package com.galvalio.xciptvx.ytextractor;

public class VideoMeta {
}
