/*
 * Maps the reset-code resource's status onto ForgotPasswordViewModel. Loading is on while the
 * request is pending and off on either outcome, followed by a boolean event or an error message.
 */
package com.bellazo.android.ui.passwordreset;

import com.bellazo.android.model.ResetPasswordCodeInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Follows the reset-code request of ForgotPasswordViewModel.resetPassword: the loading state while
 * it runs, then resetResultEvent with whether the server sent the code, or the server's error.
 */
final class ResetResultObserver implements Observer<Resource<ResetPasswordCodeInfo>> {
    private final ForgotPasswordViewModel viewModel;

    ResetResultObserver(ForgotPasswordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update(Observable<Resource<ResetPasswordCodeInfo>> observable, Resource<ResetPasswordCodeInfo> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                viewModel.setLoading(true);
                break;
            case SUCCESS:
                viewModel.setLoading(false);
                // True only when data is present and reports success; a SUCCESS with no data posts
                // false.
                viewModel.resetResultEvent.postValue(resource.getData() != null && resource.getData().isSuccess());
                break;
            case ERROR:
                viewModel.setLoading(false);
                // A failure sets only the message. resetResultEvent is not posted, so its
                // listeners see nothing for this attempt.
                viewModel.setErrorMessage(resource.getError());
                break;
            default:
                break;
        }
    }
}
