package print.io.photosource;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.List;
import print.io.R;
import print.io.SelectionButtonMode;
import print.io.piopublic.PhotoData;
import unnamed.ImageLoader;

/** Stand-in for the print-shop SDK's phone photo source (outside code, not served): the images MediaStore lists, newest first, in a grid to tick. */
class PhonePhotoSource extends PhotoSource {
    static final int SERVICE_ID = 16;

    @Override
    public int getServiceId() {
        return SERVICE_ID;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.phone);
    }

    @Override
    public PhotoSourceNavigator<?> createPhotoSourceNavigator(PhotoSourceNavigatorHolder holder) {
        return new Navigator(holder);
    }

    /** The phone's images as PhotoData (image URL: the file path MediaStore gives). */
    static List<PhotoData> query(Context context) {
        List<PhotoData> photos = new ArrayList<PhotoData>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT}, null, null, MediaStore.Images.Media._ID + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (path == null) {
                        path = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0)).toString();
                    }
                    photos.add(new PhotoData(path, path, cursor.getInt(2), cursor.getInt(3)));
                }
            } finally {
                cursor.close();
            }
        }
        return photos;
    }

    private static final class Navigator extends PhotoSourceNavigator<PhotoData> {
        private List<PhotoData> photos = new ArrayList<PhotoData>();
        private GridView grid;
        private final List<String> chosen = new ArrayList<String>();

        Navigator(PhotoSourceNavigatorHolder holder) {
            super(holder);
        }

        @Override
        public void showPreview(RelativeLayout preview) {
            final Context context = holder.getActivity();
            photos = query(context);
            updateSelectedPhotos();
            grid = new GridView(context);
            grid.setId(R.id.pio_phone_photos);
            grid.setNumColumns(3);
            final int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            grid.setAdapter(new BaseAdapter() {
                public int getCount() { return photos.size(); }
                public Object getItem(int position) { return photos.get(position); }
                public long getItemId(int position) { return position; }

                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                    cell.setLayoutParams(new GridView.LayoutParams(size, size));
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    PhotoData photo = photos.get(position);
                    cell.setBackgroundColor(chosen.contains(photo.getImageUrl()) ? Color.rgb(0x29, 0x80, 0xb9) : Color.TRANSPARENT);
                    cell.setPadding(6, 6, 6, 6);
                    ImageLoader.load(context, photo.getThumbnailUrl(), cell, R.drawable.placeholder_image_upload, size, null);
                    return cell;
                }
            });
            grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    PhotoData photo = photos.get(position);
                    if (chosen.remove(photo.getImageUrl())) {
                        holder.onPhotoUnselected(photo.getImageUrl());
                    } else if (holder.onPhotoSelected(photo) >= 0) {
                        chosen.add(photo.getImageUrl());
                    }
                    ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                    holder.setSelectionButtonMode(holder.isMaxPhotosSelected() ? SelectionButtonMode.NONE : SelectionButtonMode.SELECT_ALL);
                }
            });
            preview.addView(grid, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.setSelectionButtonMode(photos.isEmpty() ? SelectionButtonMode.NONE : SelectionButtonMode.SELECT_ALL);
            holder.onPreviewChanged();
        }

        @Override
        public boolean hasPrintableMedia() {
            return !photos.isEmpty();
        }

        @Override
        public void updateSelectedPhotos() {
            chosen.clear();
            for (PhotoData photo : holder.getSelectedPhotos()) chosen.add(photo.getImageUrl());
            if (grid != null) ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        }

        /** Ticks every photo not yet chosen, until the product is full. */
        @Override
        public void selectionButtonOnClick() {
            for (PhotoData photo : photos) {
                if (holder.isMaxPhotosSelected()) break;
                if (!chosen.contains(photo.getImageUrl()) && holder.onPhotoSelected(photo) >= 0) chosen.add(photo.getImageUrl());
            }
            if (grid != null) ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            holder.setSelectionButtonMode(SelectionButtonMode.NONE);
        }
    }
}
