/*
 * Reuses VideoFragment's query and image loader but narrows the query with a LIKE on each video's
 * file path. It shows the rows with VideoListAdapter instead of VideoListAdapter2. The folder
 * pattern is built from two string resources, so its text follows those resources.
 */
package com.ralbenex.videopro.videojoiner;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.listvideoandmyvideo.VideoFragment;
import com.ralbenex.videopro.listvideoandmyvideo.VideoListAdapter;

/**
 * The joiner's outputs (MainFolderName/VideoJoiner); a tap plays one in VideoPlayer.
 */
public class MyAlbumFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videomyfragment, container, false);
        // The % on both sides matches the two resource strings joined by '/' anywhere in the path,
        // at any depth, passed as a bound argument to the ? below.
        String folder = "%" + getString(R.string.MainFolderName) + "/" + getString(R.string.VideoJoiner) + "%";
        ((ListView) view.findViewById(R.id.VideogridView)).setAdapter(new VideoListAdapter(getActivity(),
                VideoFragment.queryVideos(getActivity(), MediaStore.Video.Media.DATA + " like ?", new String[]{folder}),
                VideoFragment.imageLoader(getActivity()), getActivity()));
        return view;
    }
}
