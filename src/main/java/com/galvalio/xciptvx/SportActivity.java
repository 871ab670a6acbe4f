package com.galvalio.xciptvx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalio.xciptvx.util.Config;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

// The home's sport screen: the categories the home loaded whose entries speak of sport
public class SportActivity extends Activity {

    public ListView categoryList;
    public ArrayList<String> sportCategories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        ((TextView) findViewById(R.id.txt_title)).setText("Sport");
        categoryList = findViewById(R.id.listView);
        categoryList.setEmptyView(findViewById(R.id.txt_empty));

        // The category fields' names are hidden, so each field's value is looked at
        for (int i = 0; i < Config.categoriesJson.length(); i++) {
            JSONObject category = Config.categoriesJson.optJSONObject(i);
            for (Iterator<String> keys = category == null ? null : category.keys(); keys != null && keys.hasNext(); ) {
                String value = category.optString(keys.next());
                if (value.toLowerCase(Locale.ROOT).contains("sport")) {
                    sportCategories.add(value);
                    break;
                }
            }
        }
        categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sportCategories));
    }
}
