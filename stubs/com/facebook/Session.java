package com.facebook;

/** Plain stand-in for the Facebook SDK 3's session (sign-in service): no one is signed in to Facebook here, so there is no open session. */
public class Session {
    public static Session getActiveSession() {
        return null;
    }

    public boolean isOpened() {
        return false;
    }
}
