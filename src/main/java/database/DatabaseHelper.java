/*
 * Adds nothing to RecordingsDao; its constructor passes the context straight through.
 */
package database;

import android.content.Context;

// The name the recording service and the update screens open the app's database under: the recordings store
public class DatabaseHelper extends RecordingsDao {

    public DatabaseHelper(Context context) {
        super(context);
    }
}
