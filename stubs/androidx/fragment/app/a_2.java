package androidx.fragment.app;

import android.app.FragmentTransaction;

/**
 * Stand-in for androidx's fragment transaction (obfuscated name): d(id, fragment) adds, f() commits,
 * through the framework's FragmentTransaction.
 */
public class a_2 {

    private final FragmentTransaction transaction;

    public a_2(w manager) {
        transaction = manager.manager.beginTransaction();
    }

    public a_2 d(int containerId, Fragment fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    public int f() {
        return transaction.commit();
    }
}
