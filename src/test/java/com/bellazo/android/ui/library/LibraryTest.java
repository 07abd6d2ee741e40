package com.bellazo.android.ui.library;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.repository.data.Status;
import com.bellazo.android.testing.NewProcessApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class LibraryTest {

    /** Signed in, the library opens the root album: its image and album tabs with their counts, its images, its sub-albums; the free plan's ad banner. */
    @Test
    public void theLibraryShowsTheRootAlbumsImagesAndSubAlbums() throws Exception {
        SignedIn user = SignedIn.library(u -> {
            u.image(u.rootAlbumId, "beach.png", null);
            u.image(u.rootAlbumId, "forest.png", null);
            u.album(u.rootAlbumId, "Trips");
        });
        waitFor("the counts", () -> user.text("Images (2)") != null && user.text("Albums (1)") != null);
        ViewPager pager = user.library().requireView().findViewById(R.id.pager);
        user.layout();
        RecyclerView images = (RecyclerView) pager.getChildAt(0).findViewById(R.id.list);
        // one section header (no taken date) and the two images
        waitFor("the images", () -> SignedIn.count(images) == 3);
        assertNotNull(user.text("Trips"));
        View ad = user.library().requireView().findViewById(R.id.adSuperContainer);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(user.text("Ad 1"));

        // the library left before the profile it asked for arrives (after the profile's 5 s reuse): it no longer acts on it
        Thread.sleep(5100);
        ViewModelStore left = new ViewModelStore();
        LibraryViewModel gone = new ViewModelProvider(left, new ViewModelProvider.NewInstanceFactory()).get(LibraryViewModel.class);
        left.clear();
        boolean[] arrived = new boolean[1];
        App.serviceLocator.getAccountRepository().getUserProfile().addObserver((o, r) -> arrived[0] |= r.getStatus() == Status.SUCCESS);
        waitFor("the profile", () -> arrived[0]);
        idle();
        assertNull(gone.getAdsEnabled().getValue());
    }
}
