package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import print.io.beans.GenericPhoto;
import print.io.view.CustomizeProductView;

/** Stand-in for the print-shop SDK's strip of the design's photos (outside code, not served): a thumbnail per photo on the current page. */
public class PhotoListAdapter<T extends GenericPhoto> extends BaseAdapter {
    private final Context context;
    private final List<T> photos = new ArrayList<T>();

    public PhotoListAdapter(Context context, CustomizeProductView view) {
        this.context = context;
    }

    public List<T> getPhotos() { return photos; }
    public void clear() { photos.clear(); }
    public void add(T photo) { photos.add(photo); }

    @Override
    public int getCount() { return photos.size(); }

    @Override
    public Object getItem(int position) { return photos.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = context.getResources().getDisplayMetrics().widthPixels / 5;
        image.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
        ImageLoader.load(context, photos.get(position).getThumbnailUrl(), image, print.io.R.drawable.placeholder_image_upload, size, null);
        return image;
    }
}
