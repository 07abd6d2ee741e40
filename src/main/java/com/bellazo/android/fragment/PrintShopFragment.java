/*
 * Gathers what the print-shop SDK needs and opens the shop through PIO. The target screens,
 * product, promo code and analytics action come from setters, and in onCreate they are overwritten
 * by any extras on the host activity's intent. onActivityCreated sends the analytics event and
 * opens the shop once, on first creation; the button in the layout reopens it later. openPrintShop
 * either uses the URIs it was given or fetches the user's recent media, then calls startPrintShop,
 * which writes everything into the SDK's shared config before starting it. The photo request is
 * asynchronous, and its listener checks isAdded before touching views.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.api.client.model.user.media.Media;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import print.io.PIO;
import print.io.PIOConfig;
import print.io.piopublic.ProductType;
import print.io.piopublic.Screen;

/**
 * The print shop (root screen): hands the print-shop SDK what the caller asked for (the screen to
 * jump to and the one to come back to, a product, a promo code) and the photos to print, then
 * opens the shop through PIO. Callers either use the setters (the menu, deep links) or put the
 * values in the host activity's intent under the INTENT_KEY_* names (PbFragmentActivityWithAd).
 * The photos are the ones the caller passes; without any, the user's photos in their albums.
 */
public class PrintShopFragment extends Fragment implements PbRootLevelFragment {
    /**
     * These keys are read in onCreate. An extra that is present overwrites whatever a setter
     * stored before onCreate ran.
     */
    public static final String INTENT_KEY_TRACKING_EVENT = "com.bellazo.android.fragment.INTENT_KEY_TRACKING_EVENT";
    /**
     * This key and the next one hold a Screen constant name, parsed with Screen.valueOf. A name
     * that is not a constant throws IllegalArgumentException in onCreate.
     */
    public static final String INTENT_KEY_JUMPTO_SCREEN_ID = "com.bellazo.android.fragment.INTENT_KEY_JUMPTO_SCREEN_ID";
    public static final String INTENT_KEY_NAVIGATE_BACK_SCREEN_ID = "com.bellazo.android.fragment.INTENT_KEY_NAVIGATE_BACK_SCREEN_ID";
    /** A ProductType name. */
    public static final String INTENT_KEY_PRODUCT_ID = "com.bellazo.android.fragment.INTENT_KEY_PRODUCT_ID";
    public static final String INTENT_KEY_PROMO_CODE = "com.bellazo.android.fragment.INTENT_KEY_PROMO_CODE";
    /**
     * Holds a string ArrayList of photo URIs. When it is set, even to an empty list, the shop
     * opens on those URIs and no fetch is made.
     */
    public static final String INTENT_KEY_IMAGE_URIS = "com.bellazo.android.fragment.INTENT_KEY_IMAGE_URIS";

    private static final String GA_PRINT_SHOP_EVENT = "print_shop";

    private String gaEventAction;
    /**
     * Null means no product was asked for; startPrintShop then sends -1.
     */
    private Integer productIdToJumpTo;
    private String promoCode;
    private Screen jumpToScreen;
    private Screen navigateBackScreen;
    /**
     * Null makes openPrintShop fetch the user's media. A list that is not null, even an empty one,
     * is used as it is.
     */
    private List<String> imageUris;
    /**
     * The service helper holds its listeners weakly, and UIHandlerApiResponseListener its own, so
     * the fragment keeps both while the photos load.
     */
    private ApiResponseListener<List<Media>> mediaListener;
    private UIHandlerApiResponseListener<List<Media>> mediaResponseHandler;

    public void setGaEventAction(String gaEventAction) {
        this.gaEventAction = gaEventAction;
    }

    public void setProductIdToJumpTo(int productId) {
        this.productIdToJumpTo = productId;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the host activity's intent, so the fragment must already be attached. Each value
        // is taken only when its extra exists; otherwise the setter's value stays.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            if (extras.getString(INTENT_KEY_TRACKING_EVENT) != null) {
                gaEventAction = extras.getString(INTENT_KEY_TRACKING_EVENT);
            }
            if (extras.getString(INTENT_KEY_JUMPTO_SCREEN_ID) != null) {
                jumpToScreen = Screen.valueOf(extras.getString(INTENT_KEY_JUMPTO_SCREEN_ID));
            }
            if (extras.getString(INTENT_KEY_NAVIGATE_BACK_SCREEN_ID) != null) {
                navigateBackScreen = Screen.valueOf(extras.getString(INTENT_KEY_NAVIGATE_BACK_SCREEN_ID));
            }
            if (extras.getString(INTENT_KEY_PRODUCT_ID) != null) {
                productIdToJumpTo = ProductType.valueOf(extras.getString(INTENT_KEY_PRODUCT_ID)).getProductId();
            }
            if (extras.getString(INTENT_KEY_PROMO_CODE) != null) {
                promoCode = extras.getString(INTENT_KEY_PROMO_CODE);
            }
            // Unlike the other values, this one is replaced whenever there are extras, and it
            // becomes null if the key is absent.
            imageUris = extras.getStringArrayList(INTENT_KEY_IMAGE_URIS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.print_shop_fragment, container, false);
        // The button reopens the shop after the user comes back from it. openPrintShop disables it
        // while a photo fetch is running.
        view.findViewById(R.id.print_shop_fragment_open_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrintShop();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The shop opens once, when the screen is first shown; coming back from it leaves the
        // button to open it again.
        if (savedInstanceState == null) {
            // The event is sent only on first creation, under the print_shop category, and only if
            // an action was given.
            if (gaEventAction != null) {
                ((PbApplication) getActivity().getApplication()).getGaTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(GA_PRINT_SHOP_EVENT)
                        .setAction(gaEventAction)
                        .build());
            }
            openPrintShop();
        }
    }

    private void openPrintShop() {
        // URIs supplied by the caller skip the network request entirely.
        if (imageUris != null) {
            startPrintShop(imageUris);
            return;
        }
        final Context context = getActivity().getApplicationContext();
        // Disabled so that a second tap cannot start another fetch while one is pending; the
        // response enables it again.
        getView().findViewById(R.id.print_shop_fragment_open_button).setEnabled(false);
        mediaListener = new ApiResponseListener<List<Media>>() {
            @Override
            public void onApiResponse(ApiResponse<List<Media>> response) {
                // The response can arrive after the fragment has left its activity. getView and
                // getActivity could then be null, so the response is dropped.
                if (!isAdded()) {
                    return;
                }
                getView().findViewById(R.id.print_shop_fragment_open_button).setEnabled(true);
                // Without the user's photos (no connection) the shop still offers the phone's.
                List<String> urls = new ArrayList<String>();
                if (response.success() && response.getData() != null) {
                    for (Media media : response.getData()) {
                        urls.add(media.getFileUrl());
                    }
                }
                startPrintShop(urls);
            }

            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
            }
        };
        // Listener and wrapper are both stored in fields before the request starts, for the
        // weak-reference reason given at the fields.
        mediaResponseHandler = new UIHandlerApiResponseListener<List<Media>>(getActivity(), mediaListener);
        PbMediaService.fetchRecentUserMedia(context, ApiResources.getInstance(context).getUserIdentifier(), mediaResponseHandler);
    }

    /**
     * The config is the SDK's one static config: each value is set, so no earlier opening's stays;
     * the promo code only when given, as the shop keeps a deep link's code until its cart drops it.
     */
    private void startPrintShop(List<String> photoUrls) {
        PIOConfig config = PIO.getConfig();
        config.setJumpToScreen(jumpToScreen);
        config.setNavigateBackScreen(navigateBackScreen);
        // When no product was asked for, -1 is sent.
        config.setProductIdFromApp(productIdToJumpTo != null ? productIdToJumpTo : -1);
        if (promoCode != null) {
            config.setPromoCode(promoCode);
        }
        // The SDK gets the class name of the hosting activity, not the activity instance.
        config.setHostAppActivity(getActivity().getClass().getName());
        config.getImageUris().clear();
        config.getImageUris().addAll(photoUrls);
        // PIO is started only after every config value above has been set, because the config is
        // shared static state that the SDK reads.
        PIO.start(getActivity());
    }

    /*************************************************************************
     * PbRootLevelFragment interface
     *************************************************************************/
    @Override
    public Integer getTitleResId() {
        return R.string.print_shop_name;
    }

    @Override
    public Integer getMenuResId(Activity activity) {
        // No menu of its own; the same holds for getHideMenuResIds, which returns null instead of
        // an empty list.
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity ctx) {
        // No ad on this screen, unlike the notification settings.
        return false;
    }

    @Override
    public boolean allowLoggedOut() {
        // Not offered to logged-out users. The photo fetch above uses the user's identifier.
        return false;
    }

    @Override
    public boolean displayUpNavigation(Activity act) {
        return true;
    }

    @Override
    public List<Integer> getHideMenuResIds() {
        return null;
    }
}
