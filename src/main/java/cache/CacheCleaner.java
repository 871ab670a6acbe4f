/*
 * Deletes everything inside the app's cache directory, depth first, and keeps the directory
 * itself.
 */
package cache;

import android.content.Context;

import java.io.File;

// Empties the app's cache folder (images and responses kept from the previous content)
public final class CacheCleaner {

    private CacheCleaner() {
    }

    public static void clear(Context context) {
        delete(context.getCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because a directory can only be deleted once it is empty;
                // plain files list no children and are simply deleted.
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
