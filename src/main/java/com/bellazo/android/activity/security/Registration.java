/*
 * Collects a new account's user name, password, names, email, birthday, country and gender, checks
 * them locally, asks for confirmation, then registers through the API on a background task. The
 * accept button runs confirmAndRegister, which validates with a throwaway RegisterTask and opens
 * the confirmation dialog; its yes button starts a fresh RegisterTask that validates again, shows
 * a progress dialog and executes the registration strategy. On success the new user is logged in;
 * on failure an alert shows the registration error message or a generic title. Every dialog is
 * created through the managed onCreateDialog ids.
 */
package com.bellazo.android.activity.security;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.api.DirectApiService;
import com.bellazo.android.tracking.Track;
import com.bellazo.api.service.UserRegistrationStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.exception.RegistrationException;
import com.bellazo.api.service.model.User;

import java.util.Calendar;

/**
 * Activity that collects registrant information and then attempts to register
 * a new account.
 */
public class Registration extends AccountActivity {


    private static final String TAG = "Registration";

    private static final String HELP_HASH = "Login";

    private static final String HELP_TRACKING = "registration";

    /**
     * <p>
     * Arbitrary ID that is used to distinguish the birthday dialog
     * from other dialogs.
     * </p>
     */
    private static final int BIRTHDAY_DIALOG_ID = 4919;

    /**
     * Ids for the confirmation and progress dialogs; all three ids must differ from those the
     * parent class handles in onCreateDialog's default branch.
     */
    private static final int CONFIRM_DIALOG_ID = 4920;

    private static final int REG_PROGRESS_DIALOG_ID = 4921;

    /**
     * <p>
     * A reference to the date the user's birthday is set to, for later
     * retrieval.
     * </p>
     */
    private Calendar mCurrentBirthday;

    /**
     * The text fields and other controls.
     */
    private EditText mUsername, mPassword, mRepeat, mFirstName, mLastName;

    private EditText mEmail;

    private Button mBirthDate;

    private Spinner mCountry;

    private Spinner mGender;

    private Button mAcceptButton;

    /**
     * An array of localized country codes, used to map spinner positions to
     * country codes.
     */
    private String[] mCountryCodes;

    /**
     * Called when a new date is selected from the birthdate dialog selector.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            setBirthday(year, monthOfYear, dayOfMonth);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);

        mUsername = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        mRepeat = (EditText) findViewById(R.id.password_repeat);
        mFirstName = (EditText) findViewById(R.id.firstname);
        mLastName = (EditText) findViewById(R.id.lastname);
        mEmail = (EditText) findViewById(R.id.email);
        mBirthDate = (Button) findViewById(R.id.birthdate);
        mCountry = (Spinner) findViewById(R.id.country);
        mGender = (Spinner) findViewById(R.id.gender);
        mAcceptButton = (Button) findViewById(R.id.accept_button);

        // Counts each time this screen is created, including when the activity is recreated after
        // a configuration change.
        Track.event("android_registration_landing");

        TextView termsView = (TextView) findViewById(R.id.terms_info);
        // Lets links in the terms text respond to taps instead of showing as plain styled text.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        termsView.setLinksClickable(true);

        mBirthDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDialog(BIRTHDAY_DIALOG_ID);
            }
        });

        // Spinner labels come from country_entries while getCountryCode reads country_entryvalues
        // at the same position, so both arrays must list countries in the same order.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.country_entries,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        // The default country is found by its display label, so default_country must match one
        // entry of country_entries exactly.
        int defaultIndex = adapter.getPosition(getString(R.string.default_country));

        mCountry.setAdapter(adapter);
        mCountry.setSelection(defaultIndex);

        adapter = ArrayAdapter.createFromResource(
                this, R.array.genders, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        mGender.setAdapter(adapter);

        mAcceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                confirmAndRegister();

            }
        });

        // Passing null resets both password fields to the default typeface.
        mPassword.setTypeface(null);
        mRepeat.setTypeface(null);
    }

    /**
     * Validation here runs on a throwaway task only to fail early with an alert before the
     * confirmation dialog; that task's strategy is never executed.
     */
    protected void confirmAndRegister() {

        RegisterTask task = new RegisterTask();
        try {
            task.validate();
        } catch (RegistrationException e) {
            Log.e(TAG, "Error with prevalidation: ", e);
            handleRegistrationError(e);
            return;
        }

        showDialog(CONFIRM_DIALOG_ID);

    }

    protected void handleNewUser(User user) {
        Track.event("android_registration_success");
        // The credentials come from the User the API returned, not from the form fields.
        login(user.getUsername(), user.getPassword());
    }

    protected void handleRegistrationError(RegistrationException e) {
        // Shows the exception's message as is; OK closes the alert with no further action.
        new AlertDialog.Builder(this)
            .setTitle(R.string.registration_error_title)
            .setMessage(e.getMessage())
            .setPositiveButton(R.string.ok_button_text, null)
            .setIcon(R.drawable.dialog_warn_icon)
            .show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog result = null;
        AlertDialog.Builder builder = null;
        Calendar cal = null;

        switch (id) {
            case BIRTHDAY_DIALOG_ID:
                // The picker starts on the current date.
                cal = Calendar.getInstance();
                result = new DatePickerDialog(this, mDateSetListener,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                break;
            case CONFIRM_DIALOG_ID:
                builder = new AlertDialog.Builder(this);
                builder
                    .setTitle(R.string.registration_confirm_title)
                    .setMessage(R.string.registration_confirm_message)
                    .setPositiveButton(R.string.yes_button_text,
                            new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A new task is needed because an AsyncTask can execute only once; it
                            // fills its own strategy in onPreExecute.
                            new RegisterTask().execute();
                        }
                    })
                    .setNegativeButton(R.string.no_button_text, null);
                result = builder.create();
                break;
            case REG_PROGRESS_DIALOG_ID:
                // Back can dismiss it, but no cancel listener is set, so dismissing it leaves the
                // running task alone.
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setCancelable(true);
                dialog.setIndeterminate(true);
                dialog.setTitle(R.string.registration_progress_title);
                result = dialog;
                break;

            // login of the newly registered account failed
            case LOGIN_FAILURE_DIALOG:
                builder = new AlertDialog.Builder(this);
                // The username is read when the dialog is first built; managed dialogs are reused,
                // so later showings keep that text.
                builder.setTitle(R.string.error_dialog_title)
                    .setMessage(getString(R.string.registration_login_error,
                            mUsername.getText().toString()))
                    .setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the registration screen once the error is acknowledged.
                            finish();
                        }
                    });
                result = builder.create();

                break;
            default:
                // Any other id falls through to the parent activity's dialogs.
                result = super.onCreateDialog(id);
                break;
        }

        return result;
    }

    // *************************************************************************
    // Local setter/getter methods
    // *************************************************************************

    protected void setBirthday(int year, int monthOfYear, int dayOfMonth) {

        mCurrentBirthday = Calendar.getInstance();
        // monthOfYear is zero-based, as DatePicker delivers it and Calendar.set expects it; the
        // time of day stays at the current clock time.
        mCurrentBirthday.set(year, monthOfYear, dayOfMonth);

        // Each %t conversion consumes its own argument, hence the calendar three times; for 1990,
        // month 4, day 7 it shows "May 7, 1990" in an English locale.
        mBirthDate.setText(String.format("%tB %te, %tY", mCurrentBirthday, mCurrentBirthday, mCurrentBirthday));

    }

    /**
     * @return the localized country code string
     */
    protected String getCountryCode() {
        // Maps the spinner position into the parallel values array; for example, position 2
        // returns the third entry of country_entryvalues.
        return getCountryCodes()[mCountry.getSelectedItemPosition()];
    }

    /**
     * @return an ordered list of localized country code values
     */
    protected String[] getCountryCodes() {
        // Loaded on first use and then kept for the activity's lifetime.
        if (mCountryCodes == null) {
            mCountryCodes =
                    getResources().getStringArray(R.array.country_entryvalues);
        }
        return mCountryCodes;
    }

    protected UserRegistrationStrategy.Gender getGenderValue() {

        // The visible gender label goes straight to Enum.valueOf, so each entry of the genders
        // array must spell an enum constant exactly, or an IllegalArgumentException is thrown.
        return UserRegistrationStrategy.Gender.valueOf((String) mGender.getSelectedItem());

    }

    // *************************************************************************
    // Registration Async task
    // *************************************************************************

    /**
     * Asynchronous task that issues a register user call with the API and
     * handles the result.
     */
    class RegisterTask extends AsyncTask<Void, Void, User> {

        /**
         * Each task owns a fresh strategy; validate fills it, so validate must run before the
         * strategy is sent.
         */
        protected UserRegistrationStrategy mStrategy =
            new UserRegistrationStrategy();

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask hands background results
         * to the main thread, so the value is visible there.
         */
        protected RegistrationException mException;

        /**
         * Reads all form fields into the strategy, then rejects a repeat password that differs
         * before the strategy's own preValidate runs.
         */
        public void validate() throws RegistrationException {
            populateStrategy();

            String repeat = mRepeat.getText().toString();
            if (!mStrategy.getPassword().equals(repeat)) {
                throw new RegistrationException(
                    getString(R.string.registration_password_mismatch)
                );
            }

            // this will throw an exception if validation fails
            mStrategy.preValidate();
        }

        @Override
        protected void onPostExecute(User result) {
            // The progress dialog shown in onPreExecute is dismissed first, whatever the outcome.
            dismissDialog(REG_PROGRESS_DIALOG_ID);

            if (result != null) {
                PbApp.showToast(getApplicationContext(),
                        getString(R.string.registration_success,
                                result.getUsername()));

                handleNewUser(result);

            } else {
                // A RegistrationException from the server carries a message to show; other API
                // failures leave mException null and get only the generic title.
                if (mException != null) {
                    handleRegistrationError(mException);
                } else {
                    alertError(null, getString(R.string.registration_error_title));
                }
                Track.event("android_registration_failure");
            }
        }

        @Override
        protected void onPreExecute() {
            // Cleared so each run reports only its own error.
            mException = null;
            hideSoftKeyboard();
            try {
                // Validated again on the task that actually executes, since only this call fills
                // its strategy.
                validate();
            } catch (RegistrationException e) {
                cancel(true);
                handleRegistrationError(e);
            }
            showDialog(REG_PROGRESS_DIALOG_ID);
        }

        @Override
        protected User doInBackground(Void... params) {
            User result = null;

            DirectApiService service = PbApp.getApiService();
            try {
                // execute fills the strategy's user on success; a RegistrationException is kept
                // for display while other API errors are only logged, and both cases return null.
                service.execute(mStrategy);
                result = mStrategy.getUser();
            } catch (RegistrationException e) {
                mException = e;
            } catch (APIException e) {
                Log.e(TAG, "Error during registration", e);
            }

            return result;
        }

        /**
         * Populates the strategy
         */
        protected void populateStrategy() {
            mStrategy.setUsername(mUsername.getText().toString());
            mStrategy.setPassword(mPassword.getText().toString());
            mStrategy.setFirstName(mFirstName.getText().toString());
            mStrategy.setLastName(mLastName.getText().toString());
            mStrategy.setEmail(mEmail.getText().toString());
            // mCurrentBirthday is null until a date is picked.
            mStrategy.setBirthday(mCurrentBirthday);
            mStrategy.setCountryCode(getCountryCode());
            mStrategy.setGender(getGenderValue());
            // The terms are always recorded as accepted.
            mStrategy.setTermsOfService(UserRegistrationStrategy.TOS.ACCEPTED);
            String coBrand = mApp.getBuildId();
            // A co-brand is sent only for builds whose id is set and is not "default".
            if (coBrand != null && !coBrand.equals("default")) {
                mStrategy.setCoBrand(coBrand);
            }
        }
    }

    @Override
    public String getHelpHashtag() {
        return HELP_HASH;
    }

    @Override
    public String getHelpTracking() {
        return HELP_TRACKING;
    }

}
