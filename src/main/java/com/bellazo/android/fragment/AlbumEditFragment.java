/*
 * Lets the user change the title, description and privacy of the album held by PbApplication, then
 * sends the change through PbAlbumService.updateAlbum. onCreateView reads the album and its
 * siblings, fills the shared create/edit layout, maps the album's privacy string onto a
 * three-entry spinner and builds the response listener, so it must run before any save. The action
 * bar check mark calls onClick, which hides the keyboard and runs editAlbum. That method validates
 * the input, asks for confirmation when a non-root title changes, writes the values onto the album
 * object and shows a progress dialog that the response listener or onStop dismisses.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.adapter.StringDropDownAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.AlbumUtils;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.view.EditTextCustomFont;
import com.bellazo.android.view.TextViewCustomFont;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.album.Album;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment that allows user to edit album name, description and/or privacy.
 */
public class AlbumEditFragment extends Fragment implements PbFragment, ActionBarListener, View.OnClickListener
{
    /**
     * Ui and dialog elements
     */
    private TextViewCustomFont albumChangePassword;
    private TextViewCustomFont albumPasswordHeader;
    private EditTextCustomFont albumPasswordEditText;

    /**
     * Set just before each update request; both the response listener and onStop dismiss it and
     * reset it to null, so neither of them dismisses it a second time.
     */
    private ProgressDialog loadingDialog;

    /**
     * The current PbApplication Album being manipulated
     */
    private Album editAlbum;

    /**
     * Original title of Album before manipulating.<br/>
     * Used in case user choose to cancel from edit warning dialog.
     * It restores the original value in the dialog.
     */
    private String originalTitle;

    /**
     * Siblings of Album being edited.<br/>
     * Used for checking if title is being duplicated
     */
    private List<Album> siblingAlbums;

    /**
     * Api response listeners
     */
    private ApiResponseListener<Album> editAlbumResponseListener;
    /**
     * Wraps editAlbumResponseListener together with the activity; this wrapper, not the bare
     * listener, is what both update calls in editAlbum pass to PbAlbumService.
     */
    private UIHandlerApiResponseListener<Album> editAlbumUIHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // retrieve album to be edited
        PbApplication pbApp = ((PbApplication) getActivity().getApplication());
        // This is the album object PbApplication holds, so the setters called in editAlbum change
        // that shared instance directly rather than a copy made here.
        editAlbum = pbApp.getAlbum();
        // Captured before any edit, because the confirmed-rename path calls setTitle on the same
        // object; the cancel button of the title warning puts this value back into the field.
        originalTitle = editAlbum.getTitle();

        // retrieve sibling albums
        siblingAlbums = pbApp.getSiblingAlbums();

        // get view and hide unneeded relative layout
        View view = inflater.inflate(R.layout.album_create_edit_layout, null);
        // The layout is shared with album creation, and the parent-album picker rows only apply
        // there.
        view.findViewById(R.id.create_album_in_textview).setVisibility(View.GONE);
        view.findViewById(R.id.create_album_in_dropdown).setVisibility(View.GONE);

        // fill in current album values
        EditTextCustomFont albumNameEditText = (EditTextCustomFont) view.findViewById(R.id.album_name_edit_text);


        // A null parent id marks the root album: its field shows the localized root title instead
        // of the stored one and cannot be typed into. Because editAlbum only treats a title as
        // changed for non-root albums, this displayed root title is never written back to the
        // album.
        if (editAlbum.getParentId() == null)
        {
            // editing root album
            albumNameEditText.setText(getString(R.string.library_root_album_title));
            albumNameEditText.setFocusable(false);
            albumNameEditText.setKeyListener(null);
        }
        else
        {
            albumNameEditText.setText(editAlbum.getTitle());
            // An album whose name is exactly Mobile Uploads still shows its title, but the field
            // is made read-only in the same way as for the root album.
            if (editAlbum.getName().equals("Mobile Uploads"))
            {
                 albumNameEditText.setFocusable(false);
                 albumNameEditText.setKeyListener(null);
            }
        }

        ((EditTextCustomFont) view.findViewById(R.id.album_description_edit_text)).setText(editAlbum.getDescription());

        // The order matters: positions 0, 1 and 2 are public, private and password protected,
        // matching the indices chosen below and the position check in the spinner listener.
        List<String> privacyOpts = Arrays.asList(
                getActivity().getString(R.string.album_privacy_public),
                getActivity().getString(R.string.album_privacy_private),
                getActivity().getString(R.string.album_privacy_password_protected));

        StringDropDownAdapter privacyAdapter = new StringDropDownAdapter(privacyOpts, getActivity());

        Spinner privacySpinner = (Spinner) view.findViewById(R.id.album_privacy_dropdown);
        privacySpinner.setAdapter(privacyAdapter);

        // initialize password field visibilities
        albumChangePassword = (TextViewCustomFont) view.findViewById(R.id.album_change_password);
        albumPasswordHeader = (TextViewCustomFont) view.findViewById(R.id.album_password_text_view);
        albumPasswordEditText = (EditTextCustomFont) view.findViewById(R.id.album_password_edit_text);

        albumChangePassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPasswordField();
            }
        });

        // set initially chosen privacy option
        final int privacyResId;

        // Maps the stored privacy string to a spinner position, for example "password" gives 2 and
        // also reveals the change-password link; any value other than "private" or "password"
        // falls back to 0, the public entry.
        if (editAlbum.getPrivacy().equals("private"))
        {
            privacyResId = 1;
        }
        else if (editAlbum.getPrivacy().equals("password"))
        {
            privacyResId = 2;

            // make change password button visible
            albumChangePassword.setVisibility(View.VISIBLE);
        }
        else
        {
            privacyResId = 0;
        }

        privacySpinner.setSelection(privacyResId);
        privacySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Choosing password protected shows either the change-password link or, for an
                // album not yet protected, the password field itself; any other choice hides all
                // three password views.
                if (position == 2) // password protected option
                {
                    showChangePassword();
                }
                else
                {
                    hideChangePassword();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Handles the result of updateAlbum: a 200 closes the activity, a maintenance exception
        // shows its message, and any other failure shows a dialog whose buttons depend on whether
        // the exception carries a user message.
        editAlbumResponseListener = new ApiResponseListener<Album>()
        {
            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy()
            {
                // No expired-cache strategy is supplied for this update request.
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
                    // album edit successful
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

                    // With no usable message the dialog cannot be cancelled and offers retry,
                    // which reruns the full validation and any rename warning in editAlbum, or
                    // cancel, which closes the activity. With a message it is cancellable and has
                    // a single OK button.
                    if (errorResponse == null || errorResponse.equals(""))
                    {
                        dialog.setMessage(getString(R.string.album_edit_malformed_request));
                        dialog.setCancelable(false);
                        dialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            getString(R.string.dialog_retry),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // attempt to edit this album again
                                    editAlbum();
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
        editAlbumUIHandler = new UIHandlerApiResponseListener<Album>(getActivity(), editAlbumResponseListener);

        return view;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Dismissing here keeps the progress dialog from outliving the stopped fragment; nulling
        // the field makes a later response skip its own dismiss.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean onActionBarMenuItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Cancel in the menu leaves without saving anything; any other item returns false to
            // report it as not handled here.
            case R.id.menu_cancel_create_album:
                getActivity().finish();
                return true;
        }
        return false;
    }

    @Override
    public Integer getTitleResId()
    {
        return R.string.album_edit_actionbar_title;
    }

    @Override
    public Integer getMenuResId(Activity act)
    {
        return R.menu.album_create_edit;
    }

    /**
     * Builds the action bar view with the title from getTitleResId and routes the check mark's
     * clicks to this fragment's onClick.
     */
    public View getCustomActionBarView(LayoutInflater inflater)
    {
        View v = inflater.inflate(R.layout.actionbar_check_mark_button, null);
        TextView actionbarTitle = (TextView) v.findViewById(R.id.actionbar_title);
        actionbarTitle.setText(getTitleResId());
        v.findViewById(R.id.check_mark_button).setOnClickListener(this);
        return v;
    }


    @Override
    public boolean shouldDisplayAd(Activity ctx)
    {
        return false;
    }

    @Override
    public boolean displayUpNavigation(Activity act)
    {
        return false;
    }

    @Override
    public boolean allowLoggedOut()
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // called when check mark action bar button is pressed
        if(v.getId() == R.id.check_mark_button)
        {
            // hide soft input keyboard before editing Album
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden before validation so it does not stay open over the error,
            // warning or progress dialogs that editAlbum may show.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            // edit album
            editAlbum();
        }
    }

    /**
     * Display hidden password fields.<br/>
     * Called if user choose to make their album password protected from privacy drop down.
     */
    private void showPasswordField()
    {
        albumPasswordHeader.setVisibility(View.VISIBLE);
        albumPasswordEditText.setVisibility(View.VISIBLE);
    }

    /** Display change password button. */
    private void showChangePassword()
    {
        // The choice uses the album's stored privacy, not the spinner: an album already protected
        // keeps its password unless the user taps the change link, while an album being newly
        // protected shows the field at once so a password can be entered.
        if (editAlbum.getPrivacy().equals("password"))
        {
            albumChangePassword.setVisibility(View.VISIBLE);
        }
        else
        {
            showPasswordField();
        }
    }

    /** Hides change password button and entire password field. */
    private void hideChangePassword()
    {
        // Hiding the field does not clear its text; editAlbum still reads it, and the privacy
        // check there decides whether an empty value is accepted.
        albumChangePassword.setVisibility(View.GONE);
        albumPasswordHeader.setVisibility(View.GONE);
        albumPasswordEditText.setVisibility(View.GONE);
    }

    /**
     * Edit Album.<br/>
     * Validate user input and check for errors. Attempt to make an API call if user input is valid.
     */
    private void editAlbum()
    {
        // Only the password check below can set this to false; the empty-name and duplicate-name
        // errors return straight away instead.
        boolean isValidInput = true;
        boolean titleIsChanged = false;

        // get user input album name
        final String albumName = ((EditText) getActivity().findViewById(R.id.album_name_edit_text)).getText().toString().trim();

        // for caption and description, just get them for storing use
        final String albumDescription = ((EditText) getActivity().findViewById(R.id.album_description_edit_text)).getText().toString().trim();

        // check for errors before sending request
        if (albumName.length() == 0)
        {
            DialogUtils.showError(getActivity(), R.string.alert_missing_input_title, R.string.album_create_edit_empty_name);
            return;
        }
        else if (siblingAlbums != null)
        {
            // check sibling albums for duplicate name
            for (Album sibling : siblingAlbums)
            {
                // The first sibling whose name equals the trimmed input stops the save with a
                // duplicate-name error; when the sibling list is null this check is skipped
                // entirely.
                if (sibling.getName().equals(albumName))
                {
                    DialogUtils.showError(getActivity(), R.string.alert_missing_input_title, R.string.album_create_edit_same_name);
                    return;
                }
            }
        }

        // get user input privacy
        final String privacy = new AlbumUtils().getPrivacyFromStringResource(
                getActivity(),
                (String) ((Spinner) getActivity().findViewById(R.id.album_privacy_dropdown)).getSelectedItem());

        // get user input password
        final String password = albumPasswordEditText.getText().toString().trim();

        // A password is required only when switching to password protected from another privacy:
        // public to password with an empty field fails. An album that is already protected can be
        // saved with the field left empty, and that empty string is still passed to setPassword.
        if (privacy.equals("password") &&
            !(editAlbum.getPrivacy().equals("password")) &&
            password.equals(""))
        {
            isValidInput = false;
            DialogUtils.showError(getActivity(), R.string.alert_missing_input_title, R.string.album_create_edit_empty_password);
        }

        if (isValidInput)
        {
            // Root albums never count as renamed, since their field shows the localized root title
            // rather than the stored title.
            if (editAlbum.getParentId() != null && !albumName.equals(editAlbum.getTitle()))
            {
                // changing title of non-root album
                titleIsChanged = true;
            }

            // A rename needs confirmation first; the values are written to the album only inside
            // the positive button, so cancelling leaves the album object untouched.
            if (titleIsChanged)
            {
                // handle title change
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

                dialog.setTitle(getString(R.string.alert_warning_title));
                dialog.setMessage(getString(R.string.album_edit_warning_message));
                dialog.setCancelable(false);
                dialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.album_edit_warning_positive),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            editAlbum.setDescription(albumDescription);
                            editAlbum.setPrivacy(privacy);
                            editAlbum.setPassword(password);
                            // setTitle is called only on this path, so an unchanged title or a
                            // root album's title is never overwritten.
                            editAlbum.setTitle(albumName);

                            // The progress dialog is assigned before the request so the response
                            // listener has it to dismiss.
                            loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.album_edit_loading_message), true);
                            PbAlbumService.updateAlbum(getActivity(), editAlbum, false, editAlbumUIHandler);
                        }
                    });
                dialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.dialog_cancel),
                    new DialogInterface.OnClickListener()
                    {
                        // Puts back originalTitle, the title read in onCreateView, rather than
                        // whatever the album object now holds.
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // user cancelled, switch title back to the original
                            ((EditText) getActivity().findViewById(R.id.album_name_edit_text)).setText(originalTitle);

                            // close dialog
                            dialog.dismiss();
                        }
                    });
                dialog.show();
            }
            else
            {
                // no title change, so edit
                editAlbum.setDescription(albumDescription);
                // Same values as the confirmed path, except the title, which is left as stored.
                editAlbum.setPrivacy(privacy);
                editAlbum.setPassword(password);

                // Sends the same request as the confirmed rename; the dialog is shown first so the
                // response listener can dismiss it.
                loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.album_edit_loading_message), true);
                PbAlbumService.updateAlbum(getActivity(), editAlbum, false, editAlbumUIHandler);
            }
        }
    }
}
