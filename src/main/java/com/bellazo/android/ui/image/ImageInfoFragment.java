/*
 * Shows a swipeable pager of an album's or a search's images and videos, with link copying,
 * sharing, title and description editing, deletion, and a hand-off to a photo editor whose
 * exported JPEG is uploaded back. onCreateView builds an ImageInfoCollection from the "imageIds"
 * and "albumIds" arguments and stores it, with the start index, in a fragment-scoped ViewModel.
 * onViewCreated wires click listeners and LiveData observers, and onActivityCreated builds one
 * authenticated ExoPlayer and the pager adapter, whose page callback keeps the ViewModel's current
 * index and image info in step with the visible page. Tapping Edit loads the original image; its
 * uri starts the editor, and onActivityResult uploads the exported file to the current page's
 * album. The player is paused in onPause and released in onDestroy.
 */
package com.bellazo.android.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;
import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentImageInfoBinding;
import com.bellazo.android.model.ImageInfoCollection;
import com.bellazo.android.net.ApiService;
import com.bellazo.android.ui.main.NavigationHelper;
import com.bellazo.android.ui.widgets.CopyLinksView;
import com.bellazo.android.util.ClipboardUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.EditorSDKResult;
import ly.img.android.pesdk.backend.model.constant.ExportFormat;
import ly.img.android.pesdk.backend.model.constant.ImageExportFormat;
import ly.img.android.pesdk.backend.model.constant.OutputMode;
import ly.img.android.pesdk.backend.model.constant.OutputType;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons;
import ly.img.android.pesdk.ui.activity.ImgLyIntent;
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder;
import ly.img.android.pesdk.ui.panels.item.CategoryItem;
import ly.img.android.pesdk.ui.panels.item.FilterItem;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.panels.item.FontItem;
import ly.img.android.pesdk.ui.panels.item.FrameAssetItem;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem;
import ly.img.android.pesdk.ui.panels.item.OverlayItem;
import ly.img.android.pesdk.ui.panels.item.PanelItem;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * Holds little state itself: the image collection, current index, links and edit flags live in the
 * ViewModel, and this class turns their changes into view updates and user taps into ViewModel
 * calls.
 */
public class ImageInfoFragment extends BaseFragment {
    /**
     * Tag used by every Log call in onActivityResult.
     */
    private static final String LOGTAG = ConfigManager.buildTag(ImageInfoFragment.class);

    // Keys of the navigation argument map
    public static final String IMAGE_TITLE_KEY = "image-title";
    public static final String IMAGE_THUMBNAIL_URL_KEY = "thumbnail-url";

    /**
     * Album id that marks a page opened from search results; onViewCreated hides the edit and
     * delete controls for it, and onActivityCreated takes the title from the navigation argument
     * map instead.
     */
    public static final String SEARCH_ALBUM_ID = "SEARCH";

    /**
     * Request code handed to the editor's startActivityForResult; onActivityResult handles only
     * this code and logs a warning for any other.
     */
    private static final int PESDK_RESULT = 1;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 1;

    /**
     * Inflated in onCreateView; every listener and observer in this class reaches its views
     * through it.
     */
    private FragmentImageInfoBinding binding;
    /**
     * Scoped to this fragment by ViewModelProvider(this), so its collection, index and LiveData
     * values outlive a view re-creation while the fragment itself stays.
     */
    private ImageInfoViewModel viewModel;
    /**
     * Non-null only for search pages, set in onViewCreated; onActivityCreated runs afterwards and
     * reads the title from it.
     */
    private Map<String, String> map;
    private final boolean viewIsLoaded = false;
    /**
     * True until the first onResume has moved the pager to the stored index; later resumes leave
     * the pager on whatever page the user chose.
     */
    private boolean doOnce = true;
    /**
     * One player shared by every page through the adapter; createPlayer builds it, onPause pauses
     * it and onDestroy releases it.
     */
    private SimpleExoPlayer player;
    /**
     * The view lifecycle owner that already observes originalImageUri, so repeated Edit taps on
     * the same view add no further observers, while a re-created view, whose owner differs, gets
     * exactly one new one.
     */
    private LifecycleOwner editorObserverOwner;

    public ImageInfoFragment() {
        super();
    }

    /**
     * requireContext throws if the fragment is detached; the Snackbar is shown only while a view
     * exists to anchor it.
     */
    private void copyLinkToClipboard(String link) {
        ClipboardUtil.copyPlainTextToClipboard(requireContext(), link);
        View view = getView();
        if (view != null) {
            Snackbar.make(view, R.string.link_copied, Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the link as plain text through ACTION_SEND; the chooser has no title, and the user
     * picks the receiving app.
     */
    private void navigateToShare(String url) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, such as
     * -1, one past the end or a recycled page, and then nothing is unbound.
     */
    private void unbindVideoView(RecyclerView recyclerView, int position) {
        ImagePageViewHolder viewHolder = (ImagePageViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            viewHolder.unbindVideoView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment system adds the returned root view
        // itself.
        binding = FragmentImageInfoBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(this).get(ImageInfoViewModel.class);
        // Without arguments no collection is stored and the binding gets no lifecycle owner or
        // ViewModel, and the later null checks on the collection make onViewCreated and
        // onActivityCreated stop early.
        if (getArguments() != null) {
            // Get the initial index of the image in the list
            int index = getArguments().getInt("index", 0);
            // Both arrays go into ImageInfoCollection, and getImageIdInfo(index) later yields the
            // id and album id for a page; both keys must be present, because dumpStringArray reads
            // strings.length.
            String[] imageIds = getArguments().getStringArray("imageIds");
            String[] albumIds = getArguments().getStringArray("albumIds");
            dumpStringArray("imageIds", imageIds);
            dumpStringArray("albumIds", albumIds);
            viewModel.setImageInfoCollection(new ImageInfoCollection(imageIds, albumIds));
            // Stored before the pager has an adapter; onActivityCreated and onResume read it back
            // to position the pager.
            viewModel.setCurrentIndex(index);
            // Lets the data-bound layout observe the ViewModel's LiveData and stop observing when
            // this fragment's lifecycle ends.
            binding.setLifecycleOwner(this);
            binding.setViewModel(viewModel);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onActivityCreated has set the adapter, so the stored index refers to
        // an existing page.
        if (doOnce) {
            ViewPager2 imagePager = binding.imagePager;
            int currentIndex = viewModel.getCurrentIndex();
            // ViewPager2 does not allow setCurrentItem during a fake drag, so this fails early
            // with a message instead.
            if (imagePager.isFakeDragging()) {
                throw new IllegalStateException("Cannot change current item when ViewPager2 is fake dragging");
            }
            // smoothScroll false jumps straight to the page: with index 5 the pager shows page 5
            // without animating through pages 0 to 4, so those pages' callbacks do not run on the
            // way.
            imagePager.setCurrentItem(currentIndex, false);
            // Cleared so a later resume, after the user has swiped, does not snap back to the
            // start index.
            doOnce = false;
        }
    }

    private void dumpStringArray(String name, String[] strings) {
        for (int i = 0; i < strings.length; i++) {
            String s = strings[i];
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar listener takes the fragment itself, so it can act on this fragment when the
        // navigation icon is tapped.
        binding.toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
        binding.controls.edit.setOnClickListener(v -> onEditClicked());
        binding.controls.delete.setOnClickListener(v -> onDeleteClicked());

        // The first tap hides the keyboard and enters edit mode; editButtonOnClick then swaps this
        // listener for one that calls doneButtonOnClick, and the two keep alternating.
        binding.editButton.setOnClickListener(v -> {
            hideKeyboard();
            editButtonOnClick();
        });

        // We set this so the CopyLinksView can fire the correct
        // event when a link is clicked.
        binding.copyLinks.setMode(CopyLinksView.Mode.IMAGE);

        // Set the link callback to copy the link to the clipboard
        binding.copyLinks.setOnLinkClickedListener(link -> copyLinkToClipboard(link));

        // With no collection, the click listeners above are set but no observers are attached and
        // search mode is not checked.
        if (viewModel.getImageInfoCollection().getValue() == null) {
            return;
        }
        // Search mode is decided from the page at the start index, when the view is created, and
        // not re-checked on later page changes.
        String albumId = viewModel.getImageInfoCollection().getValue().getImageIdInfo(viewModel.getCurrentIndex())
                .getAlbumId();
        // With the constant on the left, a null album id counts as not search instead of throwing.
        if (SEARCH_ALBUM_ID.equals(albumId)) {
            // Search pages keep the navigation argument map so onActivityCreated can show the
            // title passed by the caller.
            map = NavigationHelper.getRequiredMap(getArguments());
            binding.editButton.setVisibility(View.GONE);
            binding.controls.edit.setVisibility(View.GONE);
            binding.controls.delete.setVisibility(View.GONE);
        }

        // Shrink the pager so it fits above the links container
        view.post(() -> {
            // Posted to run after layout, when both heights are measured; with a 1600 px pager and
            // a 400 px links container the pager is set to 1200 px, once for each created view.
            ViewGroup.LayoutParams params = binding.imagePager.getLayoutParams();
            params.height = binding.imagePager.getHeight() - binding.linksContainer.getMeasuredHeight();
            binding.imagePager.setLayoutParams(params);
        });

        // The image is shown only when the uri, the ViewModel's loaded-listener and a context all
        // exist; a missing one skips that emission.
        viewModel.getImageUri().observe(getViewLifecycleOwner(), uri -> {
            String logText = "getImageUri().observe.uri=" + uri;
            if (uri != null && viewModel.getImageInfoLoadedListener() != null && getContext() != null) {
                viewModel.getImageInfoLoadedListener().displayImage(uri, getContext());
            }
        });

        viewModel.isEditEnabled().observe(getViewLifecycleOwner(), enabled -> {
            // A null value counts as not editing, so the button reads Edit until the ViewModel
            // reports otherwise.
            if (enabled != null && enabled) {
                binding.editButton.setText(R.string.image_info_done);
            } else {
                binding.editButton.setText(R.string.image_info_edit);
            }
        });

        // Edited image displayed here
        viewModel.getEditedImagesUri().observe(getViewLifecycleOwner(), uri -> {
            // A null uri means no edited image yet, so the current picture stays.
            if (uri == null) {
                return;
            }
            // Loads the editor's exported file into the single image view with a cross-fade.
            Glide.with(requireContext())
                    .load(uri)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.imageView);
        });

        // Every error emission goes to showError, which also resets the message in the ViewModel.
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), this::showError);
        // One observer for the view's life, however often Delete is tapped.
        viewModel.imageDeleteCompleteEvent.observe(getViewLifecycleOwner(), new ImageDeleteCompleteObserver(this));
        // Each new direct link also replaces the share listener, so Share sends the latest link;
        // before the first emission the share button has no listener from this class.
        viewModel.getDirectLink().observe(getViewLifecycleOwner(), link -> {
            binding.copyLinks.setDirectLink(link);
            binding.controls.share.setOnClickListener(v -> navigateToShare(link));
        });
        // The HTML, image and email links only feed CopyLinksView, which hands a tapped link back
        // through the listener set above.
        viewModel.getHtmlLink().observe(getViewLifecycleOwner(), link -> {
            binding.copyLinks.setHtmlLink(link);
        });
        viewModel.getImgLink().observe(getViewLifecycleOwner(), link -> {
            binding.copyLinks.setImgLink(link);
        });
        viewModel.getEmailLink().observe(getViewLifecycleOwner(), link -> {
            binding.copyLinks.setEmailLink(link);
        });
        // Lets CopyLinksView switch its links on or off as the hosting flag changes.
        viewModel.hostingEnabled.observe(getViewLifecycleOwner(),
                enabled -> binding.copyLinks.setHostingEnabled(enabled));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated, so map is already set for search pages.
        super.onActivityCreated(savedInstanceState);
        // No collection means no player, no adapter and no page callback are created.
        if (viewModel.getImageInfoCollection().getValue() == null) {
            return;
        }
        ImageInfoCollection imageInfoCollection = viewModel.getImageInfoCollection().getValue();
        viewModel.loadUserProfile();
        // Only search pages take their title from the map; a missing title key becomes the text
        // "null" through string concatenation.
        if (map != null) {
            viewModel.setTitle(map.get(IMAGE_TITLE_KEY) + "");
            viewModel.setDescription("");
        }

        // The player must exist before the adapter, which receives it in its constructor.
        createPlayer();
        int initialPosition = viewModel.getCurrentIndex();
        ImagePagerAdapter adapter = new ImagePagerAdapter(requireContext(), viewModel, player);
        // The adapter reads pages from this field, so it has to be set before setAdapter triggers
        // the first bind.
        adapter.imageInfoCollection = imageInfoCollection;
        binding.imagePager.setAdapter(adapter);
        // Keeps the ViewModel in step with the page the user lands on, so delete, edit and upload
        // act on the visible image.
        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Recorded first, so every later ViewModel call in this callback already sees the
                // new index.
                viewModel.setCurrentIndex(position);
                viewModel.getCurrentIndex();
                // ViewPager2 keeps its pages in an internal RecyclerView as its first child; the
                // cast relies on that.
                RecyclerView recyclerView = (RecyclerView) binding.imagePager.getChildAt(0);
                ImagePageViewHolder viewHolder = (ImagePageViewHolder) recyclerView
                        .findViewHolderForAdapterPosition(position);
                String logText = "viewHolder=" + viewHolder;

                // Cleared before looking up the holder, so a page that is not bound yet leaves no
                // info from the previous page behind.
                viewModel.clearCurrentImageInfo();
                if (viewHolder != null && viewHolder.getInfo() != null) {
                    viewModel.setCurrentImageInfo(viewHolder.getInfo(), false);
                    // Only the selected page's holder is told it is displayed.
                    viewHolder.onDisplay();
                }

                // Neighbours lose their video view so only the selected page keeps the shared
                // player; selecting page 3 unbinds pages 2 and 4, and selecting page 0 looks up
                // -1, which finds no holder.
                unbindVideoView(recyclerView, position - 1);
                unbindVideoView(recyclerView, position + 1);
            }
        };

        // Registered once for each onActivityCreated call.
        binding.imagePager.registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled, failed and data-less results all stop after passing the result to the
        // superclass; only cancel is logged as info, the other two as errors.
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.i(LOGTAG, "onActivityResult().resultCode == RESULT_CANCELED");
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            Log.e(LOGTAG, "onActivityResult().resultCode != RESULT_OK");
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (data == null) {
            Log.e(LOGTAG, "onActivityResult().data == null");
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // check what request we're responding to
        if (requestCode == PESDK_RESULT) {
            // Wraps the returned intent to read the editor's source and result uris.
            EditorSDKResult result = new EditorSDKResult(data);
            Uri resultUri = result.getResultUri();

            Log.i(LOGTAG, "Source image is located here " + result.getSourceUri());
            Log.i(LOGTAG, "Result image is located here " + resultUri);

            // A missing result uri or path stops here after setting an error message, so nothing
            // is uploaded or shown.
            if (resultUri == null) {
                String errorMessage = "";
                viewModel.setErrorMessage(errorMessage);
                return;
            }

            // The editor wrote to a file: uri built with Uri.fromFile in startImageEditor, so its
            // path is the local file path the upload reads.
            String filePath = resultUri.getPath();
            if (filePath == null) {
                String errorMessage = "";
                viewModel.setErrorMessage(errorMessage);
                return;
            }

            // Upload the file (external file)
            if (viewModel.getImageInfoCollection().getValue() == null) {
                return;
            }

            // Uses the page that is current when the result arrives, so the upload goes to that
            // page's album.
            ImageIdInfo imageIdInfo = viewModel.getImageInfoCollection().getValue()
                    .getImageIdInfo(viewModel.getCurrentIndex());
            // Upload starts first; then the edited flag is set and the local result uri is posted,
            // which the edited-image observer loads with Glide.
            viewModel.uploadImage(imageIdInfo.getAlbumId(), filePath);
            viewModel.setIsDisplayingEditedImage(true);
            viewModel.setEditedImageUri(resultUri);
        } else {
            Log.w(LOGTAG, "Unknown requestCode=" + requestCode);
        }
    }

    @Override
    public void onDestroy() {
        // Releasing frees the player's codecs and network resources; the adapter shares the same
        // instance, so no page can play afterwards.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Only pauses; the media stays loaded so playback can continue from the same position.
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Builds the one player every page shares, with every HTTP request sent as the logged-in user.
     */
    private void createPlayer() {
        // Set up authentication
        ApiService apiService = App.serviceLocator.getLoginRepository().getApiService();
        HashMap<String, String> headerMap = new HashMap<>();
        // Bearer token from the login repository's ApiService, read once here; a token that
        // changes later is not picked up by this player.
        headerMap.put("Authorization", "Bearer " + apiService.getAuthorizationToken());

        // Build the player on the authenticated data source and attach an analytics listener.
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(requireContext());
        // Media sources read through the header-carrying HTTP factory, with the default extractors
        // choosing the container format.
        DefaultMediaSourceFactory dataSourceFactory = new DefaultMediaSourceFactory(headers(headerMap), new DefaultExtractorsFactory());
        playerBuilder.setMediaSourceFactory(dataSourceFactory);
        // A repeat call releases the previous player before replacing it, so at most one instance
        // holds decoders.
        if (player != null) {
            player.release();
        }
        player = playerBuilder.build();
        // Logs playback events to logcat; the null argument means no track selector is given for
        // track details.
        EventLogger analyticsListener = new EventLogger(null);
        player.addAnalyticsListener(analyticsListener);
    }

    /**
     * The given headers are set as default request properties, so each request made through the
     * returned factory carries them.
     */
    public DataSource.Factory headers(Map<String, String> httpHeaders) {
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        dataSourceFactory.setDefaultRequestProperties(httpHeaders);
        return dataSourceFactory;
    }

    private void onEditClicked() {
        // A null or false value shows the not-editable dialog; only true opens the editor.
        Boolean isEditable = viewModel.editingEnabled.getValue();
        if (isEditable != null && isEditable) {
            openEditor();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.image_not_editable_title);
            builder.setMessage(getText(R.string.image_not_editable_message));
            final ImageInfoFragment fragment = this;
            // The upgrade button's listener receives this fragment; the cancel button has no
            // listener and only closes the dialog.
            builder.setPositiveButton(R.string.image_not_editable_upgrade, new UpgradeClickListener(fragment))
                    .setNegativeButton(R.string.image_not_editable_cancel, null).create().show();
        }
    }

    private void onDeleteClicked() {
        // With no collection, tapping Delete does nothing.
        if (viewModel.getImageInfoCollection().getValue() == null) {
            return;
        }
        // Captured at tap time, so confirming deletes the image that was shown when Delete was
        // tapped even if the page changes while the dialog is open.
        ImageIdInfo imageIdInfo = viewModel.getImageInfoCollection().getValue().getImageIdInfo(
                viewModel.getCurrentIndex());
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.delete_image_dialog_title);
        builder.setMessage(R.string.delete_image_dialog_message);
        builder.setPositiveButton(R.string.delete_image_dialog_yes,
                (dialogInterface, i) -> viewModel.onDeleteImageApproved(imageIdInfo.getAlbumId(), imageIdInfo.getId()))
                .setNegativeButton(R.string.delete_image_dialog_no, null).create().show();
    }

    private void openEditor() {
        // Asks the ViewModel for the original image; the editor starts when originalImageUri
        // emits.
        viewModel.loadOriginalImage();
        LifecycleOwner owner = getViewLifecycleOwner();
        // Observes only once per view: the first tap on view A observes, a second tap on A skips,
        // and a re-created view B observes again.
        if (editorObserverOwner != owner) {
            editorObserverOwner = owner;
            viewModel.originalImageUri.observe(owner, this::startImageEditor);
        }
    }

    /**
     * Leaves edit mode and saves: the button returns to its Edit handler, the edited title and
     * description are copied into the ViewModel, and only then is updateImageDetails called.
     */
    private void doneButtonOnClick() {
        viewModel.setEditEnabled(false);
        binding.editButton.setOnClickListener(_view -> editButtonOnClick());
        viewModel.setTitle(binding.titleEditField.getText().toString());
        viewModel.setDescription(binding.descriptionEditField.getText().toString());
        viewModel.updateImageDetails();
        // Removing before observing keeps a single success observer, so one save shows at most one
        // Snackbar however many times Done is tapped.
        viewModel.updateSuccessEvent.removeObservers(getViewLifecycleOwner());
        viewModel.updateSuccessEvent.observe(getViewLifecycleOwner(), info -> {
            // Only a successful update shows the confirmation; a failure shows nothing here.
            if (info.wasSuccessful()) {
                Snackbar.make(binding.getRoot(), R.string.image_info_changes_saved, Snackbar.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Swaps the listener before enabling edit mode, so the next tap on the same button saves.
     */
    private void editButtonOnClick() {
        binding.editButton.setOnClickListener(_view -> doneButtonOnClick());
        viewModel.setEditEnabled(true);
    }

    /**
     * Starts the image editor given the source uri.
     *
     * @param uri The source uri of the image to edit.
     */
    public void startImageEditor(Uri uri) {
        String logText = "openEditor().uri=" + uri;
        // A null uri, such as before the original image has loaded, does not open the editor.
        if (uri == null) {
            return;
        }
        // A detached fragment has no context for the output directory or the editor activity.
        if (getContext() == null) {
            return;
        }

        // The settings list configures the editor.
        SettingsList settingsList = createSettingsList();

        // LoadSettings holds the source uri that the editor opens.
        LoadSettings loadSettings = settingsList.getSettingsModel(LoadSettings.class);
        loadSettings.setSource(uri);

        // Output goes to the app's external Pictures directory, named "edited_" plus the source's
        // last path segment: a source ending in "abc.jpg" is exported as "edited_abc.jpg",
        // replacing an earlier export of that name.
        File outputFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "edited_" + uri.getLastPathSegment());
        String outputLogText = Uri.fromFile(outputFile).toString();
        // Always export the result as a full quality JPEG into the output file.
        PhotoEditorSaveSettings saveSettings = settingsList.getSettingsModel(PhotoEditorSaveSettings.class);
        // USER_URI tells the editor to write to the uri set on the next line instead of choosing
        // its own location.
        saveSettings.setOutputType(OutputType.USER_URI);
        saveSettings.setOutputUri(Uri.fromFile(outputFile));
        saveSettings.setOutputMode(OutputMode.EXPORT_ALWAYS);
        ExportFormat exportFormat = ImageExportFormat.JPEG.getExportFormat();
        saveSettings.setExportFormat(exportFormat);
        saveSettings.setJpegQuality(100);

        // The Delegator routes the result to this fragment's onActivityResult with PESDK_RESULT
        // instead of to the activity.
        PhotoEditorBuilder editor = new PhotoEditorBuilder(getActivity());
        editor.setSettingsList(settingsList);
        editor.startActivityForResult(new ImgLyIntent.Delegator(this), PESDK_RESULT, new String[0]);
    }

    /**
     * Shows a long Snackbar when a view and a message exist, then resets the ViewModel's message
     * whether or not anything was shown.
     */
    public void showError(String errorMessage) {
        if (getView() != null && errorMessage != null) {
            Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_LONG).show();
        }
        viewModel.setErrorMessage("");
    }

    /**
     * Builds the editor configuration: filter folders, fonts, frames, overlays and sticker
     * categories, each shown in the order added here.
     */
    private SettingsList createSettingsList() {
        SettingsList settingsList = new SettingsList();

        // Filters for the Filter Tool, grouped into folders
        UiConfigFilter uiConfigFilter = settingsList.getSettingsModel(UiConfigFilter.class);
        // Top-level filter entries; duotoneList is reused as the list for each folder in turn.
        DataSourceArrayList posterFilters = new DataSourceArrayList<>();
        DataSourceArrayList duotoneList = new DataSourceArrayList<>();

        // The no-filter entry goes first, ahead of every folder.
        posterFilters.add(new FilterItem("imgly_filter_none", R.string.pesdk_filter_asset_none));

        duotoneList.add(new FilterItem("imgly_duotone_desert", R.string.pesdk_filter_asset_duotoneDesert));
        duotoneList.add(new FilterItem("imgly_duotone_peach", R.string.pesdk_filter_asset_duotonePeach));
        duotoneList.add(new FilterItem("imgly_duotone_clash", R.string.pesdk_filter_asset_duotoneClash));
        duotoneList.add(new FilterItem("imgly_duotone_plum", R.string.pesdk_filter_asset_duotonePlum));
        duotoneList.add(new FilterItem("imgly_duotone_breezy", R.string.pesdk_filter_asset_duotoneBreezy));
        duotoneList.add(new FilterItem("imgly_duotone_deepblue", R.string.pesdk_filter_asset_duotoneDeepBlue));
        duotoneList.add(new FilterItem("imgly_duotone_frog", R.string.pesdk_filter_asset_duotoneFrog));
        duotoneList.add(new FilterItem("imgly_duotone_sunset", R.string.pesdk_filter_asset_duotoneSunset));
        ImageSource coverImage = ImageSource.create(R.drawable.pesdk_filter_category_duotone);
        // Each folder bundles its filter list with a cover image and a title; the folder keeps a
        // reference to the list passed in.
        posterFilters.add(new FolderItem("imgly_filter_category_duotone", R.string.pesdk_filter_folder_duotone, coverImage,
                duotoneList));

        // A new list is created and filled for each folder, with each folder's entries added right
        // after the previous folder is created.
        duotoneList = new DataSourceArrayList<>();
        // Starts the next folder on a fresh list, since the previous one now belongs to its
        // folder.
        duotoneList.add(new FilterItem("imgly_lut_ad1920", R.string.pesdk_filter_asset_ad1920));
        duotoneList.add(new FilterItem("imgly_lut_bw", R.string.pesdk_filter_asset_bw));
        duotoneList.add(new FilterItem("imgly_lut_x400", R.string.pesdk_filter_asset_x400));
        duotoneList.add(new FilterItem("imgly_lut_litho", R.string.pesdk_filter_asset_litho));
        duotoneList.add(new FilterItem("imgly_lut_sepiahigh", R.string.pesdk_filter_asset_sepiaHigh));
        duotoneList.add(new FilterItem("imgly_lut_plate", R.string.pesdk_filter_asset_plate));
        duotoneList.add(new FilterItem("imgly_lut_sin", R.string.pesdk_filter_asset_sin));
        coverImage = ImageSource.create(R.drawable.pesdk_filter_category_b_w);
        posterFilters.add(new FolderItem("imgly_filter_category_bw", R.string.pesdk_filter_folder_b_and_w, coverImage,
                duotoneList));

        duotoneList = new DataSourceArrayList<>();
        duotoneList.add(new FilterItem("imgly_lut_blues", R.string.pesdk_filter_asset_blues));
        duotoneList.add(new FilterItem("imgly_lut_front", R.string.pesdk_filter_asset_front));
        duotoneList.add(new FilterItem("imgly_lut_texas", R.string.pesdk_filter_asset_texas));
        duotoneList.add(new FilterItem("imgly_lut_celsius", R.string.pesdk_filter_asset_celsius));
        duotoneList.add(new FilterItem("imgly_lut_cool", R.string.pesdk_filter_asset_cool));
        coverImage = ImageSource.create(R.drawable.pesdk_filter_category_vintage);
        posterFilters.add(new FolderItem("imgly_filter_category_vintage", R.string.pesdk_filter_folder_vintage, coverImage,
                duotoneList));

        duotoneList = new DataSourceArrayList<>();
        duotoneList.add(new FilterItem("imgly_lut_chest", R.string.pesdk_filter_asset_chest));
        duotoneList.add(new FilterItem("imgly_lut_winter", R.string.pesdk_filter_asset_winter));
        duotoneList.add(new FilterItem("imgly_lut_kdynamic", R.string.pesdk_filter_asset_dynamic));
        duotoneList.add(new FilterItem("imgly_lut_fall", R.string.pesdk_filter_asset_fall));
        duotoneList.add(new FilterItem("imgly_lut_lenin", R.string.pesdk_filter_asset_lenin));
        duotoneList.add(new FilterItem("imgly_lut_pola669", R.string.pesdk_filter_asset_669));
        coverImage = ImageSource.create(R.drawable.pesdk_filter_category_smooth);
        posterFilters.add(new FolderItem("imgly_filter_category_smooth", R.string.pesdk_filter_folder_smooth, coverImage,
                duotoneList));

        duotoneList = new DataSourceArrayList<>();
        duotoneList.add(new FilterItem("imgly_lut_elder", R.string.pesdk_filter_asset_elder));
        duotoneList.add(new FilterItem("imgly_lut_orchid", R.string.pesdk_filter_asset_orchid));
        duotoneList.add(new FilterItem("imgly_lut_bleached", R.string.pesdk_filter_asset_bleached));
        duotoneList.add(new FilterItem("imgly_lut_bleachedblue", R.string.pesdk_filter_asset_bBlue));
        duotoneList.add(new FilterItem("imgly_lut_breeze", R.string.pesdk_filter_asset_breeze));
        duotoneList.add(new FilterItem("imgly_lut_blueshadows", R.string.pesdk_filter_asset_blueShade));
        coverImage = ImageSource.create(R.drawable.pesdk_filter_category_cold);
        posterFilters.add(new FolderItem("imgly_filter_category_cold", R.string.pesdk_filter_folder_cold, coverImage,
                duotoneList));

        duotoneList = new DataSourceArrayList<>();
        duotoneList.add(new FilterItem("imgly_lut_sunset", R.string.pesdk_filter_asset_sunset));
        duotoneList.add(new FilterItem("imgly_lut_eighties", R.string.pesdk_filter_asset_80s));
        duotoneList.add(new FilterItem("imgly_lut_evening", R.string.pesdk_filter_asset_evening));
        duotoneList.add(new FilterItem("imgly_lut_k2", R.string.pesdk_filter_asset_k2));
        duotoneList.add(new FilterItem("imgly_lut_nogreen", R.string.pesdk_filter_asset_noGreen));
        coverImage = ImageSource.create(R.drawable.pesdk_filter_category_warm);
        posterFilters.add(new FolderItem("imgly_filter_category_warm", R.string.pesdk_filter_folder_warm, coverImage,
                duotoneList));

        duotoneList = new DataSourceArrayList<>();
        duotoneList.add(new FilterItem("imgly_lut_ancient", R.string.pesdk_filter_asset_ancient));
        duotoneList.add(new FilterItem("imgly_lut_cottoncandy", R.string.pesdk_filter_asset_candy));
        duotoneList.add(new FilterItem("imgly_lut_classic", R.string.pesdk_filter_asset_classic));
        duotoneList.add(new FilterItem("imgly_lut_colorful", R.string.pesdk_filter_asset_colorful));
        duotoneList.add(new FilterItem("imgly_lut_creamy", R.string.pesdk_filter_asset_creamy));
        duotoneList.add(new FilterItem("imgly_lut_fixie", R.string.pesdk_filter_asset_fixie));
        duotoneList.add(new FilterItem("imgly_lut_food", R.string.pesdk_filter_asset_food));
        duotoneList.add(new FilterItem("imgly_lut_fridge", R.string.pesdk_filter_asset_fridge));
        duotoneList.add(new FilterItem("imgly_lut_clam", R.string.pesdk_filter_asset_glam));
        duotoneList.add(new FilterItem("imgly_lut_gobblin", R.string.pesdk_filter_asset_goblin));
        duotoneList.add(new FilterItem("imgly_lut_highcontrast", R.string.pesdk_filter_asset_hicon));
        duotoneList.add(new FilterItem("imgly_lut_highcarb", R.string.pesdk_filter_asset_carb));
        duotoneList.add(new FilterItem("imgly_lut_k1", R.string.pesdk_filter_asset_k1));
        duotoneList.add(new FilterItem("imgly_lut_k6", R.string.pesdk_filter_asset_k6));
        duotoneList.add(new FilterItem("imgly_lut_keen", R.string.pesdk_filter_asset_keen));
        duotoneList.add(new FilterItem("imgly_lut_lomo", R.string.pesdk_filter_asset_lomo));
        duotoneList.add(new FilterItem("imgly_lut_lomo100", R.string.pesdk_filter_asset_lomo100));
        duotoneList.add(new FilterItem("imgly_lut_lucid", R.string.pesdk_filter_asset_lucid));
        duotoneList.add(new FilterItem("imgly_lut_mellow", R.string.pesdk_filter_asset_mellow));
        duotoneList.add(new FilterItem("imgly_lut_neat", R.string.pesdk_filter_asset_neat));
        duotoneList.add(new FilterItem("imgly_lut_pale", R.string.pesdk_filter_asset_pale));
        duotoneList.add(new FilterItem("imgly_lut_pitched", R.string.pesdk_filter_asset_pitched));
        duotoneList.add(new FilterItem("imgly_lut_polasx", R.string.pesdk_filter_asset_sx));
        duotoneList.add(new FilterItem("imgly_lut_pro400", R.string.pesdk_filter_asset_pro400));
        duotoneList.add(new FilterItem("imgly_lut_quozi", R.string.pesdk_filter_asset_quozi));
        duotoneList.add(new FilterItem("imgly_lut_settled", R.string.pesdk_filter_asset_settled));
        duotoneList.add(new FilterItem("imgly_lut_seventies", R.string.pesdk_filter_asset_70s));
        duotoneList.add(new FilterItem("imgly_lut_soft", R.string.pesdk_filter_asset_soft));
        duotoneList.add(new FilterItem("imgly_lut_steel", R.string.pesdk_filter_asset_steel));
        duotoneList.add(new FilterItem("imgly_lut_summer", R.string.pesdk_filter_asset_summer));
        duotoneList.add(new FilterItem("imgly_lut_tender", R.string.pesdk_filter_asset_tender));
        duotoneList.add(new FilterItem("imgly_lut_twilight", R.string.pesdk_filter_asset_twilight));
        coverImage = ImageSource.create(R.drawable.pesdk_filter_category_legacy);
        posterFilters.add(new FolderItem("imgly_filter_category_legacy", R.string.pesdk_filter_folder_legacy, coverImage,
                duotoneList));

        duotoneList = new DataSourceArrayList<>();
        // Installs the no-filter entry plus seven folders.
        uiConfigFilter.setFilterList(posterFilters);

        // You can configure available Fonts for the Text Tool
        UiConfigText uiConfigText = settingsList.getSettingsModel(UiConfigText.class);
        // The second FontItem argument is the name shown in the font picker.
        DataSourceArrayList fontList = new DataSourceArrayList<>();
        fontList.add(new FontItem("imgly_font_open_sans_bold", "Open Sans"));
        fontList.add(new FontItem("imgly_font_aleo_bold", "Aleo"));
        fontList.add(new FontItem("imgly_font_amaticsc", "Amaticsc"));
        fontList.add(new FontItem("imgly_font_imgly_font_archivo_black", "Archivo"));
        fontList.add(new FontItem("imgly_font_bungee_inline", "Bungee"));
        fontList.add(new FontItem("imgly_font_campton_bold", "Campton"));
        fontList.add(new FontItem("imgly_font_carter_one", "Carter"));
        fontList.add(new FontItem("imgly_font_codystar", "Codystar"));
        fontList.add(new FontItem("imgly_font_fira_sans_regular", "Fira Sans"));
        fontList.add(new FontItem("imgly_font_galano_grotesque_bold", "Galano"));
        fontList.add(new FontItem("imgly_font_krona_one", "Krona"));
        fontList.add(new FontItem("imgly_font_kumar_one_outline", "Kumar"));
        fontList.add(new FontItem("imgly_font_lobster", "Lobster"));
        fontList.add(new FontItem("imgly_font_molle", "Molle"));
        fontList.add(new FontItem("imgly_font_monoton", "Monoton"));
        fontList.add(new FontItem("imgly_font_nixie_one", "Nixie"));
        fontList.add(new FontItem("imgly_font_notable", "Notable"));
        fontList.add(new FontItem("imgly_font_ostrich_sans_black", "OstrichBlk"));
        fontList.add(new FontItem("imgly_font_ostrich_sans_bold", "OstrichBld"));
        fontList.add(new FontItem("imgly_font_oswald_semi_bold", "Oswald"));
        fontList.add(new FontItem("imgly_font_palanquin_dark_semi_bold", "Palanquin"));
        fontList.add(new FontItem("imgly_font_permanent_marker", "Marker"));
        fontList.add(new FontItem("imgly_font_poppins", "Poppins"));
        fontList.add(new FontItem("imgly_font_roboto_black_italic", "RobotoBlk"));
        fontList.add(new FontItem("imgly_font_roboto_light_italic", "RobotoLt"));
        fontList.add(new FontItem("imgly_font_sancreek", "Sancreek"));
        fontList.add(new FontItem("imgly_font_stint_ultra_expanded", "Stint"));
        fontList.add(new FontItem("imgly_font_trash_hand", "Trashhand"));
        fontList.add(new FontItem("imgly_font_vt323", "VT323"));
        fontList.add(new FontItem("imgly_font_yeseva_one", "Yeseva"));
        uiConfigText.setFontList(fontList);

        // You can configure available Frames for the Frame Tool
        UiConfigFrame uiConfigFrame = settingsList.getSettingsModel(UiConfigFrame.class);
        DataSourceArrayList frameList = new DataSourceArrayList<>();
        // The no-frame entry comes first, then each frame with its thumbnail.
        frameList.add(new FrameAssetItem("imgly_frame_none", R.string.pesdk_frame_button_none,
                ImageSource.create(R.drawable.imgly_icon_option_frame_none)));
        frameList.add(new FrameAssetItem("imgly_frame_dia", R.string.pesdk_frame_asset_dia,
                ImageSource.create(R.drawable.imgly_frame_dia_thumb)));
        frameList.add(new FrameAssetItem("imgly_frame_art_decor", R.string.pesdk_frame_asset_artDecor,
                ImageSource.create(R.drawable.imgly_frame_art_decor_thumb)));
        frameList.add(new FrameAssetItem("imgly_frame_black_passepartout", R.string.pesdk_frame_asset_blackPassepartout,
                ImageSource.create(R.drawable.imgly_frame_black_passepartout_thumb)));
        frameList.add(new FrameAssetItem("imgly_frame_wood_passepartout", R.string.pesdk_frame_asset_woodPassepartout,
                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_thumb)));
        uiConfigFrame.setFrameList(frameList);

        // You can configure available Overlays for the Overlay Tool
        UiConfigOverlay uiConfigOverlay = settingsList.getSettingsModel(UiConfigOverlay.class);
        DataSourceArrayList overlayList = new DataSourceArrayList<>();
        // The no-overlay entry uses a photo preview drawable as its thumbnail.
        overlayList.add(new OverlayItem("imgly_overlay_none", R.string.pesdk_overlay_asset_none,
                ImageSource.create(R.drawable.imgly_filter_preview_photo)));
        overlayList.add(new OverlayItem("imgly_overlay_golden", R.string.pesdk_overlay_asset_golden,
                ImageSource.create(R.drawable.imgly_overlay_golden_thumb)));
        overlayList.add(new OverlayItem("imgly_overlay_lightleak1", R.string.pesdk_overlay_asset_lightleak1,
                ImageSource.create(R.drawable.imgly_overlay_lightleak1_thumb)));
        overlayList.add(new OverlayItem("imgly_overlay_rain", R.string.pesdk_overlay_asset_rain,
                ImageSource.create(R.drawable.imgly_overlay_rain_thumb)));
        overlayList.add(new OverlayItem("imgly_overlay_mosaic", R.string.pesdk_overlay_asset_mosaic,
                ImageSource.create(R.drawable.imgly_overlay_mosaic_thumb)));
        overlayList.add(new OverlayItem("imgly_overlay_paper", R.string.pesdk_overlay_asset_paper,
                ImageSource.create(R.drawable.imgly_overlay_paper_thumb)));
        overlayList.add(new OverlayItem("imgly_overlay_vintage", R.string.pesdk_overlay_asset_vintage,
                ImageSource.create(R.drawable.imgly_overlay_vintage_thumb)));
        uiConfigOverlay.setOverlayList(overlayList);

        // You can configure available Stickers for the Sticker Tool
        UiConfigSticker uiConfigSticker = settingsList.getSettingsModel(UiConfigSticker.class);
        // The emoticon category takes its stickers from StickerPackEmoticons.getStickerList(false), while the shapes
        // stickers are listed below.
        CategoryItem emoticonCategory = new CategoryItem("imgly_sticker_category_emoticons", R.string.imgly_sticker_category_name_emoticons,
                ImageSource.create(R.drawable.imgly_sticker_emoticons_grin),
                StickerPackEmoticons.getStickerList(false));
        // Assigned inside the block so the shapes sticker list is scoped to this category.
        CategoryItem shapesCategory;
        {
            DataSourceArrayList<ImageStickerItem> stickerList = new DataSourceArrayList<>();
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_01", R.string.imgly_sticker_name_shapes_badge_01,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_01)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_04", R.string.imgly_sticker_name_shapes_badge_04,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_04)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_12", R.string.imgly_sticker_name_shapes_badge_12,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_12)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_06", R.string.imgly_sticker_name_shapes_badge_06,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_06)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_13", R.string.imgly_sticker_name_shapes_badge_13,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_13)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_36", R.string.imgly_sticker_name_shapes_badge_36,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_36)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_08", R.string.imgly_sticker_name_shapes_badge_08,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_08)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_11", R.string.imgly_sticker_name_shapes_badge_11,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_11)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_35", R.string.imgly_sticker_name_shapes_badge_35,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_35)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_28", R.string.imgly_sticker_name_shapes_badge_28,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_28)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_32", R.string.imgly_sticker_name_shapes_badge_32,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_32)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_15", R.string.imgly_sticker_name_shapes_badge_15,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_15)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_20", R.string.imgly_sticker_name_shapes_badge_20,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_20)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_18", R.string.imgly_sticker_name_shapes_badge_18,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_18)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_badge_19", R.string.imgly_sticker_name_shapes_badge_19,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_19)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_arrow_02", R.string.imgly_sticker_name_shapes_arrow_02,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_arrow_02)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_arrow_03", R.string.imgly_sticker_name_shapes_arrow_03,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_arrow_03)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_spray_01", R.string.imgly_sticker_name_shapes_spray_01,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_spray_01)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_spray_04", R.string.imgly_sticker_name_shapes_spray_04,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_spray_04)));
            stickerList.add(new ImageStickerItem("imgly_sticker_shapes_spray_03", R.string.imgly_sticker_name_shapes_spray_03,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_spray_03)));
            // The category icon reuses the badge_12 sticker drawable, which is also in the list.
            shapesCategory = new CategoryItem("imgly_sticker_category_shapes", R.string.imgly_sticker_category_name_shapes,
                    ImageSource.create(R.drawable.imgly_sticker_shapes_badge_12), stickerList);
        }
        // Emoticons are listed before shapes in the sticker panel.
        uiConfigSticker.setStickerLists(Arrays.asList(new PanelItem[]{emoticonCategory, shapesCategory}));

        // Returned to startImageEditor, which adds the source and save settings before launching.
        return settingsList;
    }
}
