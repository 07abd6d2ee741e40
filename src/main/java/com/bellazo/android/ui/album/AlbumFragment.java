/*
 * Shows one album as a two-tab pager of its images and its sub-albums, with a bottom bar for info,
 * sharing, selection and adding content. onViewCreated reads the album id from the fragment
 * arguments and pushes it into the activity-scoped AlbumViewModel. That model's album id, image
 * count and album count LiveData drive the pager adapter's tab titles and the fetch of share
 * links. onCreateView must run first to get the three view models. onActivityCreated then sets up
 * the adapter and passes the list layout and upload-complete signals from the library screen's
 * view model into the album model.
 */
package com.bellazo.android.ui.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentAlbumBinding;
import com.bellazo.android.ui.album.imagelist.AlbumImagesFragment;
import com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsFragment;
import com.bellazo.android.ui.dialog.PbDialog;
import com.bellazo.android.ui.library.LibraryFragmentDirections;
import com.bellazo.android.ui.library.LibraryViewModel;
import com.bellazo.android.ui.main.NavigationHelper;
import com.bellazo.android.util.FeatureUtil;

import java.util.List;

import androidx.fragment.app.FragmentStatePagerAdapter;

public class AlbumFragment extends BaseFragment implements AlbumSelectedListener {

  /**
   * The index of the images tab, because IMAGES is the first constant of the Page enum.
   */
  public static final int DEFAULT_SELECTED_TAB = AlbumViewModel.Page.IMAGES.ordinal();
  private static final String LOGTAG = ConfigManager.buildTag(AlbumFragment.class);

  private String albumId;
  private AlbumViewModel viewModel;
  private LibraryViewModel parentViewModel;
  private ShareAlbumViewModel shareViewModel;
  private FragmentAlbumBinding binding;
  private AlbumPagerAdapter adapter;

  /**
   * Share a link to the web-served content.
   *
   * @param link the full URL of the web-served content
   */
  private void navigateToShare(String link) {
    // Sends the link as plain text through a system chooser, so the user picks the app that
    // receives it.
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_TEXT, link);
    shareIntent.setType("text/plain");

    Intent chooser = Intent.createChooser(shareIntent, null);
    startActivity(chooser);
  }

  /**
   * Stores the id under the "albumId" argument key, which onViewCreated later reads back through
   * NavigationHelper.
   */
  public static AlbumFragment newInstance(String albumId) {
    AlbumFragment instance = new AlbumFragment();
    Bundle args = new Bundle();
    args.putString("albumId", albumId);
    instance.setArguments(args);
    return instance;
  }

  /**
   * Builds the tab fragments from the pages list and the tab titles from the counts. Its public
   * fields are set by the owning fragment, and each change to them is followed by
   * notifyDataSetChanged.
   */
  public static final class AlbumPagerAdapter extends FragmentStatePagerAdapter {
    public String albumId;
    public final Context context;
    public List<AlbumViewModel.Page> pages;

    public int imageCount;
    public int albumCount;

    public AlbumPagerAdapter(Context context, FragmentManager fm) {
      // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab's fragment resumed.
      super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      this.context = context;
    }

    @Override
    public int getCount() {
      // With pages still unset there are no tabs, so the pager stays empty until onActivityCreated
      // fills the list.
      return pages == null ? 0 : pages.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
      // Any page other than ALBUMS falls back to the images list.
      switch (pages.get(position)) {
        case ALBUMS:
          return AlbumSubAlbumsFragment.newInstance(albumId);

        default: // IMAGES
          return AlbumImagesFragment.newInstance(albumId);
      }
    }

    @Override
    public CharSequence getPageTitle(int position) {
      int res;
      int count;
      switch (pages.get(position)) {
        case ALBUMS:
          res = R.string.album_tab_albums_count;
          count = albumCount;
          break;
        case IMAGES:
          res = R.string.album_tab_images_count;
          count = imageCount;
          break;
        default:
          res = 0;
          count = 0;
      }

      // The count is formatted into the tab's string resource, so an image count of 12 fills the
      // images title's placeholder with 12.
      return context.getResources().getString(res, count);
    }
  }

  private void setupBottomBar() {
    // Info
    binding.controls.info.setOnClickListener(v ->
        getNavController().navigate(LibraryFragmentDirections.actionLibraryFragmentToAlbumInfoFragment(albumId))
    );

    // Share
    shareViewModel.getDirectLink().observe(getViewLifecycleOwner(), (directLink) ->
        binding.controls.share.setOnClickListener((v) ->
            navigateToShare(directLink)
        )
    );

    // Select
    binding.controls.select.setOnClickListener(v -> {
      // A null list item type means the library has not reported its layout yet, so the tap is
      // ignored.
      ListItemType listItemType = viewModel.getListItemType().getValue();
      if (listItemType == null) {
        return;
      }

      // Tab 0 is the images page, so selecting opens the photo picker there and the album picker
      // on the other tab.
      if (viewModel.getSelectedTabIndex() == 0) {
        getNavController().navigate(LibraryFragmentDirections.actionLibraryFragmentToSelectPhotosFragment(albumId, listItemType));
      } else {
        getNavController().navigate(LibraryFragmentDirections.actionLibraryFragmentToSelectAlbumsFragment(albumId, listItemType));
      }
    });

    // Upload

    int menuId;

    // Devices without a camera get a menu that has no camera entry.
    if (FeatureUtil.deviceHasCamera()) {
      menuId = R.menu.menu_add; // Альбомы, Добавить со смартфона, Добавить с фотоаппарата
    } else {
      menuId = R.menu.menu_add_no_camera;
    }

    // The popup is built once here and only shown on each tap of the upload button.
    PopupMenu menu = new PopupMenu(requireContext(), binding.controls.upload);
    MenuInflater menuInflater = menu.getMenuInflater();
    menuInflater.inflate(menuId, menu.getMenu());

    menu.setOnMenuItemClickListener((item) -> {
      boolean handled = true;
      switch (item.getItemId()) {

        case R.id.addSubalbum:
          getNavController().navigate(LibraryFragmentDirections.actionLibraryFragmentToCreateAlbumFragment(albumId));
          break;

        case R.id.addFromGallery:
          getNavController().navigate(
                  LibraryFragmentDirections.actionGlobalAddFromGalleryFragment(albumId)
          );
          break;

        case R.id.addFromCamera:
          // Camera capture is refused with a dialog while the app preferences show an upload in
          // progress; adding from the gallery has no such check.
          if (App.serviceLocator.getAppPreferences().getUploadIsInProgress()) {
            PbDialog
                    .createUnableToUploadDialog(requireContext())
                    .show(getChildFragmentManager(), null);
          } else {
            getNavController().navigate(
                    LibraryFragmentDirections.actionGlobalAddFromCameraFragment(albumId)
            );
          }
          break;

        default:
          handled = false;
      }

      // Returning false for unknown items leaves them for the menu's default handling.
      return handled;
    });


    binding.controls.upload.setOnClickListener(
            v -> menu.show()
    );
  }

  private void setupPager() {
    // Ties the tab headers to the pager, so the titles come from AlbumPagerAdapter.getPageTitle.
    binding.tabs.setupWithViewPager(binding.pager);
    binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabUnselected(TabLayout.Tab tab) {}

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Records the tab index in the activity-scoped view model, so it outlives this fragment's
        // view and the select button knows which picker to open.
        viewModel.setSelectedTabIndex(tab.getPosition());
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {}
    });

    viewModel.getAlbumId().observe(getViewLifecycleOwner(), this::onAlbumIdChanged);
    viewModel.getImageCount().observe(getViewLifecycleOwner(), this::onImageCountChanged);
    viewModel.getAlbumCount().observe(getViewLifecycleOwner(), this::onAlbumCountChanged);

  }

  public void onAlbumIdChanged(String albumId) {
    if (albumId != null) {
      this.adapter.albumId = this.albumId;
      // Each new id refreshes both counts and the share links.
      viewModel.getAlbumDetails(albumId);
      shareViewModel.createShareLinks(albumId);
    }
  }

  public void onImageCountChanged(Integer imageCount) {
    // The Integer is unboxed on assignment, and the tab titles are recomputed by the
    // notifyDataSetChanged that follows.
    this.adapter.imageCount = imageCount;
    this.adapter.notifyDataSetChanged();
  }

  public void onAlbumCountChanged(Integer albumCount) {
    this.adapter.albumCount = albumCount;
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The child fragment manager is used, so the tab fragments belong to this fragment.
    adapter = new AlbumPagerAdapter(requireContext(), getChildFragmentManager());
    binding.pager.setAdapter(adapter);
    // Pages come from the view model, so the tabs are images then albums, and the pager reopens on
    // the tab last recorded there.
    adapter.pages = viewModel.getPages();
    adapter.notifyDataSetChanged();
    binding.pager.setCurrentItem(viewModel.getSelectedTabIndex());

    // Passes the library's list layout into this album's view model, and turns the library's
    // upload-complete event into a fresh fetch of the counts.
    parentViewModel.getListItemType().observe(getViewLifecycleOwner(), (listItemType) -> viewModel.setListItemType(listItemType));
    parentViewModel.getUploadCompleteEvent().observe(getViewLifecycleOwner(), (event) -> viewModel.onUploadComplete());
  }


  @Override
  public void onAlbumSelected(String albumId, String albumName) {
    // Album picks are handed up to a parent that implements the same listener; otherwise the pick
    // is dropped.
    if (getParentFragment() instanceof AlbumSelectedListener) {
      AlbumSelectedListener parent = (AlbumSelectedListener) getParentFragment();
      parent.onAlbumSelected(albumId, albumName);
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentAlbumBinding.inflate(inflater, container, false);
    // The album view model is activity-scoped and the share model is fragment-scoped.
    // The library's view model is its screen's, on the library's back stack entry.
    viewModel = new ViewModelProvider(requireActivity()).get(AlbumViewModel.class);
    shareViewModel = new ViewModelProvider(this).get(ShareAlbumViewModel.class);
    // Scoped to the library destination's back stack entry, so that entry must be on the
    // navigation back stack or getBackStackEntry throws.
    parentViewModel = new ViewModelProvider(getNavController().getBackStackEntry(R.id.libraryFragment)).get(LibraryViewModel.class);
    // Lets the layout's bindings observe LiveData from the view model.
    binding.setLifecycleOwner(this);
    binding.setViewModel(viewModel);

    return binding.getRoot();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The id must be present in the arguments before the view model and pager are set up.
    albumId = NavigationHelper.getRequiredAlbumId(getArguments());
    viewModel.setAlbumId(albumId);
    viewModel.getErrorEvent().observe(getViewLifecycleOwner(),
        (message) -> Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show());
    setupPager();
    setupBottomBar();
  }
}
