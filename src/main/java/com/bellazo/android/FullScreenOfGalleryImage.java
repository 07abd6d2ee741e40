package com.bellazo.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.corehead.SmartDialogManager;
import com.bellazo.android.corehead.SmartMediaManager;
import com.bellazo.android.fragments.FragmentFullScreenLocked;

import java.io.File;
import java.util.LinkedList;

/**
 * A device photo full screen, paged through the gallery's photos (FINAL_GALLERY_DATA) from
 * CURRENT_INDEX. Its menu moves the photo shown to the trash or into a vault album; the photo's
 * page then goes. FullScreenOfSmartGalleryImage and FullScreenOfAlbumImage page through other lists.
 */
public class FullScreenOfGalleryImage extends AppCompatActivity {
    LinkedList<String> images;
    ViewPager mainPager;

    /** The photos this viewer pages through. */
    LinkedList<String> images() {
        return SmartApplication.getInstance().getFINAL_GALLERY_DATA();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_of_gallery_image);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        images = images();
        mainPager = (ViewPager) findViewById(R.id.full_screen_pager);
        mainPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // a video stands in the list by its thumbnail: its page gets the video
                int video = SmartApplication.getInstance().getALL_VIDEO_LINK_IMAGE().indexOf(images.get(position));
                return FragmentFullScreenLocked.getInstance(video < 0 ? images.get(position) : SmartApplication.getInstance().getALL_VIDEO_LINK_VIDEO().get(video));
            }

            @Override
            public int getCount() {
                return images.size();
            }

            // a photo moved away takes its page with it
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        mainPager.setCurrentItem(getIntent().getIntExtra("CURRENT_INDEX", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_full_screen_device, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.move_to_trash) {
            final String path = images.get(mainPager.getCurrentItem());
            new SmartMediaManager(this).moveToTrash(path, new File(path).getParentFile().getName(), new SmartMediaManager.onMediaManagerCallback() {
                @Override
                public void onError(String msg) {
                    showError(msg);
                }

                @Override
                public void onComplete(String outFile) {
                    movedAway(path);
                }
            });
        } else if (id == R.id.move_to_vault) {
            final String path = images.get(mainPager.getCurrentItem());
            new SmartDialogManager(this).AlbumListManagementForVault(path, new SmartDialogManager.SmartDialogCallmack() {
                @Override
                public void onComplete(String result) {
                    movedAway(path);
                }

                @Override
                public void onError(String error) {
                    showError(error);
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    /** The media manager answers from the media scanner's thread. */
    private void movedAway(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                images.remove(path);
                SmartApplication.getInstance().setNeedToRefreshGallery(true);
                SmartApplication.getInstance().setNeedToRefreshAlbum(true);
                if (images.isEmpty()) {
                    finish();
                } else {
                    mainPager.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    private void showError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FullScreenOfGalleryImage.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
