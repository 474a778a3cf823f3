/*
 * List adapter for video rows that supports a name filter. The constructor copies the given videos
 * into two lists: allVideos is the master list, and filteredVideos is what the adapter exposes.
 * filter rebuilds filteredVideos from allVideos and notifies the list, and getCount, getItem and
 * getView all read filteredVideos. getView reuses rows through a ViewHolder, loads a thumbnail
 * through the shared ImageLoader, and on click opens VideoPlayer with the row's name, song and
 * uri.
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
import com.ralbenex.videopro.VideoPlayer;
import com.ralbenex.videopro.inapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class VideoListAdapter extends BaseAdapter {
  ArrayList<VideoItem> allVideos;
  public final Context context;
  private LayoutInflater inflater;
  ArrayList<VideoItem> filteredVideos;
  private Activity activity;
  ImageLoader imageLoader;
  ProgressDialog progressDialog;


  /**
   * Both lists receive the same elements, so the adapter starts out unfiltered. Later changes to
   * the caller's list do not add or remove rows here.
   */
  public VideoListAdapter(Context context, ArrayList<VideoItem> videos, ImageLoader imageLoader, Activity activity) {
    this.allVideos = new ArrayList();
    this.filteredVideos = new ArrayList();
    this.context = context;
    this.imageLoader = imageLoader;
    this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    this.filteredVideos.addAll(videos);
    this.allVideos.addAll(videos);


    this.activity = activity;
  }

  /**
   * Case-insensitive substring match on the name, using the default locale; charText must not be
   * null. An empty query restores every video. For example, "CLIP" matches "my_clip.mp4".
   */
  public void filter(String charText) {
    String query = charText.toLowerCase(Locale.getDefault());
    this.filteredVideos.clear();
    if (query.length() == 0) {
      this.filteredVideos.addAll(this.allVideos);
    } else {
      Iterator<VideoItem> it = this.allVideos.iterator();
      while (it.hasNext()) {
        VideoItem video = it.next();
        if (video.name.toLowerCase(Locale.getDefault()).contains(query)) {
          this.filteredVideos.add(video);
        }
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.filteredVideos.size();
  }

  @Override
  public Object getItem(int position) {
    return this.filteredVideos.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position within the current filtered list, so a video's id changes when
    // filtering shifts its position.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      // Passing a null parent means the row layout's root layout parameters are not applied.
      convertView = this.inflater.inflate(R.layout.row_video, null);
      holder = new ViewHolder();
      holder.imageView = convertView.findViewById(R.id.image_preview);
      holder.nameView = convertView.findViewById(R.id.file_name);
      holder.durationView = convertView.findViewById(R.id.duration);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // The post-processor scales every loaded thumbnail to 100 by 100 pixels, without filtering and
    // ignoring aspect ratio. The result is cached in memory and on disk.
    this.imageLoader.displayImage(this.filteredVideos.get(position).uri.toString(), holder.imageView, new DisplayImageOptions.Builder().showImageForEmptyUri(0).cacheInMemory(true).showStubImage(R.color.trans).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).postProcessor(new BitmapProcessor() {
      @Override
      public Bitmap process(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, 100, 100, false);
      }
    }).displayer(new SimpleBitmapDisplayer()).build());
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {


        // onClick already runs on the UI thread, so runOnUiThread executes this immediately.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            progressDialog = ProgressDialog.show(activity, "", "Loading...", true);
          }
        });

        Intent intent = new Intent(VideoListAdapter.this.context, VideoPlayer.class);
        // The extras carry the filtered row at the clicked position, read when the click happens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("name", VideoListAdapter.this.filteredVideos.get(position).name);
        intent.putExtra("song", VideoListAdapter.this.filteredVideos.get(position).song);
        intent.putExtra("uri", VideoListAdapter.this.filteredVideos.get(position).uri);
        VideoListAdapter.this.context.startActivity(intent);


        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {

            // Executes right after startActivity returns, within the same click, so the dialog is
            // dismissed before the player screen appears.
            progressDialog.dismiss();
          }
        });


      }
    });
    // Backgrounds alternate by position: even rows such as 0 and 2 use divider_1, and odd rows use
    // divider_2. A recycled row is therefore always repainted for its new position.
    if (position % 2 == 0) {
      convertView.setBackgroundResource(R.drawable.divider_1);
    } else {
      convertView.setBackgroundResource(R.drawable.divider_2);
    }
    holder.nameView.setText("" + this.filteredVideos.get(position).name);
    // The empty-string prefix turns the duration into text whatever its type, so it is shown
    // exactly as stored in VideoItem.
    holder.durationView.setText("" + this.filteredVideos.get(position).duration);
    return convertView;
  }

  private class ViewHolder {
    ImageView imageView;
    TextView durationView;
    TextView nameView;
  }
}
