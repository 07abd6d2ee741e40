/*
 * Base for view models: it holds the loading flag, the latest error message and a one-off error
 * event, plus a service locator read from App.serviceLocator when the view model is constructed.
 * Each value is set with postValue, so the setters may be called from any thread and observers get
 * the change on the main thread.
 */
package com.bellazo.android.app;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.service.AnalyticsProvider;
import com.bellazo.android.ui.model.AbstractObservableViewModel;
import com.bellazo.android.util.LiveEvent;

public abstract class BaseViewModel extends AbstractObservableViewModel {

    // PRIVATE

    private final boolean isDebug = ConfigManager.isDebug();
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public ServiceLocator serviceLocator = App.serviceLocator;
    private final LiveEvent<String> errorEvent = new LiveEvent<>();

    // API

    public AnalyticsProvider getAnalyticsProvider() {
        return serviceLocator.getAnalyticsProvider();
    }

    public LiveEvent<String> getErrorEvent() {
        return errorEvent;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public LiveData<Boolean> isLoading() {
        // each call resets the error message
        setErrorMessage(null);

        return isLoading;
    }

    public void setErrorMessage(final String message) {
        errorMessage.postValue(message);

        // A null message only clears errorMessage; it fires no error event.
        if (message != null) {
            errorEvent.postValue(message);
        }
    }

    public void setLoading(final boolean isLoading) {
        this.isLoading.postValue(isLoading);
    }
}
