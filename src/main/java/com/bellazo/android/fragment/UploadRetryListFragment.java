/*
 * Shows the upload queue's failed items as a multi-select list so the user can retry or remove
 * them. When the activity is created it requests the user's albums behind a progress dialog. A
 * successful response builds an album-id-to-title map, then builds the list adapter from the
 * queue's current failures and checks every row. Failed album requests are repeated up to twice
 * automatically, and after that a dialog offers a manual retry or closing the activity. The action
 * bar title tracks the checked count. The retry and remove menu actions work on the checked items,
 * or on every item when none are checked, and either rebuild the list from the queue or finish the
 * activity when no failures remain.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bellazo.android.R;
import com.bellazo.android.adapter.UploadRetryListAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.upload.UploadQueue;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadRetryListFragment extends ListFragment implements PbFragment, PbFragmentHandleBackPressed, ActionBarListener  {
	
    private static Logger logger = LoggerFactory.getLogger(UploadRetryListFragment.class);
	
	/**
	 * The plain listener holds the response logic, but fetches are always given the UI-handler
	 * wrapper around it, including every retry.
	 */
	private ApiResponseListener<List<Album>> userAlbumsApiResponseListener;
	private UIHandlerApiResponseListener<List<Album>> userAlbumsUIHandlerApiResponseListener;
	/**
	 * It is still null when the first fetch is issued, so the response handler checks it before
	 * dismissing.
	 */
	private ProgressDialog loadingDialog;
	
	private UploadRetryListAdapter uploadRetryListAdapter;
	
	/**
	 * Counts automatic refetches after a non-200, non-maintenance response. With the limit of 2
	 * there are at most three requests (counter 0→1, 1→2, then 2 shows the retry dialog). The
	 * dialog's retry does not reset the counter, so any later failure brings the dialog straight
	 * back.
	 */
	private int fetchUserAlbumsRetries;
	private static final int FETCH_USER_ALBUMS_MAX_RETRIES = 2;
	
	/**
	 * Maps album id to the title shown in each row, with the root album's title replaced by a
	 * localized label. It is built on each successful response and passed to every adapter this
	 * fragment creates.
	 */
	private Map<Long, String> userAlbumsIdToTitleMap;
	
	/**
	 * Format string with a slot for the checked count, loaded once the activity exists;
	 * updateContextBar fills it in.
	 */
	private String contextActionbarTitleStringUnformatted;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mainActiivtyCreationState) {
		return (inflater.inflate(R.layout.upload_retry_list, null));
	}
	
	@Override
	public void onActivityCreated(Bundle mainActivityCreationState) {
		super.onActivityCreated(mainActivityCreationState);
		contextActionbarTitleStringUnformatted = getActivity().getString(R.string.upload_retry_title_selected);
		ListView listView = getListView();
		// Colors the tapped row by its check state as read after the tap, then refreshes the count
		// in the title.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id) {
				if (getListView().isItemChecked(position)) {
					clickedView.setBackgroundColor(getResources().getColor(R.color.upload_retry_list_selected_color));
				} else {
					clickedView.setBackgroundColor(getResources().getColor(R.color.background));
				}

				updateContextBar();
			}
				
		});
		
		// Get the user albums
		fetchUserAlbumsRetries = 0;
        userAlbumsApiResponseListener = new ApiResponseListener<List<Album>>(){
        	
        	@Override
        	public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
        		return(ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY);
        	}

        	@Override
            public void onApiResponse(ApiResponse<List<Album>> response) {
        		// Only a 200 response builds the list; anything else goes to the maintenance or
        		// retry branches.
        		if (response.getResponseCode() == 200) {
        			List<Album> albumList = response.getData();
        			// A fresh map on each success; a null or empty album list leaves it empty but
        			// the failure list is still shown.
        			userAlbumsIdToTitleMap = new HashMap<Long, String>();
        			if (albumList != null && albumList.size() > 0) {
        				for (Album album: albumList) {
        					// An album with no parent id is treated as the root and gets the
        					// localized root title instead of its own.
        					if (album.getParentId() == null) {
        						userAlbumsIdToTitleMap.put(album.getId(), getActivity().getString(R.string.library_root_album_title));
        					} else {
        						userAlbumsIdToTitleMap.put(album.getId(), album.getTitle());
        					}
        				}
        			}
        			// We're done loading the albums stop showing the loading message
            		if (loadingDialog != null) {
            			loadingDialog.dismiss();
            		}
            		// Instantiate the adapter and set it as the List Adapter for the ListView
            		uploadRetryListAdapter = new UploadRetryListAdapter(getActivity(), userAlbumsIdToTitleMap, R.layout.upload_retry_item,
            				UploadQueue.getInstance(getActivity()).getUploadFailures());
            		setListAdapter(uploadRetryListAdapter);

            		// Every row starts checked, so the title first shows the total number of
            		// failures.
            		markAllItemsSelected();
        		}
        		else if (response.getApiException() instanceof MaintenanceException) {
                    // A maintenance error only shows the server's user message and is not retried.
                    DialogUtils.showError(
                            getActivity(), 
                            R.string.maintenance_mode_title, 
                            response.getApiException().getUserMessage());
        		}
        		else {
            		if (fetchUserAlbumsRetries < FETCH_USER_ALBUMS_MAX_RETRIES) {
            			fetchUserAlbumsRetries++;
            			PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(), ApiResources.getInstance(getActivity()).getUserIdentifier(), 
    					new AlbumTitleAscendingComparator(), userAlbumsUIHandlerApiResponseListener);
            		} else {
	            		// We're done loading the albums stop showing the loading message
	            		if (loadingDialog != null) {
	            			loadingDialog.dismiss();
	            		}
	            		// Not cancelable, so the user must pick retry or cancel. Retry reissues
	            		// the fetch without showing the progress dialog again; cancel closes the
	            		// activity.
	            		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
	            		alertDialog.setMessage(getString(R.string.upload_retry_loading_failed));
						alertDialog.setCancelable(false);
	            		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
	            			public void onClick(DialogInterface dialog, int which) {
	            				PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(), ApiResources.getInstance(getActivity()).getUserIdentifier(), 
	            						new AlbumTitleAscendingComparator(), userAlbumsUIHandlerApiResponseListener);
	            			}
	            		});
	            		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
	            			public void onClick(DialogInterface dialog, int which) {
	            				dialog.dismiss();
	            				getActivity().finish();
	            			}
	            		});
	   
	            		alertDialog.show();
            		}
        		}
            }
		};

		// The wrapper is created before the first fetch because both that fetch and all retries
		// pass it in.
		userAlbumsUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Album>>(getActivity(), userAlbumsApiResponseListener);
		PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(), ApiResources.getInstance(getActivity()).getUserIdentifier(), 
				new AlbumTitleAscendingComparator(), userAlbumsUIHandlerApiResponseListener);
		

		// Shown right after the request is issued. It is cancelable, and cancelling it only hides
		// it; the pending response still builds the list.
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setMessage(getActivity().getString(R.string.upload_retry_loading_message));
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}
	
	private void updateContextBar() {
		// Find how many items are checked
		int checkedItemCount = 0;
		// Positions that were checked and then unchecked can remain in this array with a false
		// value, so only true entries are counted. For example, three rows checked then one
		// unchecked gives a count of 2 even if the array still has 3 entries.
		SparseBooleanArray checkedPositions = getListView().getCheckedItemPositions();	
		if ((checkedPositions != null) && (checkedPositions.size() > 0)) {			
			for (int i = 0, size = checkedPositions.size(); i < size; i++) {
				boolean isChecked = checkedPositions.valueAt(i);
				if (isChecked) {
					checkedItemCount++;
				}
			}
		}
		
		if (checkedItemCount > 0) {
			// With 2 checked the count is formatted into the selected-title string; with 0 the
			// plain unselected title is used.
			getActivity().setTitle(String.format(contextActionbarTitleStringUnformatted, checkedItemCount));
		} else {
			getActivity().setTitle(getString(R.string.upload_retry_title_unselected));
		}
	}

	
	////////////////////////////////////////////////////////////////////////////
	// PbFragment implmentation
	////////////////////////////////////////////////////////////////////////////
	
    @Override
    public Integer getTitleResId() {
    	// The same string updateContextBar shows when nothing is checked.
    	return(R.string.upload_retry_title_unselected);
    }
    
    @Override
    public Integer getMenuResId(Activity parentActivity) {
    	return(R.menu.upload_retry);
    }
    
    @Override
    public boolean shouldDisplayAd(Activity parentActivity) {
    	return(false);
    }

    @Override
    public boolean allowLoggedOut() {
    	return(false);
    }

    @Override
    public boolean displayUpNavigation(Activity parentActivity) {
    	return(true);
    }
	
	// Get all items that are checked
	private List<LocalMediaItem> getAllCheckedItems() {
		// Returns checked rows' items in ascending position order, because SparseBooleanArray
		// keeps its keys sorted. Returns an empty list, never null, when nothing is checked or no
		// checked-state array exists.
		List<LocalMediaItem> checkedItems = new ArrayList<LocalMediaItem>();
		SparseBooleanArray checkedPositions = getListView().getCheckedItemPositions();
		if (checkedPositions != null) {
			ListView listView = getListView();
			ListAdapter adapter = listView.getAdapter();
			for (int i = 0, size = checkedPositions.size(); i < size; i++) {
				boolean isChecked = checkedPositions.valueAt(i);
				if (isChecked) {
					int checkedPosition = checkedPositions.keyAt(i);
					checkedItems.add((LocalMediaItem) adapter.getItem(checkedPosition));
				}
			}
		}
		return(checkedItems);
	}
	
	/**
	 * Unchecks every position recorded in the array, whether or not it is currently true.
	 */
	private void clearAllCheckedItems() {
		SparseBooleanArray checkedPositions = getListView().getCheckedItemPositions();
		if (checkedPositions != null) {
			ListView listView = getListView();
			ListAdapter adapter = listView.getAdapter();
			for (int i = 0, size = checkedPositions.size(); i < size; i++) {
				int checkedPosition = checkedPositions.keyAt(i);
				listView.setItemChecked(checkedPosition, false);
			}
		}
	}
	
	/**
	 * Checks rows 0 to count-1 of the current adapter. updateContextBar runs even when there is no
	 * list or adapter, so the title is always refreshed.
	 */
	private void markAllItemsSelected() {
		ListView listView = getListView();
		if (listView != null) {
			ListAdapter adapter = listView.getAdapter();
			if (adapter != null) {
				for (int i = 0, size = adapter.getCount(); i < size; i++) {
					listView.setItemChecked(i, true);
				}
			}
		}
		
		updateContextBar();
	}

	@Override
	public boolean onBackPressed() {
		// Closes the host activity and returns true to mark the back press as handled.
		getActivity().finish();
		return true;
	}


	@Override
	public boolean onActionBarMenuItemSelected(MenuItem item) {
		if (logger.isDebugEnabled()) {
			logger.debug("onActionBarMenuItemSelected");
		}
		boolean didHandleSelection = true; 
	    // Unknown item ids fall through to default and return false so the caller can handle them.
	    switch (item.getItemId()) {
	    case R.id.menu_retry_uploads:
	    	boolean retryAllItems = false;
	    	List<LocalMediaItem> retryCheckedItems = getAllCheckedItems();
	    	// No checked rows means the action applies to every failure.
	    	if (retryCheckedItems == null || retryCheckedItems.isEmpty()) {
	    		retryAllItems = true;
	    	}
	    	
	    	UploadQueue uploadQueue = UploadQueue.getInstance(getActivity());
	    	if (retryAllItems) {
	    		uploadQueue.retryAllFailures();
	    		getActivity().finish();
	    	} else {
	    		// Checks are cleared and the title reset before the adapter is rebuilt from
	    		// whatever failures the queue reports afterward. For example, with 5 failures and
	    		// 2 checked, if the queue then reports 3, the list shows 3 unchecked rows under
	    		// the unselected title.
	    		uploadQueue.retryFailures(retryCheckedItems);
	    		clearAllCheckedItems();
	    		updateContextBar();
	    		List<LocalMediaItem> currentList = uploadQueue.getUploadFailures();
	    		if ((currentList != null) && (currentList.size() > 0)) {
	    			uploadRetryListAdapter = new UploadRetryListAdapter(getActivity(), userAlbumsIdToTitleMap, R.layout.upload_retry_item, currentList);
		    		setListAdapter(uploadRetryListAdapter);
	    		} else {
	    			// retried the last item
	    			getActivity().finish();
	    		}
	    	}
	    	break;
	    case R.id.menu_remove_uploads:
	    	// The list and flag are final because the dialog's button listener reads them later,
	    	// when the user confirms.
	    	final List<LocalMediaItem> removeCheckedItems = getAllCheckedItems();
        	final boolean removeAllCaptured;
        	if (removeCheckedItems == null || removeCheckedItems.isEmpty()) {
        		removeAllCaptured = true;
        	} else {
        		removeAllCaptured = false;
        	}
        	
        	AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        	if (removeAllCaptured) {
        		alertDialog.setMessage(getString(R.string.upload_retry_confirm_remove_all));
        	} else {
        		alertDialog.setMessage(getString(R.string.upload_retry_confirm_remove_selected));
        	}
        	
			alertDialog.setCancelable(false);
        	// Removal happens only on confirm. Remove-all closes the activity. Removing checked
        	// rows rebuilds the list, or closes the activity when the queue reports no failures
        	// left.
        	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_remove), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			UploadQueue uploadQueue = UploadQueue.getInstance(getActivity());
	    			if (removeAllCaptured) {
	    				// Removes the rows the current adapter holds, or every queued failure
	    				// when no list was built.
	    				uploadQueue.removeFailures(uploadRetryListAdapter != null
	    						? uploadRetryListAdapter.getUploadRetryList() : uploadQueue.getUploadFailures());
	    				getActivity().finish();
	    			}
	    			else {
	    				uploadQueue.removeFailures(removeCheckedItems);
	    				clearAllCheckedItems();
	    				updateContextBar();
	    				List<LocalMediaItem> currentList = uploadQueue.getUploadFailures();
	    				if ((currentList != null) && (currentList.size() > 0)) {
	    					uploadRetryListAdapter = new UploadRetryListAdapter(getActivity(), userAlbumsIdToTitleMap, R.layout.upload_retry_item, currentList);
				    		setListAdapter(uploadRetryListAdapter);
	    				} else {
	    	    			getActivity().finish();
	    				}
	    			}
	    		}
        	});
        	// Cancel only closes the dialog; the checked rows stay as they were.
        	alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			dialog.dismiss();
	    		}
        	});
        	
        	alertDialog.show();
	    	break;
	    default:
	    	didHandleSelection = false;
	    }
	    
	    return(didHandleSelection);
	}
}
