/*
 * Repository observer for one registration request that maps each status onto JoinViewModel. It
 * sets the loading flag and sends analytics events for the submitted username, then posts either
 * the result event or the error message.
 */
package com.bellazo.android.ui.login.join;

import com.bellazo.android.model.RegistrationInfo;
import com.bellazo.android.model.RegistrationResponseInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Follows one registration that JoinViewModel.join sent: the loading state while it runs; on
 * success the new account is reported to analytics and joinResultEvent carries the server's
 * answer (the join screen then shows its welcome dialog); a refusal reports the server's message
 * through the error event.
 */
final class RegistrationCallback implements Observer<Resource<RegistrationResponseInfo>> {
    private final JoinViewModel viewModel;
    /**
     * Used as the analytics identity of this attempt and fixed when the callback is built.
     */
    private final String username;
    private final RegistrationInfo registrationInfo;
    private final RegistrationResponseInfo response;

    RegistrationCallback(JoinViewModel viewModel, String username, RegistrationInfo registrationInfo,
                         RegistrationResponseInfo response) {
        this.viewModel = viewModel;
        this.username = username;
        this.registrationInfo = registrationInfo;
        this.response = response;
    }

    @Override
    public void update(Observable<Resource<RegistrationResponseInfo>> observable, Resource<RegistrationResponseInfo> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                viewModel.setLoading(true);
                break;
            case SUCCESS:
                viewModel.setLoading(false);
                // Both analytics events fire before joinResultEvent is posted, each with the same
                // username.
                viewModel.getAnalyticsProvider().signupSuccess(username);
                viewModel.getAnalyticsProvider().createdAccount(username);
                // The server's data goes out unchecked, so a SUCCESS with no data posts null.
                viewModel.joinResultEvent.postValue(resource.getData());
                break;
            case ERROR:
                viewModel.setLoading(false);
                // The failure is logged to analytics with the error text before the message
                // reaches the screen. No result event is posted on failure.
                viewModel.getAnalyticsProvider().signupFailure(username, resource.getError());
                viewModel.setErrorMessage(resource.getError());
                break;
            // Other statuses change nothing.
            default:
                break;
        }
    }
}
