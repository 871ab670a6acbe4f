/*
 * Shows a fixed array of country names as a plain list, each row in Android's built-in one-line
 * text layout.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

// Rows of the country list, one name each
public class CountryListAdapter extends ArrayAdapter<String> {

    public CountryListAdapter(Context context, String[] countries) {
        super(context, android.R.layout.simple_list_item_1, countries);
    }
}
