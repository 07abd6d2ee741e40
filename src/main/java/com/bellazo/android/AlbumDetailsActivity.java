package com.bellazo.android;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.adapters.AlbumDetailsAdapter;
import com.bellazo.android.corehead.SmartDialogManager;

import java.util.LinkedList;

/**
 * The photos of one device album (extras ALBUM_NAME and ALBUM_ID, the media store's bucket) in a
 * grid, which tells it of its selection mode and count: the toolbar shows the count, and the
 * selected photos move into a vault album.
 */
public class AlbumDetailsActivity extends AppCompatActivity {
    /** The album shown: its grid opens FullScreenOfAlbumImage with an index into these photos. */
    static LinkedList<String> images = new LinkedList<>();
    RecyclerView grid;
    String albumName;
    private boolean selection;
    private int selectionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        grid = (RecyclerView) findViewById(R.id.album_details_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        showAlbum();
    }

    /** Back from a photo, which may have moved away. */
    @Override
    protected void onRestart() {
        super.onRestart();
        showAlbum();
    }

    void showAlbum() {
        albumName = getIntent().getStringExtra("ALBUM_NAME");
        images = new LinkedList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{getIntent().getStringExtra("ALBUM_ID")}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        while (cursor.moveToNext()) {
            images.add(cursor.getString(0));
        }
        cursor.close();
        grid.setAdapter(new AlbumDetailsAdapter(this, images, getScreenWidth()));
    }

    public float getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
        if (!selection) selectionCount = 0;
        showSelection();
    }

    public void setSelectionCount(int count) {
        selectionCount = count;
        showSelection();
    }

    private void showSelection() {
        getSupportActionBar().setTitle(selection ? selectionCount + " selected" : albumName);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (selection) getMenuInflater().inflate(R.menu.menu_album_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.move_to_vault) {
            new SmartDialogManager(this).AlbumListManagementForVault(((AlbumDetailsAdapter) grid.getAdapter()).getSelectedArray(), new SmartDialogManager.SmartDialogCallmack() {
                @Override
                public void onComplete(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlbum();
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AlbumDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }
}
