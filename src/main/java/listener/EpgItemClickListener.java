/*
 * Writes the clicked button's tag into the static EPGActivityXMLTV.selectedCategory, which the
 * whole screen shares, then calls highlightSelectedCategory.
 */
package listener;

import android.view.View;

import com.galvalio.xciptvx.epg.EPGActivityXMLTV;

// A category button of the EPG grid: selects its category (the button's tag), marks it and loads its programmes
public class EpgItemClickListener implements View.OnClickListener {

    private final EPGActivityXMLTV activity;

    public EpgItemClickListener(EPGActivityXMLTV activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a String or null; any other type throws ClassCastException here.
        EPGActivityXMLTV.selectedCategory = (String) view.getTag();
        EPGActivityXMLTV.highlightSelectedCategory(activity);
    }
}
