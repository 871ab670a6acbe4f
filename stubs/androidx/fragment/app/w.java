package androidx.fragment.app;

import android.app.FragmentManager;

/**
 * Stand-in for androidx's FragmentManager (obfuscated name): wraps the framework's FragmentManager.
 */
public class w {

    final FragmentManager manager;

    public w(FragmentManager manager) {
        this.manager = manager;
    }
}
