/*
 * Shows the user's albums as a single-choice list and acts on the chosen one. onCreateView records
 * which screen opened it, read from the activity intent. onStart loads the albums, sorted by
 * title, into a list shared with the adapter, and onResume sets the activity title from that
 * origin. Tapping a row only marks it selected. The accept menu item stores the album id on the
 * application object and then chooses where to go by comparing the current activity title, so the
 * title set in onResume steers the navigation.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;
import androidx.core.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.adapter.AlbumListAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a list of albums for a user to choose as a destination for uploaded
 * media or for media imported into Photobucket.
 */
public class AlbumChooserFragment extends ListFragment implements
		PbRootLevelFragment, PbFragment, ActionBarListener {

	public static final String INTENT_KEY_ALBUM = "com.bellazo.android.fragment.INTENT_KEY_ALBUM";
	/**
	 * Holds the class name of the fragment that opened this screen; onResume compares it against
	 * three known names.
	 */
	public static final String INTENT_KEY_FROM_ACTIVITY = "com.bellazo.android.fragment.INTENT_KEY_FROM_ACTIVITY";

	private SettingsPrefs settings;
	private List<Album> albumArrayList;
	private AlbumListAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	private View page;
	private String fromFragment;
	private ApiResponseListener<List<Album>> apiResponseListener;
	private UIHandlerApiResponseListener<List<Album>> listUIHandlerApiResponseListener;

	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container, final Bundle savedInstanceState) {
		this.settings = SettingsPrefs.getInstance(getActivity());
		this.page = inflater.inflate(R.layout.settings_list, null);

		// Left null when the extra is absent, in which case onResume sets no title and leaves the
		// tutorial header as laid out.
		String value = this.getActivity().getIntent().getExtras()
				.getString(INTENT_KEY_FROM_ACTIVITY);
		if (value != null) {
			this.fromFragment = value;
		}

		return this.page;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.registerForContextMenu(this.getListView());
		// The selection is only recorded in the adapter and redrawn; nothing is committed until
		// the accept menu item is pressed.
		this.itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, final View v,
			                        final int position, final long id) {
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
			}
		};

		this.getListView().setOnItemClickListener(this.itemClickListener);

		this.apiResponseListener = new ApiResponseListener<List<Album>>() {
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
			}

			public void onApiResponse(final ApiResponse<List<Album>> response) {
				// Only a 200 replaces the contents. Null data leaves the list cleared. Errors other
				// than maintenance are ignored.
				if (response.getResponseCode() == 200) {
					// Clearing and refilling keeps the same list object the adapter was built on,
					// so notifyDataSetChanged shows the new rows.
					albumArrayList.clear();
					List<Album> list = response.getData();
					if (list != null) {
						albumArrayList.addAll(list);
					}
					adapter.notifyDataSetChanged();
				} else if (response.getApiException() instanceof MaintenanceException) {
					DialogUtils.showError(getActivity(),
							R.string.maintenance_mode_title, response
							.getApiException().getUserMessage());
				}
			}

		};

		// The plain listener is wrapped with the activity, and only the wrapper is handed to the
		// album service in onStart.
		this.listUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Album>>(
				getActivity(), this.apiResponseListener);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without OAuth credentials, no adapter is created and no fetch is made.
		if (ApiResources.getInstance(getActivity().getApplicationContext())
                .hasOAuthCredentials()) {
			// A new list and adapter are built on every start, so any earlier selection is dropped
			// when the fragment comes back to the foreground.
			this.albumArrayList = new ArrayList<Album>();
			this.adapter = new AlbumListAdapter(getActivity(),
					R.layout.change_folder_album_row, this.albumArrayList,
					this.settings);
			this.setListAdapter(this.adapter);

			// The comparator sorts the albums by title, ascending, and they are delivered to the
			// wrapped listener.
			PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(),
                    ApiResources.getInstance(getActivity()).getUserIdentifier(),
                    new AlbumTitleAscendingComparator(),
					this.listUIHandlerApiResponseListener);

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() != null) {
			BaseFragmentActivity activity = ((BaseFragmentActivity) getActivity());
			activity.prepareFragment(this);
		}

		// Each known origin gets its own title. For example, coming from ManualUploadFragment sets
		// the manual upload title, which later sends accept to the final branch that opens
		// ManualUploadFragment.
		if (this.fromFragment != null) {
			if (this.fromFragment.equals(ManualUploadFragment.class.getName())) {
				this.getActivity().setTitle(
						this.getString(R.string.manual_upload_change_folder_title));
				// The tutorial header is shown only on the manual upload path and only while the
				// settings flag is set; accepting clears the flag.
				if (this.settings.getShowAlbumSelectTutorial()) {
					this.page.findViewById(R.id.upload_tutorial_header)
							.setVisibility(View.VISIBLE);
				}
			} else if (this.fromFragment.equals(SettingsUploadSettingsListFragment.class
					.getName())) {
				this.getActivity().setTitle(this.getString(R.string.settings_change_folder_title));
			} else if (this.fromFragment.equals(MediaSourceListFragment.class
					.getName())) {
				this.getActivity().setTitle(this.getString(R.string.gif_maker_choose_album));
			}
		}

	}

	/**
	 * Returns the settings title resource whatever the origin; onResume overrides the visible
	 * title per origin.
	 */
	public Integer getTitleResId() {
		return R.string.settings_change_folder_title;
	}

	public Integer getMenuResId(Activity ctx) {
		return R.menu.album_choose;
	}

	public boolean shouldDisplayAd(Activity ctx) {
		return true;
	}

	public List<Integer> getHideMenuResIds() {
		return null;
	}

	public boolean displayUpNavigation(Activity act) {
		return true;
	}

	public boolean allowLoggedOut() {
		return false;
	}

	public boolean onActionBarMenuItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
			case R.id.menu_album_choose_accept:

				// The tutorial flag is cleared on any accept press, even one with no row selected.
				if (this.settings != null) {
					this.settings.setShowAlbumSelectTutorial(false);
				}

				int selectedPos = this.adapter.getSelectedPosition();

				// A negative position means the adapter has no selected row.
				if (selectedPos < 0) {
					// User tapped the accept button without selecting an
					// album so we'll just noop. Would be nice to show a
					// message or perhaps stay in the fragment and just return.
					ret = true;
					break;
				} else {
					Album a = this.adapter.getItem(selectedPos);

					// Albums with no id are ignored, and isAdded guards the activity calls below
					// against a detached fragment.
					if (a != null && a.getId() != null) {

						if (this.isAdded()) {
							PbApplication app = ((PbApplication) this
									.getActivity().getApplication());
							app.setChosenAlbumID(a.getId());

							// Settings origin: pop the previous back stack entry if there is one;
							// otherwise navigate up to the parent activity.
							if (getActivity()
									.getTitle()
									.equals(getString(R.string.settings_change_folder_title))) {

								FragmentManager fragmentManager = getActivity()
										.getSupportFragmentManager();
								if (fragmentManager.getBackStackEntryCount() > 0) {
									fragmentManager.popBackStack();
								} else {
									NavUtils.navigateUpFromSameTask(getActivity());
								}
							} else if (getActivity()
									.getTitle()
									.equals(getString(R.string.gif_maker_choose_album))) {
								// GIF maker origin: opens the media selection screen for the
								// chosen album, passing the album's id and its owner's id.
								Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
								intent.putExtra("PbFragmentActivityWithAd.fragment_to_display",
										PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.GifMakerMediaSelectionFragment.ordinal());
								intent.putExtra("gifMakerMediaSelectionTypeKey", 2);
								intent.putExtra("MediaDetailActivity.albumId", a.getId());
								intent.putExtra("MediaDetailActivity.userId", a.getOwnerId());
								startActivity(intent);
							} else {
								// Any other title, including the manual upload one, opens
								// ManualUploadFragment. The album is not put in the intent; it was
								// stored on the application object above.
								Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
								intent.putExtra("PbFragmentActivityWithAd.fragment_to_display",
										PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.ManualUploadFragment.ordinal());
								startActivity(intent);
							}
						}
					}
				}
				// Every accept press returns true; any other item id falls through and returns
				// false.
				ret = true;
				break;
		}
		return ret;

	}

} //AlbumChooserFragment

/* EOF */
