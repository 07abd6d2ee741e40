/*
 * Shows the upload settings screen and applies auto backup changes when the user leaves it.
 * onStart records the current auto backup value and starts an album fetch. The list has no adapter
 * until the fetch responds; the response builds SettingsUploadMenuAdapter with the fetched albums.
 * The mobile uploads row opens the album chooser, and every other row is passed to the adapter.
 * onResume applies an album id left on PbApplication by the chooser. onStop compares the recorded
 * auto backup value with the current one and starts or stops AutoBackupService on a background
 * thread.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.adapter.SettingsUploadMenuAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.upload.AutoBackupService;
import com.bellazo.android.commons.upload.UploadQueue;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.util.ArrayList;
import java.util.List;

/*
 * The ListFragment that displays the Upload Settings screen.
 */
public class SettingsUploadSettingsListFragment extends ListFragment implements
        PbRootLevelFragment, PbFragment {
	
	/**
	 * Fetched in onCreateView, which runs before onStart reads it.
	 */
	private SettingsPrefs settings;
	/**
	 * A new empty list is made in each onStart; the fetch response fills it and the adapter
	 * receives it.
	 */
	private List<Album> albumArrayList;

	private UIHandlerApiResponseListener<List<Album>> listUIHandlerApiResponseListener;
	private ApiResponseListener<List<Album>> apiResponseListener;
	private SettingsUploadMenuAdapter adapter = null;
	
	/**
	 * Auto backup value at onStart; onStop compares it with the value at that time to detect a
	 * change made on this screen.
	 */
	private boolean previousAutoBackupValue;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		settings = SettingsPrefs.getInstance(getActivity());

		return inflater.inflate(R.layout.settings_list,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

        this.previousAutoBackupValue = this.settings.getAutoBackup();

		/* AUTO BACKUP SETTINGS */
		// The rows of this Upload Settings screen.
		final Integer[] listItems = new Integer[]{
				R.string.settings_auto_backup_photos,

				R.string.settings_use_cellular_data,
				
				R.string.settings_library_mobile_uploads,
				
				R.string.settings_keep_photos_organized,
				
				R.string.settings_location_data,
				
				R.string.settings_share_gifs
		};
		
		// Starts empty, so a failed fetch still leaves the adapter with an empty album list.
		this.albumArrayList = new ArrayList<Album>();
		
		// Assemble a list of this user's albums to hand to the adapter.
		this.apiResponseListener = new ApiResponseListener<List<Album>> () {

			@Override
			public void onApiResponse(ApiResponse<List<Album>> response) {
				// Only a 200 response replaces the albums. On any other code the adapter is still
				// built, with whatever the list holds.
				if(response.getResponseCode() == 200) {
					albumArrayList.clear();
					// Null data on a 200 response leaves the list empty.
					if (response.getData() != null) {
						SettingsUploadSettingsListFragment.this.albumArrayList.
							addAll(response.getData());
					}
				}
				// We can now instantiate the SettingsUploadMenuAdapter with this list of albums.
				SettingsUploadSettingsListFragment.this.adapter =
						new SettingsUploadMenuAdapter(
								SettingsUploadSettingsListFragment.this.getActivity(),
								listItems, SettingsUploadSettingsListFragment.this.settings,
								SettingsUploadSettingsListFragment.this.albumArrayList);
				// The adapter is first set here, once the response arrives; before that the list
				// has no rows.
				SettingsUploadSettingsListFragment.this.setListAdapter(adapter);
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
			}
		};
		this.listUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Album>>(getActivity(),
				apiResponseListener);
		// Albums are requested sorted by title in ascending order and delivered through the UI
		// handler wrapper.
		PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(
				getActivity(),
				ApiResources.getInstance(this.getActivity()).getUserIdentifier(),
				new AlbumTitleAscendingComparator(),
				this.listUIHandlerApiResponseListener);
		
		// Set a listener for clicks on this screen's rows.
		this.getListView().setOnItemClickListener(
				new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch(listItems[position]) {
							case R.string.settings_library_mobile_uploads: {
                                // The album chooser opens only while "keep photos organized" is
                                // off; when it is on, tapping this row does nothing.
                                if(!SettingsUploadSettingsListFragment.this.settings.getKeepPhotosOrganized()) {
                                    Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
                                    PbFragmentActivityWithAd.PbNonRootFragmentsWithAds nonRootFragment;

                                    nonRootFragment = PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AlbumChooserFragment;

                                    final Bundle bundle = new Bundle();
                                    // Carries the chooser's enum ordinal and a class name under
                                    // the from-activity key as extras for
                                    // PbFragmentActivityWithAd.
                                    bundle.putInt("PbFragmentActivityWithAd.fragment_to_display",
                                            nonRootFragment.ordinal());
                                    bundle.putString("com.bellazo.android.fragment.INTENT_KEY_FROM_ACTIVITY",
                                            getClass().getName());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                            break;
							default:
								// All rows except mobile uploads are handled by the adapter, which
								// owns their toggle behavior.
								SettingsUploadSettingsListFragment.this.adapter.onItemClick(parent, view, position, id);
						}
					}
				});

	}

	@Override
	public Integer getTitleResId() {
		return R.string.settings_upload_settings_title;
	}

	@Override
	public Integer getMenuResId(Activity act) {
		return null;
	}

	@Override
	public boolean shouldDisplayAd(Activity ctx) {
		return true;
	}

	@Override
	public boolean displayUpNavigation(Activity act) {
		return true;
	}

	@Override
	public List<Integer> getHideMenuResIds() {
		return null;
	}

	@Override
	public boolean allowLoggedOut() {
		return false;
	}
	
	@Override
	public void onResume() {
		this.getActivity().setTitle(getTitleResId());
		super.onResume();

        // Apply the album picked in the album chooser, if any.
		if(((PbApplication) this.getActivity().getApplication()).getChosenAlbumID() != -1) {
			this.settings.setUploadFolderId(((PbApplication) this.getActivity().
                    getApplication()).getChosenAlbumID(), this.getActivity().getApplicationContext());
			((PbApplication) this.getActivity().getApplication()).setChosenAlbumID(-1);
		}
	}

    /* HANDLE ON STOP */
	@Override
	public void onStop() {
		super.onStop();
		
		// Both values are read on the main thread before the thread starts, so the thread never
		// calls getActivity on a fragment that may already be detached.
		final boolean autoBackup = this.settings.getAutoBackup();
		final Context context = this.getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UploadQueue uploadQueue = UploadQueue.getInstance(context);
				// If autobackup was turned on, start the service
				if(!SettingsUploadSettingsListFragment.this.previousAutoBackupValue && autoBackup) {
					uploadQueue.resumeUploads();
					context.startService(new Intent(context, AutoBackupService.class));
				}
				// If autobackup was turned off, stop the service
				else if(SettingsUploadSettingsListFragment.this.previousAutoBackupValue && !autoBackup) {
					uploadQueue.cancelAutoUploads(false);
					context.stopService(new Intent(context, AutoBackupService.class));
				}
			}
		}).start();
	}

}
