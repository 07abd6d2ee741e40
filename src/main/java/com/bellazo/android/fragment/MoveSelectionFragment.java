/*
 * Lets the user pick a destination album for a set of media items held by the application object,
 * then moves the items there. On start it fetches the user's albums sorted by title and lists
 * them. Tapping an album asks for confirmation, then sends one bulk move request and shows a
 * progress dialog. The move response closes that dialog and either finishes the activity or shows
 * an error. All listeners are built in onActivityCreated, which runs before onStart issues the
 * album fetch; the pending items are read in onAttach and cleared on final destruction.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.adapter.AlbumListAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.util.List;

public class MoveSelectionFragment extends ListFragment implements PbRootLevelFragment, PbFragment
{
	public static String INTENT_ITEMS_TO_MOVE = "itemstomove";
	
	/**
	 * Wrapped listener handed to the album fetch in onStart; it is created in onActivityCreated,
	 * which runs before onStart, so it is already set when the first fetch is made.
	 */
	private UIHandlerApiResponseListener<List<Album>> AlbumListUIHandlerApiResponseListener;
	private ApiResponseListener<List<Album>> AlbumApiResponseListener;
	private UIHandlerApiResponseListener<List<Media>> MoveMediaUIHandlerApiResponseListener;
	private ApiResponseListener<List<Media>> MoveMediaApiResponseListener;
	private AlbumListAdapter adapter;
	
	private AdapterView.OnItemClickListener clickListener;
	
	/**
	 * Progress dialog that is up only while a move request is in flight; the move listener
	 * dismisses it and sets the field back to null.
	 */
	private AlertDialog loadingDialog;
	/**
	 * Media taken from the application object in onAttach and passed as they are to the bulk move
	 * request for the chosen album.
	 */
	private List<Media> itemsToMove;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// ListFragment looks up its list in the returned layout, so settings_list must hold the
		// list view that getListView returns later.
		return inflater.inflate(R.layout.settings_list,null);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		// Take the pending items from the application; they are cleared there in onDestroy
		itemsToMove = ((PbApplication) getActivity().getApplication()).getItemsToMove();
		
		super.onAttach(activity);
	}
	
	@Override
	public void onDestroy()
	{
		// Keep the pending items across a configuration change so the recreated fragment gets them
		if (getActivity() != null && !getActivity().isChangingConfigurations())
		{
			((PbApplication) getActivity().getApplication()).setItemsToMove(null);
		}
		super.onDestroy();
	}
	
	@Override
	public void onStart()
	{		
		super.onStart();
		
		// Runs on every start, so returning to this screen fetches the albums again and rebuilds
		// the list when a good response arrives.
		PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(), ApiResources.getInstance(getActivity()).getUserIdentifier(), new AlbumTitleAscendingComparator(), AlbumListUIHandlerApiResponseListener);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Setup context menu
		registerForContextMenu(getListView());
		
		clickListener = new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				final Album album = adapter.getItem(position);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	            // An album with no parent is shown by the root library title rather than its own
	            // name; for any other album its name replaces @1 in the prompt.
	            String messageText = getActivity().getString(R.string.album_media_movetoalbum).replace("@1", album.getParentId()==null?getActivity().getString(R.string.library_root_album_title):album.getName());
	            builder.setMessage(messageText).setTitle(getActivity().getString(R.string.album_media_areyousure));
	            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
	            {
	            	public void onClick(DialogInterface dialog, int id)
		            {
		            	dialog.dismiss();
		            	// The target is built from the tapped album's id and the album owner's id,
		            	// not from the signed-in user's identifier.
		            	PbMediaService.moveBulkMedia(getActivity(), 
		            								new ClientUserAlbumIdentifier(album.getId(),new ClientUserIdentifier(album.getOwnerId())), 
		            								itemsToMove, MoveSelectionFragment.this.MoveMediaUIHandlerApiResponseListener);
		            	// Dismissed by the move response listener, which also clears the field.
		            	loadingDialog = ProgressDialog.show(getActivity(), null, getActivity().getString(R.string.album_media_moving_media), true);
		            }
		        });
	            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
	            {
	            	public void onClick(DialogInterface dialog, int id)
		            {
		            	dialog.dismiss();
		            }
		        });
	            AlertDialog dialog = builder.create();
	            dialog.show();
			}
			
		};
		
		this.AlbumApiResponseListener = new ApiResponseListener<List<Album>>()
		{

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy()
			{
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
			}

			@Override
			public void onApiResponse(ApiResponse<List<Album>> response)
			{
				// Only a 200 response with data replaces the adapter; any other response leaves
				// the current list as it is and shows no error.
				if (response.getResponseCode() == 200 && response.getData() != null)
				{
					adapter = new AlbumListAdapter(getActivity(), R.layout.library_album_row, response.getData());
					
	                setListAdapter(adapter);
	                
	                adapter.notifyDataSetChanged();
				}				
			}	
		};
		// Each plain listener is wrapped together with the activity, and only the wrappers are
		// passed to the service calls.
		AlbumListUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Album>>(getActivity(), AlbumApiResponseListener);
		
		MoveMediaApiResponseListener = new ApiResponseListener<List<Media>>()
		{

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy()
			{
				// The move request is given no expired-cache strategy.
				return null;
			}

			@Override
			public void onApiResponse(ApiResponse<List<Media>> response)
			{
				
				// Closed before the result is handled so it never stays up behind an error dialog;
				// nulling it stops a later response from dismissing it a second time.
				if(loadingDialog != null)
				{
					loadingDialog.dismiss();
					loadingDialog = null;
				}

				if (response.success())
				{
					// On success the whole hosting activity finishes, rather than only this
					// fragment being removed.
					getActivity().finish();
				}
				else
				{
					// Maintenance errors show the user message carried by the exception; every
					// other failure shows a fixed move-error dialog.
					if(response.getApiException() instanceof MaintenanceException)
					{
						DialogUtils.showError(getActivity(), R.string.maintenance_mode_title, response.getApiException().getUserMessage());
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			            String messageText = getActivity().getString(R.string.album_media_move_error_text);
			            builder.setMessage(messageText).setTitle(getActivity().getString(R.string.album_media_move_error));
			            // The single OK button is set as the negative button; it only dismisses
			            // the dialog, so the album list stays open for another try.
			            builder.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
			            {
			            	public void onClick(DialogInterface dialog, int id)
				            {
				            	dialog.dismiss();
				            }
				        });
			            AlertDialog dialog = builder.create();
			            dialog.show();
					}
				}
			}	
		};
		MoveMediaUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Media>>(getActivity(), MoveMediaApiResponseListener);
		

		// Set last, once the listeners that the click handler uses exist.
		getListView().setOnItemClickListener(clickListener);
	}
	

	@Override
	public Integer getTitleResId()
	{
		return R.string.album_media_move_title;
	}

	@Override
	public Integer getMenuResId(Activity act)
	{
		// This screen supplies no menu resource, and below it names no menu items to hide.
		return null;
	}

	/**
	 * This screen shows ads, needs a logged-in user and offers up navigation.
	 */
	@Override
	public boolean shouldDisplayAd(Activity ctx)
	{
		return true;
	}

	@Override
	public boolean allowLoggedOut()
	{
		return false;
	}

	@Override
	public boolean displayUpNavigation(Activity act)
	{
		return true;
	}

	@Override
	public List<Integer> getHideMenuResIds()
	{
		return null;
	}
}
