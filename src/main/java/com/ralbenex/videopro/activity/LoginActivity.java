/*
 * Holds two pages in a ViewPager and keeps the two tab labels' selected state in step with the
 * current page. Page changes come from swipes, tab taps or resetToLogin. Tab state follows the
 * page listener rather than the taps.
 */
package com.ralbenex.videopro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralbenex.videopro.fragment.LoginFragment;
import com.ralbenex.videopro.fragment.RegisterFragment;
import com.ralbenex.videopro.inapp.R;

/**
 * Sign-in screen: the log-in page (LoginFragment) and the register page (RegisterFragment) side by
 * side in a pager, chosen by the two tabs above it.
 */
public class LoginActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tvTabLogin;
    private TextView tvTabRegister;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_btn);
        viewPager = findViewById(R.id.view_pager);
        tvTabLogin = findViewById(R.id.tv_tab_login);
        tvTabRegister = findViewById(R.id.tv_tab_register);
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older behaviour: both fragments are resumed,
        // and the visible one is flagged through setUserVisibleHint.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment for that position
                // exists yet, so a new instance is not made on every swipe. Any position other
                // than 0 gives the register page.
                return position == 0 ? LoginFragment.newInstance() : RegisterFragment.newInstance();
            }
        });
        // Fires for swipes and for setCurrentItem alike, so the tab state has a single place where
        // it is updated.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Taps only move the pager; the page listener then updates the tab highlight.
        tvTabLogin.setOnClickListener((View v) -> viewPager.setCurrentItem(0));
        tvTabRegister.setOnClickListener((View v) -> viewPager.setCurrentItem(1));
        // The listener does not fire for the initial page, so the first tab is marked by hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        tvTabLogin.setSelected(position == 0);
        tvTabRegister.setSelected(position == 1);
    }

    /**
     * Called by RegisterFragment after a successful registration: the log-in page comes back.
     */
    public void resetToLogin() {
        // Moving to page 0 triggers onPageSelected, which reselects the log-in tab.
        viewPager.setCurrentItem(0);
    }
}
