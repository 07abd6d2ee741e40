/*
 * Shows the root settings list and routes taps on its rows and buttons. onStart builds the row
 * list, an Integer[] of string resource ids that includes the "go ad free" row only when ads are
 * shown. The same array is passed to SettingsMenuAdapter and is indexed by position in the item
 * click handler, so array order must match row order. The adapter is rebuilt on every onStart and
 * dropped in onStop. Opening the storage or ad-free page sets userUpdated, so the next onResume
 * refetches the user once and stores it on PbApplication. Sign-out asks for confirmation, clears
 * credentials, the user and auto backup, then shows SignedOutFragment.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.adapter.SettingsMenuAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbUserService;
import com.bellazo.android.fragment.appboy.PbAppboyFeedbackFragment;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.util.UserAssociation;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of settings you can control in the app. Choosing an item brings you to another screen for detailed
 * settings (upload preferences, notifications).
 * A user must be logged in to see this fragment.
 *
 */
public class SettingsRootListFragment extends ListFragment implements PbRootLevelFragment {

    /**
     * Opened in a browser or other ACTION_VIEW handler through getMoreStorageIntent, which the
     * "Get More Storage" button uses.
     */
    private static final String GET_MORE_STORAGE_URL = "http://storage-plans.example/pricing";
    /**
     * Opened by the "go ad free" button, which exists only in the row list built when ads are not
     * hidden.
     */
    private static final String GO_AD_FREE_URL = "http://storage-plans.example/pricing/adfree";

    /**
     * Built in onActivityCreated. On success it replaces the application's user; a
     * MaintenanceException shows an error dialog; any other failure is ignored.
     */
    private ApiResponseListener<User> fetchUserApiResponseListener;
    /**
     * Wraps fetchUserApiResponseListener with the activity and is the listener handed to the user
     * fetch in onResume, so it must be created before onResume runs.
     */
    private UIHandlerApiResponseListener<User> fetchUserUiHandler;
    private SettingsPrefs settings;
    private SettingsMenuAdapter adapter;
    private View.OnClickListener helpButtonListener;
    private View.OnClickListener legalButtonListener;

    /**
     * Set when an external purchase page is opened; onResume reads it to refetch the user once on
     * return, then clears it.
     */
    boolean userUpdated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for onStart, which passes it to the adapter; onCreateView runs first, so it is set
        // by then.
        settings = SettingsPrefs.getInstance(getActivity());

        // The cast requires the host to be a PbRootLevelFragmentActivity; any other host throws
        // ClassCastException here.
        PbRootLevelFragmentActivity pbRootLevelFragmentActivity = (PbRootLevelFragmentActivity) getActivity();
        pbRootLevelFragmentActivity.getSlidingMenu().setSlidingEnabled(true);

        return inflater.inflate(R.layout.settings_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fetchUserApiResponseListener = new ApiResponseListener<User>() {
			@Override
			public void onApiResponse(ApiResponse<User> apiResponse) {
				if (apiResponse.success()) {
					User mUser = apiResponse.getData();
					((PbApplication)SettingsRootListFragment.this.getActivity().
                            getApplication()).setUser(mUser);
				} else if (apiResponse.getApiException() instanceof MaintenanceException) {
                    DialogUtils.showError(SettingsRootListFragment.this.getActivity(),
                            R.string.maintenance_mode_title,
                            apiResponse.getApiException().getUserMessage());
				}
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_NEW_API_FETCH_ONLY;
			}
		};
        // onActivityCreated runs before onResume, so the handler exists when onResume may start a
        // fetch.
        this.fetchUserUiHandler = new UIHandlerApiResponseListener<User>(getActivity(),
                    fetchUserApiResponseListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sliding is re-enabled here because the auto backup and notifications rows disable it
        // before leaving for another activity.
        PbRootLevelFragmentActivity pbRootLevelFragmentActivity = (PbRootLevelFragmentActivity) getActivity();
        pbRootLevelFragmentActivity.getSlidingMenu().setSlidingEnabled(true);

        // For example, tapping "Get More Storage" sets the flag and opens the page; on return this
        // block fetches the user once and resets the flag, so later resumes do not fetch again.
        if(userUpdated) {
            // The user is fetched by the identifier stored in ApiResources, with account and
            // affinity associations included; the result arrives through fetchUserUiHandler.
            PbUserService.fetchUserByUsername(this.getActivity(),
                        ApiResources.getInstance(this.getActivity().getApplicationContext()).
                                getUserIdentifier().getIdentifier(),
                        new ArrayList<UserAssociation>() {{
                            add(UserAssociation.ACCOUNT);
                            add(UserAssociation.AFFINITY);
                        }}, this.fetchUserUiHandler);

            userUpdated = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing the adapter here pairs with onStart, which always builds a new adapter and
        // rebinds every button listener.
        this.setListAdapter(null);
        adapter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Final so the item click listener can look up the tapped row's resource id by position.
        final Integer[] listItems;

        // When ads are shown the list has 12 rows, including "go ad free". When they are hidden it
        // has 11 rows and every row after "get more storage" moves up by one position.
        if(!((PbApplication) getActivity().getApplication()).shouldHideAds()) {
            listItems = new Integer[]{
                    R.string.settings_photo_bucket_account_header,
                    R.string.settings_photo_bucket_account_detail,
                    R.string.settings_get_more_storage,
                    R.string.settings_go_ad_free,
                    R.string.settings_preferences_header,
                    R.string.settings_auto_backup,
                    R.string.settings_notifications,
                    R.string.settings_about_header,
                    R.string.settings_help_send_feedback,
                    R.string.settings_legal_and_privacy,
                    R.string.settings_signout,
                    R.string.settings_version_text
            };
        }
        else {
            listItems = new Integer[]{
                    R.string.settings_photo_bucket_account_header,
                    R.string.settings_photo_bucket_account_detail,
                    R.string.settings_get_more_storage,
                    R.string.settings_preferences_header,
                    R.string.settings_auto_backup,
                    R.string.settings_notifications,
                    R.string.settings_about_header,
                    R.string.settings_help_send_feedback,
                    R.string.settings_legal_and_privacy,
                    R.string.settings_signout,
                    R.string.settings_version_text
            };
        }
        // The adapter gets the same array the click handler indexes, which keeps the
        // position-to-row mapping consistent.
        adapter = new SettingsMenuAdapter(getActivity(),
                (PbApplication) getActivity().getApplication(), listItems, settings);

        // Set a listener for the "Get More Storage" button.
        adapter.setStorageButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before leaving so the user is refetched when this fragment resumes.
                userUpdated = true;
                getActivity().startActivity(getMoreStorageIntent());
            }
        });

        adapter.setGoAdFreeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same refresh rule as the storage button: the user's ad-free status may change
                // while the page is open.
                userUpdated = true;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(GO_AD_FREE_URL));
                getActivity().startActivity(i);
            }
        });

        // Set a listener for the "Help & Send Feedback" button.
        helpButtonListener = new View.OnClickListener() {
            // Holds the dialog from the latest click. The inner button listeners read it only when
            // tapped, after it has been assigned below, and dismiss it.
            AlertDialog alertDialog = null;

            @Override
            public void onClick(View v) {
                // Temporarily disable the listener to keep from responding to additional touch events.
                adapter.setHelpButtonListener(null);
                // The adapter is set again after each listener change so the list rebinds its rows
                // from the adapter.
                SettingsRootListFragment.this.setListAdapter(adapter);

                View dialoglayout = getActivity().getLayoutInflater()
                        .inflate(R.layout.help_feedback_dialog, null);

                dialoglayout.findViewById(R.id.settings_feedback_dialog_help_button).
                        setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getActivity().getString(R.string.settings_help_url)));
                        getActivity().startActivity(i);
                        // Dismissed after starting the help page so the dialog is closed on
                        // return.
                        alertDialog.dismiss();
                    }
                });

                dialoglayout.findViewById(R.id.settings_feedback_dialog_feedback_button).
                        setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PbRootLevelFragmentActivity pbRootLevelFragmentActivity =
                                (PbRootLevelFragmentActivity) getActivity();
                        // The signed-in user from the application is handed to the feedback
                        // fragment before it is displayed.
                        User user = ((PbApplication)getActivity().getApplication()).getSignedInUser();

                        PbAppboyFeedbackFragment pbAppboyFeedbackFragment =
                                new PbAppboyFeedbackFragment();
                        pbAppboyFeedbackFragment.setUser(user);
                        // The feedback fragment replaces the current content through the host
                        // activity; the dialog is then dismissed.
                        pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(
                                pbAppboyFeedbackFragment,
                                pbAppboyFeedbackFragment, true, false,
                                null, false, false, false,
                                false, false, false);
                        alertDialog.dismiss();
                    }
                });

                // Created after both buttons are wired; a new dialog is built on every click.
                alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setView(dialoglayout);
                alertDialog.show();
                // Restore the listener once the dialog is shown.
                adapter.setHelpButtonListener(helpButtonListener);
                SettingsRootListFragment.this.setListAdapter(adapter);
            }
        };
        // onStart sets the adapter once here and again after the legal listener; each call rebinds
        // rows with the listeners set so far.
        adapter.setHelpButtonListener(helpButtonListener);
        SettingsRootListFragment.this.setListAdapter(adapter);

        // Set a listener for the "Legal & Privacy" button.
        legalButtonListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Temporarily disable the listener to keep from responding to additional touch events.
                adapter.setLegalButtonListener(null);
                SettingsRootListFragment.this.setListAdapter(adapter);

                View dialoglayout = getActivity().getLayoutInflater().
                        inflate(R.layout.legal_privacy_dialog, null);

                // Unlike the help dialog, no reference to this dialog is kept, so the legal and
                // privacy buttons open their pages without dismissing it.
                dialoglayout.findViewById(R.id.settings_dialog_legal_button).
                        setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getActivity().getString(R.string.settings_legal_url)));
                        getActivity().startActivity(i);
                    }
                });

                dialoglayout.findViewById(R.id.settings_dialog_privacy_button).
                        setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getActivity().getString(R.string.settings_privacy_url)));
                        getActivity().startActivity(i);
                    }
                });

                // A new dialog is built and shown on each click; the builder's show creates and
                // displays it in one step.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(dialoglayout);
                builder.show();
                // Restore the listener once the dialog is shown.
                adapter.setLegalButtonListener(legalButtonListener);
                SettingsRootListFragment.this.setListAdapter(adapter);
            }
        };
        // Set after the help listener so the second setListAdapter call binds both listeners.
        adapter.setLegalButtonListener(legalButtonListener);
        SettingsRootListFragment.this.setListAdapter(adapter);


        this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position maps directly into listItems. Headers, the account detail, storage,
                // ad-free, help, legal and version rows fall to default and do nothing here; their
                // buttons are handled by the adapter listeners.
                switch (listItems[position]) {
                    case R.string.settings_auto_backup: {
                        PbRootLevelFragmentActivity pbRootLevelFragmentActivity =
                                (PbRootLevelFragmentActivity) getActivity();
                        // Sliding is turned off before launching the child activity; onResume
                        // turns it back on.
                        pbRootLevelFragmentActivity.getSlidingMenu().setSlidingEnabled(false);
                        Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
                        // The child activity picks its fragment from the enum ordinal, so the
                        // value depends on the enum's declaration order.
                        intent.putExtra("PbFragmentActivityWithAd.fragment_to_display",
                                PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.
                                        SettingsUploadSettingsListFragment.ordinal());
                        startActivity(intent);
                    }
                    break;
                    case R.string.settings_notifications: {
                        PbRootLevelFragmentActivity pbRootLevelFragmentActivity =
                                (PbRootLevelFragmentActivity) getActivity();
                        pbRootLevelFragmentActivity.getSlidingMenu().setSlidingEnabled(false);

                        Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
                        intent.putExtra("PbFragmentActivityWithAd.fragment_to_display",
                                PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.
                                        SettingsNotificationSettingsListFragment.ordinal());
                        startActivity(intent);
                    }
                    break;
                    case R.string.settings_signout:
                        // Opens a confirmation dialog; nothing is cleared unless the user
                        // confirms.
                        SettingsRootListFragment.this.signout();
                        break;
                    default:
                }
            }
        });
    }


    private void signout() {
        // The negative button has no listener, so cancelling only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(getActivity().getString(R.string.settings_signout_alert_message))
                .setPositiveButton(getActivity().getString(R.string.settings_signout),
                new DialogInterface.OnClickListener() {

                    /* Clear the credentials and user, turn auto backup off in the SettingsPrefs
                    *  and show the signed-out screen. */
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Credentials are cleared before the user, and both are cleared before the
                        // signed-out screen is shown.
                        ApiResources.getInstance(getActivity()).clearOAuthCredentials(getActivity());
                        ((PbApplication) getActivity().getApplication()).clearUser();

						SettingsPrefs.getInstance(getActivity()).setAutoBackup(false, getActivity());

                        PbRootLevelFragmentActivity pbRootLevelFragmentActivity =
                                (PbRootLevelFragmentActivity) getActivity();

                        SignedOutFragment signedOutFragment = new SignedOutFragment();
                        pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(signedOutFragment,
                                signedOutFragment,
                                false, false, null,
                                false, false, false,
                                false, false,
                                false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }


/* FRAGMENT SETTING METHODS */

    @Override
    public List<Integer> getHideMenuResIds() {
        return null;
    }

    @Override
    public Integer getTitleResId() {
        return R.string.settings_title;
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
    public boolean allowLoggedOut() {
        return false;
    }

    /**
     * Static so other code can build the same storage-page intent without a fragment instance.
     */
    public static Intent getMoreStorageIntent() {

        Intent i = new Intent(Intent.ACTION_VIEW);

        i.setData(Uri.parse(GET_MORE_STORAGE_URL));
        return i;
    }
}
