package androidx.fragment.app;

/**
 * Stand-in for androidx's FragmentManager: wraps the framework's FragmentManager.
 */
public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }
}
