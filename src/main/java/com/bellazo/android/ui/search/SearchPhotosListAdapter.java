/*
 * Lists search results as clickable thumbnails, and setItems replaces the whole list and redraws
 * every row. Each bind asks the image repository for the result's thumbnail, detaches the holder's
 * previous observer and registers a new one on the returned ImageInfo. When that observer fires,
 * it posts to the view's thread and has Glide load the downloaded file, provided the holder still
 * points at the same ImageInfo. Taps pass the bound result to the listener.
 */
package com.bellazo.android.ui.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.ListItemSearchBinding;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.model.ResultInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.repository.ImageInfoHelper;
import com.bellazo.android.util.Observer;

import java.util.ArrayList;
import java.util.List;

public final class SearchPhotosListAdapter
        extends RecyclerView.Adapter<SearchPhotosListAdapter.ViewHolder> {

    private final static String LOGTAG = ConfigManager.buildTag(SearchPhotosListAdapter.class);

    private final ArrayList<ResultInfo> items = new ArrayList<>();
    public final OnItemSelectedListener itemSelectedListener;
    private LayoutInflater layoutInflater;

    public SearchPhotosListAdapter(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
        // Stable ids come from getItemId: the String hash of each result id, widened to long, so
        // id "a" maps to 97.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ResultInfo resultInfo = items.get(position);

        // load the thumbnail once it has been downloaded
        if (holder.imageInfo != null) {
            // Detaches the observer left by the holder's previous bind, so a recycled row is not
            // notified about an image it no longer shows.
            holder.imageInfo.deleteObserver(holder.imageObserver);
        }
        // Cancels any pending Glide request for the view and clears its image, so the old
        // thumbnail is not shown while the new one downloads.
        holder.imageLoader.clear(holder.binding.thumbnail);
        ImageInfo imageInfo = App.serviceLocator.getImageRepository().download(ImageInfoHelper.thumbnail(resultInfo));
        // Runs when the repository notifies the download (on its own thread), then loads the
        // downloaded file into this holder's image view on the main thread if the holder is
        // still bound to it.
        Observer<Resource<ImageInfo>> observer = (observable, arg) -> holder.binding.thumbnail.post(() -> {
            if (holder.imageInfo == imageInfo) {
                holder.imageLoader.load(imageInfo.getUri()).into(holder.binding.thumbnail);
            }
        });
        // Recorded on the holder so that the next bind can detach this observer and the posted
        // callback can tell whether the holder has moved on.
        holder.imageInfo = imageInfo;
        holder.imageObserver = observer;
        imageInfo.addObserver(observer);

        // add listener
        holder.binding.itemLayout.setOnClickListener(v -> itemSelectedListener.onSelected(resultInfo));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Created once from the first parent's context and reused for every later row.
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }

        ListItemSearchBinding binding =
                DataBindingUtil.inflate(this.layoutInflater,
                        R.layout.list_item_search,
                        parent,
                        false);

        return new ViewHolder(binding);
    }

    public void setItems(List<ResultInfo> newItems) {
        final int totalItems = newItems.size();

        items.clear();
        items.addAll(newItems);
        // Every row is rebound after the swap; with stable ids, the RecyclerView can keep matching
        // rows to the same results.
        super.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final String logTag = ConfigManager.buildTag(ViewHolder.class);
        public final ListItemSearchBinding binding;
        public final RequestManager imageLoader;
        private ImageInfo imageInfo;
        private Observer<Resource<ImageInfo>> imageObserver;

        public ViewHolder(ListItemSearchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            android.content.Context context = itemView.getContext();
            // Glide's request manager follows the lifecycle of this row's context.
            this.imageLoader = Glide.with(context);
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(ResultInfo resultInfo);
    }
}
