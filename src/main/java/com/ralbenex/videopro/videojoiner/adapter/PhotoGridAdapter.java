/*
 * Shows one folder's videos as grid cells and lets a tap change the shared VideoSelection state.
 * The constructor keeps the bucket's own video list, so getCount and getView read whatever that
 * list holds when the grid asks. Each cell's number comes from MediaItem.getSelectedPosition,
 * which searches the shared picked-path list. Toggling one video therefore renumbers every later
 * pick, and the whole grid is redrawn.
 */
package com.ralbenex.videopro.videojoiner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.videojoiner.data.VideoSelection;
import com.ralbenex.videopro.videojoiner.model.MediaItem;

import java.util.List;

/**
 * The videos of one folder (VideoSelection.buckets at bucketIndex) as a grid; a tap picks or
 * unpicks a video, and a picked one shows its number in picking order.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<MediaItem> videos;
    private final ImageLoader imageLoader;

    public PhotoGridAdapter(Context context, int bucketIndex, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        // bucketIndex must be a valid index of VideoSelection.buckets, or get throws; the list is
        // held by reference, so later changes to the bucket show on the next redraw.
        this.videos = VideoSelection.buckets.get(bucketIndex).videos;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return this.videos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell is inflated only when the grid offers no recycled one. Everything below
            // is set again on each bind, because a recycled cell still shows the previous item.
            convertView = this.inflater.inflate(R.layout.photo_grid_item, parent, false);
        }
        final MediaItem item = this.videos.get(position);
        this.imageLoader.displayImage(item.uri.toString(), (ImageView) convertView.findViewById(R.id.image_preview));
        int selected = item.getSelectedPosition();
        TextView number = convertView.findViewById(R.id.selected_number);
        // The stored position is zero based, so the first pick (index 0) shows 1; an unpicked item
        // (-1) gets empty text and the transparent background.
        number.setText(selected >= 0 ? String.valueOf(selected + 1) : "");
        number.setBackgroundResource(selected >= 0 ? R.color.media_picked : R.color.trans);
        // The listener is replaced on every bind, so a recycled cell toggles the item it shows
        // now, which the listener captures as the final item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoSelection.toggle(item);
                // The whole grid is refreshed, not just this cell, because unpicking one video
                // moves every later pick down by one number.
                PhotoGridAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
