/*
 * On each scroll of the programme list it queues one ProgramAdapter.ScrollRunnable on the main
 * thread, carrying the first visible row and that row's top offset. Any runnable still pending is
 * removed first, so only the latest position is applied. The handler and the pending runnable live
 * in static fields of EPGActivityXMLTV and are shared by every instance.
 */
package com.galvalio.xciptvx.epg;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import adapters.ProgramAdapter;

// Keeps the EPG grid's channel column scrolled with the programme rows
public class ScrollSyncListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (EPGActivityXMLTV.scrollHandler == null) {
            EPGActivityXMLTV.scrollHandler = new Handler(Looper.getMainLooper());
        }
        if (EPGActivityXMLTV.scrollRunnable != null) {
            EPGActivityXMLTV.scrollHandler.removeCallbacks(EPGActivityXMLTV.scrollRunnable);
        }
        // A list with no child views yet gives an offset of 0.
        EPGActivityXMLTV.scrollRunnable = new ProgramAdapter.ScrollRunnable(firstVisibleItem, first == null ? 0 : first.getTop());
        EPGActivityXMLTV.scrollHandler.post(EPGActivityXMLTV.scrollRunnable);
    }
}
