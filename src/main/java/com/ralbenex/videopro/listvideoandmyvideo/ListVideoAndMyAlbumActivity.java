/*
 * Screen with two tabs for picking a video to process and browsing previously made output.
 * onCreate sets the toolbar title from AppConfig.toolType, fills the ViewPager with a
 * VideoFragment and a VideoListFragment, links the TabLayout to the pager, and then sets tab icons
 * by index. This order matters: the tabs exist only after setupWithViewPager, and their indices
 * follow the order in which fragments are added. Back and the toolbar home button both return to
 * StartActivity. Each time the screen resumes, cache files are cleared in the background.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralbenex.videopro.StartActivity;
import com.ralbenex.videopro.AppConfig;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.CacheFileHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ListVideoAndMyAlbumActivity extends AppCompatActivity {
    static final boolean DEBUG = true;
    private FrameLayout frameLayout;
    private int[] selectedIcons = new int[]{R.mipmap.video_press,
            R.mipmap.my_cutter_press};
    private TabLayout tabLayout;
    private int[] unselectedIcons = new int[]{R.mipmap.video_unpress,
            R.mipmap.my_cutter_unpress};
    private ViewPager viewPager;

    /**
     * Keeps fragments and titles in two parallel lists. Position i in one list always matches
     * position i in the other, because addFragment is the only method that adds to them.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList();
        private final List<String> titles = new ArrayList();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so the menu shows only what the
        // framework adds.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The toolbar home button also ends up here through onOptionsItemSelected, so both paths
        // return to StartActivity.
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        // If StartActivity is already in the task, the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liststatusactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        this.frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // Tool types that are not listed here leave the toolbar title as the layout set it.
        if (AppConfig.toolType  == 1) {
            tv.setText(R.string.VideoCutter);
        } else if (AppConfig.toolType  == 2) {
            tv.setText(R.string.VideoCompressor);
        } else if (AppConfig.toolType  == 4) {
            tv.setText(R.string.AudioVideoMixer);
        } else if (AppConfig.toolType  == 5) {
            tv.setText(R.string.VideoMute);
        } else if (AppConfig.toolType  == 8) {
            tv.setText(R.string.VideoConverter);
        } else if (AppConfig.toolType  == 9) {
            tv.setText(R.string.FastMotionVideo);
        } else if (AppConfig.toolType  == 10) {
            tv.setText(R.string.SlowMotionVideo);
        } else if (AppConfig.toolType  == 11) {
            tv.setText(R.string.VideoCroper);
        } else if (AppConfig.toolType  == 13) {
            tv.setText(R.string.VideoRotate);
        } else if (AppConfig.toolType  == 14) {
            tv.setText(R.string.VideoMirror);
        } else if (AppConfig.toolType  == 15) {
            tv.setText(R.string.VideoSplitter);
        } else if (AppConfig.toolType  == 16) {
            tv.setText(R.string.VideoReverse);
        } else if (AppConfig.toolType  == 22) {
            tv.setText(R.string.VideoWatermark);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The toolbar title TextView carries the tool name, so the action bar's own title is
        // hidden to avoid showing two titles.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(this.viewPager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(this.viewPager);
        setupTabIcons();
    }

    private void setupTabIcons() {
        // Indices 0 and 1 assume the two fragments added in setupViewPager. Adding, removing or
        // reordering fragments there requires matching changes here.
        this.tabLayout.getTabAt(0).setIcon( R.drawable.vedio_icon_selector);
        this.tabLayout.getTabAt(1).setIcon( R.drawable.my_vedio_icon_selector);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The tab order is fixed here: the video picker at index 0 and the album at index 1.
        adapter.addFragment(new VideoFragment(), this.getString(R.string.video));
        adapter.addFragment(new VideoListFragment(), this.getString(R.string.my_album));
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.shareapp) {
            // The share body is the share text immediately followed by the app URL, with no
            // separator added between them.
            String shareText = AppConfig.shareText + AppConfig.appUrl;
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
            startActivity(shareIntent);
        } else if (id == R.id.moreapp) {
            try {
                // Opening a URL can fail when no app handles it; the user then sees a toast
                // instead of a crash.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.moreAppsUrl)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.rateus) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.appUrl)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Handled items other than home still fall through to the superclass, which reports its
        // own result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from a tool screen, so cache files are
        // cleared repeatedly rather than once.
        CacheFileHelper.clearCacheAsync(this);
    }
}
