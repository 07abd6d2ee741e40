/*
 * RecyclerView adapter for the image pager. Each inflated page holder receives the one shared
 * player. Binding passes the view model plus the album id, image id and position for that page, so
 * the page loads its own content.
 */
package com.bellazo.android.ui.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;
import com.bellazo.android.model.ImageInfoCollection;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * The image info screen's pager: one page (pager_item_image) per image of the collection, each
 * loading its image or video and reporting to the view model. All pages share the one player.
 */
public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePageViewHolder> {

    /** The images the pages show, in order; set by the fragment before the adapter is attached. */
    public ImageInfoCollection imageInfoCollection;

    private final LayoutInflater inflater;
    private final ImageInfoViewModel viewModel;
    /**
     * Handed to every holder when it is created; a page never creates a player of its own.
     */
    private final ExoPlayer player;

    public ImagePagerAdapter(Context context, ImageInfoViewModel viewModel, ExoPlayer player) {
        this.inflater = LayoutInflater.from(context);
        this.viewModel = viewModel;
        this.player = player;
    }

    @NonNull
    @Override
    public ImagePageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View page = inflater.inflate(R.layout.pager_item_image, parent, false);
        return new ImagePageViewHolder(page, player);
    }

    @Override
    public void onBindViewHolder(@NonNull ImagePageViewHolder holder, int position) {
        // The position must lie within the collection's size, which getItemCount ensures once the
        // collection is set.
        ImageIdInfo ids = imageInfoCollection.getImageIdInfo(position);
        holder.bind(viewModel, ids.getAlbumId(), ids.getId(), position);
    }

    @Override
    public int getItemCount() {
        // A null collection gives zero pages, so onBindViewHolder is never reached before the
        // collection exists.
        return imageInfoCollection == null ? 0 : imageInfoCollection.getSize();
    }
}
