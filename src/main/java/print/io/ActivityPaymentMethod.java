package print.io;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import io.card.payment.CreditCard;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import print.io.beans.Country;
import print.io.beans.CountryCode;
import print.io.beans.Currency;
import print.io.beans.CurrencyCode;
import print.io.beans.ShipInfo;
import print.io.beans.State;
import print.io.beans.productvariants.Address;
import print.io.beans.productvariants.Order;
import print.io.beans.productvariants.OrderItem;
import print.io.beans.productvariants.PayPalPaymentResult;
import print.io.beans.productvariants.PayPalResponse;
import print.io.beans.productvariants.Payment;
import print.io.beans.ConvertedCurrency;
import print.io.beans.response.CountriesResponse;
import print.io.beans.response.PaymentValidationResponse;
import print.io.beans.productvariants.OrderResult;
import print.io.piopublic.PaymentOptionType;
import print.io.piopublic.Screen;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.BatchDataLoader;
import unnamed.CardEncryptor;
import unnamed.ClassTagHolder;
import unnamed.CountryAdapter;
import unnamed.CountryPicker;
import unnamed.DialogHandle;
import unnamed.DialogUtils;
import unnamed.ExpirationMonthAdapter;
import unnamed.ExpirationYearAdapter;
import unnamed.ImageUploadManager;
import unnamed.ImageUploadTask;
import unnamed.OrderErrorHandler;
import unnamed.PriceFormatter;
import unnamed.ResponseCallback;
import unnamed.ServerApi;
import unnamed.StringUtils;
import unnamed.ViewUtils;

@SuppressLint("HandlerLeak")
public class ActivityPaymentMethod extends ActivitySideMenu {
	private static final ClassTagHolder logger = new ClassTagHolder(ActivityPaymentMethod.class);
	/**
	 * Every payment is sent in this currency: onClickPlaceOrder converts the cart total into it
	 * when currency2 differs, and buildPayment and startPayment pass its code along with the
	 * amount.
	 */
	private static final CurrencyCode currencyCode = CurrencyCode.USD;
	private View paypalButtonLayout;
	private View creditCardButtonLayout;
	private View creditCardDataContainer;
	private ShipInfo shipInfo;
	private Address shipToAddress;
	private List<State> states;
	private Address billingAddress;
	private boolean useShippingAsBilling;
	private Button useShippingAddressButton;
	private EditText billingFirstName;
	private EditText billingLastName;
	private EditText billingStreet1;
	private EditText billingStreet2;
	private EditText billingZipCode;
	private EditText billingCity;
	private EditText billingState;
	private TextView billingCountryText;
	private Country selectedCountry;
	/**
	 * Views handed to ViewUtils.hideKeyboard by getClosedListener.
	 */
	private View[] hideableViews;
	/**
	 * Billing inputs that validateBillingFields resets to the valid background as a group before
	 * it checks them one by one.
	 */
	private EditText[] billingFields;
	/**
	 * Created in showPhotoSourceButtons only when credit cards are offered and an encryption key
	 * is configured; buildPayment uses it for the card number, expiry and CVC.
	 */
	private CardEncryptor cardEncryptor;
	/**
	 * Amount to charge, in USD; -1 means no total has been computed yet, in which case
	 * showEquivalentAmountDialog shows its message without the converted figure.
	 */
	private double convertedTotal = -1;
	/**
	 * uploadImagesAndOrder returns at once while this is set; onClickPlaceOrder and onClickYes
	 * clear it before starting a new attempt.
	 */
	private boolean orderInProgress;
	private List<OrderItem> orderItems;
	private PaymentOptionType paymentOption;
	private Payment payment;
	private Order order;
	private String orderId;
	private BatchDataLoader batchLoader;
	/**
	 * Keeps loadSavedCurrency from fetching again on every resume; set after a successful batch
	 * load and cleared by onNewIntent.
	 */
	private boolean dataLoaded;
	private List<Country> countries;
	private Country shippingCountry;
	/**
	 * Display currency taken from getCurrency in onCreate and again after loading;
	 * onClickPlaceOrder compares its code with currencyCode to decide whether a conversion request
	 * is needed.
	 */
	private Currency currency2;
	/**
	 * Set by placeOrder when the upload finishes while the activity is not resumed, so onResume
	 * places the order then.
	 */
	private boolean pendingOrderPlacement;
	/**
	 * Set by handleUploadFailure when the error dialog cannot be shown yet; onResume clears it and
	 * runs the failure handling again.
	 */
	private boolean pendingUpload;
	/**
	 * Counts server-reported order errors in this activity; only the second one leads to the offer
	 * to e-mail support.
	 */
	private int orderFailureCount = 0;
	private int editTextBackgroundColor;
	private TextView itemsPriceText;
	private TextView shippingPriceText;
	private TextView taxPriceText;
	private TextView couponSavingsText;
	private TextView orderTotalText;
	private View uploadProgressDialog;
	private TextView uploadProgressText;
	private ProgressBar uploadProgressBar;
	private TextView continueUploadText;
	private LinearLayout yesNoLayout;
	private EditText fullNameEdit;
	private View cardNumberLayout;
	private EditText cardNumberEdit;
	private EditText cvcEdit;
	private Spinner expirationMonthSpinner;
	private Spinner expirationYearSpinner;
	private View paymentFinalizedMessage;
	private ScrollView paymentOptionsScroll;
	private View billingCountryContainer;
	private Spinner billingCountrySpinner;
	/**
	 * Makes the payment buttons and the country spinner show the non-US amount notice only once;
	 * the country picker sets it too but shows the notice on every non-US pick.
	 */
	private boolean countryWarningShown;
	private TextView selectPaymentMethodText;


	/**
	 * Cancels the shared upload and reports the error; when the activity is not resumed the dialog
	 * is deferred through pendingUpload, and onResume calls this method again, cancelling once
	 * more before showing it.
	 */
	private void handleUploadFailure() {
		cancelUpload();

		if (isResumed()) {
			// This method is reached from the background upload thread, so the view changes are
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uploadProgressDialog.setVisibility(View.GONE);
					DialogUtils.showMessage(ActivityPaymentMethod.this, getString(R.string.error_uploading_product));
				}
			});
		} else {
			pendingUpload = true;
		}
	}


	/**
	 * Sends the built order to the server; on success the returned id is stored in orderId before
	 * startPayment, because validatePayment and openOrderCompleted both read it.
	 */
	private void sendOrder() {
		ServerApi.placeOrder(order, this, new ResponseCallback<OrderResult>(false) {
			@Override
			public void onResponse(final OrderResult response) {
				if (!response.isHadError()) {
					if (ActivityPaymentMethod.this.isResumed()) {
						orderId = response.getId();
						startPayment();
					} else {
						// A response that arrives while paused waits for the next resume, so the
						// id is stored and PayPal is launched only from a resumed activity.
						ActivityPaymentMethod.this.runWhenResumed(new Runnable() {
							@Override
							public void run() {
								orderId = response.getId();
								startPayment();
							}
						});
					}
				} else {
					// This branch reads the first entry of getErrors, so a response flagged with
					// an error must carry at least one error.
					orderFailureCount++;
					uploadProgressDialog.setVisibility(View.GONE);
					DialogUtils.showMessage(ActivityPaymentMethod.this, response.getErrors().get(0).getErrorMessage(), new DialogUtils.DialogCallback() {
						@Override
						public void onDialogClosed(boolean isOk) {
							// After the second failed attempt, offer to contact support by e-mail
							if (orderFailureCount == 2 && StringUtils.isNotEmpty(getConfig().getSupportEmail()))
								DialogUtils.showConfirm(ActivityPaymentMethod.this, getString(R.string.dialog_send_email_order_failed), new DialogUtils.ChoiceListener() {
									@Override
									public void onChoice(DialogHandle handle, boolean isYes) {
										if (isYes) {
											// Opens a mailto chooser addressed to the configured
											// support e-mail with a fixed subject.
											Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getConfig().getSupportEmail(), null));
											emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_support));
											startActivity(Intent.createChooser(emailIntent, getString(R.string.email_support)));
										}
									}
								});
						}
					});
					// Besides the dialog, which shows only the first message, the whole error list
					// and the order go to OrderErrorHandler.
					OrderErrorHandler.handleErrors(ActivityPaymentMethod.this, response.getErrors(), order);
				}
			}


			@Override
			protected boolean handlesErrors() {
				return true;
			}


			@Override
			public void onError() {
				// Both error paths hide the progress overlay so the user can try again; only this
				// one calls reportError.
				reportError();
				uploadProgressDialog.setVisibility(View.GONE);
				DialogUtils.showMessage(ActivityPaymentMethod.this, ActivityPaymentMethod.this.getString(R.string.error_ordering_product));
			}


			@Override
			public void onFailure() {
				uploadProgressDialog.setVisibility(View.GONE);
				DialogUtils.showMessage(ActivityPaymentMethod.this, ActivityPaymentMethod.this.getString(R.string.error_ordering_product));
			}
		});
	}


	/**
	 * Fills the billing country spinner from countries, which refreshCountryAndCurrencyViews
	 * guarantees is non-null, then selects shippingCountry and copies the spinner's selection into
	 * selectedCountry and the billing country label.
	 */
	private void setupCountrySpinner() {
		CountryAdapter countryAdapter = new CountryAdapter(this, countries);
		billingCountrySpinner.setAdapter(countryAdapter);
		billingCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A spinner selection overwrites shippingCountry, which the payment buttons later
				// test for the non-US notice.
				shippingCountry = (Country) parent.getAdapter().getItem(position);
				if (!CountryCode.US.equalsCode(shippingCountry.getCode()) && !countryWarningShown) {
					countryWarningShown = true;
					showEquivalentAmountDialog(null);
				}
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		selectCountry2(shippingCountry);
		// When shippingCountry's code is not in the list, selectCountry2 changes nothing and the
		// spinner keeps its current item, so selectedCountry can differ from shippingCountry.
		selectedCountry = (Country) billingCountrySpinner.getSelectedItem();
		billingCountryText.setText(selectedCountry.getName());
	}


	/**
	 * Picks the route after the server accepted the order; a null paymentOption is the zero-total
	 * case set by showPhotoSourceButtons.
	 */
	private void startPayment() {
		if (null != paymentOption) {
			switch (paymentOption) {
				case PAY_PAL:
					// A blank configured partner name falls back to a fixed merchant label for the
					// PayPal screen.
					String partnerName = StringUtils.isBlank(getConfig().getPartnerName()) ? "Example Merchant" : getConfig().getPartnerName();
					// The amount is the Payment's total, which buildPayment set from
					// convertedTotal, turned into a string for the BigDecimal in launchPayPal.
					launchPayPal(order.getPayment().getTotal() + "", currencyCode.getCode(), partnerName, shipInfo.getShipToAddress().getEmail());
					break;
				case CREDIT_CARD:
					// Card details already travelled inside the order's Payment, so this route
					// needs no further screen.
					uploadProgressDialog.setVisibility(View.GONE);
					openOrderCompleted();
					break;
				default:
					break;
			}
		} else {
			uploadProgressDialog.setVisibility(View.GONE);
			openOrderCompleted();
		}
	}


	private void onPayPalCancelled() {
		DialogUtils.showMessage(this, getString(R.string.cancelled_pay_pal));
		uploadProgressDialog.setVisibility(View.GONE);
	}


	/**
	 * Reached only after the server confirmed the PayPal payment; clears both overlays before
	 * leaving.
	 */
	private void onPaymentVerified() {
		uploadProgressDialog.setVisibility(View.GONE);
		paymentFinalizedMessage.setVisibility(View.GONE);
		openOrderCompleted();
	}


	/**
	 * Any verification failure ends here, including a missing order or payment id and running out
	 * of tries.
	 */
	private void onPaymentVerificationFailed() {
		uploadProgressDialog.setVisibility(View.GONE);
		paymentFinalizedMessage.setVisibility(View.GONE);

		DialogUtils.showMessage(this, getString(R.string.payment_verification_error_message), new DialogUtils.DialogCallback() {
			@Override
			public void onDialogClosed(boolean isOk) {
				// Closing the error dialog goes through onBackPressed, which may close the card
				// form instead of leaving the screen.
				onBackPressed();
			}
		});
	}


	/**
	 * Clears the promo code, reports RESULT_OK to the caller, passes orderId and shipInfo to the
	 * completion screen and finishes, so Back does not return to payment.
	 */
	private void openOrderCompleted() {
		logger.debug("Order ID: " + orderId);
		getConfig().setPromoCode(null);
		setResult(RESULT_OK);
		Intent intent = new Intent(this, ActivityOrderCompleted.class);
		intent.putExtra("ORDER_ID", orderId);
		intent.putExtra("SHIP_INFO", shipInfo);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}


	/**
	 * Starts the PayPal SDK service in the production or sandbox environment according to
	 * isLiveApplication, with card entry inside PayPal turned off; onDestroy stops it.
	 */
	private void startPayPalService() {
		Intent intent = new Intent(this, PayPalService.class);
		PayPalConfiguration payPalConfiguration = new PayPalConfiguration().environment(
		  getConfig().isLiveApplication() ? PayPalConfiguration.ENVIRONMENT_PRODUCTION : PayPalConfiguration.ENVIRONMENT_SANDBOX)
		  .clientId(getConfig().getPayPalClientId())
		  .acceptCreditCards(false);

		intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfiguration);
		startService(intent);
	}


	private void stopPayPalService() {
		Intent intent = new Intent(this, PayPalService.class);
		stopService(intent);
	}


	/**
	 * Computes the summary from the cart and shipping price; for items 20, shipping 5 and discount
	 * 30, the subtotal is 25, the clamped total is 0 and the savings row then shows 25 rather than
	 * 30.
	 */
	private void updatePriceDisplay() {
		double shippingAndTotal = 0d;
		double shippingPrice = shipInfo.getShippingPrice();
		double itemsTotal    = getShoppingCart().getTotal();
		double discountAmount = getShoppingCart().getDiscountAmount();
		double couponSavings = discountAmount;

		shippingAndTotal += itemsTotal + shippingPrice;

		double orderTotal = Math.max(0d, shippingAndTotal - couponSavings);

		// A fully discounted order shows the whole amount as savings
		if (orderTotal == 0d)
			couponSavings = shippingAndTotal;

		Currency currency = getCurrency();

		itemsPriceText.setText(PriceFormatter.format(currency, itemsTotal));
		shippingPriceText.setText(PriceFormatter.format(currency, shippingPrice));
		// No tax is computed on this screen, so the tax row always shows zero.
		taxPriceText.setText(PriceFormatter.format(currency, 0d));

		// The savings row depends on the cart having any discount, while its amount is
		// couponSavings, possibly raised to the full subtotal above.
		if (discountAmount != 0d) {
			couponSavingsText.setText("-" + PriceFormatter.format(currency, couponSavings));
			findViewById(R.id.layout_coupon_savings).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_coupon_savings).setVisibility(View.GONE);
		}

		orderTotalText.setText(PriceFormatter.format(currency, orderTotal));

		// shipInfo carries the formatted total, savings and coupon on to the completion screen,
		// and showEquivalentAmountDialog reads the total from it.
		shipInfo.setTotal(PriceFormatter.format(currency, orderTotal));
		shipInfo.setDiscount(couponSavings);
		shipInfo.setCouponCode(getShoppingCart().getCouponCode());
	}


	private void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Marks the field with the invalid background and moves focus there so the user lands on it.
	 */
	private void markFieldInvalid(View view) {
		ViewUtils.setBackgroundResource(view, R.drawable.edit_text_invalid);
		view.requestFocus();
	}


	private void showEquivalentAmountDialog(DialogUtils.DialogCallback callback) {
		String equivalentAmountMessage = getString(R.string.equivalent_amount);
		// With a conversion known the message gets the local total and the USD figure appended,
		// e.g. the message text followed by the formatted total, " = $" and 11.5; otherwise only
		// the message is shown.
		String theAmount = convertedTotal != -1 ? (equivalentAmountMessage + shipInfo.getTotal() + " = " + "$" + convertedTotal) : equivalentAmountMessage;
		DialogUtils.showMessage(this, theAmount, getString(R.string.info), callback);
	}


	/**
	 * Starts server verification of a PayPal payment with three attempts in total.
	 */
	private void verifyPayment(final String paymentId) {
		uploadProgressDialog.setVisibility(View.GONE);
		uploadProgressText.setText(getString(R.string.verifying_payment));

		validatePayment(paymentId, 3);
	}


	/**
	 * A response the server judges invalid fails at once, while onError and onFailure retry with
	 * one fewer try; with 3 tries, three failed requests lead to a call with 0, which reports
	 * failure without another request.
	 */
	private void validatePayment(final String paymentId, final int triesLeft) {
		if (orderId == null || paymentId == null || triesLeft <= 0) {
			onPaymentVerificationFailed();
			return;
		}

		paymentFinalizedMessage.setVisibility(View.VISIBLE);

		ServerApi.validatePayment(orderId, paymentId, this, new ResponseCallback<PaymentValidationResponse>() {
			@Override
			public void onResponse(PaymentValidationResponse response) {
				if (response.isValid()) {
					onPaymentVerified();
				} else {
					onPaymentVerificationFailed();
				}
			}


			@Override
			public void onError() {
				reportError();
				validatePayment(paymentId, triesLeft - 1);
			}


			@Override
			public void onFailure() {
				validatePayment(paymentId, triesLeft - 1);
			}
		});
	}


	private void launchPayPal(String orderTotal, String currencyCode, String merchantName, String payerEmail) {
		// Sale intent; the result comes back in onActivityResult under request code 161, which
		// must match there.
		PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(orderTotal), currencyCode, merchantName, PayPalPayment.PAYMENT_INTENT_SALE);

		Intent intent = new Intent(this, PaymentActivity.class);
		intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
		startActivityForResult(intent, 161);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}


	/**
	 * Flips the card form: hiding it disables the card inputs and brings back the billing country
	 * container and the almost-done and button rows, and showing it does the reverse.
	 */
	private void toggleView(View viewToToggle) {
		boolean isVisible = viewToToggle.getVisibility() == View.VISIBLE;
		viewToToggle.setAnimation(AnimationUtils.loadAnimation(this, isVisible ? R.anim.fade_out_credit_card : R.anim.fade_in_credit_card));
		viewToToggle.setVisibility(isVisible ? View.GONE : View.VISIBLE);

		ViewUtils.setEnabled(!isVisible, fullNameEdit, cardNumberEdit, cvcEdit, expirationMonthSpinner, expirationYearSpinner);
		ViewUtils.setVisible(isVisible, billingCountryContainer, findViewById(R.id.layout_almost_done), findViewById(R.id.layout_buttons));

		if (isVisible) {
			// The scroll is posted so it runs after the layout change from the visibility flip.
			paymentOptionsScroll.post(new Runnable() {
				@Override
				public void run() {
					paymentOptionsScroll.scrollTo(0, 0);
				}
			});
		}
	}


	/**
	 * Linear scan of the adapter for the first country with the same code; does nothing before the
	 * spinner or its adapter exist, or when no code matches.
	 */
	private void selectCountry2(Country country) {
		if (null == billingCountrySpinner) return;

		CountryAdapter countryAdapter = (CountryAdapter) billingCountrySpinner.getAdapter();
		if (null == countryAdapter) return;

		for (int i = 0; i < countryAdapter.getCount(); i++) {
			Country countryAtPosition = (Country) countryAdapter.getItem(i);
			if (countryAtPosition.getCode().equals(country.getCode())) {
				billingCountrySpinner.setSelection(i);
				break;
			}
		}
	}


	private void loadSavedCurrency() {
		if (dataLoaded) return;

		// The whole load runs on a background thread through ViewUtils.runInBackground.
		ViewUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				showProgress();

				// Any earlier batch loader is cancelled so two loads do not write countries at the
				// same time.
				ViewUtils.cancelLoader(batchLoader);

				if (!loadCountryAndCurrency()) {
					hideProgress();

					// The load error is shown only while the activity is resumed; otherwise the
					// failure is only logged by the progress being hidden.
					if (isResumed()) {
						DialogUtils.showLoadError(ActivityPaymentMethod.this);
					}
				} else {
					shippingCountry = getCountry();
					currency2 = getCurrency();

					// onSuccess needs countries to be set by the fetchCountries callback queued
					// below; only then is the data marked loaded and the views filled.
					batchLoader = new BatchDataLoader(ActivityPaymentMethod.this) {
						@Override
						public void onSuccess() {
							if (countries == null) {
								logger.error("Something was not fetched by batch API call.");
							} else {
								logger.debug("Data fetched successfully.");

								ActivityPaymentMethod.this.dataLoaded = true;

								ActivityPaymentMethod.this.refreshCountryAndCurrencyViews();
							}
						}


						@Override
						public void onFailure() {
							// Finishing on failure keeps the screen from running without country
							// data.
							ActivityPaymentMethod.this.finish();
						}
					};
					// The request is registered with batchLoader and goes out only when start is
					// called.
					ServerApi.fetchCountries(batchLoader, ActivityPaymentMethod.this, new ResponseCallback<CountriesResponse>() {
						@Override
						public void onResponse(CountriesResponse response) {
							countries = response.getCountries();
						}
					});

					batchLoader.start();

					hideProgress();
				}
			}
		});
	}

	/**
	 * Runs after countries arrive; if the upload overlay is already visible, it swaps the progress
	 * bar for the continue prompt that onClickYes, onClickNo and onClickOk answer.
	 */
	private void refreshCountryAndCurrencyViews() {
		AnalyticsTracker.trackScreen(this, "Select Payment Method");

		setupCountrySpinner();
		updatePriceDisplay();

		if (uploadProgressDialog.getVisibility() == View.VISIBLE) {
			uploadProgressBar.setVisibility(View.GONE);
			continueUploadText.setVisibility(View.VISIBLE);
			yesNoLayout.setVisibility(View.VISIBLE);
		}

		// The state list is later used by validateBillingFields to turn full state names into
		// codes.
		states = State.loadStates(this);
	}


	private double getPriceTotal() {
		// Same formula as updatePriceDisplay without formatting: items 20, shipping 5 and discount
		// 3 give 22, and any negative result becomes 0.
		return Math.max(0d, getShoppingCart().getTotal() + shipInfo.getShippingPrice() - getShoppingCart().getDiscountAmount());
	}

	/**
	 * Decides which payment choices appear: a zero total hides them all and shows the zero-total
	 * place-order layout, otherwise the configured options decide.
	 */
	private void showPhotoSourceButtons() {
		if (getPriceTotal() == 0d) {
			paymentOption = null;

			// A card form left open from before is closed so it does not stay up on the zero-total
			// layout.
			if (creditCardDataContainer.isShown()) {
				toggleView(creditCardDataContainer);
			}

			ViewUtils.setVisible(false, billingCountryContainer, selectPaymentMethodText, paypalButtonLayout, creditCardButtonLayout);
			ViewUtils.setVisible(true, findViewById(R.id.layout_place_order_zero_total));
		} else {
			ViewUtils.setVisible(false, findViewById(R.id.layout_place_order_zero_total));
			billingCountryContainer.setVisibility(View.VISIBLE);

			List<PaymentOptionType> paymentOptions = getConfig().getPaymentOptions();
			// An empty or missing option list leaves every payment button hidden here.
			if (ViewUtils.isNotEmpty(paymentOptions)) {
				if (paymentOptions.contains(PaymentOptionType.CREDIT_CARD) && null != getConfig().getBraintreeEncryptionKey()) {
					cardEncryptor = new CardEncryptor(getConfig().getBraintreeEncryptionKey());
				}

				if (paymentOptions.contains(PaymentOptionType.CREDIT_CARD) && paymentOptions.contains(PaymentOptionType.PAY_PAL)) {
					selectPaymentMethodText.setVisibility(View.VISIBLE);
					paypalButtonLayout.setVisibility(View.VISIBLE);
					creditCardButtonLayout.setVisibility(View.VISIBLE);
				} else if (paymentOptions.contains(PaymentOptionType.PAY_PAL)) {
					paypalButtonLayout.setVisibility(View.VISIBLE);
				} else if (paymentOptions.contains(PaymentOptionType.CREDIT_CARD)) {
					// With cards as the only option, the form opens at once unless it is already
					// on screen.
					if (!creditCardDataContainer.isShown()) {
						onClickCreditCard(null);
					}
				}
			}
		}
	}

	private void getClosedListener() {
		// Only hides the soft keyboard for hideableViews.
		ViewUtils.hideKeyboard(this, hideableViews);
	}


	private void setupViews() {
		ImageView vendorLogo = (ImageView) findViewById(R.id.imageview_vendor_logo);

		Integer vendorLogoResId = getConfig().getVendorLogoOnScreen(Screen.PAYMENT);

		if (null != vendorLogoResId) {
			vendorLogo.setImageResource(vendorLogoResId);
			vendorLogo.setVisibility(View.VISIBLE);
		}

		selectPaymentMethodText = (TextView) findViewById(R.id.textview_select_payment_method);
		paypalButtonLayout = findViewById(R.id.linearlayout_paypal);
		creditCardButtonLayout = findViewById(R.id.linearlayout_credit_card);
		creditCardDataContainer = findViewById(R.id.layout_credit_card_data_container);
		useShippingAddressButton = (Button) findViewById(R.id.button_use_shipping_address);

		billingFirstName = (EditText) findViewById(R.id.edittext_billing_first_name);
		billingLastName = (EditText) findViewById(R.id.edittext_billing_last_name);
		billingStreet1 = (EditText) findViewById(R.id.edittext_billing_street_1);
		billingStreet2 = (EditText) findViewById(R.id.edittext_billing_street_2);
		billingZipCode = (EditText) findViewById(R.id.edittext_billing_zip_code);
		billingCity = (EditText) findViewById(R.id.edittext_billing_city);
		billingState = (EditText) findViewById(R.id.edittext_billing_state);
		billingCountryText = (TextView) findViewById(R.id.textview_billing_country);

		billingFields = new EditText[]{
		  billingFirstName, billingLastName, billingStreet1, billingStreet2, billingZipCode, billingCity, billingState
		};

		hideableViews = new View[]{cvcEdit, cardNumberEdit, paymentFinalizedMessage, billingFirstName, billingLastName, billingStreet1, billingStreet2, billingZipCode, billingCity, billingState};

		billingState.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Next, an unspecified action or Enter on the last billing field closes the
				// keyboard and moves on to the country picker.
				if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					v.clearFocus();
					getClosedListener();

					billingCountryText.performClick();

					return true;
				}

				return false;
			}
		});

		billingCountryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showCountryPicker(ActivityPaymentMethod.this, new CountryPicker.Listener() {
					@Override
					public void onCountrySelected(Country country, boolean dialogClosedThroughOkButton) {
						// A null country leaves the current selection unchanged.
						if (country != null) {
							selectedCountry = country;
							billingCountryText.setText(country.getName());

							// Keeps the disabled spinner in step with the picker so both show the
							// same country.
							selectCountry2(selectedCountry);

							if (!CountryCode.US.equalsCode(country.getCode())) {
								countryWarningShown = true;
								showEquivalentAmountDialog(null);
							}
						}
					}
				});
			}
		});

		paymentFinalizedMessage = findViewById(R.id.payment_finalized_message);

		uploadProgressDialog = (RelativeLayout) findViewById(R.id.dialog_product_upload_progress);
		uploadProgressText = (TextView) uploadProgressDialog.findViewById(R.id.textview_text);
		uploadProgressBar = (ProgressBar) uploadProgressDialog.findViewById(R.id.progressbar_check_out);
		continueUploadText = (TextView) findViewById(R.id.textview_continue_with_upload);
		yesNoLayout = (LinearLayout) findViewById(R.id.layout_yes_no);

		paymentOptionsScroll = (ScrollView) findViewById(R.id.scrollview_payment_options);

		billingCountryContainer = findViewById(R.id.container_billing_country);
		billingCountrySpinner = (Spinner) findViewById(R.id.spinner_billing_country);
		// The spinner is not used for input; billing country changes go through the picker opened
		// from the label.
		billingCountrySpinner.setEnabled(false);

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar_check_out);
		Drawable drawable = getResources().getDrawable(R.anim.progress_anim_multicolor);
		progressBar.setIndeterminateDrawable(drawable);

		itemsPriceText            = (TextView) findViewById(R.id.textview_items_price);
		shippingPriceText         = (TextView) findViewById(R.id.textview_shipping_and_handling_price);
		taxPriceText              = (TextView) findViewById(R.id.textview_tax_price);
		couponSavingsText         = (TextView) findViewById(R.id.textview_coupon_savings);
		orderTotalText            = (TextView) findViewById(R.id.textview_order_total_price);
		fullNameEdit              = (EditText) findViewById(R.id.edittext_full_name);
		cardNumberLayout          = findViewById(R.id.layout_card_number);
		cardNumberEdit            = (EditText) findViewById(R.id.edittext_card_number);
		cvcEdit                   = (EditText) findViewById(R.id.edittext_cvc);
		expirationMonthSpinner    = (Spinner) findViewById(R.id.spinner_expiration_month);
		ExpirationMonthAdapter expirationMonthAdapter = new ExpirationMonthAdapter(this);
		expirationMonthSpinner.setAdapter(expirationMonthAdapter);
		expirationYearSpinner     = (Spinner) findViewById(R.id.spinner_expiration_year);
		ExpirationYearAdapter expirationYearAdapter = new ExpirationYearAdapter(this);
		expirationYearSpinner.setAdapter(expirationYearAdapter);

		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					getClosedListener();
				}

				return false;
			}
		};

		expirationMonthSpinner.setOnTouchListener(onTouchListener);
		expirationYearSpinner.setOnTouchListener(onTouchListener);

		cardNumberEdit.addTextChangedListener(new TextWatcher() {
			Runnable cardNumberCheck = new Runnable() {
				@Override
				public void run() {
					// Separators typed by the user are stripped so only digits are checked.
					String cardNumber = cardNumberEdit.getText().toString().replaceAll("[^\\d]", "");

					// Fewer than 12 digits are not judged yet, so a partly typed number is not
					// marked invalid.
					if (!StringUtils.isNotEmpty(cardNumber) || cardNumber.length() < 12) return;

					// A number fails when its Luhn sum is wrong or it has more than 19 digits;
					// otherwise it is reformatted and shown with the check mark.
					if (!isLuhnValid(cardNumber) || cardNumber.length() > 19) {
						ViewUtils.setBackgroundResource(cardNumberLayout, R.drawable.edit_text_invalid);
						findViewById(R.id.imageview_check).setVisibility(View.GONE);
					} else {
						CreditCard card = new CreditCard(cardNumber, 0, 0, "", "");
						String formattedNumber = card.getFormattedCardNumber();
						findViewById(R.id.imageview_check).setVisibility(View.VISIBLE);
						cardNumberLayout.setBackgroundColor(editTextBackgroundColor);

						// The comparison stops a loop: setText fires this watcher again, and the
						// next check finds the text already formatted and leaves it alone.
						if (!cardNumberEdit.getText().toString().equals(formattedNumber.replace(" ", "-")))
							cardNumberEdit.setText(formattedNumber.replace(" ", "-"));
					}
				}


				// Luhn checksum: every second digit from the right is doubled
				boolean isLuhnValid(String cardNumber) {
					int sum = 0;
					boolean doubleDigit = false;
					for (int i = cardNumber.length() - 1; i >= 0; i--) {
						int digit = Integer.parseInt(cardNumber.substring(i, i + 1));
						if (doubleDigit) {
							digit *= 2;
							if (digit > 9) {
								// For a doubled digit of 10 to 18 this adds its two digits, e.g. 7
								// doubled is 14, giving 4 + 1 = 5; for "18" the sum is 8 + 2 = 10,
								// which passes.
								digit = digit % 10 + 1;
							}
						}
						sum += digit;
						doubleDigit = !doubleDigit;
					}
					return sum % 10 == 0;
				}
			};


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit clears an earlier invalid marking until the next check runs.
				cardNumberLayout.setBackgroundColor(editTextBackgroundColor);
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}


			@Override
			public void afterTextChanged(Editable editedEditText) {
				String cardNumber = editedEditText.toString().replaceAll("[^\\d]", "");
				// Removing the pending check before posting a new one means the check runs only
				// 500 ms after the last edit.
				cardNumberEdit.removeCallbacks(cardNumberCheck);

				if (StringUtils.isEmpty(cardNumber)) {
					findViewById(R.id.imageview_check).setVisibility(View.GONE);
					cardNumberLayout.setBackgroundColor(editTextBackgroundColor);
				} else {
					cardNumberEdit.postDelayed(cardNumberCheck, 500);
				}
			}
		});
	}


	private boolean validateBillingFields() {
		ViewUtils.setBackgroundColor(getResources().getColor(R.color.edit_text_valid_data), billingFields);

		if (StringUtils.isBlank(billingFirstName.getText().toString())) {
			showToast(R.string.first_name_empty);
			markFieldInvalid(billingFirstName);
			return false;
		} else if (StringUtils.isBlank(billingLastName.getText().toString())) {
			showToast(R.string.last_name_empty);
			markFieldInvalid(billingLastName);
			return false;
		} else if (StringUtils.isBlank(billingStreet1.getText().toString())) {
			showToast(R.string.street_empty);
			markFieldInvalid(billingStreet1);
			return false;
		} else if (StringUtils.isBlank(billingZipCode.getText().toString()) && CountryCode.US.equalsCode(selectedCountry.getCode())) {
			showToast(R.string.zip_code_empty);
			markFieldInvalid(billingZipCode);
			return false;
		} else if (StringUtils.isBlank(billingCity.getText().toString())) {
			showToast(R.string.city_empty);
			markFieldInvalid(billingCity);
			return false;
		}

		// Replace a full state name by its code
		if ((CountryCode.US.equalsCode(selectedCountry.getCode()) || CountryCode.CA.equalsCode(selectedCountry.getCode()))) {
			if (null != states) {
				// The first state whose name matches the typed text exactly is replaced by its
				// code; other text is kept as typed.
				for (State state : states) {
					if (billingState.getText().toString().equals(state.getName())) {
						String stateAbbreviated = state.getCode();
						billingState.setText(stateAbbreviated);
						break;
					}
				}
			}
		}

		// The state is required only for US billing addresses and is checked after the
		// name-to-code replacement.
		if (StringUtils.isBlank(billingState.getText().toString()) && CountryCode.US.equalsCode(selectedCountry.getCode())) {
			showToast(R.string.state_empty);
			markFieldInvalid(billingState);
			return false;
		}

		getClosedListener();

		return true;
	}


	/**
	 * Builds the Payment from convertedTotal and the chosen method, then starts the upload unless
	 * a PayPal charge would be zero.
	 */
	private void buildPayment() {
		payment = null;

		switch (paymentOption) {
			case PAY_PAL: {
				payment = new Payment(null, null, null, null, convertedTotal, currencyCode.getCode());
				break;
			}
			case CREDIT_CARD: {
				String cardNumber = cardNumberEdit.getText().toString();
				String expirationMonth = (String) expirationMonthSpinner.getSelectedItem();
				String expirationYear2 = (String) expirationYearSpinner.getSelectedItem();
				if (expirationYear2 == null) break;
				// A year longer than two characters loses its first two, e.g. "2027" becomes "27",
				// so the expiry reads month/yy.
				String expirationYear = expirationYear2.length() > 2 ? expirationYear2.substring(2) : expirationYear2;
				if (expirationMonth == null) break;
				String expiration = expirationMonth + "/" + expirationYear;
				String cvc = cvcEdit.getText().toString();

				// Spaces and hyphens are removed before encryption, e.g. "1234-5678" is encrypted
				// as "12345678".
				payment = new Payment(null, cardEncryptor.encrypt(cardNumber.replaceAll("[\\s-]+", "")), cardEncryptor.encrypt(expiration), cardEncryptor.encrypt(cvc), convertedTotal, currencyCode.getCode());
				break;
			}
			default:
				break;
		}

		// A PayPal charge of zero is not sent; the user gets a dialog and no upload starts.
		if (convertedTotal == 0d && PaymentOptionType.PAY_PAL == paymentOption) {
			DialogUtils.showMessage(this, getString(R.string.dialog_zero_dollar_payment));
		} else {
			uploadProgressDialog.setVisibility(View.VISIBLE);
			uploadImagesAndOrder();
		}
	}


	private void cancelUpload() {
		ImageUploadManager.cancel();
	}


	/**
	 * Waits for the shared image upload, then builds the order and places it; the task is created
	 * here only when ImageUploadManager holds none, so an upload already running is continued.
	 */
	private void uploadImagesAndOrder() {
		if (orderInProgress) {
			return;
		}

		if (null == ImageUploadManager.getTask()) {
			ImageUploadManager.setTask(new ImageUploadTask(getApplicationContext(), getShoppingCart().getItems(), orderItems));
		}

		ViewUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				final ImageUploadTask imageUploadTask = ImageUploadManager.getTask();

				if (orderInProgress || null != imageUploadTask) {
					try {
						// A finished task needs no progress display or listener; its result is
						// read directly below.
						if (!imageUploadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									uploadProgressText.setText(getString(R.string.uploading_images, imageUploadTask.getCurrentIndex() + 1, imageUploadTask.getTotalCount()));
								}
							});

							imageUploadTask.setUploadListener(new ImageUploadTask.UploadListener() {
								@Override
								public void onFinished() {
									onUploadStopped();
								}


								@Override
								public void onProgress(final int currentIndex, final int total) {
									if (isResumed()) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												uploadProgressText.setText(getString(R.string.uploading_images, currentIndex + 1, total));
											}
										});
									}
								}


								@Override
								public void onCancelled() {
									onUploadStopped();
								}
							});
						}

						// get blocks this background thread until the upload finishes; a null
						// result or any exception counts as an upload failure.
						List<OrderItem> theOrderItems = imageUploadTask.get();
						if (theOrderItems != null) {
							boolean isPaypal = PaymentOptionType.PAY_PAL == paymentOption;

							// Uses shipToAddress, billingAddress and payment, which
							// onClickPlaceOrder with buildPayment or onClickPlaceOrderZeroTotal
							// must set before the upload starts.
							order = new Order(shipToAddress, billingAddress, theOrderItems, payment, isPaypal, "", getShoppingCart().getCouponCode());
							order.addMetaData("Currency", getCurrency().getCode());
							order.addMetaData("SDKVersion", "3.1.32");

							placeOrder();
						} else {
							handleUploadFailure();
						}
					} catch (Exception e) {
						e.printStackTrace();
						handleUploadFailure();
					}
				} else {
					handleUploadFailure();
				}
			}
		});
	}


	/**
	 * Sends the order from the UI thread when resumed; otherwise pendingOrderPlacement makes
	 * onResume call this again.
	 */
	private void placeOrder() {
		if (isResumed()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uploadProgressText.setText(getString(R.string.placing_order));
					sendOrder();
				}
			});
		} else {
			pendingOrderPlacement = true;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK under this request code is passed on to the caller and the screen closes;
		// other results are ignored.
		if (requestCode == 49153) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} else if (requestCode == 161) {
			// Result of the PayPal payment screen
			switch (resultCode) {
				case RESULT_OK:
					// A confirmation leads to server verification; a missing payment id in the
					// response makes validatePayment fail at once.
					PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);

					if (confirm != null) {
						PayPalPaymentResult paymentResult = new PayPalPaymentResult(confirm.toJSONObject());
						PayPalResponse response = paymentResult.getResponse();
						verifyPayment(response != null ? response.getId() : null);
					}

					String scanResult = "Scan was canceled.";
					// Card-scan extras, if present, fill the card number with the redacted number,
					// the expiry spinners and the CVC; scanResult is only logged.
					if ((data != null) && data.hasExtra("io.card.payment.scanResult")) {
						CreditCard scanningResult = data.getParcelableExtra("io.card.payment.scanResult");

						scanResult = "Card Number: " + scanningResult.getRedactedCardNumber() + "\n";

						cardNumberEdit.setText(scanningResult.getRedactedCardNumber());

						if (scanningResult.isExpiryValid()) {
							scanResult += "Expiration Date: " + scanningResult.expiryMonth + "/" + scanningResult.expiryYear + "\n";
							SpinnerAdapter spinnerAdapter = expirationYearSpinner.getAdapter();

							for (int i = 0; i < spinnerAdapter.getCount(); i++) {
								long id = spinnerAdapter.getItemId(i);
								// Spinner items are matched by adapter item id against the scanned
								// year and month; the loop does not stop early, so the last match
								// is selected.
								if (id == scanningResult.expiryYear) {
									expirationYearSpinner.setSelection(i);
								}
							}

							spinnerAdapter = expirationMonthSpinner.getAdapter();
							for (int i = 0; i < spinnerAdapter.getCount(); i++) {
								long id = spinnerAdapter.getItemId(i);
								if (id == scanningResult.expiryMonth) {
									expirationMonthSpinner.setSelection(i);
								}
							}
						}

						if (scanningResult.cvv != null) {
							scanResult += "CVV has " + scanningResult.cvv.length() + " digits.\n";
							cvcEdit.setText(scanningResult.cvv);
						}

						if (scanningResult.zip != null)
							scanResult += "Zip: " + scanningResult.zip + "\n";
					}

					logger.debug("onActivityResult - Paypal: " + scanResult);
					break;

				case RESULT_CANCELED:
					onPayPalCancelled();
					break;

				case PaymentActivity.RESULT_EXTRAS_INVALID:
					// The SDK's error message for invalid extras is shown as returned.
					String errorMessage = data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
					DialogUtils.showMessage(this, errorMessage);
					break;

				default:
					break;
			}
		}
	}


	@Override
	public void onBackPressed() {
		// With a non-zero total, Back first closes the open card form when every payment option is
		// configured, and otherwise leaves the screen with a reverse slide.
		getClosedListener();

		if (getPriceTotal() != 0d) {
			List<PaymentOptionType> paymentOptions = getConfig().getPaymentOptions();
			// True only when the configured list holds as many entries as PaymentOptionType has
			// constants.
			final boolean hasMultiplePaymentOptions = ViewUtils.isNotEmpty(paymentOptions) && paymentOptions.size() == PaymentOptionType.values().length;

			if (hasMultiplePaymentOptions && !creditCardButtonLayout.isShown()) {
				toggleView(creditCardDataContainer);
				return;
			}
		}

		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}


	public void onClickBack(View view) {
		onBackPressed();
	}


	public void onClickCreditCard(View view) {
		// Selecting cards opens the card form; for a non-US shipping country the first selection
		// waits for the amount notice to close.
		AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Payment Method", "Payment Method Credit Card", "Payment Method Credit Card", 0));
		paymentOption = PaymentOptionType.CREDIT_CARD;

		if (!CountryCode.US.equalsCode(shippingCountry.getCode()) && !countryWarningShown) {
			countryWarningShown = true;

			showEquivalentAmountDialog(new DialogUtils.DialogCallback() {
				@Override
				public void onDialogClosed(boolean isOk) {
					toggleView(creditCardDataContainer);
					LinearLayout almostDone = (LinearLayout) findViewById(R.id.layout_almost_done);
					almostDone.setVisibility(View.GONE);
				}
			});
		} else {
			toggleView(creditCardDataContainer);
			LinearLayout almostDone = (LinearLayout) findViewById(R.id.layout_almost_done);
			almostDone.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClickHelp(View view) {
		getClosedListener();
		// The help text depends on whether PayPal is the selected method.
		DialogUtils.showHelp(this, getString((PaymentOptionType.PAY_PAL == paymentOption) ? R.string.pop_up_payment : R.string.pop_up_payment_page));
	}


	/**
	 * Declining the continue prompt hides the overlay, resets it for next time and cancels the
	 * shared upload.
	 */
	public void onClickNo(View view) {
		uploadProgressDialog.setVisibility(View.GONE);
		uploadProgressBar.setVisibility(View.VISIBLE);
		continueUploadText.setVisibility(View.GONE);
		yesNoLayout.setVisibility(View.GONE);
		cancelUpload();
	}


	/**
	 * Dismisses the continue prompt and shows the progress bar again while the upload goes on.
	 */
	public void onClickOk(View view) {
		uploadProgressBar.setVisibility(View.VISIBLE);
		continueUploadText.setVisibility(View.GONE);
		yesNoLayout.setVisibility(View.GONE);
	}


	public void onClickPaypal(final View view) {
		// PayPal needs no extra form, so the order is placed straight away, after the one-time
		// notice for non-US shipping countries.
		AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Payment Method", "Payment Method PayPal", "Payment Method PayPal", 0));
		paymentOption = PaymentOptionType.PAY_PAL;

		if (!CountryCode.US.equalsCode(shippingCountry.getCode()) && !countryWarningShown) {
			countryWarningShown = true;
			showEquivalentAmountDialog(new DialogUtils.DialogCallback() {
				@Override
				public void onDialogClosed(boolean isOk) {
					onClickPlaceOrder(view);
				}
			});
		} else {
			onClickPlaceOrder(view);
		}
	}


	public void onClickPlaceOrder(final View view) {
		orderInProgress = false;

		// Both expiry spinners must hold numeric strings, since they are parsed before the payment
		// method is checked.
		int expirationMonth = Integer.parseInt((String) expirationMonthSpinner.getSelectedItem());
		int expirationYear  = Integer.parseInt((String) expirationYearSpinner.getSelectedItem());

		if (paymentOption == PaymentOptionType.CREDIT_CARD && (fullNameEdit.getText() == null || StringUtils.isBlank(fullNameEdit.getText().toString()))) {
			DialogUtils.showMessage(this, getString(R.string.enter_fullname));
		} else if (paymentOption == PaymentOptionType.CREDIT_CARD && (cvcEdit.getText() == null || StringUtils.isBlank(cvcEdit.getText().toString()))) {
			DialogUtils.showMessage(this, getString(R.string.enter_cvc));
		} else if (paymentOption == PaymentOptionType.CREDIT_CARD && Calendar.getInstance().get(Calendar.YEAR) == expirationYear && (Calendar.getInstance().get(Calendar.MONTH) + 1) > expirationMonth) {
			DialogUtils.showMessage(this, getString(R.string.exp_month_not_valid));
		} else {
			if (paymentOption == PaymentOptionType.CREDIT_CARD) {
				if (!validateBillingFields()) return;
			}

			if (paymentOption == PaymentOptionType.CREDIT_CARD) {
				String firstName2 = billingFirstName.getText().toString();
				String lastName2 = billingLastName.getText().toString();
				String street12 = billingStreet1.getText().toString();
				String street2 = billingStreet2.getText().toString();
				String billingCity = this.billingCity.getText().toString();
				String billingState = this.billingState.getText().toString();
				String billingCountryCode = selectedCountry.getCode();
				String billingPostalCode = billingZipCode.getText().toString();
				// The business flag, phone and e-mail are copied from the shipping address only
				// when the form was filled from it; otherwise they are false and empty.
				boolean isBusiness = useShippingAsBilling ? shipToAddress.isBusinessAddress() : false;
				String phone = useShippingAsBilling ? shipToAddress.getPhone() : "";
				String email = useShippingAsBilling ? shipToAddress.getEmail() : "";
				billingAddress = new Address(firstName2, lastName2, street12, street2, billingCity, billingState, billingCountryCode, billingPostalCode,
				  isBusiness, phone, email);
			} else {
				// Non-card payments bill the shipping address, deep-copied so the order does not
				// share the same object.
				billingAddress = (Address) ViewUtils.deepCopy(shipToAddress);
			}

			// Payments are made in USD, so other currencies are converted first
			if (!currencyCode.equalsCode(currency2.getCode())) {
				// The conversion is asynchronous; buildPayment runs only when a converted price
				// comes back, so nothing is submitted if the request fails.
				ServerApi.convertCurrency(currency2.getCode(), currencyCode.getCode(), Double.toString(getPriceTotal()), this, new ResponseCallback<ConvertedCurrency>() {
					@Override
					public void onResponse(ConvertedCurrency response) {
						convertedTotal = response.getPrice();
						buildPayment();
					}
				});
			} else {
				convertedTotal = getPriceTotal();
				buildPayment();
			}
		}
	}


	public void onClickPlaceOrderCreditCard(final View view) {
		// Same one-time non-US notice as the other payment buttons, before the card order is
		// placed.
		if (!CountryCode.US.equalsCode(shippingCountry.getCode()) && !countryWarningShown) {
			countryWarningShown = true;
			showEquivalentAmountDialog(new DialogUtils.DialogCallback() {
				@Override
				public void onDialogClosed(boolean isOk) {
					onClickPlaceOrder(view);
				}
			});
		} else
			onClickPlaceOrder(view);
	}


	/**
	 * The visible overlay doubles as a guard so repeated taps do not start a second upload; the
	 * payment carries no card data and the shipping address is billed.
	 */
	public void onClickPlaceOrderZeroTotal(View view) {
		if (!uploadProgressDialog.isShown()) {
			uploadProgressDialog.setVisibility(View.VISIBLE);
			convertedTotal = getPriceTotal();
			payment = new Payment(null, null, null, null, convertedTotal, currencyCode.getCode());
			billingAddress = (Address) ViewUtils.deepCopy(shipToAddress);
			uploadImagesAndOrder();
		}
	}


	/**
	 * Toggles between filling the billing form from the shipping address and clearing it,
	 * switching the button label to match.
	 */
	public void onClickUseShippingAddressAsBillingAddress(final View view) {
		if (!useShippingAsBilling) {
			useShippingAsBilling = true;

			billingFirstName.setText(shipToAddress.getFirstName());
			billingLastName.setText(shipToAddress.getLastName());
			billingStreet1.setText(shipToAddress.getLine1());
			billingStreet2.setText(shipToAddress.getLine2());
			billingZipCode.setText(shipToAddress.getPostalCode());
			billingCity.setText(shipToAddress.getCity());
			billingState.setText(shipToAddress.getState());
			// The shipping country code must be in countries, because the name is read from the
			// found country.
			billingCountryText.setText(Country.findByCode(countries, shipToAddress.getCountryCode()).getName());

			useShippingAddressButton.setText(R.string.clear_billing_address);
		}

		else {
			useShippingAsBilling = false;

			billingFirstName.setText("");
			billingLastName.setText("");
			billingStreet1.setText("");
			billingStreet2.setText("");
			billingZipCode.setText("");
			billingCity.setText("");
			billingState.setText("");
			// Clearing restores the label to selectedCountry, which filling from shipping never
			// changed.
			billingCountryText.setText(selectedCountry.getName());

			useShippingAddressButton.setText(R.string.use_shipping_address);
		}
	}


	/**
	 * Restarts the wait on the shared upload after the user chose to continue.
	 */
	public void onClickYes(View view) {
		uploadProgressBar.setVisibility(View.VISIBLE);
		continueUploadText.setVisibility(View.GONE);
		yesNoLayout.setVisibility(View.GONE);
		orderInProgress = false;

		uploadImagesAndOrder();
	}


	/**
	 * shipInfo must come in the intent under "SHIP_INFO", and setupViews must run before
	 * showPhotoSourceButtons, which reads the views it looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_method);

		if (getConfig().isHideStatusBar()) {
			ViewUtils.hideStatusBar(this);
		}

		if (getConfig().isShownCheckoutProgress()) {
			// Shows the checkout progress bar at step 4 of 5.
			ViewUtils.showCheckoutProgress(this, R.id.view_dummy_title_separator, 4, 5);
		}

		editTextBackgroundColor = getResources().getColor(R.color.bg_edit_text);
		shippingCountry = getCountry();
		currency2 = getCurrency();
		Intent intent = getIntent();
		if (intent != null) {
			shipInfo = intent.getParcelableExtra("SHIP_INFO");
			shipToAddress = shipInfo.getShipToAddress();
		}
		// Items waiting to be ordered are taken from ImageUploadManager and handed to a new
		// ImageUploadTask when one is needed.
		orderItems = ImageUploadManager.pendingOrderItems;
		setupViews();
		showPhotoSourceButtons();

		startPayPalService();
	}


	@Override
	protected void onDestroy() {
		stopPayPalService();
		super.onDestroy();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent forces the country data to load again on the next resume.
		dataLoaded = false;
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Stops a running batch load while paused; onResume starts a new one if the data is not
		// loaded yet.
		ViewUtils.cancelLoader(batchLoader);
	}


	@Override
	protected void onResume() {
		super.onResume();
		loadSavedCurrency();

		// Only one deferred step runs per resume, and a pending order placement goes before a
		// pending failure dialog.
		if (pendingOrderPlacement) {
			pendingOrderPlacement = false;
			placeOrder();
		} else if (pendingUpload) {
			pendingUpload = false;
			handleUploadFailure();
		}
	}
}
