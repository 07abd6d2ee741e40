/*
 * Feeds a RecyclerView with sub-album rows, each showing a title, an image count and, when the
 * sub-album has images, a thumbnail fetched through the image repository. setItems replaces the
 * whole list and redraws it. onCreateViewHolder inflates a row binding with a cached inflater.
 * onBindViewHolder fills the binding and attaches a thumbnail observer and a click listener, both
 * built from the holder and its item. Stable ids come from the hash of each item's id.
 */
package com.bellazo.android.ui.album;

import android.content.Context;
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
import com.bellazo.android.databinding.ListItemSubAlbumInfoBinding;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.model.SubAlbumInfo;
import com.bellazo.android.repository.ImageInfoHelper;
import com.bellazo.android.repository.ImageRepository;

import java.util.ArrayList;
import java.util.List;

public final class SubAlbumInfoListAdapter extends RecyclerView.Adapter<SubAlbumInfoListAdapter.SubAlbumInfoViewHolder> {

    private static final String LOGTAG = ConfigManager.buildTag(SubAlbumInfoListAdapter.class);

    /**
     * Handler for user item selection.
     *
     */
    public interface SelectionListener {
        void onSelected(SubAlbumInfo albumInfo);
    }

    /**
     * Holds the binding for one sub-album row.
     *
     */
    public class SubAlbumInfoViewHolder extends RecyclerView.ViewHolder {

        public final ListItemSubAlbumInfoBinding binding;

        public SubAlbumInfoViewHolder(ListItemSubAlbumInfoBinding binding) {
            super(binding.getRoot());
            ConfigManager.buildTag(SubAlbumInfoViewHolder.class);
            this.binding = binding;
        }
    }

    /**
     * Backing list that positions index into; it is only replaced as a whole by setItems.
     */
    private final ArrayList<SubAlbumInfo> items = new ArrayList<>();
    public final SelectionListener selectionListener;
    public final RequestManager requestManager;

    /**
     * Created from the parent's context on the first onCreateViewHolder and reused for every later
     * row.
     */
    private LayoutInflater layoutInflater;

    public SubAlbumInfoListAdapter(Context context, SelectionListener selectionListener) {

        this.selectionListener = selectionListener;
        this.requestManager = Glide.with(context);
        // Stable ids let RecyclerView keep rows matched across notifyDataSetChanged; getItemId
        // supplies them, and this must be set before the adapter is attached.
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id string's hashCode is the stable id, so a sub-album keeps the same id each time
        // setItems reloads the list.
        return items.get(position).getId().hashCode();
    }

    public void setItems(List<SubAlbumInfo> subAlbumList) {
        subAlbumList.size();
        // Clearing and then copying the elements means later changes to the caller's list do not
        // reach the adapter until setItems is called again.
        items.clear();

        items.addAll(subAlbumList);
        // The whole list is invalidated with no per-item diff, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SubAlbumInfoViewHolder holder, int position) {
        SubAlbumInfo item = items.get(position);
        holder.binding.setImageCount(item.getImageCount());
        holder.binding.setName(item.getTitle());

        // load thumbnail if it has one
        if(item.getImageCount() > 0) {
            ImageRepository imageLoader = App.serviceLocator.getImageRepository();
            // A null thumbnail result means nothing is loaded and the row keeps only its text.
            ImageInfo thumb = ImageInfoHelper.thumbnail(item, 0);
            // skip the download when there is nothing to download
            if (thumb != null) {
                // download returns the object to observe, and the observer is given the holder so
                // the result lands in this row.
                thumb = imageLoader.download(thumb);
                thumb.addObserver(new ThumbnailObserver(holder, thumb));
            }
        }

        // handle clicks on the row
        holder.binding.getRoot()
                .setOnClickListener(new ItemClickListener(holder, item));
    }

    @NonNull
    @Override
    public SubAlbumInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        ListItemSubAlbumInfoBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.list_item_sub_album_info, parent, false);

        return new SubAlbumInfoViewHolder(binding);
    }
}
