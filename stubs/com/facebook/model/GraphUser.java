package com.facebook.model;

/** Plain stand-in for the Facebook SDK 3's user (sign-in service): a friend's id and name. */
public interface GraphUser {
    String getId();

    String getName();
}
