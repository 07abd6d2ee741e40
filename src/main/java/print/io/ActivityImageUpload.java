/*
 * An Android screen that lets the user pick photos for a print product from the phone gallery or
 * from several online sources, then passes the picks on to the next product screen. Each source
 * button swaps the adapter and item-click listener of a single photoGrid. Album, friend and folder
 * levels are kept in albumAdapter, friendsAdapter, friendAlbumsAdapter and dropboxPathStack, so
 * onBackPressed can step back up one level at a time. Every photo click handler writes into the
 * static selectedPhotos map, keyed by image URL, and gives each pick a running index that
 * continues after the preselected photos; removing a pick renumbers the later ones. onResume sets
 * productId and maxPhotoCount, which the click handlers read to cap fixed-count products, and
 * submitSelection bundles both maps and starts the follow-on activity for a result.
 */
package print.io;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.CustomizeProduct;
import print.io.beans.DropboxItem;
import print.io.beans.FacebookAlbum;
import print.io.beans.FacebookFriend;
import print.io.beans.FacebookPhoto;
import print.io.beans.FlickrPhoto;
import print.io.beans.GenericPhoto;
import print.io.beans.InstagramPhoto;
import print.io.beans.PhoneAlbum;
import print.io.beans.PhonePhoto;
import print.io.beans.PhotobucketAlbum;
import print.io.beans.PhotobucketPhoto;
import print.io.beans.PicasaAlbum;
import print.io.beans.PicasaPhoto;
import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.productvariants.ProductVariant;
import print.io.network.RestClient;
import print.io.social.Dropbox;
import print.io.social.Flickr;
import print.io.social.Instagram;
import print.io.view.ButtonFontLight;
import print.io.view.GridViewAnim;
import print.io.view.TextViewFontLight;

import unnamed.ApiCallback;
import unnamed.AppLog;
import unnamed.CartSession;
import unnamed.DialogUtils;
import unnamed.DropboxAdapter;
import unnamed.FacebookAlbumAdapter;
import unnamed.FacebookFriendAdapter;
import unnamed.FacebookHelper;
import unnamed.FacebookPhotoAdapter;
import unnamed.FacebookResultCallback;
import unnamed.FlickrPhotoAdapter;
import unnamed.InstagramPhotoAdapter;
import unnamed.MediaEmptyAdapter;
import unnamed.OAuthHelper;
import unnamed.PhoneAlbumAdapter;
import unnamed.PhonePhotoAdapter;
import unnamed.PhotobucketAlbumAdapter;
import unnamed.PhotobucketApi;
import unnamed.PhotobucketPhotoAdapter;
import unnamed.PhotoSelectionAdapter;
import unnamed.PicasaAlbumAdapter;
import unnamed.PicasaAuth;
import unnamed.PicasaPhotoAdapter;
import unnamed.ProductTypeUtils;
import unnamed.StringUtils;
import unnamed.ViewUtils;

/**
 * Extends ActivitySideMenu, from which it inherits inflater, resumed, showProgress, hideProgress
 * and onAccountConnected, and whose onClickClearText and onClickHelp it overrides.
 */
public class ActivityImageUpload extends ActivitySideMenu {
    /**
     * Static, so every instance shares it. It is reset to 0 whenever Instagram, Flickr, Dropbox or
     * Picasa is tapped, and only the Instagram token-error path reads it, allowing one
     * re-authorization while it is below 1.
     */
    private static int authRetryCount;
    /**
     * Photos handed in through PIO.getImageUrls in onCreate. They hold indexes 0 to n-1, count
     * toward the limit and are sent along with the selection; the click handlers here only read
     * its size.
     */
    private static LinkedHashMap<String, GenericPhoto> preselectedPhotos;
    /**
     * User picks keyed by full image URL, kept in insertion order; picking the same URL again
     * replaces its entry. Because the field is static and recreated in onCreate, a new instance
     * starts empty, and onResume can replace the contents from a "photos" bundle.
     */
    private static LinkedHashMap<String, GenericPhoto> selectedPhotos;
    /**
     * The adapter currently shown in photoGrid. Its class is also how onBackPressed and the async
     * callbacks tell which screen is showing.
     */
    private BaseAdapter currentAdapter;
    /**
     * The album list saved when an album is opened, restored by onBackPressed. friendsAdapter and
     * friendAlbumsAdapter are the deeper Facebook levels; selectPhotoSource clears all three.
     */
    private BaseAdapter albumAdapter;
    private BaseAdapter friendsAdapter;
    private BaseAdapter friendAlbumsAdapter;
    /**
     * Folder paths entered below the Dropbox root; an empty stack means the root is showing. It is
     * recreated on each Dropbox selection, pushed on a folder click, and popped on back or when a
     * folder listing returns an error.
     */
    private Stack<String> dropboxPathStack;
    /**
     * Overlay shown by onClickNext when fewer photos than maxPhotoCount are picked. onBackPressed
     * hides it before doing anything else.
     */
    private View lessPhotosDialog;
    private EditText searchEditText;
    private TextViewFontLight photoCountText;
    /**
     * Album whose title queryAlbumPhotos filters on; set just before the query runs.
     */
    private PhoneAlbum selectedPhoneAlbum;
    /**
     * Collects every Instagram result page. It is handed to the Instagram adapter, which is
     * refreshed after each page.
     */
    private ArrayList<InstagramPhoto> instagramPhotos = new ArrayList();
    private TextView emptyTextView;
    /**
     * Copied from the intent in each onResume and forwarded to the next screen by submitSelection.
     */
    private boolean firstOpen;
    private GridViewAnim photoGrid;
    /**
     * The currently chosen source button. Async callbacks compare its view id (set in
     * setupPhotoSourceView) with their own source, so results for a source the user has since left
     * are dropped.
     */
    private View selectedSourceView;
    /**
     * Photobucket paging state. photobucketLoading blocks a second page request while one is in
     * flight. photobucketLoadedCount is the item total at which the last page was requested, so
     * the same total cannot trigger another request. photobucketHasMore goes false once a page
     * comes back empty.
     */
    private PhotobucketAlbum photobucketAlbum;
    private int photobucketLoadedCount;
    private boolean photobucketLoading;
    private boolean photobucketHasMore;
    /**
     * Photo limit set in onResume. The click handlers enforce it only for fixed-count products; it
     * also feeds the counter text and the onClickNext prompt.
     */
    private int maxPhotoCount = 0;
    /**
     * Product being filled, taken from the cart item or the intent in onResume. It decides the
     * limit rule, the counter format, the help text and the next screen.
     */
    private int productId = 0;
    /**
     * Cart item from CartSession when an item is being edited. When set, it takes precedence over
     * the intent for product, variant, customize list and coaster type.
     */
    private CartItem cartItem = null;
    /** The intent whose "photos" bundle was read; null until the first resume. */
    private Intent photosIntent;
    /**
     * Opens a phone album: saves the album list for back, then lists that album's images through a
     * MediaStore cursor.
     */
    private AdapterView.OnItemClickListener onPhoneAlbumClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ActivityImageUpload.this.albumAdapter = ActivityImageUpload.this.currentAdapter;
            ActivityImageUpload.this.selectedPhoneAlbum = (PhoneAlbum) adapterView.getItemAtPosition(position);
            ActivityImageUpload.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cursor is handed to PhonePhotoAdapter and is not closed here.
                    Cursor cursor = ActivityImageUpload.this.queryAlbumPhotos();
                    // The adapter receives both selection maps, so images already picked show as
                    // selected.
                    ActivityImageUpload.this.currentAdapter = new PhonePhotoAdapter(ActivityImageUpload.this.getApplicationContext(), cursor, selectedPhotos, preselectedPhotos, PIO.isPassedImageFirstInPhotoSources());
                    ActivityImageUpload.this.photoGrid.setAdapter(ActivityImageUpload.this.currentAdapter);
                    ActivityImageUpload.this.updateEmptyState();
                    // Replaces the album listener, so taps in this grid now toggle photos instead
                    // of opening albums.
                    ActivityImageUpload.this.photoGrid.setOnItemClickListener(ActivityImageUpload.this.onPhonePhotoClick);
                }
            });
        }
    };
    /**
     * Toggles a gallery photo in or out of selectedPhotos under the shared limit rule.
     */
    private AdapterView.OnItemClickListener onPhonePhotoClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Position 0 in the phone photo grid is treated as a back entry and returns to the
            // album list.
            if (position == 0) {
                ActivityImageUpload.this.onBackPressed();
                return;
            }
            PhonePhoto photo = (PhonePhoto) adapterView.getItemAtPosition(position);
            // A pick is refused only when the photo is unselected, the product has a fixed photo
            // count, and selected plus preselected exactly equals maxPhotoCount. For example, a
            // THICK_PRINTS product with a maximum of 3, one preselected photo and two picks blocks
            // a fourth pick. Deselecting always passes, because isSelected is checked first.
            if (photo.isSelected() || !ActivityImageUpload.isFixedPhotoCountProduct(ActivityImageUpload.this.productId) || selectedPhotos.size() + preselectedPhotos.size() != ActivityImageUpload.this.maxPhotoCount) {
                photo.setSelected(!photo.isSelected());
                if (photo.isSelected()) {
                    // The new index is the count before insertion. With 2 preselected photos and 1
                    // pick, the next pick gets index 3, so picks continue after the preselected
                    // photos.
                    int fromIndex = selectedPhotos.size() + preselectedPhotos.size();
                    photo.setIndexOfPhoto(fromIndex);
                    // Phone photos use the local path as both the full and the thumbnail URL. The
                    // second-to-last argument is 16 here, while each other handler passes its own
                    // constant.
                    selectedPhotos.put(photo.getImageUrl(), new GenericPhoto(photo.getImageUrl(), photo.getImageUrl(), photo.getWidth(), photo.getHeight(), 16, fromIndex));
                } else {
                    // Renumbers so indexes stay contiguous: picks indexed 0, 1, 2, 3 with index 1
                    // removed become 0, 1, 2. The GenericPhoto copies in selectedPhotos and the
                    // adapter's own beans each hold an index, so both are shifted.
                    int index = photo.getIndexOfPhoto();
                    selectedPhotos.remove(photo.getImageUrl());
                    ActivityImageUpload.this.decrementPhotoIndexesAbove(index);
                    // The cast depends on this listener being installed only together with a
                    // PhonePhotoAdapter.
                    List<PhonePhoto> photos = ((PhonePhotoAdapter) ActivityImageUpload.this.photoGrid.getAdapter()).getItems();
                    for (int i = 0; i < photos.size(); i++) {
                        PhonePhoto p = photos.get(i);
                        if (p.getIndexOfPhoto() > index) {
                            p.setIndexOfPhoto(p.getIndexOfPhoto() - 1);
                        }
                    }
                }
                // Refreshes the counter and redraws the grid so the selection marks and numbers
                // update.
                ActivityImageUpload.this.updateSelectionCount(adapterView);
                AppLog.log(photo.getImageUrl());
                return;
            }
            // Reached only when a fixed-count product is already at its limit and the photo is not
            // yet selected.
            Toast.makeText(ActivityImageUpload.this, R.string.max_image_count_exceed_thickprints_photo_select, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Same pick rules as the phone handler, but there is no position-0 check, so position 0 is
     * handled as a photo.
     */
    private AdapterView.OnItemClickListener onInstagramPhotoClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            InstagramPhoto photo = (InstagramPhoto) adapterView.getItemAtPosition(position);
            if (photo.isSelected() || !ActivityImageUpload.isFixedPhotoCountProduct(ActivityImageUpload.this.productId) || selectedPhotos.size() + preselectedPhotos.size() != ActivityImageUpload.this.maxPhotoCount) {
                photo.setSelected(!photo.isSelected());
                if (photo.isSelected()) {
                    int fromIndex = selectedPhotos.size() + preselectedPhotos.size();
                    photo.setIndexOfPhoto(fromIndex);
                    // The full image URL is the map key; the thumbnail URL is stored separately
                    // for display.
                    selectedPhotos.put(photo.getImageUrl(), new GenericPhoto(photo.getImageUrl(), photo.getThumbnailUrl(), photo.getWidth(), photo.getHeight(), 17, fromIndex));
                } else {
                    int index = photo.getIndexOfPhoto();
                    selectedPhotos.remove(photo.getImageUrl());
                    ActivityImageUpload.this.decrementPhotoIndexesAbove(index);
                    // The cast depends on this listener being set only together with an
                    // InstagramPhotoAdapter in loadInstagramPhotos.
                    List<InstagramPhoto> photos = ((InstagramPhotoAdapter) ActivityImageUpload.this.photoGrid.getAdapter()).getItems();
                    for (int i = 0; i < photos.size(); i++) {
                        InstagramPhoto p = photos.get(i);
                        if (p.getIndexOfPhoto() > index) {
                            p.setIndexOfPhoto(p.getIndexOfPhoto() - 1);
                        }
                    }
                }
                ActivityImageUpload.this.updateSelectionCount(adapterView);
                return;
            }
            Toast.makeText(ActivityImageUpload.this, R.string.max_image_count_exceed_thickprints_photo_select, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Opens one of the user's Facebook albums, or the friend list when the special "friends" album
     * is tapped.
     */
    private AdapterView.OnItemClickListener onFacebookAlbumClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ActivityImageUpload.this.showProgress();
            // Saves the album list so back returns to it.
            ActivityImageUpload.this.albumAdapter = ActivityImageUpload.this.currentAdapter;
            final FacebookAlbum album = (FacebookAlbum) adapterView.getItemAtPosition(position);
            // The album with id "friends" browses friends instead of photos. It shows the friend
            // list in one column with the search bar, and the search text then filters that list.
            if (album.getId().equals("friends")) {
                Request request = Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
                    @Override
                    public void onCompleted(List<GraphUser> list, Response response) {
                        // Builds a FacebookFriend for each GraphUser from its name and id.
                        ArrayList<FacebookFriend> friends = new ArrayList(list.size());
                        for (int i = 0; i < list.size(); i++) {
                            friends.add(new FacebookFriend(list.get(i).getName(), list.get(i).getId()));
                        }
                        ActivityImageUpload.this.showSingleColumnGrid();
                        // text color 0xFF222222
                        ActivityImageUpload.this.currentAdapter = new FacebookFriendAdapter(ActivityImageUpload.this, friends, -14540254);
                        ActivityImageUpload.this.photoGrid.setAdapter(ActivityImageUpload.this.currentAdapter);
                        ActivityImageUpload.this.updateEmptyState();
                        ActivityImageUpload.this.photoGrid.setOnItemClickListener(ActivityImageUpload.this.onFacebookFriendClick);
                        ActivityImageUpload.this.hideProgress();
                    }
                });
                // executeBatchAsync returns at once; progress stays visible until the callback
                // hides it.
                Request.executeBatchAsync(request);
                return;
            }
            // A fresh list is set on FacebookHelper before the adapter is built, so the grid shows
            // an empty album until loadAlbumPhotos succeeds. The callback then reads
            // FacebookHelper.facebookPhotos again.
            FacebookHelper.facebookPhotos = new ArrayList();
            ActivityImageUpload.this.currentAdapter = new FacebookPhotoAdapter(ActivityImageUpload.this, FacebookHelper.facebookPhotos, selectedPhotos);
            ActivityImageUpload.this.photoGrid.setAdapter(ActivityImageUpload.this.currentAdapter);
            ActivityImageUpload.this.updateEmptyState();
            ActivityImageUpload.this.photoGrid.setOnItemClickListener(ActivityImageUpload.this.onFacebookPhotoClick);
            FacebookHelper.loadAlbumPhotos(ActivityImageUpload.this, album.getId(), new ApiCallback() {
                @Override
                public void onComplete(boolean success, String response) {
                    if (success) {
                        ActivityImageUpload.this.hideProgress();
                        // Results are applied only if Facebook is still the chosen source and a
                        // photo grid is still showing, so a late reply after the user switched
                        // sources or went back is ignored.
                        if (ActivityImageUpload.this.selectedSourceView.getId() == 178 && (ActivityImageUpload.this.currentAdapter instanceof FacebookPhotoAdapter)) {
                            ((FacebookPhotoAdapter) ActivityImageUpload.this.currentAdapter).updateItems(FacebookHelper.facebookPhotos, selectedPhotos);
                            ActivityImageUpload.this.currentAdapter.notifyDataSetChanged();
                            ActivityImageUpload.this.updateEmptyState();
                        }
                    } else {
                        ActivityImageUpload.this.hideProgress();
                    }
                }
            });
        }
    };
    /**
     * Opens a friend's albums; the friend list is saved for back.
     */
    private AdapterView.OnItemClickListener onFacebookFriendClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ActivityImageUpload.this.friendsAdapter = ActivityImageUpload.this.currentAdapter;
            final String friendId = ((FacebookFriend) ActivityImageUpload.this.currentAdapter.getItem(position)).getFriendId();
            ActivityImageUpload.this.showProgress();
            FacebookHelper.loadAlbums(ActivityImageUpload.this, friendId, new FacebookResultCallback<String>() {
                @Override
                public void onResult(boolean success, boolean isPermissionGranted, int err, String msg) {
                    // Progress is hidden on every outcome. A failed load leaves the friend list on
                    // screen.
                    ActivityImageUpload.this.hideProgress();
                    if (success) {
                        if (isPermissionGranted) {
                            ActivityImageUpload.this.showThreeColumnGrid();
                            // Built with false, whereas onClickFacebook passes true for the user's
                            // own albums.
                            ActivityImageUpload.this.currentAdapter = new FacebookAlbumAdapter(ActivityImageUpload.this, FacebookHelper.facebookAlbums, false);
                            ActivityImageUpload.this.photoGrid.setAdapter(ActivityImageUpload.this.currentAdapter);
                            ActivityImageUpload.this.updateEmptyState();
                            ActivityImageUpload.this.photoGrid.setOnItemClickListener(ActivityImageUpload.this.onFriendAlbumClick);
                        } else {
                            // Without permission, the message goes to the help panel and the
                            // friend list stays.
                            ActivityImageUpload.this.showHelpText(msg);
                        }
                    }
                }
            });
        }
    };
    /**
     * Opens one of a friend's albums and shows its photos.
     */
    private AdapterView.OnItemClickListener onFriendAlbumClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            FacebookAlbum album = (FacebookAlbum) adapterView.getItemAtPosition(position);
            // A null item is treated as a back entry.
            if (album == null) {
                ActivityImageUpload.this.onBackPressed();
                return;
            }
            ActivityImageUpload.this.showProgress();
            // Saves the friend's album list as the deepest back level.
            ActivityImageUpload.this.friendAlbumsAdapter = ActivityImageUpload.this.currentAdapter;
            // Same fresh-list setup as opening one of the user's own albums.
            FacebookHelper.facebookPhotos = new ArrayList();
            ActivityImageUpload.this.currentAdapter = new FacebookPhotoAdapter(ActivityImageUpload.this, FacebookHelper.facebookPhotos, selectedPhotos);
            ActivityImageUpload.this.photoGrid.setAdapter(ActivityImageUpload.this.currentAdapter);
            ActivityImageUpload.this.updateEmptyState();
            ActivityImageUpload.this.photoGrid.setOnItemClickListener(ActivityImageUpload.this.onFacebookPhotoClick);
            FacebookHelper.loadAlbumPhotos(ActivityImageUpload.this, album.getId(), new ApiCallback() {
                @Override
                public void onComplete(boolean success, String response) {
                    if (success) {
                        ActivityImageUpload.this.hideProgress();
                        // Same stale-result guard as the user's own album path.
                        if (ActivityImageUpload.this.selectedSourceView.getId() == 178 && (ActivityImageUpload.this.currentAdapter instanceof FacebookPhotoAdapter)) {
                            ((FacebookPhotoAdapter) ActivityImageUpload.this.currentAdapter).updateItems(FacebookHelper.facebookPhotos, selectedPhotos);
                            ActivityImageUpload.this.currentAdapter.notifyDataSetChanged();
                            ActivityImageUpload.this.updateEmptyState();
                        }
                    } else {
                        ActivityImageUpload.this.hideProgress();
                    }
                }
            });
        }
    };
    /**
     * Toggles a Facebook photo in or out of selectedPhotos under the shared limit rule.
     */
    private AdapterView.OnItemClickListener onFacebookPhotoClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Position 0 in the Facebook photo grid is treated as a back entry.
            if (position == 0) {
                ActivityImageUpload.this.onBackPressed();
                return;
            }
            FacebookPhoto photo = (FacebookPhoto) adapterView.getItemAtPosition(position);
            // The image view lookup serves only the debug logs below.
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview_image);
            Log.d("MyApplication", "scale " + imageView.getScaleType());
            Log.d("MyApplication", "w " + imageView.getWidth());
            Log.d("MyApplication", "h " + imageView.getHeight());
            if (photo.isSelected() || !ActivityImageUpload.isFixedPhotoCountProduct(ActivityImageUpload.this.productId) || selectedPhotos.size() + preselectedPhotos.size() != ActivityImageUpload.this.maxPhotoCount) {
                photo.setSelected(!photo.isSelected());
                if (photo.isSelected()) {
                    int fromIndex = selectedPhotos.size() + preselectedPhotos.size();
                    photo.setIndexOfPhoto(fromIndex);
                    // Stores the full image URL as the key and the thumbnail for display.
                    selectedPhotos.put(photo.getImageUrl(), new GenericPhoto(photo.getImageUrl(), photo.getThumbnailUrl(), photo.getWidth(), photo.getHeight(), 18, fromIndex));
                } else {
                    int index = photo.getIndexOfPhoto();
                    selectedPhotos.remove(photo.getImageUrl());
                    ActivityImageUpload.this.decrementPhotoIndexesAbove(index);
                    // The cast depends on this listener being set only with a
                    // FacebookPhotoAdapter.
                    List<FacebookPhoto> photos = ((FacebookPhotoAdapter) ActivityImageUpload.this.photoGrid.getAdapter()).getItems();
                    for (int i = 0; i < photos.size(); i++) {
                        FacebookPhoto p = photos.get(i);
                        if (p.getIndexOfPhoto() > index) {
                            p.setIndexOfPhoto(p.getIndexOfPhoto() - 1);
                        }
                    }
                }
                ActivityImageUpload.this.updateSelectionCount(adapterView);
                AppLog.log(photo.getImageUrl());
                return;
            }
            Toast.makeText(ActivityImageUpload.this, R.string.max_image_count_exceed_thickprints_photo_select, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Flickr photo toggle. Same limit and renumbering rules as the other sources, with no
     * position-0 back entry.
     */
    private AdapterView.OnItemClickListener onFlickrPhotoClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            FlickrPhoto photo = (FlickrPhoto) adapterView.getItemAtPosition(position);
            if (photo.isSelected() || !ActivityImageUpload.isFixedPhotoCountProduct(ActivityImageUpload.this.productId) || selectedPhotos.size() + preselectedPhotos.size() != ActivityImageUpload.this.maxPhotoCount) {
                photo.setSelected(!photo.isSelected());
                if (photo.isSelected()) {
                    int fromIndex = selectedPhotos.size() + preselectedPhotos.size();
                    photo.setIndexOfPhoto(fromIndex);
                    // Stores the Flickr photo's own width and height along with its full and
                    // thumbnail URLs.
                    selectedPhotos.put(photo.getImageUrl(), new GenericPhoto(photo.getImageUrl(), photo.getThumbnailUrl(), photo.getWidth(), photo.getHeight(), 19, fromIndex));
                } else {
                    int index = photo.getIndexOfPhoto();
                    selectedPhotos.remove(photo.getImageUrl());
                    ActivityImageUpload.this.decrementPhotoIndexesAbove(index);
                    List<FlickrPhoto> photos = ((FlickrPhotoAdapter) ActivityImageUpload.this.photoGrid.getAdapter()).getItems();
                    for (int i = 0; i < photos.size(); i++) {
                        FlickrPhoto p = photos.get(i);
                        if (p.getIndexOfPhoto() > index) {
                            p.setIndexOfPhoto(p.getIndexOfPhoto() - 1);
                        }
                    }
                }
                ActivityImageUpload.this.updateSelectionCount(adapterView);
                AppLog.log(photo.getImageUrl());
                return;
            }
            Toast.makeText(ActivityImageUpload.this, R.string.max_image_count_exceed_thickprints_photo_select, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Loads one Picasa album's photos. A reply starting with "Token invalid" clears the stored
     * token and reruns onClickPicasa, so its token check and authorization run again.
     */
    private AdapterView.OnItemClickListener onPicasaAlbumClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ActivityImageUpload.this.showProgress();
            // Saves the album list so back returns to it.
            ActivityImageUpload.this.albumAdapter = ActivityImageUpload.this.currentAdapter;
            PicasaAlbum album = (PicasaAlbum) adapterView.getItemAtPosition(position);
            PicasaAuth.loadAlbumPhotos(ActivityImageUpload.this, album.getId(), new ApiCallback() {
                @Override
                public void onComplete(boolean success, String response) {
                    // Progress is hidden on every outcome, before any parsing.
                    ActivityImageUpload.this.hideProgress();
                    if (!success) {
                        AppLog.log("Could not connect to server");
                    } else if (response == null || !response.startsWith("Token invalid")) {
                        try {
                            // Reads feed.entry. A missing feed or entry array gives an empty photo
                            // list, which is still shown as a grid.
                            JSONObject feedJson = new JSONObject(response).optJSONObject("feed");
                            ArrayList<PicasaPhoto> photos = new ArrayList();
                            if (feedJson != null) {
                                JSONArray entriesJson = feedJson.optJSONArray("entry");
                                if (entriesJson != null) {
                                    for (int i = 0; i < entriesJson.length(); i++) {
                                        JSONObject jsonEntry = entriesJson.optJSONObject(i);
                                        // Non-object entries are skipped.
                                        if (jsonEntry != null) {
                                            photos.add(new PicasaPhoto(jsonEntry));
                                        }
                                    }
                                }
                            }
                            ActivityImageUpload.this.hidePhotoSourceMenu();
                            ActivityImageUpload.this.currentAdapter = new PicasaPhotoAdapter(ActivityImageUpload.this, photos, selectedPhotos);
                            ActivityImageUpload.this.photoGrid.setAdapter(ActivityImageUpload.this.currentAdapter);
                            ActivityImageUpload.this.updateEmptyState();
                            ActivityImageUpload.this.photoGrid.setOnItemClickListener(ActivityImageUpload.this.onPicasaPhotoClick);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        PicasaAuth.setAccessToken(ActivityImageUpload.this, null);
                        ActivityImageUpload.this.onClickPicasa(ActivityImageUpload.this.selectedSourceView);
                    }
                }
            });
        }
    };
    /**
     * Picasa photo toggle. Position 0 is a back entry, as in the phone and Facebook grids.
     */
    private AdapterView.OnItemClickListener onPicasaPhotoClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (position == 0) {
                ActivityImageUpload.this.onBackPressed();
                return;
            }
            PicasaPhoto photo = (PicasaPhoto) adapterView.getItemAtPosition(position);
            if (photo.isSelected() || !ActivityImageUpload.isFixedPhotoCountProduct(ActivityImageUpload.this.productId) || selectedPhotos.size() + preselectedPhotos.size() != ActivityImageUpload.this.maxPhotoCount) {
                photo.setSelected(!photo.isSelected());
                if (photo.isSelected()) {
                    int fromIndex = selectedPhotos.size() + preselectedPhotos.size();
                    photo.setIndexOfPhoto(fromIndex);
                    // Stores the full image URL as the key and the thumbnail for display.
                    selectedPhotos.put(photo.getImageUrl(), new GenericPhoto(photo.getImageUrl(), photo.getThumbnailUrl(), photo.getWidth(), photo.getHeight(), 20, fromIndex));
                } else {
                    int index = photo.getIndexOfPhoto();
                    selectedPhotos.remove(photo.getImageUrl());
                    ActivityImageUpload.this.decrementPhotoIndexesAbove(index);
                    List<PicasaPhoto> photos = ((PicasaPhotoAdapter) ActivityImageUpload.this.photoGrid.getAdapter()).getItems();
                    for (int i = 0; i < photos.size(); i++) {
                        PicasaPhoto p = photos.get(i);
                        if (p.getIndexOfPhoto() > index) {
                            p.setIndexOfPhoto(p.getIndexOfPhoto() - 1);
                        }
                    }
                }
                ActivityImageUpload.this.updateSelectionCount(adapterView);
                AppLog.log(photo.getImageUrl());
                return;
            }
            Toast.makeText(ActivityImageUpload.this, R.string.max_image_count_exceed_thickprints_photo_select, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Handles taps in a Dropbox listing: folders are entered, the back entry goes up a level, and
     * files are toggled as picks.
     */
    private AdapterView.OnItemClickListener onDropboxItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            DropboxItem item = (DropboxItem) adapterView.getItemAtPosition(position);
            // For a folder, the path is pushed before loading so back can pop it, and the listing
            // gets a back entry at position 0.
            if (item.isDir()) {
                String dirPath = item.getImageUrl();
                ActivityImageUpload.this.dropboxPathStack.push(dirPath);
                ActivityImageUpload.this.loadDropboxFolder(dirPath, true);
            } else if (ActivityImageUpload.this.dropboxPathStack.isEmpty() || position != 0) {
                if (item.isSelected() || !ActivityImageUpload.isFixedPhotoCountProduct(ActivityImageUpload.this.productId) || selectedPhotos.size() + preselectedPhotos.size() != ActivityImageUpload.this.maxPhotoCount) {
                    item.setSelected(!item.isSelected());
                    if (item.isSelected()) {
                        int fromIndex = selectedPhotos.size() + preselectedPhotos.size();
                        item.setIndexOfPhoto(fromIndex);
                        // Dropbox picks carry the item's own thumbnail URL and size.
                        selectedPhotos.put(item.getImageUrl(), new GenericPhoto(item.getImageUrl(), item.getThumbnailUrl(), item.getWidth(), item.getHeight(), 21, fromIndex));
                    } else {
                        int index = item.getIndexOfPhoto();
                        selectedPhotos.remove(item.getImageUrl());
                        ActivityImageUpload.this.decrementPhotoIndexesAbove(index);
                        // The cast depends on this listener being set only with a DropboxAdapter
                        // in loadDropboxFolder.
                        List<DropboxItem> items = ((DropboxAdapter) ActivityImageUpload.this.photoGrid.getAdapter()).getItems();
                        for (int i = 0; i < items.size(); i++) {
                            DropboxItem p = items.get(i);
                            if (p.getIndexOfPhoto() > index) {
                                p.setIndexOfPhoto(p.getIndexOfPhoto() - 1);
                            }
                        }
                    }
                    ActivityImageUpload.this.updateSelectionCount(adapterView);
                    AppLog.log(item.getImageUrl());
                    return;
                }
                Toast.makeText(ActivityImageUpload.this, R.string.max_image_count_exceed_thickprints_photo_select, Toast.LENGTH_SHORT).show();
            } else {
                // Below the root, position 0 goes up one folder through onBackPressed.
                ActivityImageUpload.this.onBackPressed();
            }
        }
    };
    /**
     * Opens a Photobucket album and loads its first page of 30 photos from offset 0. Paging state
     * is reset first so the scroll listener starts fresh.
     */
    private AdapterView.OnItemClickListener onPhotobucketAlbumClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ActivityImageUpload.this.showProgress();
            // Saves the album list so back returns to it.
            ActivityImageUpload.this.albumAdapter = ActivityImageUpload.this.currentAdapter;
            ActivityImageUpload.this.photobucketAlbum = (PhotobucketAlbum) adapterView.getItemAtPosition(position);
            ActivityImageUpload.this.photobucketLoading = true;
            ActivityImageUpload.this.photobucketLoadedCount = 0;
            ActivityImageUpload.this.photobucketHasMore = true;
            PhotobucketApi.loadAlbumPhotos(ActivityImageUpload.this, ActivityImageUpload.this.photobucketAlbum.getId(), 30, 0, new PhotobucketApi.PhotosCallback() {
                @Override
                public void onResult(boolean success, int statusCode, final ArrayList<PhotobucketPhoto> photos) {
                    ActivityImageUpload.this.hideProgress();
                    ActivityImageUpload.this.photobucketLoading = false;
                    // An empty page marks the album as fully loaded, which stops further scroll
                    // requests.
                    ActivityImageUpload.this.photobucketHasMore = photos.size() != 0;
                    if (success) {
                        ActivityImageUpload.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Applied only if Photobucket is still the chosen source. The
                                // scroll listener is installed here, so paging starts only after
                                // the first page is shown.
                                if (ActivityImageUpload.this.selectedSourceView.getId() == 182) {
                                    ActivityImageUpload.this.hidePhotoSourceMenu();
                                    ActivityImageUpload.this.currentAdapter = new PhotobucketPhotoAdapter(ActivityImageUpload.this, photos, selectedPhotos);
                                    ActivityImageUpload.this.photoGrid.setAdapter(ActivityImageUpload.this.currentAdapter);
                                    ActivityImageUpload.this.updateEmptyState();
                                    ActivityImageUpload.this.photoGrid.setOnItemClickListener(ActivityImageUpload.this.onPhotobucketPhotoClick);
                                    ActivityImageUpload.this.photoGrid.setOnScrollListener(ActivityImageUpload.this.photobucketScrollListener);
                                }
                            }
                        });
                    } else {
                        Log.d("Photobucket", "StatusCode:" + statusCode);
                        // Status -1 or 401 starts Photobucket authorization and, on success,
                        // reloads the album list rather than this album. A failure reporting 200
                        // shows the server-error dialog. Any other code shows a toast.
                        switch (statusCode) {
                            case -1:
                            case 401:
                                PhotobucketApi.authorize(ActivityImageUpload.this, new OAuthHelper.Callback() {
                                    @Override
                                    public void onComplete(final boolean success, final String errorMsg) {
                                        ActivityImageUpload.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (success) {
                                                    ActivityImageUpload.this.onAccountConnected();
                                                    ActivityImageUpload.this.loadPhotobucketAlbums();
                                                    return;
                                                }
                                                DialogUtils.showMessage(ActivityImageUpload.this, errorMsg, null, null);
                                            }
                                        });
                                    }
                                });
                                break;
                            case 200:
                                ActivityImageUpload.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showMessage(ActivityImageUpload.this, ActivityImageUpload.this.getString(R.string.photobucket_server_error), null, null);
                                    }
                                });
                                break;
                            default:
                                ActivityImageUpload.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ActivityImageUpload.this, ActivityImageUpload.this.getString(R.string.photobucket_error_loading_photos), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                        }
                    }
                }
            });
        }
    };
    // loads the next page of the Photobucket album when the grid nears its end
    private AbsListView.OnScrollListener photobucketScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last visible position is within one item of the end. For example,
            // with 31 items and 10 visible from position 20, 30 >= 30 triggers. totalItemCount
            // must exceed photobucketLoadedCount, so the same total does not request twice, and
            // the loading flag prevents overlapping requests.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount > ActivityImageUpload.this.photobucketLoadedCount && ActivityImageUpload.this.photobucketHasMore && !ActivityImageUpload.this.photobucketLoading) {
                ActivityImageUpload.this.photobucketLoading = true;
                // Recorded before the request, so scroll events during the request do not ask
                // again for the same total.
                ActivityImageUpload.this.photobucketLoadedCount = totalItemCount;
                // The offset is totalItemCount - 1: with 31 items, the next 30 photos are
                // requested from offset 30.
                PhotobucketApi.loadAlbumPhotos(ActivityImageUpload.this, ActivityImageUpload.this.photobucketAlbum.getId(), 30, totalItemCount - 1, new PhotobucketApi.PhotosCallback() {
                    @Override
                    public void onResult(boolean success, int statusCode, final ArrayList<PhotobucketPhoto> photos) {
                        ActivityImageUpload.this.photobucketLoading = false;
                        // An empty page clears photobucketHasMore, which ends paging for this
                        // album.
                        ActivityImageUpload.this.photobucketHasMore = photos.size() != 0;
                        if (success) {
                            ActivityImageUpload.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // New photos are appended to the adapter's list only while the
                                    // Photobucket photo grid is still showing.
                                    if (ActivityImageUpload.this.selectedSourceView.getId() == 182 && (ActivityImageUpload.this.currentAdapter instanceof PhotobucketPhotoAdapter)) {
                                        ((PhotobucketPhotoAdapter) ActivityImageUpload.this.currentAdapter).getItems().addAll(photos);
                                        ActivityImageUpload.this.currentAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            return;
                        }
                        // Failures are handled exactly as in the first-page load in
                        // onPhotobucketAlbumClick.
                        Log.d("Photobucket", "StatusCode:" + statusCode);
                        switch (statusCode) {
                            case -1:
                            case 401:
                                PhotobucketApi.authorize(ActivityImageUpload.this, new OAuthHelper.Callback() {
                                    @Override
                                    public void onComplete(final boolean success, final String errorMsg) {
                                        ActivityImageUpload.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (success) {
                                                    ActivityImageUpload.this.onAccountConnected();
                                                    ActivityImageUpload.this.loadPhotobucketAlbums();
                                                    return;
                                                }
                                                DialogUtils.showMessage(ActivityImageUpload.this, errorMsg, null, null);
                                            }
                                        });
                                    }
                                });
                                break;
                            case 200:
                                ActivityImageUpload.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showMessage(ActivityImageUpload.this, ActivityImageUpload.this.getString(R.string.photobucket_server_error), null, null);
                                    }
                                });
                                break;
                            default:
                                ActivityImageUpload.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ActivityImageUpload.this, ActivityImageUpload.this.getString(R.string.photobucket_error_loading_photos), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                        }
                    }
                });
            }
        }
    };
    /**
     * Photobucket photo toggle. Position 0 is a back entry.
     */
    private AdapterView.OnItemClickListener onPhotobucketPhotoClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                ActivityImageUpload.this.onBackPressed();
                return;
            }
            PhotobucketPhoto photo = (PhotobucketPhoto) parent.getItemAtPosition(position);
            if (photo.isSelected() || !ActivityImageUpload.isFixedPhotoCountProduct(ActivityImageUpload.this.productId) || selectedPhotos.size() + preselectedPhotos.size() != ActivityImageUpload.this.maxPhotoCount) {
                photo.setSelected(!photo.isSelected());
                if (photo.isSelected()) {
                    int fromIndex = selectedPhotos.size() + preselectedPhotos.size();
                    photo.setIndexOfPhoto(fromIndex);
                    // Photobucket picks are stored with a fixed size of 1000 by 1000 instead of
                    // the photo's own dimensions.
                    selectedPhotos.put(photo.getImageUrl(), new GenericPhoto(photo.getImageUrl(), photo.getThumbnailUrl(), 1000, 1000, 22, fromIndex));
                } else {
                    int index = photo.getIndexOfPhoto();
                    selectedPhotos.remove(photo.getImageUrl());
                    ActivityImageUpload.this.decrementPhotoIndexesAbove(index);
                    // The cast depends on this listener being set only with a
                    // PhotobucketPhotoAdapter.
                    List<PhotobucketPhoto> photos = ((PhotobucketPhotoAdapter) ActivityImageUpload.this.photoGrid.getAdapter()).getItems();
                    for (int i = 0; i < photos.size(); i++) {
                        PhotobucketPhoto p = photos.get(i);
                        if (p.getIndexOfPhoto() > index) {
                            p.setIndexOfPhoto(p.getIndexOfPhoto() - 1);
                        }
                    }
                }
                ActivityImageUpload.this.updateSelectionCount(parent);
                AppLog.log(photo.getImageUrl());
                return;
            }
            Toast.makeText(ActivityImageUpload.this, R.string.max_image_count_exceed_thickprints_photo_select, Toast.LENGTH_SHORT).show();
        }
    };

    // the view ids are assigned to the source buttons in setupPhotoSourceView
    private void selectDefaultPhotoSource() {
        // Runs the same handler as tapping that button, so the default source starts loading as
        // soon as onCreate has built the buttons.
        switch (PIO.getDefaultPhotoSource()) {
            case PHONE:
                onClickPhone(findViewById(176));
                break;
            case INSTAGRAM:
                onClickInstagram(findViewById(177));
                break;
            case FACEBOOK:
                onClickFacebook(findViewById(178));
                break;
            case DROPBOX:
                onClickDropbox(findViewById(179));
                break;
            case PICASA:
                onClickPicasa(findViewById(180));
                break;
            case FLICKR:
                onClickFlickr(findViewById(181));
                break;
            case PHOTOBUCKET:
                onClickPhotobucket(findViewById(182));
                break;
        }
    }

    /**
     * Scans every external image row once and groups the rows into albums by bucket_id. A bucket's
     * first row supplies the album title and thumbnail path; later rows only increment its count.
     * Returns an empty list when the query gives no cursor.
     */
    private List<PhoneAlbum> loadPhoneAlbums() {
        Uri newUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(newUri, new String[]{"bucket_id", "bucket_display_name", "_data"}, null, null, null);
        // bucketIds mirrors albums by position, so indexOf on it finds the album to increment. For
        // rows with bucket ids A, B, A, two albums are created and the third row calls incCount on
        // album A.
        ArrayList<String> bucketIds = new ArrayList();
        ArrayList<PhoneAlbum> albums = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                if (bucketIds.contains(bucketId)) {
                    albums.get(bucketIds.indexOf(bucketId)).incCount();
                } else {
                    PhoneAlbum album = new PhoneAlbum();
                    album.setId(bucketId);
                    album.setTitle(cursor.getString(cursor.getColumnIndex("bucket_display_name")));
                    album.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("_data")));
                    albums.add(album);
                    bucketIds.add(album.getId());
                }
            }
            // Closed here because only the collected PhoneAlbum objects are returned.
            cursor.close();
        }
        return albums;
    }

    /**
     * Selects by the album's display name rather than its bucket id, so every bucket with that
     * title is included. GIFs are excluded and rows come newest first by datetaken. The caller
     * owns the returned cursor.
     */
    private Cursor queryAlbumPhotos() {
        Uri newUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor =
                getContentResolver().query(newUri,
                        new String[]{"_id", "_data", "bucket_display_name", "mime_type"},
                        "bucket_display_name==? AND mime_type!=?",
                        new String[]{selectedPhoneAlbum.getTitle(), "image/gif"},
                        "datetaken DESC");
        return cursor;
    }

    /**
     * Shows an empty Instagram grid at once, then fetches recent media page by page, appending
     * image entries to instagramPhotos and refreshing the adapter after each page.
     */
    private void loadInstagramPhotos() {
        showProgress();
        Bundle params = new Bundle();
        params.putString("access_token", Instagram.getAccessToken(this));
        // Cleared because later pages append to this list.
        instagramPhotos.clear();
        currentAdapter = new InstagramPhotoAdapter(this, instagramPhotos, selectedPhotos);
        photoGrid.setAdapter(currentAdapter);
        updateEmptyState();
        RestClient.asyncGet("https://api.instagram.com/v1/users/self/media/recent", params, new ApiCallback() {
            @Override
            public void onComplete(boolean success, String response) {
                if (!success) {
                    hideProgress();
                    DialogUtils.showLoadError(ActivityImageUpload.this);
                    return;
                }
                try {
                    JSONObject responseJson = new JSONObject(response);
                    JSONObject paginationJson = responseJson.optJSONObject("pagination");
                    // optString with a null default keeps nextUrl null when next_url is absent,
                    // which ends paging.
                    String nextUrl = paginationJson != null ? paginationJson.optString("next_url", null) : null;
                    JSONObject metaJson = responseJson.optJSONObject("meta");
                    if (metaJson != null) {
                        int responseCode = metaJson.optInt("code");
                        // A meta.code of 200 is success; any other code is handled as an error
                        // below.
                        if (responseCode == 200) {
                            JSONArray dataJson = responseJson.optJSONArray("data");
                            if (dataJson != null) {
                                for (int i = 0; i < dataJson.length(); i++) {
                                    JSONObject jsonObject = dataJson.optJSONObject(i);
                                    // Entries whose type is not "image" are skipped.
                                    if (jsonObject != null && "image".equals(jsonObject.optString("type"))) {
                                        instagramPhotos.add(new InstagramPhoto(jsonObject));
                                    }
                                }
                            }
                            // Results are applied only while Instagram is still the chosen source;
                            // otherwise this callback returns and no further page is requested.
                            if (selectedSourceView.getId() == 177 && (currentAdapter instanceof InstagramPhotoAdapter)) {
                                ((InstagramPhotoAdapter) currentAdapter).updateItems(instagramPhotos, selectedPhotos);
                                currentAdapter.notifyDataSetChanged();
                                updateEmptyState();
                                // Sets the click listener only when a different one, or none, is
                                // installed.
                                if (!(photoGrid.getOnItemClickListener() != null && photoGrid.getOnItemClickListener() == onInstagramPhotoClick)) {
                                    photoGrid.setOnItemClickListener(onInstagramPhotoClick);
                                }
                                if (nextUrl != null) {
                                    // Here this refers to the current callback, so the next page
                                    // is parsed by the same code and appended to the same list.
                                    // Progress stays visible until the last page.
                                    RestClient.asyncGet(nextUrl, null, this);
                                    return;
                                } else {
                                    hideProgress();
                                    // The source menu is hidden only after the last page has
                                    // arrived.
                                    hidePhotoSourceMenu();
                                    return;
                                }
                            }
                            return;
                        }
                        String errorType = metaJson.optString("error_type");
                        String errorMessage = metaJson.optString("error_message");
                        // An OAuthAccessTokenException triggers one re-authorization per source
                        // tap, because authRetryCount is reset only in the source click handlers.
                        // A second such error falls through to the message dialog.
                        if (errorType != null && errorType.equals("OAuthAccessTokenException") && authRetryCount < 1) {
                            authRetryCount++;
                            Instagram.authorize(ActivityImageUpload.this, new ApiCallback() {
                                @Override
                                public void onComplete(boolean success, String response) {
                                    if (success) {
                                        ActivityImageUpload.this.onAccountConnected();
                                        ActivityImageUpload.this.loadInstagramPhotos();
                                    }
                                }
                            });
                            return;
                        }
                        hideProgress();
                        DialogUtils.showMessage(ActivityImageUpload.this, errorMessage, null, null);
                        return;
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is logged and falls through to hide the progress.
                    AppLog.logError("PictureApp", response + "");
                    e.printStackTrace();
                }
                hideProgress();
            }
        });
    }

    /**
     * Loads the Flickr photo list in one request and shows it as a grid if Flickr is still the
     * chosen source.
     */
    private void loadFlickrPhotos() {
        showProgress();
        Flickr.loadPhotos(this, new ApiCallback() {
            @Override
            public void onComplete(boolean success, String response) {
                ActivityImageUpload.this.hideProgress();
                if (success) {
                    try {
                        JSONObject responsejson = new JSONObject(response);
                        // A stat other than "ok" leaves the grid unchanged; progress is already
                        // hidden.
                        if ("ok".equals(responsejson.optString("stat"))) {
                            JSONObject photosJson = responsejson.optJSONObject("photos");
                            ArrayList<FlickrPhoto> photos = new ArrayList();
                            if (photosJson != null) {
                                JSONArray photoJson = photosJson.optJSONArray("photo");
                                if (photoJson != null) {
                                    for (int i = 0; i < photoJson.length(); i++) {
                                        JSONObject json = photoJson.optJSONObject(i);
                                        if (json != null) {
                                            photos.add(new FlickrPhoto(json));
                                        }
                                    }
                                    // The source menu is hidden only when the reply contains a
                                    // photo array.
                                    hidePhotoSourceMenu();
                                }
                            }
                            // Dropped if the user switched away from Flickr while the request ran.
                            if (selectedSourceView.getId() == 181) {
                                currentAdapter = new FlickrPhotoAdapter(ActivityImageUpload.this, photos, selectedPhotos);
                                photoGrid.setAdapter(currentAdapter);
                                updateEmptyState();
                                photoGrid.setOnItemClickListener(onFlickrPhotoClick);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    DialogUtils.showLoadError(ActivityImageUpload.this);
                }
            }
        });
    }

    /**
     * Loads the Picasa album list. The "Token invalid" handling matches the album-photo load.
     */
    private void loadPicasaAlbums() {
        showProgress();
        PicasaAuth.loadAlbums(this, new ApiCallback() {
            @Override
            public void onComplete(boolean success, String response) {
                ActivityImageUpload.this.hideProgress();
                if (!success) {
                    AppLog.log("Could not connect to server");
                    DialogUtils.showLoadError(ActivityImageUpload.this);
                } else if (response == null || !response.startsWith("Token invalid")) {
                    try {
                        JSONObject albumJson = new JSONObject(response);
                        albumJson = albumJson.optJSONObject("feed");
                        ArrayList<PicasaAlbum> albums = new ArrayList();
                        if (albumJson != null) {
                            JSONArray albumArray = albumJson.optJSONArray("entry");
                            if (albumArray != null) {
                                for (int i = 0; i < albumArray.length(); i++) {
                                    JSONObject json = albumArray.optJSONObject(i);
                                    if (json != null) {
                                        PicasaAlbum album = new PicasaAlbum(json);
                                        // Albums reporting zero photos are left out of the list.
                                        if (album.getPhotosCount() != 0) {
                                            albums.add(album);
                                        }
                                    }
                                }
                                // The source menu is hidden only when the reply contains an entry
                                // array.
                                hidePhotoSourceMenu();
                            }
                        }
                        // Dropped if the user switched away from Picasa while the request ran.
                        if (selectedSourceView.getId() == 180) {
                            currentAdapter = new PicasaAlbumAdapter(ActivityImageUpload.this, albums);
                            photoGrid.setAdapter(currentAdapter);
                            updateEmptyState();
                            photoGrid.setOnItemClickListener(onPicasaAlbumClick);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clears the stored token and reruns onClickPicasa so its token check runs
                    // again.
                    PicasaAuth.setAccessToken(ActivityImageUpload.this, null);
                    ActivityImageUpload.this.onClickPicasa(ActivityImageUpload.this.selectedSourceView);
                }
            }
        });
    }

    /**
     * Loads the Photobucket album list, doing the UI work through runOnUiThread. On status -1 or
     * 401 it asks PhotobucketApi to authorize and, after a successful authorization, calls itself
     * again.
     */
    private void loadPhotobucketAlbums() {
        showProgress();
        PhotobucketApi.loadAlbums(this, new PhotobucketApi.AlbumsCallback() {
            @Override
            public void onResult(boolean success, int statusCode, final ArrayList<PhotobucketAlbum> albums) {
                ActivityImageUpload.this.hideProgress();
                if (success) {
                    ActivityImageUpload.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dropped if the user switched away from Photobucket while the request
                            // ran.
                            if (ActivityImageUpload.this.selectedSourceView.getId() == 182) {
                                ActivityImageUpload.this.hidePhotoSourceMenu();
                                ActivityImageUpload.this.currentAdapter = new PhotobucketAlbumAdapter(ActivityImageUpload.this, albums);
                                ActivityImageUpload.this.photoGrid.setAdapter(ActivityImageUpload.this.currentAdapter);
                                ActivityImageUpload.this.updateEmptyState();
                                ActivityImageUpload.this.photoGrid.setOnItemClickListener(ActivityImageUpload.this.onPhotobucketAlbumClick);
                            }
                        }
                    });
                    return;
                }
                Log.d("Photobucket", "StatusCode:" + statusCode);
                switch (statusCode) {
                    case -1:
                    case 401:
                        PhotobucketApi.authorize(ActivityImageUpload.this, new OAuthHelper.Callback() {
                            @Override
                            public void onComplete(final boolean success, final String errorMsg) {
                                ActivityImageUpload.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (success) {
                                            ActivityImageUpload.this.onAccountConnected();
                                            ActivityImageUpload.this.loadPhotobucketAlbums();
                                            return;
                                        }
                                        DialogUtils.showMessage(ActivityImageUpload.this, errorMsg, null, null);
                                    }
                                });
                            }
                        });
                        return;
                    case 200:
                        ActivityImageUpload.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showMessage(ActivityImageUpload.this, ActivityImageUpload.this.getString(R.string.photobucket_server_error), null, null);
                            }
                        });
                        return;
                    default:
                        ActivityImageUpload.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityImageUpload.this, ActivityImageUpload.this.getString(R.string.photobucket_error_loading_albums), Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                }
            }
        });
    }

    private void showSearchBar() {
        findViewById(R.id.relative_layout_search).setVisibility(View.VISIBLE);
    }

    private void hideSearchBar() {
        findViewById(R.id.relative_layout_search).setVisibility(View.GONE);
    }

    /**
     * Three columns is the album and photo layout. The search bar belongs only to the
     * single-column friend list, so it is hidden here.
     */
    private void showThreeColumnGrid() {
        photoGrid.setNumColumns(3);
        hideSearchBar();
    }

    /**
     * Used only for the Facebook friend list, whose names the search bar filters.
     */
    private void showSingleColumnGrid() {
        photoGrid.setNumColumns(1);
        showSearchBar();
    }

    private void showPhotoSourceMenu() {
        findViewById(R.id.scrollview_select_photos_from).setVisibility(View.VISIBLE);
    }

    private void hidePhotoSourceMenu() {
        findViewById(R.id.scrollview_select_photos_from).setVisibility(View.GONE);
    }

    private void hideEmptyText() {
        emptyTextView.setVisibility(View.GONE);
    }

    /**
     * The empty text shows only for a MediaEmptyAdapter holding exactly one item; a count of 0 or
     * 2 hides it. Called after each adapter swap or refresh.
     */
    private void updateEmptyState() {
        if ((currentAdapter instanceof MediaEmptyAdapter) && currentAdapter.getCount() == 1) {
            showEmptyText(R.string.no_printable_media);
        } else {
            hideEmptyText();
        }
    }

    /**
     * Common reset when switching sources. It marks the new button, drops all saved back levels so
     * back works only within the new source, cancels Facebook requests and stops Photobucket
     * paging.
     */
    private void selectPhotoSource(View v) {
        if (selectedSourceView != null) {
            selectedSourceView.setSelected(false);
        }
        selectedSourceView = v;
        selectedSourceView.setSelected(true);
        albumAdapter = null;
        friendsAdapter = null;
        friendAlbumsAdapter = null;
        FacebookHelper.cancelRequests();
        photobucketHasMore = false;
        photobucketLoading = false;
        photoGrid.setOnScrollListener(null);
        showThreeColumnGrid();
    }

    /**
     * Gives the inflated button its icon, label, click handler and a fixed view id per source.
     * selectDefaultPhotoSource looks up these ids, and async callbacks compare them against
     * selectedSourceView.
     */
    private void setupPhotoSourceView(View v, PIO.PhotoSource photoSource) {
        ImageView photoSourceImage = (ImageView) v.findViewById(R.id.imageview_photo_icon);
        TextView photoSourceText = (TextView) v.findViewById(R.id.textview_photo_text);
        // Width 0 with weight 1 splits the row evenly between the buttons; -2 is WRAP_CONTENT for
        // the height.
        v.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        switch (photoSource) {
            case PHONE:
                v.setId(176);
                photoSourceImage.setImageResource(R.drawable.icon_phone_60);
                photoSourceText.setText(R.string.phone);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityImageUpload.this.onClickPhone(v);
                    }
                });
                break;
            case INSTAGRAM:
                v.setId(177);
                photoSourceImage.setImageResource(R.drawable.icon_instagram_60);
                photoSourceText.setText(R.string.instagram);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityImageUpload.this.onClickInstagram(v);
                    }
                });
                break;
            case FACEBOOK:
                v.setId(178);
                photoSourceImage.setImageResource(R.drawable.icon_facebook_60);
                photoSourceText.setText(R.string.facebook);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityImageUpload.this.onClickFacebook(v);
                    }
                });
                break;
            case DROPBOX:
                v.setId(179);
                photoSourceImage.setImageResource(R.drawable.icon_dropbox_60);
                photoSourceText.setText(R.string.dropbox);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityImageUpload.this.onClickDropbox(v);
                    }
                });
                break;
            case PICASA:
                v.setId(180);
                photoSourceImage.setImageResource(R.drawable.icon_picasa_60);
                photoSourceText.setText(R.string.picasa);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityImageUpload.this.onClickPicasa(v);
                    }
                });
                break;
            case FLICKR:
                v.setId(181);
                photoSourceImage.setImageResource(R.drawable.icon_flickr_60);
                photoSourceText.setText(R.string.flickr);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityImageUpload.this.onClickFlickr(v);
                    }
                });
                break;
            case PHOTOBUCKET:
                v.setId(182);
                photoSourceImage.setImageResource(R.drawable.icon_photobucket_60);
                photoSourceText.setText(R.string.photobucket);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityImageUpload.this.onClickPhotobucket(v);
                    }
                });
                break;
        }
    }

    /**
     * METAL_MAGNETS and PRINTS show only the running total. Other products show the total over the
     * limit: 2 preselected and 3 picked with a maximum of 10 read "5/10" followed by the string.
     */
    private void updateSelectionCount(AdapterView<?> adapterView) {
        if (this.productId == PublicConstants.ProductIds.METAL_MAGNETS || this.productId == PublicConstants.ProductIds.PRINTS) {
            this.photoCountText.setText(selectedPhotos.size() + preselectedPhotos.size() + " " + getResources().getString(R.string.max_number_of_photos));
        } else {
            this.photoCountText.setText((selectedPhotos.size() + preselectedPhotos.size()) + "/" + this.maxPhotoCount + " " + getResources().getString(R.string.max_number_of_photos));
        }
        // onResume passes null, since no grid tap caused that update.
        if (adapterView != null) {
            ((BaseAdapter) adapterView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Puts the message into the help panel and makes the panel visible.
     */
    private void showHelpText(String msg) {
        ((TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help)).setText(msg);
        findViewById(R.id.item_help).setVisibility(View.VISIBLE);
    }

    /**
     * Lists a Dropbox folder, starting from the root when the path is null, and keeps only folders
     * and entries that have a thumbnail. An empty "error" field means success, because optString
     * returns an empty string when the key is absent.
     */
    private void loadDropboxFolder(String path, final boolean addBackListItem) {
        showProgress();
        Dropbox.listFolder(this, path, new ApiCallback() {
            @Override
            public void onComplete(boolean success, String response) {
                ActivityImageUpload.this.hideProgress();
                if (success) {
                    AppLog.logWithTag("Dropbox", "Dropbox response:" + response);
                    try {
                        JSONObject respJson = new JSONObject(response);
                        String errorMsg = respJson.optString("error");
                        if (errorMsg.length() == 0) {
                            JSONArray contentsJson = respJson.optJSONArray("contents");
                            ArrayList<DropboxItem> items = new ArrayList();
                            if (contentsJson != null) {
                                for (int i = 0; i < contentsJson.length(); i++) {
                                    JSONObject entryJson = contentsJson.optJSONObject(i);
                                    // Files without a thumbnail are skipped, so they cannot be
                                    // picked.
                                    if (entryJson != null && (entryJson.optBoolean("is_dir") || entryJson.optBoolean("thumb_exists"))) {
                                        Log.i("getDropboxPath:", "entryJson:" + entryJson);
                                        items.add(new DropboxItem(entryJson));
                                    }
                                }
                                // The menu is hidden and the back entry is added only when the
                                // reply has a contents array.
                                ActivityImageUpload.this.hidePhotoSourceMenu();
                                if (addBackListItem) {
                                    // empty entry at position 0 leads back to the parent folder
                                    items.add(0, new DropboxItem(false, false, null, null, null, 0, 0, false));
                                }
                            }
                            // Dropped if the user switched away from Dropbox while the listing
                            // loaded.
                            if (ActivityImageUpload.this.selectedSourceView.getId() == 179) {
                                ActivityImageUpload.this.currentAdapter = new DropboxAdapter(ActivityImageUpload.this, items, selectedPhotos);
                                ActivityImageUpload.this.photoGrid.setAdapter(ActivityImageUpload.this.currentAdapter);
                                ActivityImageUpload.this.updateEmptyState();
                                ActivityImageUpload.this.photoGrid.setOnItemClickListener(ActivityImageUpload.this.onDropboxItemClick);
                                return;
                            }
                            return;
                        }
                        // On an error reply, the path pushed for this folder is popped, so the
                        // stack again matches the listing still on screen.
                        if (!ActivityImageUpload.this.dropboxPathStack.isEmpty()) {
                            ActivityImageUpload.this.dropboxPathStack.pop();
                        }
                        Toast.makeText(ActivityImageUpload.this, errorMsg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppLog.log("Error");
                    // A failed request leaves the path stack unchanged and shows the load error.
                    DialogUtils.showLoadError(ActivityImageUpload.this);
                }
            }
        });
    }

    /**
     * The six products for which the click handlers refuse picks once the total equals
     * maxPhotoCount.
     */
    private static boolean isFixedPhotoCountProduct(int productId) {
        return productId == PublicConstants.ProductIds.THICK_PRINTS ||
                productId == PublicConstants.ProductIds.MAGNETGRAM ||
                productId == PublicConstants.ProductIds.COASTERS ||
                productId == PublicConstants.ProductIds.MINIBOOKS ||
                productId == PublicConstants.ProductIds.STICKERBOOKS ||
                productId == PublicConstants.ProductIds.TINYBOOKS;
    }

    /**
     * Shifts every stored pick whose index is above the removed one down by one. Preselected
     * entries live in a separate map and are not touched.
     */
    private void decrementPhotoIndexesAbove(int index) {
        for (Map.Entry<String, GenericPhoto> entry : selectedPhotos.entrySet()) {
            GenericPhoto genericPhoto = entry.getValue();
            if (genericPhoto.getIndexOfPhoto() > index) {
                genericPhoto.setIndexOfPhoto(genericPhoto.getIndexOfPhoto() - 1);
            }
        }
    }

    private void showEmptyText(int id) {
        emptyTextView.setText(id);
        emptyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Refuses an empty selection, copies both maps into Bundles keyed by URL, picks the follow-on
     * screen by product, and starts it for a result under request code 48059.
     */
    public void submitSelection() {
        if (selectedPhotos.isEmpty() && preselectedPhotos.isEmpty()) {
            Toast.makeText(this, "Please select at least one image", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        Bundle photos = new Bundle();
        for (String key : selectedPhotos.keySet()) {
            photos.putParcelable(key, selectedPhotos.get(key));
        }
        Bundle preselectedPhotosBundle = new Bundle();
        for (String key : preselectedPhotos.keySet()) {
            preselectedPhotosBundle.putParcelable(key, preselectedPhotos.get(key));
        }
        // Customize products go to ActivityCustomizeProduct and sticker books to
        // ActivityStickerBook. Coasters choose by their type. Any other product gets no intent, so
        // nothing happens.
        if (ProductTypeUtils.isCustomizeProduct(productId)) {
            intent = new Intent(this, ActivityCustomizeProduct.class);
        } else if (ProductTypeUtils.isStickerBookProduct(productId)) {
            intent = new Intent(this, ActivityStickerBook.class);
        } else if (productId == PublicConstants.ProductIds.COASTERS) {
            // The coaster type comes from the cart item when editing, otherwise from the intent
            // extra with a default of -1. Type 4 opens the sticker book screen, 1 opens the
            // customize screen, and any other value opens nothing.
            int coastersType = 0;
            if (cartItem != null) {
                coastersType = cartItem.getProductType();
            } else {
                coastersType = getIntent().getIntExtra("product_coasters_type", -1);
            }
            if (coastersType == 4) {
                intent = new Intent(this, ActivityStickerBook.class);
            } else if (coastersType == 1) {
                intent = new Intent(this, ActivityCustomizeProduct.class);
            } else {
                intent = null;
            }
        } else {
            intent = null;
        }
        if (intent != null) {
            // All extras of the incoming intent are forwarded first, then first_open and the two
            // photo bundles are added, replacing any extras with the same names.
            intent.putExtras(getIntent());
            intent.putExtra("com.picture.app.first_open", firstOpen);
            intent.putExtra("photos", photos);
            intent.putExtra("preselectedPhotos", preselectedPhotosBundle);
            startActivityForResult(intent, 48059);
            // The slide animation is applied only when a screen was actually started.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * When the follow-on screen returns RESULT_OK, this screen passes RESULT_OK on and closes.
     * Other results, or other request codes, keep the user here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 48059:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
            default:
        }
    }

    /**
     * Back is handled in priority order: hide the less-photos dialog, step up a Dropbox folder,
     * restore the deepest saved level (friend's albums, friend list, album list), and only then
     * leave the screen.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onBackPressed() {
        if (this.lessPhotosDialog.isShown()) {
            this.lessPhotosDialog.setVisibility(View.GONE);
        } else if (currentAdapter instanceof DropboxAdapter) {
            // Popping to an empty stack reloads the root without a back entry; otherwise the
            // parent path is reloaded with one.
            if (!dropboxPathStack.empty()) {
                dropboxPathStack.pop();
                if (dropboxPathStack.empty()) {
                    loadDropboxFolder(null, false);
                } else {
                    loadDropboxFolder(dropboxPathStack.peek(), true);
                }
            } else {
                // At the Dropbox root, back leaves the screen.
                super.onBackPressed();
            }
        } else {
            // Stops any in-flight Facebook load and Photobucket paging before the adapter is
            // swapped.
            FacebookHelper.cancelRequests();
            photobucketHasMore = false;
            photobucketLoading = false;
            photoGrid.setOnScrollListener(null);
            // Each restore nulls its saved level, so repeated backs walk up one level at a time.
            // From a friend's album photos, back shows that friend's albums, then the friend list,
            // then the user's Facebook albums, and then leaves the screen.
            if (friendAlbumsAdapter != null) {
                currentAdapter = friendAlbumsAdapter;
                friendAlbumsAdapter = null;
                showThreeColumnGrid();
                photoGrid.setAdapter(currentAdapter);
                updateEmptyState();
                photoGrid.setOnItemClickListener(onFriendAlbumClick);
            } else if (friendsAdapter != null) {
                currentAdapter = friendsAdapter;
                friendsAdapter = null;
                // The friend list uses one column and the search bar.
                showSingleColumnGrid();
                photoGrid.setAdapter(currentAdapter);
                updateEmptyState();
                photoGrid.setOnItemClickListener(onFacebookFriendClick);
            } else if (albumAdapter != null) {
                currentAdapter = albumAdapter;
                albumAdapter = null;
                // Album lists use three columns, so coming back from the single-column friend list
                // needs the column count restored.
                if (photoGrid.getNumColumns() == 1) {
                    showThreeColumnGrid();
                }
                photoGrid.setAdapter(currentAdapter);
                updateEmptyState();
                // The class of the restored adapter decides which album listener is installed
                // again.
                if (currentAdapter instanceof PhoneAlbumAdapter) {
                    photoGrid.setOnItemClickListener(onPhoneAlbumClick);
                } else if (currentAdapter instanceof FacebookAlbumAdapter) {
                    photoGrid.setOnItemClickListener(onFacebookAlbumClick);
                } else if (currentAdapter instanceof PicasaAlbumAdapter) {
                    photoGrid.setOnItemClickListener(onPicasaAlbumClick);
                } else if (currentAdapter instanceof PhotobucketAlbumAdapter) {
                    photoGrid.setOnItemClickListener(onPhotobucketAlbumClick);
                }
            } else {
                super.onBackPressed();
                // Leaving uses the reverse slide of the forward transition in submitSelection.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    /**
     * View click target that behaves like the system back key.
     */
    public void onClickBack(View v) {
        onBackPressed();
    }

    @Override
    public void onClickClearText(View v) {
        searchEditText.setText("");
    }

    /**
     * Shows the Dropbox notice in the help panel, resets the path stack to the root, and lists the
     * root, authorizing first when no token is stored.
     */
    public void onClickDropbox(View v) {
        selectPhotoSource(v);
        ((TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help)).setText(getResources().getString(R.string.drop_box_notification, new Object[]{getString(R.string.dropbox)}));
        findViewById(R.id.item_help).setVisibility(View.VISIBLE);
        authRetryCount = 0;
        dropboxPathStack = new Stack();
        if (Dropbox.getAccessToken(this) != null) {
            loadDropboxFolder(null, false);
        } else {
            Dropbox.authorize(this, new ApiCallback() {
                @Override
                public void onComplete(boolean success, String response) {
                    if (!success) {
                        DialogUtils.showLoadError(ActivityImageUpload.this);
                    } else if (ActivityImageUpload.this.selectedSourceView.getId() == 179) {
                        ActivityImageUpload.this.onAccountConnected();
                        ActivityImageUpload.this.loadDropboxFolder(null, false);
                    }
                }
            });
        }
    }

    /**
     * Loads the user's own albums ("me"), resetting FacebookHelper.facebookLoadState first.
     */
    public void onClickFacebook(View v) {
        selectPhotoSource(v);
        showProgress();
        FacebookHelper.facebookLoadState = 0;
        FacebookHelper.loadAlbums(this, "me", new FacebookResultCallback<String>() {
            @Override
            public void onResult(boolean success, boolean isPermissionGranted, int err, String msg) {
                ActivityImageUpload.this.hideProgress();
                if (success) {
                    if (isPermissionGranted) {
                        ActivityImageUpload.this.hidePhotoSourceMenu();
                        // The source menu is hidden on permission, but the album grid appears only
                        // if Facebook is still chosen.
                        if (ActivityImageUpload.this.selectedSourceView.getId() == 178) {
                            ActivityImageUpload.this.onAccountConnected();
                            ActivityImageUpload.this.currentAdapter = new FacebookAlbumAdapter(ActivityImageUpload.this, FacebookHelper.facebookAlbums, true);
                            ActivityImageUpload.this.photoGrid.setAdapter(ActivityImageUpload.this.currentAdapter);
                            ActivityImageUpload.this.updateEmptyState();
                            ActivityImageUpload.this.photoGrid.setOnItemClickListener(ActivityImageUpload.this.onFacebookAlbumClick);
                        }
                    } else if (err != -1) {
                        ActivityImageUpload.this.showHelpText(msg);
                    }
                }
            }
        });
    }

    /**
     * Loads Flickr photos directly when a token is stored; otherwise it authorizes first.
     */
    public void onClickFlickr(View v) {
        selectPhotoSource(v);
        authRetryCount = 0;
        if (Flickr.getAccessToken(this) != null) {
            loadFlickrPhotos();
        } else {
            Flickr.authorize(this, new ApiCallback() {
                @Override
                public void onComplete(boolean success, String response) {
                    if (!success) {
                        DialogUtils.showLoadError(ActivityImageUpload.this);
                    } else if (ActivityImageUpload.this.selectedSourceView.getId() == 181) {
                        ActivityImageUpload.this.onAccountConnected();
                        ActivityImageUpload.this.loadFlickrPhotos();
                    }
                }
            });
        }
    }

    /**
     * Sets product-specific help text and title. Products not listed keep whatever text the panel
     * already holds, and the panel is shown in every case.
     */
    @Override
    public void onClickHelp(View v) {
        TextView textHelp = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help);
        TextView textHelpBold = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);
        if (textHelp != null) {
            if (productId == PublicConstants.ProductIds.CANVAS_WRAPS) {
                textHelp.setText(getString(R.string.help_text_canvas_select_photos));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.ACRYLIC_BLOCKS) {
                textHelp.setText(getString(R.string.help_select_photo_acrilic_block));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.WOOD_PRINTS) {
                textHelp.setText(getString(R.string.help_select_photo_wood_print));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.WOVEN_BLANKETS) {
                textHelp.setText(getString(R.string.help_select_photo_woven_blanket));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.TABLET_CASES) {
                textHelp.setText(getString(R.string.help_select_photo_tablet_case));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.SHOWER_CURTAINS) {
                textHelp.setText(getString(R.string.help_select_photo_shower_curtain));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.METAL_MAGNETS) {
                textHelp.setText(getString(R.string.help_select_photo_metal_magnet));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.PHONE_CASES) {
                textHelp.setText(getString(R.string.help_select_photo_phone_case));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.TINYBOOKS) {
                textHelp.setText(getString(R.string.help_select_photo_tinybook));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.MINIBOOKS) {
                textHelp.setText(getString(R.string.help_select_photo_minibook));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.FLEECE_BLANKETS) {
                textHelp.setText(getString(R.string.help_select_photo_fleece_blanket));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.BEACH_BAGS) {
                textHelp.setText(getString(R.string.help_select_photo_beach_bag));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.THROW_PILLOWS) {
                textHelp.setText(getString(R.string.help_select_photo_throw_pillow));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.METAL_PRINTS) {
                textHelp.setText(getString(R.string.help_select_photo_metal_print));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.STICKERBOOKS) {
                textHelp.setText(getString(R.string.help_select_photo_stickerbooks));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.ACRYLIC_PRINTS) {
                textHelp.setText(getString(R.string.help_select_photo_acrylic_print));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.THICK_PRINTS) {
                textHelp.setText(getString(R.string.help_select_photo_thick_prints));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.FRAMED_PRINTS) {
                textHelp.setText(getString(R.string.help_select_photo_frame_print));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.MAGNETGRAM) {
                textHelp.setText(getString(R.string.help_select_photo_magnetgram));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.MOUSEPADS) {
                textHelp.setText(getString(R.string.help_select_photo_mousepad));
                textHelpBold.setText(getString(R.string.select_photos_title));
            } else if (productId == PublicConstants.ProductIds.COASTERS) {
                textHelp.setText(getString(R.string.help_select_photo_coasters));
                textHelpBold.setText(getString(R.string.select_photos_title));
            }
        }
        findViewById(R.id.item_help).setVisibility(View.VISIBLE);
    }

    /**
     * Loads Instagram media directly when a token is stored; otherwise it authorizes first. A
     * failed authorization shows nothing.
     */
    public void onClickInstagram(View view) {
        selectPhotoSource(view);
        authRetryCount = 0;
        if (Instagram.getAccessToken(this) != null) {
            loadInstagramPhotos();
        } else {
            Instagram.authorize(this, new ApiCallback() {
                @Override
                public void onComplete(boolean success, String response) {
                    if (success && ActivityImageUpload.this.selectedSourceView.getId() == 177) {
                        ActivityImageUpload.this.onAccountConnected();
                        ActivityImageUpload.this.loadInstagramPhotos();
                    }
                }
            });
        }
    }

    /**
     * Goes straight to submitSelection when the limit is reached, or when the product is neither a
     * customize product nor coasters; otherwise it asks first. For a customize product with a
     * maximum of 4 and 2 picks, the dialog is filled with 2 and 4, and Yes still continues with 2.
     */
    public void onClickNext(View v) {
        if (selectedPhotos.size() + preselectedPhotos.size() >= maxPhotoCount || (!ProductTypeUtils.isCustomizeProduct(this.productId) && !(this.productId == PublicConstants.ProductIds.COASTERS))) {
            submitSelection();
            return;
        }
        ((TextView) this.lessPhotosDialog.findViewById(R.id.textview_low_res)).setText(getString(R.string.less_photos, (selectedPhotos.size() + preselectedPhotos.size()), maxPhotoCount));
        ((ButtonFontLight) this.lessPhotosDialog.findViewById(R.id.button_yes)).setText(getString(R.string.continue_with, (selectedPhotos.size() + preselectedPhotos.size())));
        this.lessPhotosDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses the prompt and keeps the current picks so the user can add more.
     */
    public void onClickNo(View v) {
        lessPhotosDialog.setVisibility(View.GONE);
    }

    /**
     * Phone albums need no account. The MediaStore scan runs inside this call, before the grid is
     * set.
     */
    public void onClickPhone(View v) {
        selectPhotoSource(v);
        hideProgress();
        hidePhotoSourceMenu();
        currentAdapter = new PhoneAlbumAdapter(this, loadPhoneAlbums());
        photoGrid.setAdapter(currentAdapter);
        updateEmptyState();
        photoGrid.setOnItemClickListener(onPhoneAlbumClick);
    }

    /**
     * Photobucket authorization is not checked up front; loadPhotobucketAlbums starts it on a -1
     * or 401 reply.
     */
    public void onClickPhotobucket(View v) {
        selectPhotoSource(v);
        loadPhotobucketAlbums();
    }

    /**
     * Also the recovery path after a "Token invalid" reply, since it rechecks the stored token.
     */
    public void onClickPicasa(View v) {
        selectPhotoSource(v);
        ((TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help)).setText(getResources().getString(R.string.drop_box_notification, new Object[]{getString(R.string.picasa)}));
        findViewById(R.id.item_help).setVisibility(View.VISIBLE);
        authRetryCount = 0;
        if (PicasaAuth.getAccessToken(this) != null) {
            loadPicasaAlbums();
        } else {
            PicasaAuth.authorize(this, new ApiCallback() {
                @Override
                public void onComplete(boolean success, String response) {
                    if (success) {
                        // After authorization, albums load only if Picasa is still the chosen
                        // source.
                        if (ActivityImageUpload.this.selectedSourceView.getId() == 180) {
                            ActivityImageUpload.this.onAccountConnected();
                            ActivityImageUpload.this.loadPicasaAlbums();
                            return;
                        }
                        return;
                    }
                    AppLog.log("Could not authorize Picasa");
                    DialogUtils.showLoadError(ActivityImageUpload.this);
                }
            });
        }
    }

    /**
     * Continues with fewer photos than the limit.
     */
    public void onClickYes(View v) {
        submitSelection();
        lessPhotosDialog.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 3 is also the first-row size used by the default case for six or more sources.
        int firstRowCount = 3;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        photoGrid = (GridViewAnim) findViewById(R.id.gridview_photos);
        emptyTextView = (TextView) findViewById(R.id.textview_empty);
        this.lessPhotosDialog = findViewById(R.id.dialog_less_photos);
        this.photoCountText = (TextViewFontLight) findViewById(R.id.textview_pic_num);
        // Both static maps are replaced here, so a new instance starts with no selection.
        selectedPhotos = new LinkedHashMap();
        preselectedPhotos = new LinkedHashMap();
        showPhotoSourceMenu();
        // Source buttons are rebuilt only when PIO lists at least one source; otherwise the
        // layout's own rows stay.
        if (!(PIO.getPhotoSources() == null || PIO.getPhotoSources().size() <= 0)) {
            int secondRowCount;
            LinearLayout firstRow = (LinearLayout) findViewById(R.id.dummy_1);
            LinearLayout secondRow = (LinearLayout) findViewById(R.id.dummy_2);
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            // The second row is hidden with fewer than four sources, since they all fit in the
            // first.
            if (PIO.getPhotoSources().size() < 4) {
                secondRow.setVisibility(View.GONE);
            }
            // At most 6 buttons. 4 sources give 2+2, 5 give 3+2, and 6 or more give 3+3; sources
            // after the sixth get no button. The second row continues at list index firstRowCount.
            int count = PIO.getPhotoSources().size() > 6 ? 6 : PIO.getPhotoSources().size();
            // firstRowCount sources go to the first row, secondRowCount sources to the second
            switch (count) {
                case 1:
                case 2:
                case 3:
                    firstRowCount = count;
                    secondRowCount = 0;
                    break;
                case 4:
                    firstRowCount = 2;
                    secondRowCount = 2;
                    break;
                case 5:
                    firstRowCount = 3;
                    secondRowCount = 2;
                    break;
                default:
                    secondRowCount = 3;
                    break;
            }
            // Each button is inflated into its row without attaching, then set up and added.
            for (int i = 0; i < firstRowCount; i++) {
                View photoSourceRow = this.inflater.inflate(R.layout.item_photo_source, firstRow, false);
                setupPhotoSourceView(photoSourceRow, PIO.getPhotoSources().get(i));
                firstRow.addView(photoSourceRow);
            }
            for (int i = 0; i < secondRowCount; i++) {
                View photoSourceRow = this.inflater.inflate(R.layout.item_photo_source, secondRow, false);
                setupPhotoSourceView(photoSourceRow, PIO.getPhotoSources().get(i + firstRowCount));
                secondRow.addView(photoSourceRow);
            }
            // The default source starts loading before the preselected photos below are added. The
            // adapters hold references to the same map objects, which are filled right after.
            if (PIO.getDefaultPhotoSource() != null) {
                selectDefaultPhotoSource();
            }
        }
        // Valid URLs from PIO become preselected photos numbered from 0 in order, stored with
        // width and height 0. Invalid ones are skipped without using up an index: for a valid, an
        // invalid and a valid URL, the indexes are 0 and 1.
        String[] imagesUrls = PIO.getImageUrls();
        if (imagesUrls != null) {
            int photoIndex = 0;
            int length = imagesUrls.length;
            int i = 0;
            while (i < length) {
                String url = imagesUrls[i];
                if (StringUtils.isValid(url)) {
                    preselectedPhotos.put(url, new GenericPhoto(url, url, 0, 0, 16, photoIndex));
                    photoIndex++;
                }
                i++;
            }
        }
        this.searchEditText = (EditText) findViewById(R.id.edittext_search1);
        // The search text filters only the friend list; on other screens typing has no effect.
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if ((ActivityImageUpload.this.photoGrid.getAdapter() instanceof FacebookFriendAdapter)) {
                    ((FacebookFriendAdapter) ActivityImageUpload.this.photoGrid.getAdapter()).getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Stores the new intent so the following onResume reads its extras, including any replacement
     * photos bundle.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Clears the inherited resumed flag and cancels pending Facebook requests while the screen is
     * not in front.
     */
    @Override
    protected void onPause() {
        resumed = false;
        FacebookHelper.cancelRequests();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // first_open defaults to true when the extra is absent.
        firstOpen = intent.getBooleanExtra("com.picture.app.first_open", true);
        this.cartItem = CartSession.cartItem;
        ProductVariant productVariant;
        ArrayList<CustomizeProduct> customizeProductsList;
        // A cart item in CartSession wins over the intent's product, variant and customize extras.
        if (cartItem != null) {
            productId = cartItem.getProductId();
            productVariant = cartItem.getProductVariant();
            customizeProductsList = cartItem.getCustomizeProducts();
        } else {
            productId = ((Product) intent.getParcelableExtra("product")).getId();
            productVariant = (ProductVariant) intent.getParcelableExtra("product_variant");
            customizeProductsList = intent.getParcelableArrayListExtra("customize_products_parcelable_array");
        }
        // Customize products allow one photo per sub-image across all sub-products: sub-products
        // with 2 and 3 sub-images give a limit of 5.
        if (ProductTypeUtils.isCustomizeProduct(productId)) {
            this.maxPhotoCount = 0;
            for (CustomizeProduct subProduct : customizeProductsList) {
                maxPhotoCount = subProduct.getSubimages().size() + maxPhotoCount;
            }
        } else if (productId == PublicConstants.ProductIds.COASTERS) {
            // Coasters use the product type as the limit, from the cart item or from the intent
            // extra with a default of 0.
            if (cartItem != null) {
                maxPhotoCount = cartItem.getProductType();
            } else {
                maxPhotoCount = getIntent().getIntExtra("product_coasters_type", 0);
            }
        } else {
            // Every other product takes its limit from the chosen variant.
            maxPhotoCount = productVariant.getMaxImages();
        }
        // Shows the multi-photo or single-photo header depending on whether more than one photo is
        // allowed.
        if (this.maxPhotoCount > 1) {
            findViewById(R.id.multiphoto).setVisibility(View.VISIBLE);
            findViewById(R.id.singlephoto).setVisibility(View.GONE);
        } else {
            findViewById(R.id.multiphoto).setVisibility(View.GONE);
            findViewById(R.id.singlephoto).setVisibility(View.VISIBLE);
        }
        // With photo sources disabled, the first resume, before any intent has been processed,
        // submits straight away with whatever preselected photos exist. This runs before the
        // photos bundle below is read.
        if (PIO.isPhotosourcesDisabled() && photosIntent == null) {
            submitSelection();
        }
        if (getIntent() != null) {
            // A "photos" bundle in a new intent replaces the current selection wholesale.
            Bundle photos = getIntent() != photosIntent ? getIntent().getBundleExtra("photos") : null;
            if (photos != null) {
                selectedPhotos.clear();
                for (String key : photos.keySet()) {
                    selectedPhotos.put(key, (GenericPhoto) photos.getParcelable(key));
                }
            }
            // Remembering the intent stops a later resume with the same intent, such as returning
            // from the next screen, from replacing the picks again.
            photosIntent = getIntent();
            // The visible adapter receives the maps again, so its selection marks match the
            // possibly replaced picks.
            if (!(this.currentAdapter == null || !(this.currentAdapter instanceof PhotoSelectionAdapter))) {
                ((PhotoSelectionAdapter) this.currentAdapter).updateSelection(selectedPhotos, preselectedPhotos);
                this.currentAdapter.notifyDataSetChanged();
            }
        }
        // The counter is refreshed on every resume, since productId, maxPhotoCount and the picks
        // may all have changed.
        updateSelectionCount((AdapterView<?>) null);
    }
}
