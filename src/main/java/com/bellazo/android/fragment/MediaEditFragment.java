/*
 * Edits the title and description of the Media object held by the application object and sends the
 * change to the server. onCreateView fills the two fields from that object. The check-mark button
 * in the custom action bar calls updateMedia, which writes the fields back, shows a progress
 * dialog and starts the service call. The listener built in onActivityCreated closes the dialog,
 * then either finishes the activity on HTTP 200 or shows an error, which may offer a retry that
 * calls updateMedia again.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.model.user.media.ClientUserMediaIdentifier;
import com.bellazo.api.client.model.user.media.Media;

public class MediaEditFragment extends Fragment implements PbFragmentCustomActionBar, ActionBarListener, View.OnClickListener
{
    EditText descriptionEditField;
    EditText nameEditField;
    private AlertDialog loadingDialog;
    ApiResponseListener<Media> updateApiResponseListener;
    UIHandlerApiResponseListener<Media> updateUIResponseHandler;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View v = inflater.inflate(R.layout.media_edit_layout, null);
        
        descriptionEditField = (EditText)v.findViewById(R.id.media_edit_description_text);
        // The application object must already hold a Media; it is dereferenced without a check.
        Media changeMedia = ((PbApplication)getActivity().getApplication()).getMedia();
        descriptionEditField.setText(changeMedia.getDescription());
        
        nameEditField = (EditText)v.findViewById(R.id.media_edit_name_text);
        nameEditField.setText(changeMedia.getTitle());
        
        return v;
    }
    
    @Override
    public boolean onActionBarMenuItemSelected( MenuItem item )
    {
        boolean handled = false;
        
        switch (item.getItemId())
        {
        // Cancel closes without saving, because only updateMedia copies the fields back into the
        // Media.
        case R.id.menu_cancel_edit_album:
            getActivity().finish();
            handled = true;
            break;
        }
        
        return handled;
    }
    
    @Override
    public Integer getTitleResId()
    {
        return R.string.media_info_edit_title;
    } 

    @Override
    public Integer getMenuResId( Activity activity )
    {
        return R.menu.media_edit;
    } 

    @Override
    public View getCustomActionBarView( LayoutInflater inflater )
    {
        // The bar shows this screen's title and a check-mark button whose clicks reach onClick.
        View v = inflater.inflate(R.layout.actionbar_check_mark_button, null);
        ((TextView)v.findViewById(R.id.actionbar_title)).setText(getTitleResId());
        View b = v.findViewById(R.id.check_mark_button);
        b.setOnClickListener(this);
        return v;
    } 

    @Override
    public boolean shouldDisplayAd( Activity activity )
    {
        return false;
    }

    @Override
    public boolean allowLoggedOut()
    {
        return false;
    }
    
    @Override
    public boolean displayUpNavigation(Activity activity)
    {
        return false;
    }
    
    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        // updateMedia passes the handler built here, so onActivityCreated must run before the
        // check mark can save.
        updateApiResponseListener = new ApiResponseListener<Media>()
        {
            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy()
            {
                return null;
            }

            @Override
            public void onApiResponse( ApiResponse<Media> response )
            {
                // The progress dialog is closed first, whatever the outcome.
                if ( loadingDialog != null )
                {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                // Only response code 200 counts as success and closes the screen.
                if ( response.getResponseCode() == 200 )
                {
                    getActivity().finish();
                }
                else
                {
                    // A maintenance error shows the server's user message under the maintenance
                    // title.
                    if ( response.getApiException() instanceof MaintenanceException )
                    {
                        DialogUtils.showError(getActivity(), R.string.maintenance_mode_title, response.getApiException().getUserMessage());
                    }
                    else
                    {
                        String content = response.getApiException().getUserMessage();
                        AlertDialog showErrorDialog = new AlertDialog.Builder(getActivity()).create();

                            // A non-empty server message gives a cancelable dialog whose OK only
                            // dismisses, leaving the edits on screen. A null or empty message
                            // gives a non-cancelable dialog with retry or cancel.
                            if ( content != null && !content.equals("") )
                            {
                                showErrorDialog.setMessage(content);
                                
                                showErrorDialog.setCancelable(true);
                                showErrorDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick( DialogInterface dialogInterface, int which )
                                    {
                                        dialogInterface.dismiss();
                                    }
                                });
                            }
                            else
                            {
                                showErrorDialog.setMessage(getString(R.string.media_info_edit_failure));
                                
                                showErrorDialog.setCancelable(false);
                                showErrorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_retry), new DialogInterface.OnClickListener()
                                {
                                    public void onClick( DialogInterface dialog, int buttonId )
                                    {
                                        // Retry reads the edit fields again and sends a new
                                        // request.
                                        updateMedia();
                                    }
                                });

                                showErrorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener()
                                {
                                    public void onClick( DialogInterface dialog, int buttonId )
                                    {
                                        // Cancel after a failure closes the activity, and the
                                        // unsent edits are lost.
                                        getActivity().finish();
                                    }
                                });
                            }

                        showErrorDialog.show();
                    }
                }
            }
        };
        
        // This wrapper, not the raw listener, is what updateMedia passes to the service.
        updateUIResponseHandler = new UIHandlerApiResponseListener<Media>(getActivity(), updateApiResponseListener);
        
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        
        // A response that arrives after stop finds no dialog and skips the dismissal.
        if ( loadingDialog != null )
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick( View v )
    {
        if( v.getId() == R.id.check_mark_button)
        {
            updateMedia();
        }
    }

    private void updateMedia()
    {
        // The shared Media is changed in place, so the new text stays on it even if the request
        // fails.
        Media changedMedia = ((PbApplication) getActivity().getApplication()).getMedia();

        if( descriptionEditField.getText() != null )
        {
            changedMedia.setDescription(descriptionEditField.getText().toString());
        }

        if( nameEditField.getText() != null )
        {
            changedMedia.setTitle(nameEditField.getText().toString());
        }
        
        // Stats are nulled on the shared object itself, so they stay null after this call.
        changedMedia.setStats(null);
        
        // Indeterminate and non-cancelable; it is closed by the response listener or by onStop.
        loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.media_info_edit_progress_message), true);
        
        // The identifier is built from the media's own ID, owner ID and album ID.
        PbMediaService.updateMedia(getActivity(), new ClientUserMediaIdentifier(changedMedia.getId(), new ClientUserIdentifier(changedMedia.getOwnerId()), new ClientUserAlbumIdentifier(changedMedia.getAlbumId())), changedMedia, updateUIResponseHandler);
    }
}
