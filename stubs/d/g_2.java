package d;

import android.app.Activity;

import androidx.fragment.app.w;

/**
 * Stand-in for AppCompat's activity base class (obfuscated name). It is the framework's Activity;
 * s() hands out its fragment manager.
 */
public class g_2 extends Activity {

    public w s() {
        return new w(getFragmentManager());
    }
}
