/*
 * Shows a paged onboarding walkthrough and then starts PbRootLevelFragmentActivity. The static
 * page list feeds FirstUXPagerAdapter, which builds one FirstUXPageFragment per position from that
 * page's bundle. The page-change listener redraws the indicator dots and switches the button label
 * and skip link on the last page. The main button advances, or finishes on the last page; skip
 * finishes at once, and back steps to the previous page before leaving.
 */
package com.bellazo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.fragment.FirstUXPageFragment;
import com.bellazo.android.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

public class FirstUXActivity extends FragmentActivity implements View.OnClickListener {

    private FirstUXPagerAdapter firstUXPagerAdapter;

    private TextView button;
    private TextView skipText;
    private ViewPager viewPager;
    private LinearLayout pageIndicatorWrapper;

    /**
     * Page order here sets both the swipe order and the number of dots; the second entry also
     * names a GIF asset alongside its still first-frame drawable.
     */
    private static final List<FirstUXPageFragment.FirstUXPage> firstUXPages = new ArrayList<FirstUXPageFragment.FirstUXPage>(){{
        add(new FirstUXPageFragment.FirstUXPage(R.string.first_ux_title_print, R.string.first_ux_description_print, R.drawable.first_ux_print));
        add(new FirstUXPageFragment.FirstUXPage(R.string.first_ux_title_gif, R.string.first_ux_description_gif, R.drawable.first_ux_gif_first_frame, "first_ux_gif.gif"));
        add(new FirstUXPageFragment.FirstUXPage(R.string.first_ux_title_backup, R.string.first_ux_description_backup, R.drawable.first_ux_backup));
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.activity_fadein, R.anim.splash_fadeout);
        setContentView(R.layout.first_ux);

        pageIndicatorWrapper = (LinearLayout) findViewById(R.id.first_ux_page_indicator);

        button = (TextView) findViewById(R.id.first_ux_button);
        button.setText(R.string.first_ux_button_next);
        button.setOnClickListener(this);

        skipText = (TextView) findViewById(R.id.first_ux_skip);
        skipText.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.first_ux_pager);
        viewPager.setOffscreenPageLimit(0);
        firstUXPagerAdapter = new FirstUXPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(firstUXPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i2) { }

            @Override public void onPageSelected(int i) {
                updatePageIndicators(i);

                // Comparing against getCount() - 1 keeps the check correct if pages change; with
                // three pages, index 2 hides skip and shows the last-page label.
                if (i == firstUXPagerAdapter.getCount() - 1) {
                    skipText.setVisibility(View.GONE);
                    button.setText(R.string.first_ux_button_last);
                } else {
                    skipText.setVisibility(View.VISIBLE);
                    button.setText(R.string.first_ux_button_next);
                }
            }

            @Override public void onPageScrollStateChanged(int i) { }
        });

        // onPageSelected does not fire for the initial page, so the dots for position 0 are drawn
        // here.
        updatePageIndicators(0);

        // Recorded as soon as the walkthrough opens, so it counts as displayed even if the user
        // leaves before the end.
        SettingsPrefs.getInstance(getApplicationContext()).setFirstUXPagerDisplayed(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Tracker gaTracker = ((PbApplication) getApplication()).getGaTracker();
        gaTracker.setScreenName(FirstUXActivity.class.getName());
        gaTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        // Back moves one page earlier; only on the first page does it close the activity.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Can be called externally (based on some input) to finish the first ux and proceed to the app.
     */
    public void finishFirstUX(){
        // Calling finish() after starting the root activity removes the walkthrough from the back
        // stack, so Back from the app does not return here.
        Intent intent = new Intent(this, PbRootLevelFragmentActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Can be called externally (based on some input) to move the viewPager to the next page.
     */
    public void displayNextPage(){
        // The guard keeps setCurrentItem from moving past the last index.
        if (!isOnLastPage())
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.first_ux_button:
                if (!isOnLastPage())
                    displayNextPage();
                else
                    finishFirstUX();
                break;
            case R.id.first_ux_skip:
                finishFirstUX();
                break;
        }
    }

    private boolean isOnLastPage(){
        return viewPager.getCurrentItem() == firstUXPagerAdapter.getCount() - 1;
    }

    private void updatePageIndicators(int currentPosition){
        // All dots are rebuilt on each call rather than updated; with three pages and position 1
        // the result is off, on, off.
        pageIndicatorWrapper.removeAllViews();

        for (int i = 0; i < firstUXPagerAdapter.getCount(); i++){
            ImageView pageIndicator = new ImageView(this);
            if (i == currentPosition){
                pageIndicator.setImageResource(R.drawable.dot_on);
            } else {
                pageIndicator.setImageResource(R.drawable.dot_off);
            }

            pageIndicator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pageIndicatorWrapper.addView(pageIndicator);
        }
    }

    private class FirstUXPagerAdapter extends FragmentStatePagerAdapter {

        public FirstUXPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // A fresh fragment is built per position with its content passed as arguments, because
            // FragmentStatePagerAdapter may destroy and recreate pages and arguments survive that.
            FirstUXPageFragment firstUXPageFragment = new FirstUXPageFragment();
            FirstUXPageFragment.FirstUXPage firstUXPage = firstUXPages.get(i);

            firstUXPageFragment.setArguments(firstUXPage.toBundle());
            return firstUXPageFragment;
        }

        @Override
        public int getCount() {
            return firstUXPages.size();
        }
    }
}
