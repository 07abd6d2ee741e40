/*
 * Forwards a logout request to at most one registered handler. Registering replaces any earlier
 * handler, and logout does nothing while none is registered.
 */
package com.bellazo.android.app;

public class GlobalNavigator {

    public interface GlobalNavigationHandler {
        void logout();
    }

    private GlobalNavigationHandler handler;

    public void logout() {
        if (handler != null) {
            handler.logout();
        }
    }

    public void registerHandler(GlobalNavigationHandler handler) {
        this.handler = handler;
    }

    public void unregisterHandler() {
        this.handler = null;
    }
}
