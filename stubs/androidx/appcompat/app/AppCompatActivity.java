package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for AppCompat's activity base class. It is the framework's Activity;
 * getSupportFragmentManager() hands out its fragment manager.
 */
public class AppCompatActivity extends Activity {

    /**
     * A new wrapper on each call, unlike AndroidX, which returns the activity's one
     * FragmentManager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
