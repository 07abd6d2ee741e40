package com.bellazo.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.database.SmartDB;
import com.bellazo.android.fragments.FragmentFullScreenLocked;
import com.bellazo.android.pojo.HiddenImageDtype;

import java.util.LinkedList;

/**
 * The vault's photos and videos full screen, paged from "index": all of them (action ACTION_LOCK,
 * from VaultAllImageListing) or one vault album's ("ACTION_LOCK_ALBUM" with "lock_album", from
 * LockedAlbumDetailsAdapter), in the order their grids show them.
 */
public class FullScreenVIewOFLockedImages extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view_of_locked_images);
        SmartDB sDb = new SmartDB(this);
        final LinkedList<HiddenImageDtype> images = "ACTION_LOCK_ALBUM".equals(getIntent().getAction())
                ? sDb.fetchVaultAllOfAALbum(getIntent().getStringExtra("lock_album")) : sDb.fetchVaultAll();
        ViewPager mainPager = (ViewPager) findViewById(R.id.full_screen_pager);
        mainPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FragmentFullScreenLocked.getInstance(images.get(position).getImageTrashUrl());
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        mainPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
