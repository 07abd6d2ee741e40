/*
 * Hosts a stack of album screens in a child fragment manager, one back stack entry per album named
 * by its id, with a breadcrumb bar and toolbar title kept alongside it. The view model drives
 * navigation: album-set events push a level, while back presses and deletions pop one, and
 * breadcrumb clicks pop to a named entry. The back stack count decides between the drawer icon and
 * the back arrow. While resumed, an inner receiver follows local upload broadcasts and counts
 * successes and failures for one job to drive the upload progress view. On each resume its counts
 * are first seeded from the stored job status on a background thread.
 */
package com.bellazo.android.ui.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentLibraryBinding;
import com.bellazo.android.net.ImageUploadProgressInfo;
import com.bellazo.android.repository.db.ManualImageUploadJobStatus;
import com.bellazo.android.repository.db.ManualImageUploadJobStatusDbHelper;
import com.bellazo.android.service.ClearFailedImagesJob;
import com.bellazo.android.service.UploadFailedImagesJob;
import com.bellazo.android.ui.ads.AdMobManager;
import com.bellazo.android.ui.album.AlbumFragment;
import com.bellazo.android.ui.album.AlbumSelectedListener;
import com.bellazo.android.ui.album.ListItemType;
import com.bellazo.android.ui.album.imagelist.AlbumImagesFragment;
import com.bellazo.android.ui.main.DrawerListener;
import com.bellazo.android.ui.widgets.UploadProgressView;
import com.bellazo.android.util.JobServiceUtil;

import java.util.List;

/**
 * Child screens report album picks through AlbumSelectedListener, and those picks become view
 * model album changes like any other.
 */
public class LibraryFragment extends BaseFragment implements AlbumSelectedListener {
    private static final String LOGTAG = ConfigManager.buildTag(LibraryFragment.class);

    private FragmentLibraryBinding binding;
    private LibraryViewModel viewModel;
    private ImageUploadReceiver imageFileUploadingReceiver;
    /**
     * Enabled from the start, so it takes every system back press while the view lives. With more
     * than one entry it pops one album level, e.g. three entries become two. At the root, which is
     * the single default album entry, it finishes the activity instead of leaving an empty
     * container.
     */
    private OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                popAlbumFragment();
            } else {
                requireActivity().finish();
            }
        }
    };
    /**
     * Below the root the toolbar icon is a back arrow, so a tap acts as back. At the root the icon
     * is the drawer, so a tap toggles the drawer and unlocks it. With no drawer listener, a tap at
     * the root does nothing.
     */
    private View.OnClickListener navBackListener = view -> {
        if (getChildFragmentManager().getBackStackEntryCount() > 1) backPressedCallback.handleOnBackPressed();
        else {
            DrawerListener drawerListener = getDrawerListener(this);
            if (drawerListener != null) {
                drawerListener.onDrawerToggle();
                drawerListener.lockDrawer(false);
            }
        }
    };

    public LibraryFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered with the view lifecycle owner, so it is removed when the view is destroyed
        // and added again on the next onActivityCreated.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backPressedCallback);

        FragmentManager fm = getChildFragmentManager();
        // Root means exactly one entry, the default album. The flag reaches setDrawerArrow through
        // getIsRootView.
        fm.addOnBackStackChangedListener(
                () -> viewModel.setIsRootView(getChildFragmentManager().getBackStackEntryCount() == 1));

        binding.toolbar.setNavigationOnClickListener(navBackListener);
        // Unknown item ids return false, leaving the click unconsumed.
        binding.toolbar.setOnMenuItemClickListener(item -> {
            boolean consumed = true;
            switch (item.getItemId()) {
                case R.id.sort:
                    navigateToSortSelection();
                    break;
                case R.id.listView:
                    toggleListView(item);
                    break;
                case R.id.search:
                    navigateToSearchPhotos();
                    break;
                default:
                    consumed = false;
                    break;
            }

            return consumed;
        });
        // A breadcrumb id is an album id, which is also that album's back stack entry name, so
        // popping to it brings that album back on top.
        binding.breadcrumbs.setOnBreadcrumbClickedListener(breadcrumb -> {
            popAlbumFragmentsTo(breadcrumb.getId());
        });
        // The toolbar title follows the breadcrumb reported by the listener, and a null breadcrumb
        // leaves the title as it is.
        binding.breadcrumbs.setOnBreadcrumbsChangedListener((breadcrumb) -> {
            if (breadcrumb != null) {
                updateToolbar(breadcrumb.getDisplay());
            }
        });
        // The default album is shown under the library's own title. setCurrentAlbum then comes
        // back through getCurrentAlbumSetEvent to pushAlbumFragment.
        viewModel.getDefaultAlbumLoadedEvent()
                .observe(getViewLifecycleOwner(),
                        albumId -> viewModel.setCurrentAlbum(
                                albumId,
                                getString(R.string.drawer_nav_library)));
        viewModel.getCurrentAlbumSetEvent().observe(getViewLifecycleOwner(), this::pushAlbumFragment);
        viewModel.getCurrentAlbumUpdated().observe(getViewLifecycleOwner(), this::onAlbumUpdated);
        // An album deleted on its info screen: its level goes where it is the one shown.
        viewModel.getDeletedAlbumId().observe(getViewLifecycleOwner(), albumId -> {
            if (albumId.equals(shownAlbumId())) popAlbumFragment();
        });
        // Any non-null message shows the error view, and a new load hides it again.
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), message -> {
            binding.errorMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
        });
        viewModel.isLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading != null && isLoading) {
                binding.errorMessage.setVisibility(View.GONE);
            }
        });
        viewModel.getIsRootView().observe(getViewLifecycleOwner(), isRootView -> {
            setDrawerArrow(isRootView);
        });
        // Only true has an effect, and false leaves the ad view as it stands.
        viewModel.getAdsEnabled().observe(getViewLifecycleOwner(), adsEnabled -> {
            setAdsEnabled(adsEnabled);
        });
    }

    @Override
    public void onAlbumSelected(String albumId, String albumName) {
        viewModel.setCurrentAlbum(albumId, albumName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners and observers are attached in onActivityCreated, which runs after this, so
        // binding and viewModel are set by then.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_library,
                container,
                false);
        // Scoped to the library's back stack entry, so the view model outlives configuration changes
        // while binding is recreated, and the screens it opens (album info) reach the same one.
        viewModel = new ViewModelProvider(getNavController().getBackStackEntry(R.id.libraryFragment)).get(LibraryViewModel.class);
        // Lets the layout observe the view model's LiveData, using the fragment as the lifecycle
        // owner.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        // Counted each time the view is created, including after a configuration change.
        App.serviceLocator.getAnalyticsProvider().libraryNavView();


        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The view is reset before unregistering, so the progress view is hidden and the flags
        // cleared, and the next resume rebuilds the state from the database. Nulling the field
        // makes a pending restoreUploadStatus that has not yet read it return early.
        if (imageFileUploadingReceiver != null) {
            imageFileUploadingReceiver.resetProgress();

            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(imageFileUploadingReceiver);
            imageFileUploadingReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume gets a fresh receiver with zero counts. restoreUploadStatus is submitted
        // only after registration, and its posted seeding overwrites any counts that broadcasts
        // have already changed.
        imageFileUploadingReceiver = new ImageUploadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellazo.android.IMAGE_UPLOAD_STARTING_ACTION");
        filter.addAction("com.bellazo.android.IMAGE_UPLOAD_PROGRESS_ACTION");
        filter.addAction("com.bellazo.android.IMAGE_UPLOAD_ERROR_ACTION");
        filter.addAction("com.bellazo.android.IMAGE_UPLOAD_FINISHED_ACTION");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(imageFileUploadingReceiver, filter);
        App.serviceLocator.getExecutors().backgroundProcessing().submit(this::restoreUploadStatus);
    }

    /**
     * Search is scoped to the album currently selected in the view model. With no current album
     * the menu tap does nothing.
     */
    private void navigateToSearchPhotos() {
        String selectedAlbumId = viewModel.getCurrentAlbumId();
        if (selectedAlbumId != null) {
            LibraryFragmentDirections.ActionLibraryFragmentToSearchPhotosFragment action =
                    LibraryFragmentDirections.actionLibraryFragmentToSearchPhotosFragment(selectedAlbumId);
            getNavController().navigate(action);
        }
    }

    private void navigateToSortSelection() {
        NavController navController = getNavController();
        NavDirections action =
                LibraryFragmentDirections.actionLibraryFragmentToSortPhotosFragment();
        navController.navigate(action);
    }

    /**
     * The fragment and the breadcrumb are popped together so both stay one level apart from the
     * same root. popBackStack is asynchronous, so the breadcrumb changes before the fragment does.
     */
    private void popAlbumFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.popBackStack();
        binding.breadcrumbs.popBreadcrumb();
    }

    /** The album shown: the top entry's name (see pushAlbumFragment). */
    private String shownAlbumId() {
        // Needs at least one back stack entry, because it reads the top entry at count minus one.
        FragmentManager fragmentManager = getChildFragmentManager();
        return fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
    }

    private void popAlbumFragmentsTo(String albumId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // A flag of 0 keeps the named entry and pops only those above it. For example, with
        // entries A, B and C, popping to A leaves A on top.
        fragmentManager.popBackStack(albumId, 0);
    }

    /**
     * Naming the entry after the album id is what shownAlbumId and popAlbumFragmentsTo depend on.
     * The first level enters with the default navigation animation, and deeper levels slide in
     * from the right.
     */
    private void pushAlbumFragment(LibraryViewModel.AlbumChange albumChange) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            transaction.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.exit_left, R.anim.nav_default_pop_enter_anim, R.anim.exit_right);
        } else {
            transaction.setCustomAnimations(R.anim.enter_right, R.anim.exit_left, R.anim.enter_left, R.anim.exit_right);
        }
        // Replace keeps a single AlbumFragment in the container. The back stack restores the
        // previous one on pop.
        transaction.replace(binding.albumContainer.getId(), AlbumFragment.newInstance(albumChange.albumId));
        transaction.addToBackStack(albumChange.albumId);
        transaction.commit();
        binding.breadcrumbs.addBreadcrumb(albumChange.albumId, albumChange.albumName);
    }

    private void toggleListView(MenuItem menuItem) {
        // The checked state means cards are shown, and each tap flips it. For example, unchecked
        // becomes checked, which shows the cards icon and SMALL items.
        final boolean cardsShown = !menuItem.isChecked();
        menuItem.setChecked(cardsShown);
        menuItem.setIcon(cardsShown ? R.drawable.ic_cards : R.drawable.ic_list);

        viewModel.toggleView(cardsShown);

        // Walks two levels, each album fragment's own children, and updates any
        // AlbumImagesFragment that already exists. Fragments created later rely on the choice
        // stored through toggleView.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
            for (Fragment child : childFragments) {
                if (child instanceof AlbumImagesFragment) {
                    ((AlbumImagesFragment) child).setListItemType(cardsShown ? ListItemType.SMALL : ListItemType.LARGE);
                }
            }
        }
    }

    private void updateToolbar(String title) {
        binding.toolbar.setTitle(title);
        // The breadcrumb bar and its dividers appear only once there is more than one level.
        if (binding.breadcrumbs.getBreadcrumbCount() > 1) {
            binding.breadcrumbs.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.VISIBLE);
            binding.toolbar.showDivider(true);
        } else {
            binding.breadcrumbs.setVisibility(View.GONE);
            binding.divider.setVisibility(View.GONE);
            binding.toolbar.showDivider(false);
        }
    }

    /**
     * navBackListener uses the same back stack count to choose between the back and drawer
     * actions, so the icon and the action match.
     */
    private void setDrawerArrow(boolean isRoot) {
        if (isRoot) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_drawer);
        } else {
            binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        }
    }

    private void setAdsEnabled(boolean enabled) {
        if (enabled) {
            // Every true emission creates a new manager that requests an ad into the same view.
            AdMobManager manager = new AdMobManager(binding.adView);
            manager.requestAd();
        }
    }

    /**
     * Replaces the top breadcrumb with the updated name, where the album shown is the one updated.
     * A null name shows as a single space in the toolbar but reaches the breadcrumb as null.
     */
    public void onAlbumUpdated(LibraryViewModel.AlbumChange event) {
        if (!event.albumId.equals(shownAlbumId())) return;
        String newName = event.albumName != null ? event.albumName : " ";
        updateToolbar(newName);
        binding.breadcrumbs.popBreadcrumb();
        binding.breadcrumbs.addBreadcrumb(event.albumId, event.albumName);
    }

    /**
     * Being an inner class, it uses the fragment's binding and viewModel. Its public fields hold
     * the state of one batch of setSize images, which restoreUploadStatus seeds directly.
     */
    public class ImageUploadReceiver extends BroadcastReceiver {
        public final String tag = ConfigManager.buildTag(ImageUploadReceiver.class);
        public int jobId;
        public int setSize;
        public String albumId;
        public int imagesSucceeded;
        public int imagesFailed;
        @Nullable
        public ImageUploadProgressInfo progressInfo;
        public boolean thumbnailShown;
        public boolean progressStarted;

        /**
         * Clears the view and the two flags but keeps the counts, jobId, albumId and setSize.
         */
        public void resetProgress() {
            binding.uploadProgress.reset();
            viewModel.setProgressVisible(false);
            thumbnailShown = false;
            progressStarted = false;
        }

        /**
         * A batch is done when successes plus failures equal setSize, e.g. 3 successes and 2
         * failures of 5. With failures the error state is shown and the view stays up for retry or
         * cancel. Only a fully successful batch calls onUploadComplete. The counts return to zero,
         * but progressStarted does not.
         */
        public final void finishBatchIfDone() {
            if (imagesSucceeded + imagesFailed == setSize) {
                if (imagesFailed > 0) {
                    binding.uploadProgress.showError(true);
                    binding.uploadProgress.setCompletedStatus(imagesSucceeded, setSize);
                } else {
                    binding.uploadProgress.setCompletedStatus(imagesSucceeded, setSize);
                    viewModel.onUploadComplete();
                }

                imagesFailed = 0;
                imagesSucceeded = 0;
            }
        }

        public final void showProgress() {
            // The guard means the listener is set once per shown progress, and resetProgress
            // clears it.
            if (progressStarted) return;

            viewModel.setProgressVisible(true);
            if (imagesFailed > 0) {
                binding.uploadProgress.setErrorMessage(imagesFailed, setSize);
            }
            binding.uploadProgress.setListener(new UploadProgressView.UploadCallbacks() {
                @Override
                public void onCancel() {
                    // Cancel schedules a job that clears this job's failed images, and removes the
                    // queued job record on the disk executor, away from the main thread.
                    JobServiceUtil.scheduleJob(ClearFailedImagesJob.createJob(requireContext(), jobId));

                    App.serviceLocator.getExecutors().diskIO().execute(() -> ManualImageUploadJobStatusDbHelper.cancelQueuedJob(jobId));

                    // Now clean up all the UI
                    resetProgress();
                }

                @Override
                public void onRetry() {
                    // Retry schedules an upload of this job's failed files into the batch's
                    // albumId.
                    JobServiceUtil.scheduleJob(UploadFailedImagesJob.createFailedFilesJob(
                            requireContext(),
                            jobId,
                            albumId));
                    resetProgress();
                }
            });
            progressStarted = true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                Log.e(tag, "action == null");
                return;
            }

            // Each handled broadcast must carry the serialized progress info, and without it no
            // state changes.
            final String serialized = intent.getStringExtra("image-upload-progress-info");
            if (serialized == null) {
                Log.e(tag, "serialized == null");
                return;
            }

            progressInfo = ImageUploadProgressInfo.fromString(serialized);

            // Every broadcast overwrites the job id, album and set size, so the most recent job's
            // values are used.
            jobId = progressInfo.getJobId();
            albumId = progressInfo.getAlbumId();
            setSize = progressInfo.getSetSize();
            // Never count fewer handled images than the reported set index
            if (imagesSucceeded + imagesFailed < progressInfo.getSetIndex()) {
                // For example, counts of 0 and 0 with a set index of 2 make succeeded 2, so
                // earlier images count as successes.
                imagesSucceeded = progressInfo.getSetIndex();
            }
            // Taken before this broadcast's increment, so on a progress broadcast it is the
            // zero-based index of the current image. For example, 2 handled of 5 passes 3 and 5 to
            // setActiveStatus.
            int progressSetIndex = imagesSucceeded + imagesFailed;

            switch (action) {
                case "com.bellazo.android.IMAGE_UPLOAD_FINISHED_ACTION":
                    imagesSucceeded++;
                    finishBatchIfDone();
                    break;

                case "com.bellazo.android.IMAGE_UPLOAD_PROGRESS_ACTION":
                    //update percentage
                    showProgress();
                    // Set from the first progress broadcast after the view is shown, until
                    // resetProgress clears the flag.
                    if (!thumbnailShown) {
                        binding.uploadProgress.setThumbnail(progressInfo.getAbsPath());
                        thumbnailShown = true;
                    }
                    binding.uploadProgress.setProgress(progressInfo.getProgress());
                    binding.uploadProgress.setActiveStatus(progressSetIndex + 1, setSize);
                    break;

                case "com.bellazo.android.IMAGE_UPLOAD_ERROR_ACTION":
                    imagesFailed++;
                    // The failure message updates on every error, before the batch-complete check.
                    binding.uploadProgress.setErrorMessage(imagesFailed, setSize);
                    finishBatchIfDone();
                    break;

                case "com.bellazo.android.IMAGE_UPLOAD_STARTING_ACTION":
                    showProgress();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runs on the background executor because it queries the database. It reads the field once
     * into a local, so onPause nulling it mid-way has no effect here. An active job takes
     * precedence over an inactive one, and only the first job in each list is used.
     * Seeding the receiver, showProgress and finishBatchIfDone are posted to the main looper.
     */
    public void restoreUploadStatus() {
        final ImageUploadReceiver ImageUploadReceiver = imageFileUploadingReceiver;
        if (ImageUploadReceiver == null) return;

        List<ManualImageUploadJobStatus> statusList = ManualImageUploadJobStatusDbHelper.getActiveJobs();
        if (statusList.isEmpty()) {
            statusList = ManualImageUploadJobStatusDbHelper.getInactiveJobs();
        }
        if (!statusList.isEmpty()) {
            ManualImageUploadJobStatus status = statusList.get(0);

            // LocalBroadcastManager delivers onReceive on the main thread, so posting the writes
            // there keeps them in sequence with broadcast updates.
            new Handler(Looper.getMainLooper()).post(() -> {
                ImageUploadReceiver.jobId = status.getJobId();
                ImageUploadReceiver.albumId = status.getAlbumId();
                ImageUploadReceiver.setSize = status.getSetSize();
                // The stored counts replace the receiver's. If the stored job is already complete,
                // e.g. 4 succeeded and 1 failed of 5, finishBatchIfDone shows the error state with
                // retry and cancel at once.
                ImageUploadReceiver.imagesSucceeded = status.getImagesSucceeded();
                ImageUploadReceiver.imagesFailed = status.getImagesFailed();
                ImageUploadReceiver.showProgress();
                ImageUploadReceiver.finishBatchIfDone();
            });
        }
    }
}
