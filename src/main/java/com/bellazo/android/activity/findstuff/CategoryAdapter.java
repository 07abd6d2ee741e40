/*
 * Backs a list view with Find Stuff categories. Each row reuses a recycled view if one is offered,
 * shows the category's name, and loads its thumbnail from a URL through the web image cache, or
 * falls back to a drawable chosen by the category's type.
 */
package com.bellazo.android.activity.findstuff;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.service.PbWebImageCache;

import java.util.List;

/** The Find Stuff category gallery: each category's thumbnail and name. */
public class CategoryAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<TypedFindStuffCategory> categories;
    /**
     * May be null; rows then always show the type's drawable.
     */
    private final PbWebImageCache thumbCache;

    public CategoryAdapter(Activity activity, List<TypedFindStuffCategory> categories, PbWebImageCache thumbCache) {
        this.activity = activity;
        this.categories = categories;
        this.thumbCache = thumbCache;
    }

    public List<TypedFindStuffCategory> getCategories() {
        return categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one, so only rows that come into view for
        // the first time are inflated.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.iconandlabel_row, parent, false);
        TypedFindStuffCategory category = categories.get(position);
        ((TextView) view.findViewById(R.id.text)).setText(category.getCategory().getName());
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        String thumb = category.getCategory().getThumbUrl();
        // Needs both a thumbnail URL and a cache; if either is missing, the drawable for the
        // category's type is shown instead.
        if (thumb != null && thumbCache != null) {
            thumbCache.handleImageView(icon, thumb);
        } else {
            // The image is set on this path too, so a recycled row never keeps the previous
            // category's picture.
            icon.setImageResource(category.getCategoryType().getDrawableId());
        }
        return view;
    }
}
