/*
 * An immutable registration payload: only the three account fields vary between instances.
 */
package com.bellazo.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the join screen registers: the account's email, username and password, on the free plan
 * (the planId PlansLocalData names), not as a trial and with no add-ons.
 */
public final class RegistrationInfo {

    /**
     * The plan id every registration sends.
     */
    private static final String FREE_PLAN_ID = "free_monthly";

    private final String email;
    private final String username;
    private final String password;
    /**
     * These are final and hold constant values, so every instance is a non-trial sign-up on the
     * free plan.
     */
    private final boolean trial = false;
    private final String planId = FREE_PLAN_ID;
    /**
     * Empty unless a caller adds to it, since getAddons returns this same list rather than a copy.
     */
    private final List<String> addons = new ArrayList<>();

    public RegistrationInfo(String email, String username, String password) {
        this.email = email;
        this.username = username;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isTrial() {
        return trial;
    }

    public String getPlanId() {
        return planId;
    }

    public List<String> getAddons() {
        return addons;
    }
}
