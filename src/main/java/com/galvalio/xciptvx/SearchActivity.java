package com.galvalio.xciptvx;

import android.os.Bundle;
import android.widget.FrameLayout;

import ui.SearchFragment;

// Activity that hosts the search fragment.
public class SearchActivity extends d.g_2 {
    public androidx.fragment.app.a_2 fragmentTransaction;

    public FrameLayout fragmentHolder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        fragmentHolder = (FrameLayout) findViewById(R.id.fragment_holder);
        androidx.fragment.app.w fragmentManager = s();

        fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        SearchFragment searchfragment = new SearchFragment();
        fragmentTransaction.d(R.id.fragment_holder, searchfragment);
        fragmentTransaction.f();

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
