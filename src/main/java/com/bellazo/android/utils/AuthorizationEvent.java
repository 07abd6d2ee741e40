/*
 * Immutable event that carries the user left after a sign-in change. isAuthenticated derives the
 * signed-in state from whether that user is non-null.
 */
package com.bellazo.android.utils;

import com.bellazo.api.service.model.User;

import java.util.EventObject;

/** Sent to PbApp's authorization listeners when the signed-in user changes (a login or a logout). */
public class AuthorizationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final User user;

    public AuthorizationEvent(Object source, User user) {
        super(source);
        this.user = user;
    }

    /** The user now signed in; null after a logout. */
    public User getUser() {
        return user;
    }

    /**
     * True only when the event carries a user, so a logout event, which has a null user, reports
     * false.
     */
    public boolean isAuthenticated() {
        return user != null;
    }
}
