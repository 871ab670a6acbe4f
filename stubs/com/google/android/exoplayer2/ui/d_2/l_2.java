// Stand-in for an ExoPlayer UI listener interface (obfuscated com.google.android.exoplayer2.ui.d_2.l_2): the files implement it and call none of its methods.
package com.google.android.exoplayer2.ui.d_2;

public interface l_2 {
}
