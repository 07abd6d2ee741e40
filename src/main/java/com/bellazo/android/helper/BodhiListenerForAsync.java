/*
 * Callbacks the gallery loading tasks use to report start state, finished path lists and errors.
 */
package com.bellazo.android.helper;

import java.util.LinkedList;

/**
 * This will act as a listener.
 */
public interface BodhiListenerForAsync {
    void progressDone(LinkedList<String> valueSet);
    void isResuming(boolean status);
    void onError();
}
