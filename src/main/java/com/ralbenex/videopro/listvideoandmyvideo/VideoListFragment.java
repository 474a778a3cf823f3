/*
 * Lists the videos that one tool has saved. onCreateView configures the shared ImageLoader and
 * starts LoadVideosTask. The task shows a dialog, runs loadVideos on a background thread, then
 * dismisses the dialog on the UI thread and, if any rows were found, installs a VideoListAdapter
 * over videos. AppConfig.toolType chooses the folder pattern for the query, and
 * AppPrefs.getFileName narrows the result by display name. loadVideos writes videos, selection and
 * selectionArgs as shared fields, and the task reads them afterward.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.ralbenex.videopro.AppConfig;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AppPrefs;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class VideoListFragment extends Fragment {

	/**
	 * Filled by loadVideos on the background thread and handed to the adapter only after the task
	 * finishes. Each load starts it afresh; the adapter keeps its own copy.
	 */
	ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
	VideoListAdapter videoAdapter;
	ListView videoGrid;
	ProgressDialog progressDialog;
	ImageLoader imageLoader;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	 /**
	  * Rebuilt on every loadVideos call: two LIKE patterns, the first matched against the file
	  * path and the second against the display name.
	  */
	 String selection;
	 String[] selectionArgs;

	/**
	 * Configures ImageLoader.getInstance() with a configuration built from the hosting activity. This must run before the
	 * adapter receives imageLoader.
	 */
	private void initImageLoader() {
		// A weak memory cache lets the garbage collector drop cached bitmaps. The defaults decode
		// to RGB_565, at 2 bytes a pixel instead of 4, and fade images in over 400 ms.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
				.memoryCache(
 new WeakMemoryCache())
				.defaultDisplayImageOptions(
 new DisplayImageOptions.Builder()
						.cacheInMemory().cacheOnDisc()
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new FadeInBitmapDisplayer(400)).build()).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * Returns false when the query finds no rows. Otherwise it fills videos and returns true, even
	 * if every row was skipped. It runs on the task's background thread.
	 */
	public boolean loadVideos() {
		// Cleared first so a repeated load does not append duplicates.
		videos.clear();

		selection = android.provider.MediaStore.Video.Media.DATA + " like? and "
				+ android.provider.MediaStore.Video.Media.DISPLAY_NAME
				+ " like?";



		// The path pattern has the form "%<MainFolderName>/<tool folder>%". If those strings were
		// "Main" and "Cut", any path containing "Main/Cut" would match.
		StringBuilder sb = new StringBuilder();
		if (AppConfig.toolType == 1) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.VideoCutter));
			sb.append("%");

		} else if (AppConfig.toolType == 2) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.VideoCompressor));
			sb.append("%");

		} else if (AppConfig.toolType == 4) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.AudioVideoMixer));
			sb.append("%");
		} else if (AppConfig.toolType == 5) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.VideoMute));
			sb.append("%");
		} else if (AppConfig.toolType == 8) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.VideoConverter));
			sb.append("%");
		} else if (AppConfig.toolType == 9) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.FastMotionVideo));
			sb.append("%");
		} else if (AppConfig.toolType == 10) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.SlowMotionVideo));
			sb.append("%");
		} else if (AppConfig.toolType == 11) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.VideoCroper));
			sb.append("%");
		} else if (AppConfig.toolType == 13) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.VideoRotate));
			sb.append("%");
		} else if (AppConfig.toolType == 14) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.VideoMirror));
			sb.append("%");
		} else if (AppConfig.toolType == 15) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.VideoSplitter));
			sb.append("%");
		} else if (AppConfig.toolType == 16) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.VideoReverse));
			sb.append("%");
		} else if (AppConfig.toolType == 22) {
			sb.append("%");
			sb.append(getResources().getString(R.string.MainFolderName));
			sb.append("/");
			sb.append(getResources().getString(R.string.VideoWatermark));
			sb.append("%");
		}

		// getFileName must not return null, because replaceAll is called on the result.
		String tempname=AppPrefs.getFileName();
		// In SQL LIKE an underscore matches any single character, so "12:30" becomes "%12_30%",
		// which matches a display name containing either "12:30" or "12_30".
		tempname=tempname.replaceAll(":","_");
		selectionArgs = new String[] { sb.toString() ,"%"+tempname+"%"};

		// Asks for path, id, display name and duration, with the highest _id first. managedQuery
		// ties the cursor to the activity's lifecycle.
		final Cursor videocursor_s = getActivity().managedQuery(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Video.Media.DATA,
						MediaStore.Video.Media._ID,
						MediaStore.Video.Media.DISPLAY_NAME,
						MediaStore.Video.Media.DURATION }, selection,selectionArgs, " _id DESC");

		/*
		 * create a video item for each cursor row that has a duration
		 */
		int videocount_s = videocursor_s.getCount();
		// An empty result leaves videos empty, and the task then sets no adapter.
		if (videocount_s <= 0) {

			return false;
		}
		String video_ID_s;
		Uri vUri_s;
		// The loop moves by count, so the cursor must start on the first row.
		videocursor_s.moveToFirst();

		for (int i = 0; i < videocount_s; i++) {

			video_ID_s = CursorHelper.getIdString(videocursor_s);
			// Builds the content uri by appending the id; for example, id "42" gives
			// EXTERNAL_CONTENT_URI followed by "/42".
			vUri_s = Uri.withAppendedPath(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video_ID_s);

			if (CursorHelper.getBooleanColumn(videocursor_s,
					MediaStore.Video.VideoColumns.DURATION)) {

				// A VideoItem takes the display name, the content uri, the file path and the
				// formatted duration, in that order.
				videos.add(new VideoItem(videocursor_s.getString(videocursor_s
						.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
						vUri_s, videocursor_s.getString(videocursor_s.getColumnIndex(MediaStore.Video.Media.DATA)), CursorHelper
						.getFormattedColumn(videocursor_s,
								MediaStore.Video.VideoColumns.DURATION)));
			}
			// The cursor moves on for every row, kept or skipped, so each of the count rows is
			// read exactly once.
			videocursor_s.moveToNext();

		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public void onPause() {
		super.onPause();

		Log.e("result", "onPause");

	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e("result", "onStop");
	}

	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo returns null;
	 * otherwise it reports whether that network is connected or connecting.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	@SuppressLint("InvalidWakeLockTag")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View Videolistview = inflater.inflate(R.layout.videomyfragment,
				container, false);
		powerManager = (PowerManager) getActivity().getSystemService(
				Context.POWER_SERVICE);
		// Creating the wake lock does not hold it; the screen is kept on only between acquire()
		// and release().
		wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"My Tag");

		// This must run before the task starts, so that imageLoader is set when onPostExecute
		// builds the adapter.
		initImageLoader();



		videoGrid = (ListView) Videolistview.findViewById(R.id.VideogridView);

		// Only onPreExecute and onPostExecute touch views; the MediaStore query runs in
		// doInBackground.
		new LoadVideosTask().execute();

		return Videolistview;
	}

	/**
	 * This progressDialog hides the fragment's field of the same name. onPreExecute creates it on
	 * the UI thread before doInBackground starts, so it is set by the time onPostExecute runs.
	 */
	private class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog progressDialog = null;

		@Override
		protected Boolean doInBackground(Void... params) {
			return loadVideos();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The screen may have gone while the query ran; its dialog went with it
			if (!isAdded()) {
				return;
			}
			progressDialog.dismiss();
			// When the query returned no rows, no adapter is installed and the ListView keeps
			// whatever it showed before, which is nothing on the first load.
			if (result) {
				// The hosting activity is passed both as the context and as the activity, and the
				// adapter copies videos into its own list.
				videoAdapter = new VideoListAdapter(getActivity(), videos,
						imageLoader, getActivity());
				videoGrid.setAdapter(videoAdapter);
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

	}
}
