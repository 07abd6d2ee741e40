package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.List;
import java.util.Map;
import print.io.R;
import print.io.beans.GenericPhoto;
import print.io.beans.IPhotoData;

/**
 * Stand-in for the print-shop SDK's grid of a photo source's photos (outside code, not served):
 * each photo's thumbnail, and, when chosen, its place in the choice (from 1). The choice is the
 * picker's map of chosen photos by image URL.
 */
public abstract class PhotoSelectionAdapter<T extends IPhotoData> extends BaseAdapter {
    protected final Context context;
    protected List<T> items;

    protected PhotoSelectionAdapter(Context context, List<T> items, Map<String, GenericPhoto> selected) {
        this.context = context;
        this.items = items;
        updateSelection(selected, null);
    }

    protected abstract String thumbnailOf(T item);

    public List<T> getItems() {
        return items;
    }

    public void updateItems(List<T> items, Map<String, GenericPhoto> selected) {
        this.items = items;
        updateSelection(selected, null);
    }

    /** Marks the photos that are in either map (preselected ones may not be unchosen). */
    public void updateSelection(Map<String, GenericPhoto> selected, Map<String, GenericPhoto> preselected) {
        for (T item : items) {
            GenericPhoto chosen = selected == null ? null : selected.get(item.getImageUrl());
            GenericPhoto passed = preselected == null ? null : preselected.get(item.getImageUrl());
            item.setForceSelected(passed != null);
            item.setSelected(chosen != null || passed != null);
            item.setIndexOfPhoto(chosen != null ? chosen.getIndexOfPhoto() : (passed != null ? passed.getIndexOfPhoto() : -1));
        }
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        @SuppressWarnings("unchecked")
        T item = (T) getItem(position);
        return photoCell(item);
    }

    protected View photoCell(T item) {
        FrameLayout cell = new FrameLayout(context);
        int size = ViewUtils.getScreenWidth(context) / 3;
        ImageView image = new ImageView(context);
        image.setId(R.id.imageview_image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(size, size));
        ImageLoader.load(context, thumbnailOf(item), image, R.drawable.placeholder_image_upload, size, null);
        if (item.isSelected()) {
            TextView index = new TextView(context);
            index.setText(String.valueOf(item.getIndexOfPhoto() + 1));
            index.setTextColor(Color.WHITE);
            index.setBackgroundColor(0xFF1E88E5);
            cell.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return cell;
    }
}
