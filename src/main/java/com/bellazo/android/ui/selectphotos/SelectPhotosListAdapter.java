/*
 * Binds a list of album images to gallery rows in a RecyclerView. setItems replaces the whole list
 * and redraws. Each bound row starts a thumbnail download and fills its image view when the
 * download reports back, and the row's selected look comes from the public selected map keyed by
 * adapter position. A tap on a row redraws it and reports its position to the SelectionListener.
 */
package com.bellazo.android.ui.selectphotos;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.ListItemGalleryBinding;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.repository.ImageInfoHelper;

import java.util.ArrayList;
import java.util.List;

public final class SelectPhotosListAdapter extends RecyclerView.Adapter<SelectPhotosListAdapter.GalleryViewHolder> {

    private static final String LOGTAG = ConfigManager.buildTag(SelectPhotosListAdapter.class);

    private LayoutInflater layoutInflater;
    private final ArrayList<AlbumImageInfo> items = new ArrayList<>();

    /**
     * Position-keyed map read at bind time; the adapter itself never changes it, so a change only
     * shows once the affected rows are rebound.
     */
    public final SparseArray<String> selected = new SparseArray<>();

    public final SelectionListener selectionUpdateListener;

    public SelectPhotosListAdapter(SelectionListener selectionUpdateListener) {
        this.selectionUpdateListener = selectionUpdateListener;
        // Stable ids let RecyclerView keep row identity across notifyDataSetChanged; getItemId
        // supplies them.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id string's hash serves as the stable row id, so the same image id always yields the
        // same long.
        return items.get(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public SparseArray<String> getSelected() {
        return selected;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not affect it.
     */
    public void setItems(List<AlbumImageInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, final int position) {
        AlbumImageInfo current = items.get(position);
        ImageInfo downloadInfo = App.serviceLocator.getImageRepository().download(ImageInfoHelper.thumbnail(current));
        // Recorded before the observer is added, so the check inside it can tell whether this
        // holder has since been rebound to another image.
        holder.boundInfo = downloadInfo;
        downloadInfo.addObserver((observable, resource) -> {
            // show the thumbnail once its download has succeeded, if the holder still shows this item
            if (holder.boundInfo == downloadInfo && resource.getStatus().ordinal() == 1) {
                App.serviceLocator.getDownloadsManager().loadInto(downloadInfo, holder.binding.image);
            }
        });

        // A row counts as selected when the map holds a non-null value at its position.
        holder.binding.setSelected(selected.get(position) != null);
        holder.binding.itemLayout.setOnClickListener(view -> {
            // Rebinds the row so its selected look is read again, then reports the tap by
            // position.
            notifyItemChanged(position);
            selectionUpdateListener.onSelected(position);
        });
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            // Created once from the first parent's context and reused for later rows.
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        ListItemGalleryBinding binding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.list_item_gallery,
                parent,
                false);
        return new GalleryViewHolder(binding);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public final String tag = ConfigManager.buildTag(GalleryViewHolder.class);

        public final RequestManager requestManager;
        public final ListItemGalleryBinding binding;
        /**
         * Volatile, so a rebinding on one thread is seen by a download callback that may run on
         * another.
         */
        private volatile ImageInfo boundInfo;

        public GalleryViewHolder(ListItemGalleryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            requestManager = Glide.with(itemView.getContext());
        }
    }

    public interface SelectionListener {
        void onUnselected(int position);

        void onSelected(int position);
    }
}
