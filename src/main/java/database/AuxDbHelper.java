/*
 * Adds nothing to AppDatabase; an instance opens the same file with the same schema.
 */
package database;

import android.content.Context;

// The helper a profile switch clears besides the content: the app's one database
public class AuxDbHelper extends AppDatabase {

    public AuxDbHelper(Context context) {
        super(context);
    }
}
