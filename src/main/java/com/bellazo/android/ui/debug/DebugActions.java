package com.bellazo.android.ui.debug;

import com.bellazo.android.app.App;
import com.bellazo.android.util.AppPreferences;

/**
 * POJO to contain local actions for the debug menu.
 */
public class DebugActions {

    /**
     * The preferences instance is taken once, when this object is built, so App.serviceLocator
     * must be set up before any DebugActions is created.
     */
    private final AppPreferences prefs = App.serviceLocator.getAppPreferences();

    /**
     *  Clears all app preferences.
     */
    public void clearAppPreferences() {
        prefs.clearAllPreferences();
    }

    /**
     * Clears the locally saved authentication token and invalidates the token in the login repository.
     */
    public void clearAuthToken() {
        // Both the stored token and the login repository's token are cleared, so a later call
        // cannot fall back on either copy.
        prefs.clearAuthenticationToken();
        App.serviceLocator.getLoginRepository().invalidateToken();
    }

    /**
     * Returns whether or not auto-login is currently enabled.
     * @return if auto login is enabled
     */
    public boolean isAutoLogin() {
        return prefs.isAutoLoginEnabled();
    }

    /**
     * Returns whether or not the migration screen should currently be displayed.
     * @return if migration screen should be displayed
     */
    public boolean isMigration() {
        return prefs.shouldDisplayMigration();
    }

    /**
     * Returns whether or not the onboarding screen should currently be displayed.
     * @return if onboarding screen should be displayed
     */
    public boolean isOnboarding() {
        return prefs.shouldDisplayOnboarding();
    }

    /**
     * Sets enabled state of auto-login.
     * @param enabled whether or not to enable auto-login
     */
    public void toggleAutoLogin(boolean enabled) {
        // These setters only write preferences. Callers re-read the is* methods to refresh any
        // displayed state.
        prefs.putAutoLoginEnabled(enabled);
    }

    /**
     * Sets whether or not we should display the migration screen.
     * @param enabled whether or not to enable migration
     */
    public void toggleMigration(boolean enabled) {
        prefs.putShouldDisplayMigration(enabled);
    }

    /**
     * Sets whether or not we should display the onboarding screen.
     * @param enabled whether or not to enable onboarding
     */
    public void toggleOnboarding(boolean enabled) {
        prefs.putShouldDisplayOnboarding(enabled);
    }
}
