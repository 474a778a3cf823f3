/*
 * Lists the device's videos in a ListView, with thumbnails drawn by the shared image loader.
 * onCreateView calls queryVideos with no selection and gives the rows to VideoListAdapter2. The
 * two static helpers also serve other list screens: imageLoader sets up the singleton once, and
 * queryVideos turns one MediaStore query into VideoItem rows. MyAlbumFragment, for example,
 * narrows that query to one folder.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralbenex.videopro.inapp.R;

import java.util.ArrayList;

/**
 * The device's videos from MediaStore, newest first; a tap opens the current tool on the video
 * (VideoListAdapter2).
 */
public class VideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videomyfragment, container, false);
        ((ListView) view.findViewById(R.id.VideogridView)).setAdapter(new VideoListAdapter2(getActivity(),
                queryVideos(getActivity(), null, null), imageLoader(getActivity()), getActivity()));
        return view;
    }

    /** The shared Universal Image Loader, set up with defaults when no screen has done so yet. */
    public static ImageLoader imageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The singleton can be initialised only once, so later callers reuse whatever
        // configuration the first caller gave it.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    /** The videos that match the selection, newest first. */
    public static ArrayList<VideoItem> queryVideos(Context context, String selection, String[] selectionArgs) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // A null selection matches every video, while MyAlbumFragment passes a LIKE on DATA
        // instead; rows come highest _id first.
        Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                selection, selectionArgs, "_id DESC");
        // The resolver may return null, and the caller then gets an empty list instead of null.
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            // Each uri is the collection uri with the row's id appended, so it names that one
            // video.
            videos.add(new VideoItem(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                    Uri.withAppendedPath(collection, CursorHelper.getIdString(cursor)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
                    CursorHelper.getFormattedColumn(cursor, MediaStore.Video.Media.DURATION)));
        }
        cursor.close();
        return videos;
    }
}
