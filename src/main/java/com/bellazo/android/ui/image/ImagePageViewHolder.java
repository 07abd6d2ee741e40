/*
 * Shows one album item in a pager page, either as a Glide-loaded photo or as a video played
 * through an ExoPlayer supplied by the caller. bind stores the page's identity and calls
 * loadDisplayItem, which fetches item details from the image repository. On success it either
 * loads the full-size image, or shows a thumbnail and fetches a direct video link. Every
 * repository callback compares a captured copy of loadGeneration with the current value, so
 * results that arrive after the holder was rebound are dropped. onDisplay and unbindVideoView let
 * the host attach and detach the player as pages come and go.
 */
package com.bellazo.android.ui.image;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.model.LinksCollection;
import com.bellazo.android.repository.ImageInfoHelper;

import java.util.ArrayList;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

public class ImagePageViewHolder extends RecyclerView.ViewHolder {
    private static final String LOGTAG = ConfigManager.buildTag(ImagePageViewHolder.class);

    private ExoPlayer player;
    private ImageView imageView;
    private StyledPlayerView playerView;

    private UpdateImageDataListener updateImageDataListener;

    private String imageId;
    private String albumId;
    private int index;

    private AlbumImageInfo info;

    /**
     * Direct link of the current video item, kept so onDisplay can replay it; null for photos or
     * before the link arrives.
     */
    private Uri videoUri;

    /**
     * Incremented once per loadDisplayItem, while the nested image and link loads capture it
     * without incrementing, so they count as part of the same item load; volatile makes the latest
     * value visible to callbacks on any thread.
     */
    private volatile int loadGeneration;

    /**
     * A single instance lets playVideo remove it before adding it, so the player holds at most one
     * registration of it.
     */
    private final PlayerEventListener playerEventListener = new PlayerEventListener();

    public ImagePageViewHolder(View itemView, ExoPlayer player) {
        super(itemView);
        imageView = itemView.findViewById(R.id.photo);
        playerView = itemView.findViewById(R.id.video);
        // The player is neither created nor released by this holder.
        this.player = player;
        videoUri = null;
    }

    private void loadImage(ImageInfo info) {
        // Cleared so onDisplay does not replay a video left over from an earlier item.
        videoUri = null;
        // Captured without incrementing, because this load belongs to the item load already in
        // progress.
        final int generation = loadGeneration;
        ImageInfo ii = App.serviceLocator.getImageRepository().download(info);
        ii.addObserver((o, resource) -> {
            if (generation != loadGeneration) {
                return;
            }
            switch (resource.getStatus()) {
                case LOADING:
                    updateImageDataListener.setLoading(true);
                    break;
                case SUCCESS:
                    updateImageDataListener.setLoading(false);
                    // A successful status without a URI leaves the page unchanged.
                    if (ii.getUri() != null) {
                        displayImage(ii.getUri());
                    }
                    break;
                case ERROR:
                    updateImageDataListener.setLoading(false);
                    updateImageDataListener.setErrorMessage(resource.getError());
                    break;
            }
        });
    }

    private void loadVideo(AlbumImageInfo info) {
        // The thumbnail is shown at once so the page is not blank while the direct link is
        // fetched.
        displayImage(ImageInfoHelper.thumbnail(info).getUri());
        ArrayList<String> list = new ArrayList<>();
        list.add(info.getId());
        final int generation = loadGeneration;

        LinksCollection linksInfo = App.serviceLocator.getImageRepository().getDirectLinks(list);
        linksInfo.addObserver((o, directLinksResource) -> {
            if (generation != loadGeneration) {
                return;
            }
            // Acts only when the status ordinal is 1 and at least one link came back; only the
            // first link is used.
            if (directLinksResource.getStatus().ordinal() == 1) {
                if (linksInfo.size() > 0) {
                    // Stored before display so a later onDisplay can restart this video.
                    videoUri = Uri.parse(linksInfo.get(0));
                    displayVideo(videoUri);
                }
            }
        });
    }

    public void bind(UpdateImageDataListener updateImageDataListener, String albumId, String imageId, int index) {
        this.updateImageDataListener = updateImageDataListener;
        this.albumId = albumId;
        this.imageId = imageId;
        this.index = index;

        // Clears video state left from a previous bind; the video view stays hidden until a video
        // actually plays.
        playerView.setVisibility(View.GONE);
        playerView.setUseController(false);
        playerView.hideController();
        loadDisplayItem();
    }

    public void playVideo(Uri uri) {

        playerView.setShowPreviousButton(false);
        playerView.setShowNextButton(false);
        playerView.setShowRewindButton(false);
        playerView.setShowFastForwardButton(false);
        playerView.setPlayer(player);
        // Play requests from the controls go through PlayWhenReadyDispatcher.
        playerView.setControlDispatcher(new PlayWhenReadyDispatcher());

        MediaController mc = new MediaController(itemView.getContext());
        mc.setAnchorView(playerView);

        Bundleable.Creator<MediaItem> mis = MediaItem.CREATOR;
        MediaItem.Builder mic = new MediaItem.Builder();
        mic.setUri(uri);
        MediaItem mi = mic.build();

        // Loads the URI as the player's only item and prepares it.
        player.setMediaItem(mi);
        player.prepare();
        // Controls stay hidden until PlayerEventListener sees STATE_READY.
        playerView.hideController();
        // Remove-then-add keeps the listener from being registered twice when this holder plays
        // again.
        player.removeListener(playerEventListener);
        player.addListener(playerEventListener);

        playerView.setVisibility(View.VISIBLE);
        // The photo is hidden through post, after the video view has been made visible.
        imageView.post(() -> imageView.setVisibility(View.GONE));
    }

    public void displayImage(Uri uri) {
        // Posting runs the Glide load on the UI thread, whatever thread the caller is on.
        imageView.post(()-> {
                    imageView.setVisibility(View.VISIBLE);
                    if (imageView.getContext() != null) {
                        String msg = "displayImage().post=" + uri;

                        Glide.with(imageView.getContext())
                                .load(uri)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imageView);
                    }
                }
        );

        // The video view is hidden on the UI thread as well.
        playerView.post(()-> playerView.setVisibility(View.GONE));
    }

    public void displayVideo(Uri uri) {
        // playVideo touches views and the player, so it is queued to the UI thread.
        playerView.post(() -> {
           playVideo(uri);
        });
    }

    /**
     * Null after an item load fails, and replaced on every loadDisplayItem.
     */
    public AlbumImageInfo getInfo() { return info; }

    public void loadDisplayItem() {
        // Pre-increment gives this load a new generation, which makes callbacks from any earlier
        // load on this holder return early.
        final int generation = ++loadGeneration;
        info = App.serviceLocator.getImageRepository().getSingleImage(albumId, imageId);
        info.addObserver((o, albumImageInfoResource) -> {
            if (generation != loadGeneration) {
                return;
            }
            switch (albumImageInfoResource.getStatus()) {
                case LOADING:
                    updateImageDataListener.setLoading(true);
                    break;
                case SUCCESS:
                    updateImageDataListener.setLoading(false);
                    // The index is set before the listener receives the info.
                    info.setIndexInAlbum(index);
                    updateImageDataListener.displayImageInfo(info);
                    // Video items show a thumbnail and then fetch a link; all other items load the
                    // full-size image.
                    if (info.isVideoType()) {
                        loadVideo(info);
                    } else {
                        loadImage(ImageInfoHelper.fullsize(info));
                    }
                    break;
                case ERROR:
                    updateImageDataListener.setLoading(false);
                    // Clearing info makes getInfo return null for a failed item.
                    info = null;
                    updateImageDataListener.setErrorMessage(albumImageInfoResource.getError());
                    break;
            }
        });
    }

    public class PlayerEventListener implements Player.Listener {


        @Override
        public void onPlaybackStateChanged(int state) {

            // Controls are enabled only once the media is ready to play.
            if (state == Player.STATE_READY) {
                playerView.setUseController(true);
                playerView.showController();
            }
        }

    }

    /**
     * Installed as the view's control dispatcher, so a play request runs playerView.hideController() before the
     * flag reaches the player.
     */
    public class PlayWhenReadyDispatcher extends DefaultControlDispatcher {

        @Override
        public boolean dispatchSetPlayWhenReady(Player p, boolean playWhenReady) {
            // Only a play request hides the controls; a pause leaves them as they are.
            if (playWhenReady) {
                playerView.hideController();
            }
            p.setPlayWhenReady(playWhenReady);
            // Returning true reports the call as dispatched.
            return true;
        }
    }

    public void onDisplay() {
        // Stops whatever the player was playing, then replays this page's video if its link is
        // known.
        player.stop();
        if (videoUri != null) {
            displayVideo(videoUri);
        }
    }

    public void unbindVideoView() {
        // Detaches this holder's listener and view from the player, so player events no longer
        // reach this page.
        player.removeListener(playerEventListener);
        playerView.setPlayer(null);
        playerView.setVisibility(View.GONE);
        playerView.hideController();
    }
}
