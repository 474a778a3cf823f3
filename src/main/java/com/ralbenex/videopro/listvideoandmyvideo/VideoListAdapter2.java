/*
 * Binds VideoItem rows to a ListView. Each row gets a thumbnail through Universal Image Loader,
 * its name and duration, and an ItemClickListener. A tap flows through ProgressRunnable, the Rx
 * chain and finally launchTool, which reads the same filteredVideos list. progressDialog is shared
 * state: ProgressRunnable writes it and launchTool dismisses it. filter rebuilds filteredVideos
 * and asks the list to redraw.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import com.ralbenex.videopro.AppConfig;
import com.ralbenex.videopro.audiovideomixer.AudioVideoMixer;
import com.ralbenex.videopro.fastmotionvideo.FastMotionVideoActivity;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.slowmotionvideo.SlowMotionVideoActivity;
import com.ralbenex.videopro.videocompress.VideoCompressor;
import com.ralbenex.videopro.videoconverter.VideoConverteractivity;
import com.ralbenex.videopro.videocrop.VideoCropActivity;
import com.ralbenex.videopro.videocutter.VideoCutter;
import com.ralbenex.videopro.videomirror.VideoMirrorActivity;
import com.ralbenex.videopro.videomute.VideoMuteActivity;
import com.ralbenex.videopro.videoreverse.VideoReverseActivity;
import com.ralbenex.videopro.videorotate.VideoRotateActivity;
import com.ralbenex.videopro.videosplitter.VideoSplitterActivity;
import com.ralbenex.videopro.videowatermark.VideoWatermarkActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists videos, filters them by name and opens the tool chosen by AppConfig.toolType for a tapped row.
 * allVideos holds every item, filteredVideos holds what is shown, and every position refers to
 * filteredVideos.
 */
public class VideoListAdapter2 extends BaseAdapter {

	/**
	 * Used to inflate rows, read string resources, start the tool activities and pass to
	 * CacheFileHelper.
	 */
	public final Context context;
	private LayoutInflater inflater;
	/**
	 * Supplied by the caller and used in every getView call, so it must already be initialised
	 * with a configuration, as Universal Image Loader requires.
	 */
	ImageLoader imageLoader;
	ArrayList<VideoItem> allVideos = new ArrayList<>();
	ArrayList<VideoItem> filteredVideos = new ArrayList<>();
	/**
	 * Runs launchTool's work and ProgressRunnable on the UI thread, and owns the wait dialog's
	 * window.
	 */
	public Activity activity;
	/**
	 * Set on each tap by ProgressRunnable and dismissed in launchTool; it is package-private so
	 * those classes can reach it.
	 */
	ProgressDialog progressDialog;

	/**
	 * Copies the caller's items into both lists, so filter can always restore the full set from
	 * allVideos; an empty list gives zero rows.
	 */
	public VideoListAdapter2(Context context, ArrayList<VideoItem> videos,
			ImageLoader imgLoader,Activity activity) {

		this.context = context;
		imageLoader = imgLoader;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filteredVideos.addAll(videos);
		allVideos.addAll(videos);
		this.activity=activity;

	}

	@Override
	public int getCount() {
		// The row count follows filteredVideos, so a filter call changes how many rows the
		// ListView asks for.
		return filteredVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index in the current filtered list, so the same video gets a different id
		// after filtering.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		// A null convertView means there is no recycled row: a new row is inflated and its three
		// views are found once and cached in a holder kept as the view's tag. A recycled row
		// reuses that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_video, null);

			holder = new VideoViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_preview);

			holder.fileNameView = (TextView) convertView
					.findViewById(R.id.file_name);

			holder.durationView = (TextView) convertView
					.findViewById(R.id.duration);

			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}

		// Settings for this call: memory and disk caching, a stub colour while loading, a reset so
		// a recycled row does not keep its old picture, and a 100 ms delay before loading.
		imageLoader.displayImage(filteredVideos.get(position).uri.toString(),
				holder.imageView, new DisplayImageOptions.Builder()
						.showImageForEmptyUri(0).cacheInMemory(true)
						.showStubImage(R.color.trans).cacheOnDisk(true).resetViewBeforeLoading(true)
						.imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
						.postProcessor(new BitmapProcessor() {

							@Override
							public Bitmap process(Bitmap bmp) {
								// Every decoded thumbnail is forced to 100 x 100 without
								// filtering, so the aspect ratio is not kept; for example, a 320 x
								// 180 frame becomes 100 x 100.
								return Bitmap.createScaledBitmap(bmp, 100, 100,
										false);
							}
						}).displayer(new SimpleBitmapDisplayer()).build());

		// A new listener is set on every bind, so a recycled row always reports the position it
		// now shows, not the one it had before.
		convertView.setOnClickListener(new ItemClickListener(this, position));
		// Rows alternate backgrounds by position in the filtered list: 0, 2 and 4 get divider_1
		// and 1, 3 and 5 get divider_2, so the stripes stay even after filtering.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.divider_1);
		} else {
			convertView.setBackgroundResource(R.drawable.divider_2);
		}
		// Concatenating with an empty string turns any value into text, and a null name or
		// duration shows as the word null.
		holder.fileNameView.setText("" + filteredVideos.get(position).name);
		holder.durationView.setText("" + filteredVideos.get(position).duration);

		return convertView;
	}

	/**
	 * Starts the activity for the current AppConfig.toolType, passing the row's uri, path and name as
	 * extras. The mode values must stay in step with those in VideoListFragment.loadVideos.
	 * position indexes filteredVideos as it stands when the runnable runs.
	 */
	void launchTool(final int position) {

		// ClickConsumer calls this from an io thread, so starting activities and dismissing the
		// dialog are posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the thirteen values below open a screen. Any other toolType starts nothing
				// but still reaches the dismiss at the end.
				if (AppConfig.toolType == 1) {

                    Intent intent = new Intent(context,
                            VideoCutter.class);
                    // FLAG_ACTIVITY_CLEAR_TOP means that if this activity is already in the task,
                    // the activities above it are closed and that one receives the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);


				} else if (AppConfig.toolType == 2) {


                    Intent intent = new Intent(context,
                            VideoCompressor.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);


				} else if (AppConfig.toolType == 4) {


                    Intent intent = new Intent(context,
                            AudioVideoMixer.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);

				} else if (AppConfig.toolType == 5) {


                    Intent intent = new Intent(context,
                            VideoMuteActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);

				} else if (AppConfig.toolType == 8) {


                    Intent intent = new Intent(context,
                            VideoConverteractivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);

				} else if (AppConfig.toolType == 9) {


                    Intent intent = new Intent(context,
                            FastMotionVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);

				} else if (AppConfig.toolType == 10) {


                    Intent intent = new Intent(context,
                            SlowMotionVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);


				} else if (AppConfig.toolType == 11) {


                    Intent intent = new Intent(context,
                            VideoCropActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);


				} else if (AppConfig.toolType == 13) {


                    Intent intent = new Intent(context,
                            VideoRotateActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);

				} else if (AppConfig.toolType == 14) {


                    Intent intent = new Intent(context,
                            VideoMirrorActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);


				} else if (AppConfig.toolType == 15) {


                    Intent intent = new Intent(context,
                            VideoSplitterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);


				} else if (AppConfig.toolType == 16) {


                    Intent intent = new Intent(context,
                            VideoReverseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);

				} else if (AppConfig.toolType == 22) {


                    Intent intent = new Intent(context,
                            VideoWatermarkActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("uri", filteredVideos.get(position).uri);
                    intent.putExtra("path", filteredVideos.get(position).path);
                    intent.putExtra("name", filteredVideos.get(position).name);
                    context.startActivity(intent);

				}

				// Runs after any startActivity and also when no branch matched; it relies on
				// ProgressRunnable having set progressDialog earlier in the same tap.
				progressDialog.dismiss();
			}
		});

	}

    /**
     * Holds the row's three child views, so findViewById runs only when a row is first inflated
     * and not on every rebind.
     */
    private class VideoViewHolder {

		TextView fileNameView;
		ImageView imageView;
		TextView durationView;

	}

	/**
	 * searchText must not be null, since toLowerCase is called on it. Both sides are lower-cased
	 * with the default locale, so the match ignores case. For example, "Clip" keeps "MyClip.mp4"
	 * and "clipboard.mp4" but drops "Holiday.mp4", in their allVideos order.
	 */
	public void filter(String searchText) {
		searchText = searchText.toLowerCase(Locale.getDefault());
		// The list is cleared first so each call rebuilds it from allVideos instead of narrowing
		// the previous result.
		filteredVideos.clear();
		if (searchText.length() == 0) {
			// An empty search restores every item.
			filteredVideos.addAll(allVideos);
		} else {
			for (VideoItem entry : allVideos) {
				if (entry.name.toLowerCase(Locale.getDefault())
						.contains(searchText)) {
					filteredVideos.add(entry);
				}
			}

		}
		// Makes the ListView call getCount and getView again, which also gives the rows new click
		// listeners with the new positions.
		notifyDataSetChanged();
	}
}
