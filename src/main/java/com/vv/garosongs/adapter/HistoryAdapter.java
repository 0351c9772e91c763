/*
 * Adds nothing to HomeAdapter: its rows, binding and appended pages all come unchanged from there.
 */
package com.vv.garosongs.adapter;

import android.content.Context;

import com.vv.garosongs.model.Video;

import java.util.ArrayList;

/**
 * The same list as HomeAdapter.
 */
public class HistoryAdapter extends HomeAdapter {
    public HistoryAdapter(Context context, ArrayList<Video> videos) {
        super(context, videos);
    }
}
