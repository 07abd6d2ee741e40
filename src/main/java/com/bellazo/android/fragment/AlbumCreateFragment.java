/*
 * Builds the form for creating a sub-album. It loads the user's albums into a parent dropdown,
 * offers public, private or password-protected privacy, and sends a create request when the check
 * mark is pressed. onCreateView sets up two response listeners, one for the album list and one for
 * the create result, each wrapped with the activity. createAlbum checks the inputs against the
 * loaded list, shows a blocking progress dialog and calls the album service. The create listener
 * closes that dialog and then either finishes the activity or shows an error, and onStop also
 * dismisses the dialog when the fragment stops.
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

import com.bellazo.android.R;
import com.bellazo.android.adapter.AlbumListAdapter;
import com.bellazo.android.adapter.StringDropDownAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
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
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumCreateFragment extends Fragment implements
        PbFragmentCustomActionBar, ActionBarListener, View.OnClickListener {

    /**
     * The header and field are shown when the third privacy option is selected and hidden for the
     * others.
     */
    private TextViewCustomFont albumPasswordHeader;

    private EditTextCustomFont albumPasswordEditText;

    /**
     * Replaced by the fetched list on success, and createAlbum scans it for name clashes. Until
     * the fetch returns, it is the empty list made in onCreateView.
     */
    private List<Album> albumList;

    private AlbumListAdapter albumAdapter;

    private ApiResponseListener<List<Album>> albumListResponseListener;

    private UIHandlerApiResponseListener<List<Album>> albumListUIHandler;

    /**
     * Non-null only while a create request is in flight; cleared by the create listener and by
     * onStop.
     */
    private ProgressDialog loadingDialog;

    private ApiResponseListener<Album> createAlbumResponseListener;

    private UIHandlerApiResponseListener<Album> createAlbumUIHandler;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.album_create_edit_layout, null);

        // The description inputs are hidden, and createAlbum sends an empty description.
        view.findViewById(R.id.album_description_text_view).setVisibility(
                View.GONE);
        view.findViewById(R.id.album_description_edit_text).setVisibility(
                View.GONE);

        this.albumList = new ArrayList<Album>();
        this.albumPasswordHeader = (TextViewCustomFont) view
                .findViewById(R.id.album_password_text_view);
        this.albumPasswordEditText = (EditTextCustomFont) view
                .findViewById(R.id.album_password_edit_text);

        this.albumListResponseListener = new ApiResponseListener<List<Album>>() {

            public void onApiResponse(final ApiResponse<List<Album>> response) {
                // Only a success fills the parent dropdown. Otherwise the spinner has no adapter,
                // so getSelectedItem in createAlbum returns null and creation stops without a
                // message.
                if (response.success()) {
                    // setAlbumList stores the response list itself, and the new adapter is built
                    // on that field, so the dropdown and the duplicate-name check in createAlbum
                    // see the same albums.
                    AlbumCreateFragment.this.setAlbumList(response.getData());
                    AlbumCreateFragment.this.albumAdapter = new AlbumListAdapter(getActivity(),
                            R.layout.library_album_row, R.id.album_title,
                            AlbumCreateFragment.this.albumList);
                    AlbumCreateFragment.this.albumAdapter.setUseImageAndTitleOnly(true);
                    AlbumCreateFragment.this.albumAdapter.setDropDownViewResource(R.layout.library_album_row);
                    Spinner albumSpinner = (Spinner) getActivity().findViewById(R.id.create_album_in_dropdown);
                    albumSpinner.setAdapter(AlbumCreateFragment.this.albumAdapter);
                    // The first album in title order is preselected as the parent.
                    albumSpinner.setSelection(0);
                }
            }

            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
            }
        };

        this.albumListUIHandler = new UIHandlerApiResponseListener<List<Album>>(
                getActivity(), this.albumListResponseListener);

        PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(),
                ApiResources.getInstance(getActivity()).getUserIdentifier(),
                new AlbumTitleAscendingComparator(), this.albumListUIHandler);

        // The order of these strings sets the indices used below: 0 is public, 1 is private and 2
        // is password protected.
        StringDropDownAdapter privacyAdapter = new StringDropDownAdapter(
                Arrays.asList(getActivity().getString(R.string.album_privacy_public),
                        getActivity().getString(R.string.album_privacy_private),
                        getActivity().getString(R.string.album_privacy_password_protected)),
                getActivity());
        Spinner privacySpinner = (Spinner) view.findViewById(R.id.album_privacy_dropdown);
        privacySpinner.setAdapter(privacyAdapter);
        privacySpinner.setSelection(0);
        privacySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                    int i, long l) {
                // Index 2 is the password-protected entry. For example, choosing it reveals the
                // password field, and choosing public hides it again.
                if (i == 2) {
                    AlbumCreateFragment.this.showPasswordField();
                } else {
                    AlbumCreateFragment.this.hidePasswordField();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        this.createAlbumResponseListener = new ApiResponseListener<Album>() {
            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                return null;
            }

            @Override
            public void onApiResponse(final ApiResponse<Album> response) {
                // The progress dialog is closed before any outcome is handled.
                if(AlbumCreateFragment.this.loadingDialog != null) {
                    AlbumCreateFragment.this.loadingDialog.dismiss();
                    AlbumCreateFragment.this.loadingDialog = null;
                }
                // A 200 means the album was created, so the screen is closed; other codes show an
                // error.
                if (response.getResponseCode() == 200) {
                    AlbumCreateFragment.this.getActivity().finish();
                }else if (response.getApiException() instanceof MaintenanceException) {
                    DialogUtils.showError(getActivity(),
                            R.string.maintenance_mode_title,
                            response.getApiException().getUserMessage());
                } else {
                    final String dialogMessage = response.getApiException().getUserMessage();
                    AlertDialog errorDialog = new AlertDialog.Builder(
                            getActivity()).create();
                    // A non-empty user message from the server gets a cancelable dialog with a
                    // single OK button.
                    if (dialogMessage != null && !dialogMessage.equals("")) {
                      errorDialog.setMessage(dialogMessage);
                      errorDialog.setCancelable(true);
                      errorDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.dialog_ok),
                              new DialogInterface.OnClickListener() {
                                  public void onClick(DialogInterface dialog, int which) {
                                      dialog.dismiss();
                                  }
                              });
                    }else {
                        // With no message, a non-cancelable dialog offers Retry, which reruns
                        // createAlbum on the current form values with all its checks, or Cancel,
                        // which closes the screen.
                        errorDialog.setMessage(getString(R.string.album_create_malformed_request));
                        errorDialog.setCancelable(false);
                        errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_retry),
                                new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AlbumCreateFragment.this.createAlbum();
                            }
                        });
                        errorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AlbumCreateFragment.this.getActivity().finish();
                                    }
                        });
                    }
                    errorDialog.show();
                }
            }
        };

        this.createAlbumUIHandler = new UIHandlerApiResponseListener<Album>(
                getActivity(), this.createAlbumResponseListener);

        return view;
    }

    /**
     * Dismissing here keeps the progress dialog from staying on screen after the fragment stops. A
     * later create response then finds the field null and skips the dismissal.
     */
    public void onStop() {
        super.onStop();
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

    }

    /**
     * Only the cancel item is handled; it closes the screen without creating anything.
     */
    public boolean onActionBarMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_cancel_create_album:
            getActivity().finish();
            return true;
        }
        return false;
    }

    public void setAlbumList(final List<Album> albumList) {
        this.albumList = albumList;
    }

    public Integer getTitleResId() {
        return R.string.album_create_actionbar_title;
    }

    public Integer getMenuResId(final Activity ctx) {
        return R.menu.album_create_edit;
    }

    /**
     * The custom bar shows the create title and a check mark button whose clicks come to onClick
     * in this fragment.
     */
    public View getCustomActionBarView(final LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.actionbar_check_mark_button, null);
        ((TextView) v.findViewById(R.id.actionbar_title)).setText(getTitleResId().intValue());
        v.findViewById(R.id.check_mark_button).setOnClickListener(this);
        return v;
    }

    public boolean shouldDisplayAd(final Activity ctx) {
        return false;
    }

    public boolean displayUpNavigation(final Activity act) {
        return false;
    }

    public boolean allowLoggedOut() {
        return false;
    }

    public void onClick(final View v) {
        if (v.getId() == R.id.check_mark_button) {
            // Hides the soft keyboard, then runs the checks and sends the request.
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            this.createAlbum();
        }
    }

    private void showPasswordField() {
        this.albumPasswordHeader.setVisibility(View.VISIBLE);
        this.albumPasswordEditText.setVisibility(View.VISIBLE);
    }

    private void hidePasswordField() {
        this.albumPasswordHeader.setVisibility(View.GONE);
        this.albumPasswordEditText.setVisibility(View.GONE);

    }

    private void createAlbum() {
        // Views are looked up through the activity, so these ids must be in its current layout
        // when the button is pressed.
        Spinner dropdown = (Spinner) getActivity().findViewById(
                R.id.create_album_in_dropdown);
        Album parentAlbum = (Album) dropdown.getSelectedItem();

        EditText albumNameEditText = (EditText) getActivity().findViewById(
                R.id.album_name_edit_text);
        // Whitespace is trimmed first, so a name made only of spaces counts as empty.
        String inputAlbumName = albumNameEditText.getText().toString().trim();
        if (inputAlbumName.length() == 0) {
            DialogUtils.showError(getActivity(),
                    R.string.alert_missing_input_title,
                    R.string.album_create_edit_empty_name);
            return;
        }

        // The selected privacy label is mapped back to an API privacy value; only the value
        // "password" requires a password.
        String privacyLevel = new AlbumUtils().getPrivacyFromStringResource(
                getActivity(), (String) ((Spinner) getActivity().findViewById(
                        R.id.album_privacy_dropdown)).getSelectedItem());

        // Stays null for public and private albums, so no password is sent for them.
        String password = null;
        if (privacyLevel.equals("password")) {
            password = this.albumPasswordEditText.getText().toString().trim();
            if (password.equals("")) {
                DialogUtils.showError(getActivity(),
                        R.string.alert_missing_input_title,
                        R.string.album_create_edit_empty_password);
                return;
            }
        }

        // With no parent selected, for example when the album list never loaded, creation ends
        // here with no message.
        if (parentAlbum == null) {
            return;
        }

        // The duplicate check considers only albums whose parent id compares equal to the chosen
        // parent's id, and names must match exactly, case included. For example, with a child
        // named Trips, the input Trips is rejected but trips is allowed.
        for (int i = 0; i < this.albumList.size(); i++) {
            Album a = this.albumList.get(i);
            if (a.getParentId() != null && a.getParentId().compareTo(parentAlbum.getId()) == 0) {
                if (a.getName() != null && inputAlbumName.compareTo(a.getName()) == 0) {
                    DialogUtils.showError(getActivity(),
                            R.string.album_create_used_name_title,
                            R.string.album_create_used_name_message);
                    return;
                }
            }
        }

        // send create request, and start loading screen

        Album album = new Album();
        // The new album is a child of the selected parent and is owned by the signed-in user's
        // identifier.
        album.setName(inputAlbumName);
        album.setPrivacy(privacyLevel);
        album.setPassword(password);
        album.setParentId(parentAlbum.getId());
        album.setDescription("");
        album.setOwnerId(ApiResources.getInstance(getActivity()).getUserIdentifier().getIdentifier());

        // The progress dialog is indeterminate and stays until the create listener or onStop
        // dismisses it.
        this.loadingDialog = ProgressDialog.show(getActivity(), null,
                getString(R.string.album_create_loading_message), true);

        // The result arrives through the wrapped create listener set up in onCreateView.
        PbAlbumService.createAlbum(getActivity(),
                ApiResources.getInstance(getActivity()).getUserIdentifier(), album,
                this.createAlbumUIHandler);
    }

} //AlbumCreateFragment

/* EOF */
