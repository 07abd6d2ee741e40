/*
 * Lets the user pick a new parent for the album held by PbApplication and saves it through
 * PbAlbumService.updateAlbum. onActivityCreated builds the fetch and update listeners, wires the
 * cancel and move buttons and starts fetching the user's album tree sorted by title, while onStart
 * builds the list and adapter that the fetch listener fills. The move button asks for
 * confirmation, after which makeUpdateAlbumApiCall sets the album's parent id from the adapter's
 * selected row and sends the update. One loadingDialog field is shared by the fetch and the
 * update.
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
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.adapter.AlbumMoveListAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that allows user to move current album into another parent album.
 */
public class AlbumMoveFragment extends ListFragment implements PbFragment
{
    Logger logger = LoggerFactory.getLogger(AlbumMoveFragment.class);

    /**
     * Album to be moved
     */
    private Album moveAlbum;

    /**
     * List elements
     */
    private List<Album> albumArrayList;
    /**
     * Recreated in onStart; makeUpdateAlbumApiCall reads the chosen destination from its selected
     * position.
     */
    private AlbumMoveListAdapter adapter;

    /**
     * Api response listeners/handler
     */
    private ApiResponseListener<List<Album>> fetchAlbumsApiResponseListener;
    private ApiResponseListener<Album> updateAlbumApiResponseListener;
    private UIHandlerApiResponseListener<List<Album>> fetchAlbumsUIHandlerApiResponseListener;
    private UIHandlerApiResponseListener<Album> updateAlbumUIHandlerApiResponseListener;

    /**
     * Dialog
     */
    private AlertDialog loadingDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Only inflates the layout; the buttons are found through the activity in
        // onActivityCreated, once this view is attached.
        return inflater.inflate(R.layout.album_move_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // api response listeners and handlers
        fetchAlbumsApiResponseListener = new ApiResponseListener<List<Album>>()
        {
            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy()
            {
                // The fetch passes RETURN_EXPIRED_ENTRY_ONLY to the API layer, while the update
                // listener below passes no strategy.
                return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
            }

            @Override
            public void onApiResponse(ApiResponse<List<Album>> response)
            {
                // dismiss progress bar
                if (loadingDialog != null)
                {
                    // The loading dialog is dismissed for every response.
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                // On 200 the list contents are replaced in place rather than the reference, since
                // the adapter built in onStart holds this same list; null data leaves the list
                // empty. Other failures that are not maintenance show nothing and leave the list
                // as it was.
                if (response.getResponseCode() == 200)
                {
                    albumArrayList.clear();
                    if (response.getData() != null)
                    {
                        albumArrayList.addAll(response.getData());
                    }
                    adapter.notifyDataSetChanged();
                }
                else if (response.getApiException() instanceof MaintenanceException)
                {
                    // site under maintenance
                    DialogUtils.showError(getActivity(),
                                          R.string.maintenance_mode_title,
                                          response.getApiException().getUserMessage());
                }
            }
        };

        // The wrapper built with the activity is what the fetch call receives, not the bare
        // listener.
        fetchAlbumsUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Album>>(getActivity(),
                                                                                                 fetchAlbumsApiResponseListener);

        // Same outcome handling as the edit screen: a 200 closes the activity, a maintenance
        // exception shows its message, and other failures show a retry/cancel or OK dialog.
        updateAlbumApiResponseListener = new ApiResponseListener<Album>()
        {
            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy()
            {
                return null;
            }

            @Override
            public void onApiResponse(ApiResponse<Album> response)
            {
                // hide progress bar
                if (loadingDialog != null)
                {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                if (response.getResponseCode() == 200)
                {
                    // album move successful
                    getActivity().finish();
                }
                else if (response.getApiException() instanceof MaintenanceException)
                {
                    // site under maintenance
                    DialogUtils.showError(getActivity(),
                                          R.string.maintenance_mode_title,
                                          response.getApiException().getUserMessage());
                }
                else
                {
                    String errorResponse = response.getApiException().getUserMessage();

                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

                    // Retry calls makeUpdateAlbumApiCall directly, skipping the warning dialog and
                    // reusing whatever row is selected at that moment.
                    if (errorResponse == null || errorResponse.equals(""))
                    {
                        dialog.setMessage(getString(R.string.album_move_failure));
                        dialog.setCancelable(false);
                        dialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            getString(R.string.dialog_retry),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // attempt to move this album again
                                    makeUpdateAlbumApiCall();
                                }
                            });
                        dialog.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            getString(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    getActivity().finish();
                                }
                            });
                    }
                    else
                    {
                        dialog.setMessage(errorResponse);
                        dialog.setCancelable(true);
                        dialog.setButton(
                            DialogInterface.BUTTON_NEUTRAL,
                            getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                    }

                    dialog.show();
                }
            }
        };
        // This wrapper is what makeUpdateAlbumApiCall passes to updateAlbum.
        updateAlbumUIHandlerApiResponseListener = new UIHandlerApiResponseListener<Album>(getActivity(), updateAlbumApiResponseListener);

        // set up cancel and move buttons
        TextView cancelButton = (TextView) getActivity().findViewById(R.id.cancel_button);
        // Cancel closes the activity without sending any request.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getActivity().finish();
            }
        });

        TextView moveButton = (TextView) getActivity().findViewById(R.id.move_button);
        moveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                 // The move itself only happens from the warning's positive button.
                 showAlbumMoveWarning();
            }
        });

        // This progress dialog stays up until the fetch listener dismisses it on a response.
        loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.library_loading_message), true);
        // Requests the current user's albums as a tree list ordered by
        // AlbumTitleAscendingComparator; the response goes through the wrapped fetch listener.
        PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(
            getActivity(),
            ApiResources.getInstance(getActivity()).getUserIdentifier(),
            new AlbumTitleAscendingComparator(),
            fetchAlbumsUIHandlerApiResponseListener);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        TextView moveButton = (TextView) getActivity().findViewById(R.id.move_button);

        // The album, list and adapter are rebuilt on every start, keeping albums already fetched.
        // The fetch listener always fills whichever list is current at that time.
        moveAlbum = ((PbApplication) getActivity().getApplication()).getAlbum();
        albumArrayList = albumArrayList == null ? new ArrayList<Album>() : new ArrayList<Album>(albumArrayList);

        // The adapter receives the album being moved and the move button along with the list, so
        // it works with all three.
        adapter = new AlbumMoveListAdapter(getActivity(), moveAlbum, moveButton, R.layout.library_album_row, albumArrayList);

        adapter.setUseImageAndTitleOnly(true);

        setListAdapter(adapter);
    }

    @Override
    public Integer getTitleResId()
    {
        return R.string.album_move_title;
    }

    @Override
    public Integer getMenuResId(Activity act)
    {
        // This screen has no options menu; up navigation is enabled instead.
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity ctx)
    {
        return false;
    }

    @Override
    public boolean allowLoggedOut()
    {
        return false;
    }

    @Override
    public boolean displayUpNavigation(final Activity act)
    {
        return true;
    }


    /** Display dialog to confirm if album is to be moved to selected destination. */
    private void showAlbumMoveWarning()
    {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        dialog.setTitle(getString(R.string.alert_warning_title));
        dialog.setMessage(getString(R.string.album_move_warning_message));
        dialog.setCancelable(false);
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            getString(R.string.album_move_warning_positive),
            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Confirming runs the update, which shows its own progress dialog.
                    makeUpdateAlbumApiCall();
                }
            });
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            getString(R.string.dialog_cancel),
            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        dialog.show();
    }

    /** Makes API call to update the Album's parent. */
    private void makeUpdateAlbumApiCall()
    {
        // update album with new parent ID
        loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.album_move_progress_message), true);

        // The destination is the row the adapter reports as selected, and that album's id becomes
        // the new parent id.
        Album newAlbumParent = adapter.getItem(adapter.getSelectedPosition());

        // The parent id is set on the same album object PbApplication returned, before the request
        // is sent.
        moveAlbum.setParentId(newAlbumParent.getId());

        // On a response the update listener dismisses the progress dialog and either closes the
        // activity or shows an error dialog.
        PbAlbumService.updateAlbum(getActivity(), moveAlbum, true, updateAlbumUIHandlerApiResponseListener);
    }
}
