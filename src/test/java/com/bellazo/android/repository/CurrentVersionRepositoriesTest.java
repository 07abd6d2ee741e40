/*
 * Runs the repositories that App.serviceLocator hands out through one account's life after
 * StandIn.start(): register, log in, make an album, upload a picture and fetch it back. Each step
 * feeds the next. The album is made under the user's default album, and the image is read back by
 * the album id and the upload id. The helper done hangs an observer on a returned model object and
 * polls with waitFor until the status is final, so each call here returns only after the
 * repository has answered.
 */
package com.bellazo.android.repository;

import com.bellazo.android.app.App;
import com.bellazo.android.model.AbstractResourceModelObject;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.AuthenticatedUserInfo;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.model.NewAlbumInfo;
import com.bellazo.android.model.RegistrationInfo;
import com.bellazo.android.net.dto.AlbumImageUploadInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.repository.data.Status;
import com.bellazo.android.testing.StandIn;
import com.bellazo.android.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.bellazo.android.testing.CurrentVersionApp.newUsername;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CurrentVersionRepositoriesTest {
    /** A 2x2 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");

    /** Waits for the repository's answer; fails with its error. */
    private static <T extends AbstractResourceModelObject<? extends Resource<?>>> T done(T info, String what) {
        // The observer keeps only the newest Resource. The AtomicReference lets the polling lambda
        // read what the observer wrote, whichever thread sent the notification.
        AtomicReference<Resource<?>> last = new AtomicReference<>();
        info.addObserver((o, r) -> last.set((Resource<?>) r));
        // LOADING and any other status keep the wait going. Both SUCCESS and ERROR end it, so a
        // refusal is reported by the assertion below rather than as a timeout.
        waitFor(what, () -> last.get() != null && (last.get().getStatus() == Status.SUCCESS || last.get().getStatus() == Status.ERROR));
        // The error goes into the message so that a failed step shows the repository's reason.
        assertEquals(what + ": " + last.get().getError(), Status.SUCCESS, last.get().getStatus());
        return info;
    }

    /** The repositories as App's ServiceLocator makes them: register, log in, create an album, upload an image (not with a bad md5) and read it back. */
    @Test
    public void registerLoginCreateAlbumUploadAndReadBack() throws Exception {
        StandIn.start();
        String username = newUsername();
        LoginRepository login = App.serviceLocator.getLoginRepository();
        done(login.registerUser(new RegistrationInfo(username + "@mail.example", username, "secret1"), "captcha"), "registration");
        AuthenticatedUserInfo user = done(login.login(username, "secret1", "captcha"), "login");
        assertEquals(username, user.getUsername());

        NewAlbumInfo album = done(App.serviceLocator.getAlbumRepository().createAlbum(user.getDefaultAlbum(), "Holiday"), "album");
        assertEquals("Holiday", album.getTitle());

        File photo = new File(App.getContext().getCacheDir(), "beach.png");
        Files.write(photo.toPath(), PNG);
        ImageRepository images = App.serviceLocator.getImageRepository();
        // A checksum of "00" cannot match the file's MD5. The test expects the server to answer
        // 400, with the status ending in ERROR.
        AlbumImageUploadInfo refused = images.upload(1, album.getId(), photo.getPath(), "00", photo.lastModified(), 0, 1);
        AtomicReference<Status> refusal = new AtomicReference<>();
        refused.addObserver((o, r) -> refusal.set(r.getStatus()));
        waitFor("the bad md5 refused", () -> refusal.get() == Status.ERROR);
        assertEquals(400, refused.getResponseCode());
        // an observer added only after the refusal came still gets it, after the loading state
        AlbumImageUploadInfo late = images.upload(1, album.getId(), photo.getPath(), "00", photo.lastModified(), 0, 1);
        // This waits on the response code alone, with no observer attached yet, so the refusal has
        // surely arrived before the observer below is added.
        waitFor("the second refusal", () -> late.getResponseCode() == 400);
        // A copy-on-write list lets the observer append while waitFor's lambda reads the size from
        // the polling side.
        List<Status> seen = new java.util.concurrent.CopyOnWriteArrayList<>();
        late.addObserver((o, r) -> seen.add(r.getStatus()));
        waitFor("the refusal seen late", () -> seen.size() >= 2);
        // The late observer must get exactly LOADING and then ERROR, in that order; a missing
        // LOADING breaks this equality.
        assertEquals(Arrays.asList(Status.LOADING, Status.ERROR), seen);
        // The true MD5 of the written bytes makes the same call succeed. The 201 and the non-null
        // id are what the lookups below rely on.
        AlbumImageUploadInfo upload = done(images.upload(1, album.getId(), photo.getPath(), FileUtils.calculateMD5(photo), photo.lastModified(), 0, 1), "upload");
        assertEquals(201, upload.getResponseCode());
        assertNotNull(upload.getId());

        AlbumImageInfo image = done(images.getSingleImage(album.getId(), upload.getId()), "image");
        // The expected title is the file name without its .png extension.
        assertEquals("beach", image.getTitle());
        ImageInfo file = done(images.download(ImageInfoHelper.original(image)), "download");
        try (InputStream in = App.getContext().getContentResolver().openInputStream(file.getUri())) {
            // The buffer is 16 bytes longer than the PNG, so any extra bytes in the download would
            // raise n past PNG.length and fail the comparison.
            byte[] read = new byte[PNG.length + 16];
            int n = in.read(read);
            assertArrayEquals(PNG, Arrays.copyOf(read, n));
        }
    }
}
