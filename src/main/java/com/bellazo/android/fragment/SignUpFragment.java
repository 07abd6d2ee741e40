/*
 * Runs a sign-up screen that checks the entered email, password, birth date, gender and zip code,
 * then creates an account through PbUserService. A successful create logs in with the returned
 * username and the typed password. A successful login fetches the user with ACCOUNT and AFFINITY
 * associations, stores it on the application and restarts the ad activity on the back-up prompt
 * fragment. Facebook login joins the same chain at the login step. A bound location service and
 * its broadcasts pre-fill an empty zip code by reverse geocoding. processingDialog is shared by
 * all three response stages: each failure path, the final success and onStop dismiss it and set it
 * to null.
 */
package com.bellazo.android.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.appboy.Appboy;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.HitBuilders;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAuthService;
import com.bellazo.android.commons.api.service.PbUserService;
import com.bellazo.android.service.NonGPSLocationService;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.android.util.TextUtils;
import com.bellazo.android.util.URLListener;
import com.bellazo.android.util.URLSpanConverter;
import com.bellazo.android.view.EditTextCustomFont;
import com.bellazo.android.view.TextViewCustomFont;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.util.UserAssociation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUpFragment extends Fragment implements PbFragment, URLListener, ActionBarListener {

	private Logger logger = LoggerFactory.getLogger(SignUpFragment.class);

	private EditTextCustomFont email;
	private EditTextCustomFont password;
	private EditTextCustomFont zipCodeField;
	private TextViewCustomFont birthdate;
	private RadioGroup genderSelector;
	/**
	 * Validation error dialog; createAccount returns early while it is still showing, so repeated
	 * taps cannot stack dialogs.
	 */
	private AlertDialog dialog;
	/**
	 * Progress dialog that spans create, login and fetch; whoever ends the chain dismisses it and
	 * nulls it, so a null check guards every dismiss.
	 */
	private AlertDialog processingDialog;
	private DatePickerFragment datePickerFragment;
	private Button hidePassword;
	/**
	 * True from a submitted create request until its response arrives; the done menu item is
	 * ignored meanwhile, preventing duplicate accounts.
	 */
	private boolean bSignUpPressed = false;
	/**
	 * Set only by the Facebook success callback; loginListener reads it and resets it, and
	 * createAccount clears it for the email path.
	 */
	private boolean isFacebookLogin;
	private CallbackManager callbackManager;
	private List<String> facebookPermissions;

	/**
	 * Each raw listener is wrapped in a UIHandlerApiResponseListener, and only the wrappers are
	 * passed to the service calls.
	 */
	private ApiResponseListener<ClientUserIdentifier> createAccountListener;
	private UIHandlerApiResponseListener<ClientUserIdentifier> createAccountUIHandler;
	private ApiResponseListener<User> fetchUserHandler;
	private UIHandlerApiResponseListener<User> fetchUserUIHandler;
	private ApiResponseListener<Object> loginListener;
	private UIHandlerApiResponseListener<Object> loginUIHandler;
	/**
	 * Last known location, replaced by the service on connect and by every broadcast afterwards.
	 */
	private Location userLocation;
	/**
	 * Set on connect and cleared on disconnect or unbind, so onStop unbinds only a live
	 * connection.
	 */
	private boolean isBound = false;

	/**
	 * Birth date chosen in the date picker.
	 */
	private static Date currentDate;

	/**
	 * Notifies the location updates.
	 */
	private BroadcastReceiver locationBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Missing extras fall back to 0, so a broadcast without coordinates yields a location
			// at 0,0.
			double lat = intent.getDoubleExtra("NonGPSLocationService.ExtraLocationLatitude", 0);
			double lon = intent.getDoubleExtra("NonGPSLocationService.ExtraLocationLongitude", 0);
			String provider = intent.getStringExtra("NonGPSLocationService.ExtraLocationProvider");

			userLocation = new Location(provider);
			userLocation.setLatitude(lat);
			userLocation.setLongitude(lon);

			/**
			 * Setting the zip code only if the zipCode is empty.
			 * */
			if (zipCodeField.getText().length() == 0) {
				Geocoder geo = new Geocoder(getActivity(), Locale.getDefault());
				try {
					// Asks for at most one address; an empty list makes get(0) throw, and the
					// catch leaves the field unchanged, as it does for geocoder failures.
					List<Address> addresses = geo.getFromLocation(userLocation.getLatitude(),
							userLocation.getLongitude(), 1);
					String zipCode = addresses.get(0).getPostalCode();
					zipCodeField.setText(zipCode);
				} catch (Exception e) {
					// ignore
				}
			}

		}
	};

	/**
	 * Binding gives the first location directly; later updates arrive through
	 * locationBroadcastReceiver.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		/**
		 * Once the background service is started, retrieving the current
		 * location
		 */
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// We've bound to the location service, cast the IBinder and get the service instance
			NonGPSLocationService.LocalBinder binder = (NonGPSLocationService.LocalBinder) service;
			NonGPSLocationService services = binder.getService();

			userLocation = services.getCurrentLocation();
			isBound = true;

			/**
			 * Setting the zip code only if the zipCode is empty.
			 * */
			if (zipCodeField.getText().length() == 0) {
				Geocoder geo = new Geocoder(getActivity(), Locale.getDefault());
				try {
					// Same lookup as the broadcast receiver, run only while the user has typed no
					// zip code, so user input is never overwritten.
					List<Address> addresses = geo.getFromLocation(userLocation.getLatitude(),
							userLocation.getLongitude(), 1);
					String zipCode = addresses.get(0).getPostalCode();
					zipCodeField.setText(zipCode);
				} catch (Exception e) {
					// ignore
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Cleared so onStop does not try to unbind a connection that is already gone.
			isBound = false;
		}
	};

	/**
	 * Builds the Facebook callback and the create, login and fetch listeners; these must exist
	 * before any click, because createAccount and the Facebook callback pass them to the services.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isFacebookLogin = false;

		facebookPermissions = new ArrayList<String>();
		facebookPermissions.add("user_birthday");
		facebookPermissions.add("user_location");

		// The SDK is initialised before the callback manager is created and the login callback is
		// registered.
		FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

		callbackManager = CallbackManager.Factory.create();

		// Results reach these callbacks only because onActivityResult forwards them to
		// callbackManager.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				// Shown before the login request; loginListener dismisses it on failure,
				// fetchUserHandler on the end of the chain.
				processingDialog = ProgressDialog.show(SignUpFragment.this.getActivity(), null, getString(R.string.signin_loading_message), true);

				// Marks the login as Facebook-driven until loginListener finishes.
				isFacebookLogin = true;

				PbAuthService.loginWithFacebook(SignUpFragment.this.getActivity(),
						loginResult.getAccessToken().getToken(),
						loginUIHandler);
			}

			@Override
			public void onCancel() {
				// on facebook cancel we do nothing
			}

			@Override
			public void onError(FacebookException arg0) {
				// facebook errors are ignored
			}
		});

		// On code 200 the progress dialog stays open and the chain moves on to login; otherwise
		// the dialog closes and the error is shown.
		createAccountListener = new ApiResponseListener<ClientUserIdentifier>() {

			@Override
			public void onApiResponse(ApiResponse<ClientUserIdentifier> response) {
				// Cleared on every outcome so the done menu item works again after a failure.
				bSignUpPressed = false;

				if (response.getResponseCode() == 200) {
					List<UserAssociation> associations = new ArrayList<UserAssociation>();
					associations.add(UserAssociation.ACCOUNT);

					// Logs in with the username the server returned and the password still in the
					// field at response time, not the value sent.
					PbAuthService.login(
							SignUpFragment.this.getActivity(),
							response.getData().getUsername(),
							password.getText().toString(),
							loginUIHandler
							);

					((PbApplication)SignUpFragment.this.getActivity().getApplication()).getGaTracker()
					.send(new HitBuilders.EventBuilder()
					.setCategory(PbApplication.REGISTER_EVENT)
					.setAction(PbApplication.REGISTER_SUCCESSFUL)
					.build());
				} else {
					// Maintenance errors show the server's own message under a maintenance title,
					// with no retry.
					if (response.getApiException() instanceof MaintenanceException) {
						if (processingDialog != null) {
							processingDialog.dismiss();
							processingDialog = null;
						}
						DialogUtils.showError(getActivity(), R.string.maintenance_mode_title, response
								.getApiException().getUserMessage());

						((PbApplication)SignUpFragment.this.getActivity().getApplication()).getGaTracker()
						.send(new HitBuilders.EventBuilder()
						.setCategory(PbApplication.REGISTER_EVENT)
						.setAction(PbApplication.REGISTER_FAILURE)
						.build());
					} else {
						if (processingDialog != null) {
							processingDialog.dismiss();
							processingDialog = null;
						}
						String strMessage = response.getApiException().getUserMessage();

						AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
						// With no server message the dialog offers Retry and Cancel; with a
						// message it shows only that text and an OK button.
						if (null == strMessage || strMessage.equals("")) {
							dialog.setMessage(getString(R.string.sign_up_failed_message));
							dialog.setCancelable(true);
							dialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.dialog_retry),
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Retry re-runs createAccount, so all validation is repeated
									// against the current field values.
									createAccount();
								}
							});
							dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.dialog_cancel),
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

							((PbApplication)SignUpFragment.this.getActivity().getApplication()).getGaTracker()
							.send(new HitBuilders.EventBuilder()
							.setCategory(PbApplication.REGISTER_EVENT)
							.setAction(PbApplication.REGISTER_FAILURE)
							.build());
						} else {
							dialog.setMessage(strMessage);
							dialog.setCancelable(true);
							dialog.setButton(Dialog.BUTTON_NEUTRAL, getString(R.string.dialog_ok),
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

							((PbApplication)SignUpFragment.this.getActivity().getApplication()).getGaTracker()
							.send(new HitBuilders.EventBuilder()
							.setCategory(PbApplication.REGISTER_EVENT)
							.setAction(PbApplication.REGISTER_FAILURE)
							.build());
						}
						dialog.show();
					}

				}
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return null;
			}
		};
		createAccountUIHandler = new UIHandlerApiResponseListener<ClientUserIdentifier>(getActivity(), createAccountListener);

		// Last stage of the chain: on 200 it finishes sign-up and leaves the screen, otherwise it
		// reports that the user could not be fetched.
		fetchUserHandler = new ApiResponseListener<User>() {
			@Override
			public void onApiResponse(ApiResponse<User> response) {
				if (response.getResponseCode() == 200) {
					if (processingDialog != null) {
						processingDialog.dismiss();
						processingDialog = null;
					}

					SettingsPrefs settings = SettingsPrefs.getInstance(getActivity());

					((PbApplication)getActivity().getApplication()).setUser(response.getData());

					Appboy.getInstance(getActivity()).getCurrentUser().setCustomUserAttribute("mobile_register",true);

					/**
					 * start the main fragment activity , we need to clear top to prevent back
					 * navigation into log in fragments once we log in properly.
					 */
					Bundle extras = new Bundle();
					// The extra carries the ordinal of BackUpPromptFragment; CLEAR_TOP with
					// SINGLE_TOP removes the sign-in screens from the back stack.
					Intent intent =  new Intent(getActivity(), PbFragmentActivityWithAd.class);
					extras.putInt("PbFragmentActivityWithAd.fragment_to_display",
							PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.BackUpPromptFragment.ordinal());
					intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
							| android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtras(extras);
					// The current activity's intent is replaced as well, so it carries the same
					// fragment extra.
					getActivity().setIntent(intent);
					// New accounts start with photo organising on and first sign-in marked done.
					settings.setKeepPhotosOrganized(getActivity(), true);
					settings.setFirstSignin(false);

					startActivity(intent);
				} else {
					if (processingDialog != null) {
						processingDialog.dismiss();
						processingDialog = null;
					}
					DialogUtils.showError(getActivity(), R.string.signin_failed_title,
							R.string.signin_failed_fetching_user_message);
				}
			}

			// Unlike the other two listeners, which return null, this one asks for the fresh-fetch
			// strategy.
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_NEW_API_FETCH_ONLY;
			};
		};
		fetchUserUIHandler = new UIHandlerApiResponseListener<User>(getActivity(), fetchUserHandler);

		// We want to get to the next activity once we have successfully logged in.
		loginListener = new ApiResponseListener<Object>() {
			// Success fetches the user whose identifier ApiResources holds; failure closes the
			// progress dialog and shows an error.
			public void onApiResponse(ApiResponse<Object> response) {
				if (response.success()) {
					// call the fetch user service
					if (isFacebookLogin) {
						((PbApplication)SignUpFragment.this.getActivity().getApplication()).getGaTracker()
						.send(new HitBuilders.EventBuilder()
						.setCategory(PbApplication.REGISTER_EVENT)
						.setAction(PbApplication.REGISTER_FAILURE)
						.build());
					}
					PbUserService.fetchUserByUsername(
							SignUpFragment.this.getActivity(),
							ApiResources.getInstance(getActivity().getApplicationContext()).getUserIdentifier().getIdentifier(),
							new ArrayList<UserAssociation>() {
								{
									add(UserAssociation.ACCOUNT);
									add(UserAssociation.AFFINITY);
								}
							},
							fetchUserUIHandler
							);
				} else {
					if (isFacebookLogin) {
						((PbApplication)SignUpFragment.this.getActivity().getApplication()).getGaTracker()
						.send(new HitBuilders.EventBuilder()
						.setCategory(PbApplication.REGISTER_EVENT)
						.setAction(PbApplication.REGISTER_FAILURE)
						.build());
					}

					// Ends the chain on login failure, so the progress dialog must close here.
					if (processingDialog != null) {
						processingDialog.dismiss();
						processingDialog = null;
					}
					if (response.getApiException() instanceof MaintenanceException) {
						DialogUtils.showError(SignUpFragment.this.getActivity(), R.string.maintenance_mode_title, response
								.getApiException().getUserMessage());
					} else {
						String strMessage = response.getApiException().getUserMessage();
						AlertDialog dialog = new AlertDialog.Builder(SignUpFragment.this.getActivity()).create();
						// With no server message, only an OK button is offered; unlike create,
						// login failure has no retry.
						if (null == strMessage || strMessage.equals("")) {
							dialog.setMessage(getString(R.string.sign_up_failed_message));
							dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.dialog_ok),
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						} else {
							dialog.setMessage(strMessage);
							dialog.setCancelable(true);
							dialog.setButton(Dialog.BUTTON_NEUTRAL, getString(R.string.dialog_ok),
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						}
						dialog.show();
					}
				}

				// Reset on both outcomes so a later email sign-up is not treated as Facebook.
				isFacebookLogin = false;
			}

			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return null;
			}
		};
		loginUIHandler = new UIHandlerApiResponseListener<Object>(getActivity(), loginListener);
		// After a rotation the open picker is restored without its parent: take it back.
		datePickerFragment = (DatePickerFragment) getActivity().getSupportFragmentManager().findFragmentByTag("datePicker");
		if (datePickerFragment == null) {
			datePickerFragment = new DatePickerFragment();
		}
		// Re-pointed at this instance on every create, so onDateSet reaches the live fragment
		// rather than a destroyed one.
		datePickerFragment.setParent(this);
	}

	/**
	 * Receiver registration and binding here are undone in onStop, keeping both tied to the
	 * visible period.
	 */
	@Override
	public void onStart() {
	    super.onStart();

	    // Register broadcast receiver for sharing the location updates.
		getActivity().registerReceiver(locationBroadcastReceiver,
				new IntentFilter("NonGPSLocationService.IntentLocationUpdate"));

		// Bind to non-gps location service
	    Intent intent = new Intent(getActivity(), NonGPSLocationService.class);
	    // BIND_AUTO_CREATE starts the service if needed; onServiceConnected then sets isBound.
	    getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Closes the progress dialog so it does not outlive the stop; later responses find it null
		// and skip dismissing.
		if (processingDialog != null) {
			processingDialog.dismiss();
			processingDialog = null;
		}

		// Unbind from the service
        if (isBound) {
        	getActivity().unbindService(mConnection);
            isBound = false;
        }

        // Unregister the location receiver
        try {
        	getActivity().unregisterReceiver(locationBroadcastReceiver);
        } catch (Exception e) {
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root params are not applied against the
		// container.
		View mainView = inflater.inflate(R.layout.signup_layout, null);
		password = (EditTextCustomFont) mainView.findViewById(R.id.signup_password_field);
		email = (EditTextCustomFont) mainView.findViewById(R.id.signup_email_field);
		birthdate = (TextViewCustomFont) mainView.findViewById(R.id.signup_birthdate_field);
		genderSelector = (RadioGroup) mainView.findViewById(R.id.signup_gender_radio_group);
		zipCodeField = (EditTextCustomFont) mainView.findViewById(R.id.signup_zipcode_field);

		TextView tv=(TextView)mainView.findViewById(R.id.termstext);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Swaps each URLSpan in the terms text through URLSpanConverter, passing this as
		// URLListener so taps reach openWebView.
		tv.setText(TextUtils.replaceAll(
				(Spanned)tv.getText(), URLSpan.class,
				new URLSpanConverter(), this));

		hidePassword = (Button) mainView.findViewById(R.id.signup_hide_button);
		// Flips the field's initial masking exactly as the click handler does: a masked field is
		// unmasked and labelled hide, otherwise it is masked and labelled show.
		if(password.getTransformationMethod() instanceof PasswordTransformationMethod) {
			hidePassword.setText(R.string.sign_up_hide_button_text);
			password.setTransformationMethod(null);
		} else {
			password.setTransformationMethod(new PasswordTransformationMethod());
			hidePassword.setText(R.string.sign_up_show_button_text);
		}

		// Pre-fills the email with the first account of type com.google; with none, gmail stays
		// null and the field shows empty text.
		AccountManager manager = (AccountManager) getActivity().getSystemService(Context.ACCOUNT_SERVICE);
		Account[] list = manager.getAccounts();
		String gmail = null;

		for(Account account: list)
		{
			if(account.type.equalsIgnoreCase("com.google"))
			{
				gmail = account.name;
				break;
			}
		}

		email.setText(gmail);

		hidePassword.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(password.getTransformationMethod() instanceof PasswordTransformationMethod) {
					hidePassword.setText(R.string.sign_up_hide_button_text);
					password.setTransformationMethod(null);
				} else {
					password.setTransformationMethod(new PasswordTransformationMethod());
					hidePassword.setText(R.string.sign_up_show_button_text);
				}
			}
		});

		birthdate.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// dialogShowing stops a second tap from showing the picker twice; the parent is
				// set again right before show.
				if(!datePickerFragment.isShowing()) {
					datePickerFragment.setParent(SignUpFragment.this);
					datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
				}
			}
		});

		return mainView;
	}

	@Override
	public Integer getTitleResId() {
		return R.string.sign_up_title;
	}

	@Override
	public Integer getMenuResId(Activity act) {
		return R.menu.signup_menu;
	}

	@Override
	public boolean shouldDisplayAd(Activity ctx) {
		return false;
	}

	@Override
	public boolean allowLoggedOut() {
		return true;
	}

	@Override
	public boolean displayUpNavigation(Activity act) {
		return true;
	}

	/**
	 * Checks gender, zip code, password, email, birth date and age in that order; the first
	 * failure shows one dialog and returns false. It returns true only after sending the create
	 * request.
	 */
	private boolean createAccount() {
		isFacebookLogin = false;
		boolean result = false;
		String emailText = email.getText().toString();
		String passwordText = password.getText().toString();
		// Country code of the configured locale, such as US, sent as the country id.
		String countryId = getActivity().getResources().getConfiguration().locale.getCountry();
		String gender = null;
		int genderSelectorCheckedId = genderSelector.getCheckedRadioButtonId();

		// Maps the checked button to M or F; with neither checked gender stays null and the first
		// check fails.
		if(genderSelectorCheckedId == R.id.signup_male_button) {
			gender = "M";
		} else if (genderSelectorCheckedId == R.id.signup_female_button) {
			gender = "F";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String zipCode = zipCodeField.getText().toString();

		// One builder serves every error branch, each adding its own message and title before
		// create and show.
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// close the dialog
				dialog.dismiss();
			}
		});

		// fail if dialog is busy
		if(dialog != null && dialog.isShowing()) {
			return false;
		}

		if(gender == null) {
			builder.setMessage(getActivity().getString(R.string.sign_up_account_error_gender)).setTitle(getActivity().getString(R.string.sign_up_account_error));
			dialog = builder.create();
			dialog.show();

			return false;
		}

		if(zipCode == null || zipCode.equals("")) {
			builder.setMessage(getActivity().getString(R.string.sign_up_account_error_zipcode)).setTitle(getActivity().getString(R.string.sign_up_account_error));
			dialog = builder.create();
			dialog.show();
			return false;
		}

		if(passwordText == null) {
			builder.setMessage(getActivity().getString(R.string.sign_up_account_error_password)).setTitle(getActivity().getString(R.string.sign_up_account_error));
			dialog = builder.create();
			dialog.show();
			return false;
		} else if(passwordText.length() < 6) {
			builder.setMessage(getActivity().getString(R.string.sign_up_account_error_password_too_short)).setTitle(getActivity().getString(R.string.sign_up_account_error));
			dialog = builder.create();
			dialog.show();
			return false;
		}

		// validate the email address.

		String emailValidString = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]+$";
		Pattern regex = Pattern.compile(emailValidString);

		if(emailText == null) {
			builder.setMessage(getActivity().getString(R.string.sign_up_account_error_email)).setTitle(getActivity().getString(R.string.sign_up_account_error));
			dialog = builder.create();
			dialog.show();
			return false;
		} else {
			Matcher emailMatcher = regex.matcher(emailText);
			if(emailMatcher.find() == false) {
				builder.setMessage(getActivity().getString(R.string.sign_up_account_error_email_invalid)).setTitle(getActivity().getString(R.string.sign_up_account_error));
				dialog = builder.create();
				dialog.show();
				return false;
			}
		}

		// Null until the picker sets it, which also covers a fresh install before any date is
		// chosen.
		if(currentDate == null) {
			builder.setMessage(getActivity().getString(R.string.sign_up_account_error_birthday)).setTitle(getActivity().getString(R.string.sign_up_account_error));
			dialog = builder.create();
			dialog.show();
			return false;
		}

		Calendar thirteenyears = Calendar.getInstance();
		Calendar calendartoday = Calendar.getInstance();
		calendartoday.setTime(new Date());
		// Cutoff is today's month and day thirteen years earlier, keeping the current time of day;
		// a birth date after it is too young, so a birthday one day later in that year is refused.
		thirteenyears.set(calendartoday.get(Calendar.YEAR)-13, calendartoday.get(Calendar.MONTH),calendartoday.get(Calendar.DAY_OF_MONTH));

		if(currentDate.compareTo(thirteenyears.getTime())>0) {
			builder.setMessage(getActivity().getString(R.string.sign_up_account_error_birthday_too_young)).setTitle(getActivity().getString(R.string.sign_up_account_error));
			dialog = builder.create();
			dialog.show();
			return false;
		}

		// else ALL good. kick off the dialog
		bSignUpPressed = true;
		processingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.sign_up_account_creating_account), true);
		// Re-reads the email field; it holds the same text that passed the regex check.
		PbUserService.createAccount(getActivity(), email.getText().toString(),
				passwordText, currentDate, gender, countryId, zipCode, createAccountUIHandler);

		result = true;

		return result;
	}

	/**
	 * Called by the picker with the formatted date, which can be null if formatting failed.
	 */
	public void setDateText(String text) {
		birthdate.setText(text);
	}

	/**
	 * Shows a picker that opens on today's date; the chosen date is formatted into the parent and
	 * stored in currentDate. dialogShowing follows show and dismiss so the parent can avoid
	 * showing it twice.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		SignUpFragment parentListener;

		boolean dialogShowing = false;

		public void setParent(SignUpFragment parent) {
			parentListener = parent;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Calendar cal = Calendar.getInstance();
			// Keeps the current time of day; month is the picker's zero-based index, so month 0
			// becomes 01 in the formatted text.
			cal.set(year, month, day);

			String date = null;

			try {
				date =  DateFormat.format("MM/dd/yyyy", cal.getTime()).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If formatting throws, date stays null and is passed on as null. parentListener must
			// already be set, which the birthdate click handler does before show and
			// onCreate does for a picker restored after a rotation.
			parentListener.setDateText(date);
			// Stored after the text is set, so a picked date always reaches validation even when
			// formatting failed.
			currentDate = cal.getTime();
		}

		@Override
		public void show(FragmentManager manager, String tag) {
			super.show(manager, tag);
			// Set after super.show and cleared only in onDismiss, so it tracks dialogs shown
			// through this method.
			dialogShowing = true;
		}


		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			dialogShowing = false;
		}

		public boolean isShowing() {
			return dialogShowing;
		}
	}

	/**
	 * Hands the link from the terms text to any app that handles ACTION_VIEW for that URI.
	 */
	@Override
	public void openWebView(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		getActivity().startActivity(i);

	}

	@Override
	public boolean onActionBarMenuItemSelected(MenuItem item) {

		// Acts only on the done item and only while no create request is pending; the keyboard is
		// hidden before validation dialogs appear.
		if (item.getItemId() == R.id.menu_signup_done && !bSignUpPressed) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
			createAccount();
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (logger.isDebugEnabled())
			logger.debug("onActivityResult Result Code is - " + resultCode);

		// Forwards results so the Facebook callbacks registered in onCreate fire.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
