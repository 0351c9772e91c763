/*
 * Binds a list of videos to RecyclerView rows, each row the platform's one-line layout showing a
 * title. The list given to the constructor is held by reference, and add appends each new page to
 * that list, so counts and binding follow every page added.
 */
package com.vv.garosongs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vv.garosongs.model.Video;

import java.util.ArrayList;

/**
 * A list of videos, one row with the title each. add appends a further page.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held, not copied: the caller's list and this adapter share the same entries.
     */
    private final ArrayList<Video> videos;

    public HomeAdapter(Context context, ArrayList<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Only appends and sends no change notification, so new rows appear once the RecyclerView is
     * notified.
     */
    public void add(ArrayList<Video> page) {
        videos.addAll(page);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(videos.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // text1 is the single TextView inside simple_list_item_1.
            title = itemView.findViewById(android.R.id.text1);
        }
    }
}
