// Stand-in for ExoPlayer's DefaultRenderersFactory (obfuscated a4.m_2; a renderer, not rebuilt): keeps its two settings.
package a4;

import android.content.Context;

public class m_2 {

    public final Context context;
    public boolean d;
    public int c;

    public m_2(Context context) {
        this.context = context;
    }
}
