/*
 * Adds a new SearchFragment into the fragment_holder frame when the activity is created. All of
 * the search behaviour lives in the fragment.
 */
package com.galvalio.xciptvx;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ui.SearchFragment;

// Activity that hosts the search fragment.
public class SearchActivity extends AppCompatActivity {
    public FragmentTransaction fragmentTransaction;

    public FrameLayout fragmentHolder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        fragmentHolder = (FrameLayout) findViewById(R.id.fragment_holder);
        FragmentManager fragmentManager = getSupportFragmentManager();

        fragmentTransaction = fragmentManager.beginTransaction();
        SearchFragment searchfragment = new SearchFragment();
        // commit only schedules the transaction, so the fragment is attached after onCreate
        // returns, not during this call.
        fragmentTransaction.add(R.id.fragment_holder, searchfragment);
        fragmentTransaction.commit();

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
