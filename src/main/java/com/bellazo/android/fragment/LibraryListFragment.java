/*
 * Shows the signed-in user's albums as a list fragment, loads them through PbAlbumService and lets
 * the user open, move, edit, inspect, share, delete or create albums. Two listener pairs are built
 * once in onActivityCreated: an album-list listener and a delete listener, each wrapped in a
 * UIHandlerApiResponseListener that is what the service calls receive. onStart builds a fresh list
 * and adapter, shows the shared loadingDialog and starts the fetch; the list listener dismisses
 * that dialog and refills the list. A successful delete starts a new fetch through the same list
 * listener, so a delete ends with a refreshed list. onStop dismisses whatever dialog is still
 * showing.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAdActionBanner;
import com.bellazo.android.activity.PbFragmentActivityWithoutAd;
import com.bellazo.android.adapter.AlbumListAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.cache.CacheManager;
import com.bellazo.android.dialog.PbShareDialog;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.AlbumUtils;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * Root-level screen that also supplies its own title, action bar menu and ad flag through the
 * PbRootLevelFragment and ActionBarListener methods at the end.
 */
public class LibraryListFragment extends ListFragment 
implements PbRootLevelFragment, ActionBarListener {
	/**
	 * Shared by the initial load, refresh, retry and delete flows; whichever response arrives next
	 * dismisses it and sets it to null, and each new request replaces it with a new dialog.
	 */
	private ProgressDialog loadingDialog;
	
	private AlbumUtils albumUtils;
	private AlbumListAdapter adapter;
	/**
	 * Backing list for the adapter; the list listener clears and refills this same instance, so it
	 * must not be swapped for another list while the adapter holds it.
	 */
	private List<Album> albumArrayList;
	/**
	 * Set only in onContextItemSelected and read later by the delete confirm and delete retry
	 * callbacks, so it holds the album that was last long-pressed.
	 */
	private Album selectedAlbum = null;
	Logger logger = LoggerFactory.getLogger(LibraryListFragment.class);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.debug("onCreateView");
		// No parent is passed, so the layout is inflated without attaching it to the container,
		// which the fragment framework adds itself.
		return inflater.inflate(R.layout.library_list, null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		logger.debug("onDestroyView");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.debug("onDestroy");
	}

	/**
	 * Builds every listener the later lifecycle and menu code depends on; onStart passes
	 * listUIHandlerApiResponseListener to the service, so this must run first.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Register a context menu on long press of list item
		registerForContextMenu(this.getListView());

		// Define the list view item click listener
		itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Get the selected album 
				Album album = adapter.getItem(position);

				// The adapter position is used as-is, so a row with no album item just does
				// nothing.
				if ( null != album) {
					// Start up the AlbumMediaViewFragment
					Intent intent = new Intent(getActivity(), PbFragmentActivityWithAdActionBanner.class);
					// The target activity receives the fragment to host as an enum ordinal, so it
					// must read the same enum to decode it.
					intent.putExtra("PbFragmentActivityWithAdActionBanner.fragment_to_display",
							PbFragmentActivityWithAdActionBanner.PbNonRootFragmentsWithAdsUploadProgress.AlbumMediaViewFragment.ordinal());

					// Pass in album info
					intent.putExtra("PbFragmentActivityWithAdActionBanner.album_monitor_key", album.getId());
					// An album with a null or "" title, such as the root album, is shown with the
					// library_root_album_title string instead; a title like "Trips" is used as it
					// is.
					if ( album.getTitle() == null || album.getTitle().equals("") ) {
						((PbApplication)getActivity().getApplication()).setCurrentMediaViewTitle(getActivity().getString(R.string.library_root_album_title));
					}
					else {
						((PbApplication)getActivity().getApplication()).setCurrentMediaViewTitle(album.getTitle());
					}
					// Tells the media view which screen opened it, alongside the album stored on
					// the application object just below.
					Bundle bnd = new Bundle();
					bnd.putString("media_previous_screen", AlbumMediaViewFragment.PREVIOUS_SCREEN_ALBUM);

					((PbApplication)getActivity().getApplication()).setAlbum(album);
					
					intent.putExtras(bnd);
					startActivity(intent);
				}
			}
		};
		getListView().setOnItemClickListener(itemClickListener);

		// Handles every album-list response, whether from onStart, the refresh menu item, the
		// timeout retry or the refresh after a delete.
		apiResponseListener = new ApiResponseListener<List<Album>>() {

			@Override
			public void onApiResponse(ApiResponse<List<Album>> response) {

				// Kill the loading dialog if it's visible (also make sure 
				//  don't keep a stray reference)
				if ( null != loadingDialog ) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}

				// Only a 200 replaces the contents; the list is emptied first so that a response
				// with null data leaves no old albums behind.
				if ( 200 == response.getResponseCode() ) {
					albumArrayList.clear();

					// Populate the album arraylist if it's not null
					if ( null != response.getData() ) {
						albumArrayList.addAll(response.getData());
						// repopulate the UI
						adapter.notifyDataSetChanged();
					}
				}
				else {
					// Errors are checked in order: maintenance mode first, then an HTTP 408
					// timeout with a retry choice, and anything else gets the general error
					// dialog.
					if ( response.getApiException() instanceof MaintenanceException) {
						// Use utility method to show maintenance error dialog
						DialogUtils.showError(
								getActivity(), R.string.maintenance_mode_title, response.getApiException().getUserMessage());
					}
					else if ( 408 == response.getApiException().getHttpResponseCode()) {
						AlertDialog dialog = new AlertDialog.Builder(getActivity())
						.create();
						dialog.setMessage(getString(R.string.library_timeout));
						dialog.setCancelable(false);
						// The timeout dialog is not cancelable, so the user has to pick retry or
						// cancel.
						dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_retry), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int buttonId) {
								// Retry needs a new progress dialog because the one in use was
								// dismissed and set to null at the start of this response.
								loadingDialog = new ProgressDialog(getActivity());
								loadingDialog.setMessage(getActivity().getString(R.string.library_loading_message));
								loadingDialog.setIndeterminate(true);
								loadingDialog.setCancelable(true);
								loadingDialog.show();

								// Start a fresh service call to clear out any bad data
								PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(),
										ApiResources.getInstance(getActivity()).getUserIdentifier(),
										new AlbumTitleAscendingComparator(),
										listUIHandlerApiResponseListener);			
							}
						});
						dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int buttonId) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
					else {
						// All other errors will default to general error dialog
						AlertDialog dialog = new AlertDialog.Builder(getActivity())
						.create();
						dialog.setMessage(getString(R.string.library_error));
						dialog.setCancelable(true);
						dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int buttonId) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}

				}
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				/*
				 * If a valid entry expires whilst the call is running, return
				 * it anyway to show something
				 */
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
			}
		};

		// Wraps apiResponseListener, so it has to be built after it; this wrapper, not the plain
		// listener, is what every list fetch receives.
		listUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Album>>(
				getActivity(), apiResponseListener);

		// Handles the result of deleteAlbum, started from the context menu confirm button or from
		// this listener's own timeout retry.
		deleteApiResponseListener = new ApiResponseListener<Album>() {
			@Override
			public void onApiResponse(ApiResponse<Album> response) {
				// Kill the loading dialog if it's visible (also make sure 
				//  don't keep a stray reference)
				if ( null != loadingDialog ) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}

				// On success a new progress dialog is shown and left for the list listener to
				// dismiss when the refreshed albums arrive.
				if ( 200 == response.getResponseCode() ) {
					// Start up the loading dialog (will get killed when
					//  list API calls comes back)
					loadingDialog = ProgressDialog.show(getActivity(), null, 
							getString(R.string.library_loading_message), 
							true);

					// Fire off a refresh of the album list
					PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(),
							ApiResources.getInstance(getActivity()).getUserIdentifier(),
							new AlbumTitleAscendingComparator(),
							listUIHandlerApiResponseListener);
				}
				else {
					if ( response.getApiException() instanceof MaintenanceException) {
						// Use utility method to show maintenance error dialog
						DialogUtils.showError(
								getActivity(), R.string.maintenance_mode_title, response.getApiException().getUserMessage());
					}
					else if ( 408 == response.getApiException().getHttpResponseCode()) {
						AlertDialog timeoutDialog = new AlertDialog.Builder(getActivity())
						.create();
						timeoutDialog.setMessage(getString(R.string.library_delete_timeout));
						timeoutDialog.setCancelable(false);
						timeoutDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_retry), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int buttonId) {
								loadingDialog = ProgressDialog.show(getActivity(), 
										null, 
										getString(R.string.delete_album_progress_message), 
										true);
								// Retries with the selectedAlbum field, which still holds the
								// album chosen when the delete was confirmed.
								PbAlbumService.deleteAlbum(getActivity(), selectedAlbum, deleteListUIHandlerApiResponseListener);
							}
						});
						timeoutDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int buttonId) {
								dialog.dismiss();
							}
						});
						timeoutDialog.show();
					}
				}
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return null;
			}
		};

		// Passed to every deleteAlbum call, including the retry inside deleteApiResponseListener,
		// which only reads this field when the retry button is pressed.
		deleteListUIHandlerApiResponseListener = new UIHandlerApiResponseListener<Album>(
				getActivity(), deleteApiResponseListener);
	}

	/**
	 * These stay null until onActivityCreated assigns them.
	 */
	private AdapterView.OnItemClickListener itemClickListener;
	private ApiResponseListener<List<Album>> apiResponseListener;
	private ApiResponseListener<Album> deleteApiResponseListener;
	private UIHandlerApiResponseListener<List<Album>> listUIHandlerApiResponseListener;
	private UIHandlerApiResponseListener<Album> deleteListUIHandlerApiResponseListener;

	@Override
	public void onStart() {
		super.onStart();		
		logger.debug("onStart");

		// A new list and adapter on each start means the list is empty until the fetch below
		// answers.
		albumArrayList = new ArrayList<Album>();
		adapter = new AlbumListAdapter(getActivity(),
				R.layout.library_album_row, albumArrayList);
		setListAdapter(adapter);	

		// Instantiate the loading dialog
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setMessage(getActivity().getString(R.string.library_loading_message));
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		// Shown before the fetch so the list listener has a dialog to dismiss when the response
		// comes back.
		loadingDialog.show();

		// kick off album list loading
		PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(),
				ApiResources.getInstance(getActivity()).getUserIdentifier(),
				new AlbumTitleAscendingComparator(),
				listUIHandlerApiResponseListener);
	}

	@Override
	public void onStop() {
		super.onStop();		
		logger.debug("onStop");

		// Cancel loading dialog if it's showing
		if ( null != loadingDialog ) {
			loadingDialog.dismiss();
			// Set to null so that a response arriving after the stop finds no dialog to dismiss.
			loadingDialog = null;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Show long press context menu for album option
		AdapterView.AdapterContextMenuInfo adapInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;	

		// Show the details menu or the root menu if this is a root album	
		Album selectedAlbum = albumArrayList.get(adapInfo.position);

		// The local album is only used to pick the menu; a null parent id marks a root album,
		// which gets library_context_root instead of library_context.
		if(selectedAlbum.getParentId() == null){
			// Root albums get the root menu
			getActivity().getMenuInflater().inflate(R.menu.library_context_root, menu);
		}
		else{
			// Otherwise we need the normal context menu for the nested albums
			getActivity().getMenuInflater().inflate(R.menu.library_context, menu);
		}


	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo adapInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The context menu position indexes the backing list directly, for example the third row
		// gives position 2 and albumArrayList.get(2).
		selectedAlbum = albumArrayList.get(adapInfo.position);

		switch ( item.getItemId() ) {
		case R.id.move:
			// Set the album global value, then start up the activity
			((PbApplication)getActivity().getApplication()).setAlbum(selectedAlbum);
			Intent intent = new Intent(getActivity(), PbFragmentActivityWithoutAd.class);
			intent.putExtra("PbFragmentActivityWithoutAd.fragment_to_display",
					PbFragmentActivityWithoutAd.PbNonRootFragments.AlbumMoveFragment.ordinal());
			startActivity(intent);
			// The move, edit, details and share branches break out to the final return false; only
			// delete returns true.
			break;

		case R.id.edit:
			albumUtils= new AlbumUtils();
			albumUtils.showEditAlbum(getActivity(), selectedAlbum);
			break;

		case R.id.details:
			albumUtils = new AlbumUtils();
			albumUtils.showAlbumInfoDialog(getActivity(), selectedAlbum);
			break;
		case R.id.share:
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			PbShareDialog shareDiag = PbShareDialog.newInstance(selectedAlbum);	        	
			shareDiag.show(fragmentManager, PbShareDialog.class.getSimpleName());
			break;

		case R.id.delete:
			// For an album titled "Trips" the title reads as the delete_album string, a space,
			// "Trips", then " ?".
			String alertTitle = getString(R.string.delete_album) + " " + 
					selectedAlbum.getTitle() + " ?";
			new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(alertTitle)
			.setMessage(R.string.delete_album_message)
			.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// Show the progress dialog
					loadingDialog = ProgressDialog.show(getActivity(), 
							null, 
							getString(R.string.delete_album_progress_message), 
							true);

					// Send the delete request
					PbAlbumService.deleteAlbum(getActivity(), selectedAlbum, deleteListUIHandlerApiResponseListener);

				}

			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
			// The delete request only starts when the positive button is pressed; cancel just
			// closes the dialog.
			return true;
		}

		return false;
	}

	/**
	 * Actionbar menu selected
	 */
	@Override
	public boolean onActionBarMenuItemSelected(MenuItem item) {
		// Starts as handled; only the default branch changes it to false.
		boolean retval = true;  // override as per below cases

		switch ( item.getItemId() ) {
		// The album, treeable collection and media caches are cleared before the fetch so it is
		// not answered from cached entries.
		case R.id.menu_refresh_albums:
			// clear cache and update the UI
			CacheManager.getInstance(getActivity()).clearAlbums();
			CacheManager.getInstance(getActivity()).clearAlbumTreeableCollections();
			CacheManager.getInstance(getActivity()).clearMedia();

			// Replaces any dialog reference already held, with the same settings onStart uses.
			loadingDialog = new ProgressDialog(getActivity());
			loadingDialog.setMessage(getActivity().getString(R.string.library_loading_message));
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(true);
			loadingDialog.show();

			// Fire off the service call to refresh the Library list
			PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(),
					ApiResources.getInstance(getActivity()).getUserIdentifier(),
					new AlbumTitleAscendingComparator(),
					listUIHandlerApiResponseListener);			
			break;

		case R.id.menu_create_album:
			// Start the create

			Intent intent = new Intent(
					getActivity(), PbFragmentActivityWithoutAd.class);
			intent.putExtra(
					"PbFragmentActivityWithoutAd.fragment_to_display",
					PbFragmentActivityWithoutAd.PbNonRootFragments.AlbumCreateFragment.ordinal());
			startActivity(intent);
			break;

		default:
			// Indicate we didn't process the click
			retval = false;
			break;
		}

		// True for refresh and create album, false for any other menu id so the caller can handle
		// it.
		return retval;
	}

	/**
	 * Null here means this screen hides no menu items.
	 */
	@Override
	public List<Integer> getHideMenuResIds() {
		// we do not add any additional items
		return null;
	}

	@Override
	public Integer getTitleResId() {
		return R.string.library_title;
	}

	@Override
	public Integer getMenuResId(Activity act) {
		return R.menu.library;
	}

	/**
	 * Ignores the activity and always asks for the ad.
	 */
	@Override
	public boolean shouldDisplayAd(Activity ctxs) {
		// Always return display
		return true;
	}

	@Override
	public boolean displayUpNavigation(Activity act) {
		return true;
	}

	@Override
	public boolean allowLoggedOut() {
		return false;
	}

}
