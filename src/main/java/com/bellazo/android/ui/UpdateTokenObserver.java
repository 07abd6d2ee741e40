/*
 * Handles the result of a token renewal, reading the new token from the UpdateTokenInfo shared
 * with the request rather than from the resource.
 */
package com.bellazo.android.ui;

import com.bellazo.android.model.UpdateTokenInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Keeps the token that MainActivityViewModel.updateToken asked for: a renewed token replaces the
 * stored one (and the in-memory copy, so the next call sends it); a failed renewal is reported to
 * analytics and the old token stays until it expires.
 */
final class UpdateTokenObserver implements Observer<Resource<UpdateTokenInfo>> {
    private final MainActivityViewModel viewModel;
    private final UpdateTokenInfo info;

    UpdateTokenObserver(MainActivityViewModel viewModel, UpdateTokenInfo info) {
        this.viewModel = viewModel;
        this.info = info;
    }

    @Override
    public void update(Observable<Resource<UpdateTokenInfo>> observable, Resource<UpdateTokenInfo> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                // A success without a token changes nothing; the stored token is written before
                // the in-memory one is dropped, so whatever is read afterwards is the renewed
                // token.
                if (info.getUpdateToken() != null) {
                    viewModel.serviceLocator.getAppPreferences().putAuthenticationToken(info.getUpdateToken());
                    viewModel.serviceLocator.getLoginRepository().invalidateToken();
                }
                break;
            case ERROR:
                // Only the error message is passed on; the stored token is not touched.
                viewModel.getAnalyticsProvider().updateTokenFailed(resource.getError());
                break;
            // LOADING is ignored.
            default:
                break;
        }
    }
}
