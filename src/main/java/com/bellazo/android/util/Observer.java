/*
 * Callback that Observable calls with itself and the data passed to notifyObservers.
 */
package com.bellazo.android.util;

public interface Observer<T> {
    void update(Observable<T> observable, T data);
}
