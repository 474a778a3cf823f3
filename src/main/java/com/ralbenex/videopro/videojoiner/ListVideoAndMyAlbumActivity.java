/*
 * Hosts the video joiner's two tabs, a video list and the user's album, as fragments in a
 * ViewPager. A small FragmentPagerAdapter keeps the fragments and their tab titles in matching
 * lists. onCreate wires the pager before TabLayout.setupWithViewPager and only then sets the tab
 * icons, because the tabs exist only after that call. The menu handler covers the Up button, which
 * reuses the back behaviour, and share, more-apps and rate actions built from AppConfig strings.
 */
package com.ralbenex.videopro.videojoiner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.AppConfig;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ListVideoAndMyAlbumActivity extends AppCompatActivity {
    static final boolean DEBUG = true;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    private void setupTabIcons() {
        // The indexes follow the addFragment order in setupViewPager: 0 is the video list and 1 is
        // My Album. Reordering there requires matching changes here.
        tabLayout.getTabAt(0).setIcon(R.drawable.vedio_icon_selector);
        tabLayout.getTabAt(1).setIcon(R.drawable.my_vedio_icon_selector);

    }

    private void setupViewPager(ViewPager pager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of these calls fixes the tab positions and the order of the titles.
        adapter.addFragment(new VideoListFragment(), getString(R.string.video));
        adapter.addFragment(new MyAlbumFragment(), getString(R.string.my_album));
        pager.setAdapter(adapter);
    }

    public boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        // Returns false when there is no active network, or when it is neither connected nor
        // connecting.
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first. StartActivity is then brought up with
        // CLEAR_TOP, so screens above it are removed.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), StartActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.liststatusactivity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.VideoJoiner);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating any menu resource.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.shareapp) {
            // The share text and the app URL are joined directly, with no separator added.
            String shareBody = AppConfig.shareText + AppConfig.appUrl;
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.TEXT", shareBody);
            startActivity(sendIntent);
        } else if (id == R.id.moreapp) {
            try {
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
        // Share, more-apps and rate fall through to the superclass after starting their activity.
        return super.onOptionsItemSelected(menuItem);
    }


    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The fragments and titles lists are parallel, and addFragment keeps them the same length.
         * Position n in one pairs with position n in the other.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list, which also bounds getPageTitle and
            // getItem.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return titles.get(pos);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
