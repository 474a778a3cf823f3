/*
 * Drives the joiner's first step. It fills the shared VideoSelection.buckets from MediaStore,
 * shows one row per folder with how many of its videos are picked, and opens GallaryPhotosActivity
 * on the tapped folder. Selection state lives in VideoSelection's static lists, which onCreate
 * empties. Picked counts are recomputed from the items each time a row is drawn, and onResume
 * redraws the rows. A folder's index names the same folder only while buckets keeps its order.
 */
package com.ralbenex.videopro.videojoiner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.listvideoandmyvideo.CursorHelper;
import com.ralbenex.videopro.listvideoandmyvideo.VideoFragment;
import com.ralbenex.videopro.videojoiner.data.VideoSelection;
import com.ralbenex.videopro.videojoiner.model.MediaItem;

/**
 * The device's video folders (VideoSelection.buckets), each with its count and a thumbnail; a tap
 * opens GallaryPhotosActivity on the folder, handing its index in the list as "bucketid".
 */
public class VideoListFragment extends Fragment {
    /**
     * Kept so onResume can redraw; it is created in onCreateView, which runs before onResume.
     */
    private BaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new joiner screen starts with nothing picked.
        VideoSelection.selectedVideos.clear();
        VideoSelection.selectedSources.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videomyfragment, container, false);
        // Reloads for every new view, replacing the previous folders so contents and thumbnails
        // match the device.
        loadBuckets(getActivity());
        final ImageLoader imageLoader = VideoFragment.imageLoader(getActivity());
        this.adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return VideoSelection.buckets.size();
            }

            @Override
            public Object getItem(int position) {
                return VideoSelection.buckets.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false);
                }
                VideoSelection.Bucket bucket = VideoSelection.buckets.get(position);
                // Reset and then counted afresh, so the count cannot drift; an item counts as
                // picked when its selected position is 0 or more.
                bucket.selectedCount = 0;
                for (MediaItem item : bucket.videos) {
                    if (item.getSelectedPosition() >= 0) {
                        bucket.selectedCount++;
                    }
                }
                // loadBuckets creates a bucket only together with its first video, so get(0)
                // always exists and is the folder's highest-id video.
                imageLoader.displayImage(bucket.videos.get(0).uri.toString(), (ImageView) convertView.findViewById(R.id.image_preview));
                ((TextView) convertView.findViewById(R.id.file_name)).setText(bucket.name);
                ((TextView) convertView.findViewById(R.id.duration)).setText(
                        getString(R.string.folder_count, bucket.videos.size(), bucket.selectedCount));
                return convertView;
            }
        };
        ListView list = view.findViewById(R.id.VideogridView);
        list.setAdapter(this.adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row position is the bucket's index in VideoSelection.buckets.
                startActivity(new Intent(getActivity(), GallaryPhotosActivity.class).putExtra("bucketid", position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the picked counts again on return from a folder.
        this.adapter.notifyDataSetChanged();
    }

    /** Groups the device's videos, newest first, into their MediaStore folders. */
    static void loadBuckets(Context context) {
        // Cleared first so that repeated loads do not add the same folders twice.
        VideoSelection.buckets.clear();
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The column indexes read below follow this projection: 1 is DATA, 2 is BUCKET_ID and 3 is
        // BUCKET_DISPLAY_NAME.
        Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                null, null, "_id DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // String.valueOf turns a missing bucket id into the text "null", so all such videos
            // share one bucket.
            String bucketId = String.valueOf(cursor.getString(2));
            VideoSelection.Bucket bucket = null;
            // A linear search over the folders found so far; each id is added only once, so at
            // most one bucket matches.
            for (VideoSelection.Bucket b : VideoSelection.buckets) {
                if (b.bucketId.equals(bucketId)) {
                    bucket = b;
                }
            }
            // The first row seen for a folder creates and names it; with rows in _id DESC order,
            // that row is the folder's highest-id video.
            if (bucket == null) {
                bucket = new VideoSelection.Bucket();
                bucket.bucketId = bucketId;
                bucket.name = cursor.getString(3);
                VideoSelection.buckets.add(bucket);
            }
            // Each item keeps the file path and a content uri built from the row id, in the
            // query's order within its folder.
            bucket.videos.add(new MediaItem(cursor.getString(1), Uri.withAppendedPath(collection, CursorHelper.getIdString(cursor))));
        }
        cursor.close();
    }
}
