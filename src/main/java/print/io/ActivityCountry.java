/*
 * Shows a searchable list of countries and stores the chosen country and its currency as the
 * current selection. Countries are fetched through a batch loader, sorted by name and shown with a
 * prompt to keep the current shipping country. When the cart has items, switching to a different
 * country needs confirmation first. The dataLoaded flag keeps later resumes from fetching again
 * until a new intent clears it, and pausing cancels a running fetch.
 */
package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import print.io.beans.Country;
import print.io.beans.Currency;
import print.io.beans.response.CountriesResponse;

import unnamed.DialogUtils;
import unnamed.AnalyticsTracker;
import unnamed.BatchDataLoader;
import unnamed.ClassTagHolder;
import unnamed.CountryAdapter;
import unnamed.DialogHandle;
import unnamed.MessageDialogFragment;
import unnamed.ResponseCallback;
import unnamed.ServerApi;
import unnamed.StringUtils;
import unnamed.ViewUtils;

public class ActivityCountry extends ActivitySideMenu {

    private static final ClassTagHolder log = new ClassTagHolder(ActivityCountry.class);

    private BatchDataLoader fetchTask;
    private List<Country> countries;
    /**
     * Set only after a non-empty country list was shown; onNewIntent clears it.
     */
    private boolean dataLoaded;

    /**
     * Working selection; it starts as the current country and currency and is applied only through
     * applySelection.
     */
    private Country selectedCountry;
    private Currency selectedCurrency;

    private ListView countryList;
    private EditText searchField;
    private TextWatcher searchWatcher;

    private void loadCountries() {
        if (!dataLoaded) {
            ViewUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                    // Cancels any earlier fetch before starting a new one.
                    ViewUtils.cancelLoader(fetchTask);
                    // If the current country and currency cannot be loaded, the error dialog is
                    // shown only while the activity is resumed.
                    if (!loadCountryAndCurrency()) {
                        hideProgress();
                        if (isResumed()) {
                            DialogUtils.showLoadError(ActivityCountry.this);
                        }
                    } else {
                        selectedCountry = getCountry();
                        selectedCurrency = getCurrency();

                        fetchTask = new BatchDataLoader(ActivityCountry.this) {
                            @Override
                            public void onSuccess() {
                                // A successful batch with no countries still counts as a load
                                // error, and dataLoaded stays false so the next resume retries.
                                if (ViewUtils.isEmpty(countries)) {
                                    DialogUtils.showLoadError(ActivityCountry.this);
                                    log.error("Something was not fetched by batch API call.");
                                } else {
                                    log.info("Data fetched successfully.");
                                    dataLoaded = true;
                                    showCountries();
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failed fetch closes the screen.
                                finish();
                            }
                        };

                        ServerApi.fetchCountries(fetchTask, ActivityCountry.this, new ResponseCallback<CountriesResponse>() {
                            @Override
                            public void onResponse(CountriesResponse response) {
                                // Only stores the list; onSuccess is where it is checked and
                                // shown.
                                countries = response.getCountries();
                            }
                        });
                        fetchTask.start();
                        hideProgress();
                    }
                }
            });
        }
    }

    private void showCountries() {
        // Sorted by name with String.compareTo, so the order is case-sensitive.
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country country, Country otherCountry) {
                return country.getName().compareTo(otherCountry.getName());
            }
        });


        countryList.setAdapter(new CountryAdapter(this, countries));

        // Setting the empty text again fires the search watcher, which applies an empty filter to
        // the new adapter.
        if (StringUtils.isEmpty(searchField.getText().toString())) {
            searchField.setText("");
        }

        // The prompt names the current country; agreeing closes the screen without changing
        // anything, otherwise the list stays open for a pick.
        if (selectedCountry != null) {
            MessageDialogFragment shippingDialog = new MessageDialogFragment();
            shippingDialog.setMessage(getString(R.string.shipping_to, selectedCountry.getName()));
            shippingDialog.setListener(new DialogUtils.ChoiceListener() {
                @Override
                public void onChoice(DialogHandle fragment, boolean result) {
                    if (result) {
                        ActivityCountry.this.finish();
                    }
                }
            });
            shippingDialog.show(getSupportFragmentManager(), ActivityCountry.class.getName());
        }
    }

    private void applySelection() {
        // Nothing is applied, and the screen stays open, unless both a country and a currency are
        // set.
        if (selectedCountry != null && selectedCurrency != null) {
            selectCountry(selectedCountry);
            selectCurrency(selectedCurrency);
            finish();
        }
    }

    @Override
    public void onClickClearText(View view) {
        searchField.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        // The back button uses this activity as its click listener.
        findViewById(R.id.layout_back_button).setOnClickListener(this);

        countryList = (ListView) findViewById(R.id.listview_choose_country);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View clicked, int position, long id) {
                Country pickedCountry = (Country) countryList.getAdapter().getItem(position);

                // Switching to a different country with items in the cart asks first. The pick is
                // stored now, and applySelection runs from the dialog callback.
                if (selectedCountry != null && pickedCountry != null && !pickedCountry.getCode().equals(selectedCountry.getCode()) &&
                        getShoppingCart().getItems().size() > 0) {

                    DialogUtils.showConfirm(ActivityCountry.this, getString(R.string.change_country_notification),
                            new DialogUtils.DialogCallback() {
                                @Override
                                public void onDialogClosed(boolean confirmed) {
                                    if (confirmed) {
                                        applySelection();
                                    } else {
                                        // Declining restores the working selection to the current
                                        // country and currency.
                                        selectedCountry = getCountry();
                                        selectedCurrency = getCurrency();
                                    }
                                }
                            });

                    selectedCountry = pickedCountry;
                    // The currency always follows the picked country.
                    selectedCurrency = selectedCountry.getCurrency();
                } else {
                    selectedCountry = pickedCountry;
                    selectedCurrency = selectedCountry.getCurrency();

                    // Same-country picks and picks with an empty cart apply at once and close the
                    // screen.
                    applySelection();
                }
            }
        });

        searchWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is skipped until the countries have been loaded and an adapter set.
                if (countryList.getAdapter() != null) {
                    ((CountryAdapter) countryList.getAdapter()).getFilter().filter(s);
                }
            }
        };

        searchField = (EditText) findViewById(R.id.edittext_search);
        searchField.addTextChangedListener(searchWatcher);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean editActionHandled = false;
                // Done, IME_NULL or an Enter key event ends editing: focus is dropped and the
                // keyboard hidden. The event may be null for IME actions, hence its check.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL ||
                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    v.clearFocus();
                    ViewUtils.hideKeyboard(ActivityCountry.this, new View[]{searchField});
                    editActionHandled = true;
                }
                // Returning true consumes the action; other actions keep their default handling.
                return editActionHandled;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The watcher is detached before the views go away.
        searchField.removeTextChangedListener(searchWatcher);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the loaded flag so the following onResume fetches the countries again.
        dataLoaded = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any running fetch when the screen leaves the foreground; onResume starts a new
        // one if the data was not loaded yet.
        ViewUtils.cancelLoader(fetchTask);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.trackScreen(this, "Select Country");

        // Does nothing once the data has been loaded.
        loadCountries();
    }
}
