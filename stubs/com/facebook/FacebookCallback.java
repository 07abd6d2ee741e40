package com.facebook;

/** Plain stand-in for the Facebook SDK's result callback. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);
    void onCancel();
    void onError(FacebookException error);
}
