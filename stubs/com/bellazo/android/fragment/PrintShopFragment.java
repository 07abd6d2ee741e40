package com.bellazo.android.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bellazo.android.R;

import java.util.List;

/**
 * TEMPORARY smallest compiling form of the missing fragment/PrintShopFragment (part B's print shop,
 * issue 13), brought in by issue 15 because the menu, the root screen and the host activity name
 * it: the called setters only, and an empty screen. Issue 13 writes the real one in
 * src/main/java; delete this file then.
 */
public class PrintShopFragment extends Fragment implements PbRootLevelFragment {
    private String gaEventAction;
    private Integer productIdToJumpTo;
    private String promoCode;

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
    public Integer getTitleResId() {
        return R.string.print_shop_name;
    }

    @Override
    public Integer getMenuResId(Activity activity) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity ctx) {
        return false;
    }

    @Override
    public boolean allowLoggedOut() {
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
