/*
 * Shows the videos of one gallery bucket in a grid and turns the user's picks into working files
 * for the joiner screen. onCreate reads the bucket id from the launching intent, sets up the
 * shared ImageLoader, and only then builds the PhotoGridAdapter, which receives that loader.
 * Selections live in the static VideoSelection state, which this screen reads and writes and other
 * screens share. The Done menu item copies the first two selected videos into the cache on an IO
 * thread and then opens VideoJoinerActivity. onResume sends the user back to StartActivity when
 * the bucket list no longer holds this screen's entry.
 */
package com.ralbenex.videopro.videojoiner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.ralbenex.videopro.StartActivity;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.videojoiner.adapter.PhotoGridAdapter;
import com.ralbenex.videopro.videojoiner.data.VideoSelection;
import com.ralbenex.videopro.videojoiner.model.MediaItem;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.CacheFileHelper;

import java.util.ArrayList;

public class GallaryPhotosActivity extends AppCompatActivity {
    static final boolean DEBUG = true;
    /**
     * Position of the matching bucket in VideoSelection.buckets. It stays 0 when no bucket
     * matches, and onResume probes the list with it.
     */
    int bucketIndex = 0;
    /**
     * Read from the "bucketid" intent extra, which defaults to 0. The adapter and the done
     * listener both get this id, not bucketIndex.
     */
    int bucketId;
    PhotoGridAdapter adapter;
    Context context;
    GridView gridView;
    ImageLoader imageLoader = ImageLoader.getInstance();
    ArrayList<MediaItem> albums = new ArrayList<>();
    int selectedPosition = 0;

    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Recounts the bucket's selections from scratch and overwrites selectedCount, so
            // earlier counts never build up.
            int size = VideoSelection.buckets.get(bucketId).videos.size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                // A negative selected position means the video is not picked. For example,
                // positions -1, 0 and 3 give a count of 2.
                if (VideoSelection.buckets.get(bucketId).videos.get(i).getSelectedPosition() >= 0) {
                    count++;
                }
            }
            VideoSelection.buckets.get(bucketId).selectedCount = count;

            finish();
        }
    };

    private void setupAdapter() {
        // Linear search in which the first match wins because of the break. If nothing matches,
        // bucketIndex keeps its previous value.
        for (int i = 0; i < VideoSelection.buckets.size(); i++) {
            if (VideoSelection.buckets.get(i).bucketId.equals(
                    bucketId)) {
                bucketIndex = i;
                break;
            }
        }

        adapter = new PhotoGridAdapter(context, bucketId, imageLoader);
        gridView.setAdapter(adapter);
    }

    private void initImageLoader() {

        // Must run before setupAdapter, because the adapter is handed this loader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new FadeInBitmapDisplayer(400))
                        .build())
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.gallaryphotosactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.select_video);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        context = this;
        gridView = (GridView) findViewById(R.id.GridViewPhoto);
        bucketId = getIntent().getIntExtra("bucketid", 0);
        initImageLoader();
        setupAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The screen-on flag is cleared as the screen goes away.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        if (this.imageLoader != null) {
            // Wipes both caches of the shared singleton loader, which affects any other screen
            // using ImageLoader too.
            this.imageLoader.clearDiskCache();
            this.imageLoader.clearMemoryCache();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (menuItem.getItemId() == R.id.Done) {
            // The free count is decremented only when AppPrefs.alwaysTrue() returns false.
            if (!AppPrefs.alwaysTrue()) {
                AppPrefs.decrementFreeCount();
            }

            // At least two selected videos are needed. With zero or one, only a toast is shown.
            if (VideoSelection.selectedVideos.size() > 1) {

                // Emits a single value, and the map step then does the file copying on an IO-pool
                // thread.
                Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                                emitter.onNext(1);
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(new Function<Integer, Integer>() {
                            @Override
                            public Integer apply(@NonNull Integer integer) throws Exception {
                                // Copy the first two selected videos into the working files
                                CacheFileHelper.copyUriToCache(GallaryPhotosActivity.this, VideoSelection.selectedSources.get(0), VideoSelection.selectedVideos.get(0), "0.mp4");
                                // Only indexes 0 and 1 are copied, to "0.mp4" and "1.mp4". With
                                // three selections, the third is not copied here.
                                CacheFileHelper.copyUriToCache(GallaryPhotosActivity.this, VideoSelection.selectedSources.get(1), VideoSelection.selectedVideos.get(1), "1.mp4");

                                return integer;
                            }
                        })
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                // Runs after both copies return, so the joiner starts with both
                                // files in place.
                                Intent i = new Intent(GallaryPhotosActivity.this, VideoJoinerActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                GallaryPhotosActivity.this.startActivity(i);
                            }
                        });
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.select_maximum_two_videos), Toast.LENGTH_SHORT).show();
            }
        }
        // Home returns early. Done falls through here after starting its work or showing its
        // toast.
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Acts only as a probe. If buckets has no entry at bucketIndex, for example because
            // the list was emptied, get throws and the catch restarts from StartActivity.
            String name = VideoSelection.buckets.get(bucketIndex).bucketId;
        } catch (Exception e) {
            Intent i = new Intent(this, StartActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }
}
