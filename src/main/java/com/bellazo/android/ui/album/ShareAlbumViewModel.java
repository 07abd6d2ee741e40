/*
 * Builds two share links for an album once the signed-in user's profile has loaded, and exposes
 * them as LiveData for a view to observe. createShareLinks registers an observer on the profile
 * from the account repository. When the status is SUCCESS, it posts a direct link and an HTML
 * link, each built from the album id and the profile's username. Any other status is ignored, so
 * both links stay unset until success.
 */
package com.bellazo.android.ui.album;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.util.ShareLinkBuilder;

public class ShareAlbumViewModel extends BaseViewModel {

    private final MutableLiveData<String> directLink = new MutableLiveData<>();
    private final MutableLiveData<String> htmlLink = new MutableLiveData<>();

    public void createShareLinks(String albumId) {
        UserProfileInfo userProfile = serviceLocator.getAccountRepository().getUserProfile();
        userProfile.addObserver((observable, resource) -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // postValue can be called from any thread, so it does not matter which thread
                    // runs the profile callback.
                    directLink.postValue(ShareLinkBuilder.createAlbumDirectLink(albumId, userProfile.getUsername()));
                    htmlLink.postValue(ShareLinkBuilder.getAlbumHtmlLink(albumId, userProfile.getUsername()));
                    break;
            }
        });
    }

    public LiveData<String> getDirectLink() {
        return directLink;
    }

    public LiveData<String> getHtmlLink() {
        return htmlLink;
    }
}
