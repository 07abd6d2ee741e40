package com.bellazo.android.net;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.bellazo.android.app.App;
import com.bellazo.android.app.AppExecutors;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.app.DebugManager;
import com.bellazo.android.model.ModelUtil;
import com.bellazo.android.net.dto.AlbumImageUploadInfo;
import com.bellazo.android.net.okhttp3.ProgressRequestBody;
import com.bellazo.android.service.AnalyticsProvider;
import com.bellazo.android.util.MathUtil;
import com.bellazo.android.util.MediaTypeUtil;
import com.bellazo.android.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import l.d.e.j_2;
import l.d.e.k_2;
import l.f.a.f0.c_2;
import l.f.a.f0.e;
import l.f.a.f0.f;
import l.f.a.f0.h_2;

import o.b0;
import o.d;
import o.d0;
import o.m_2;
import o.o_2;
import o.p_2;
import o.r;
import o.u;
import o.x;
import o.z;

import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import q.b0.a.a;
import q.y;

@SuppressWarnings("FieldCanBeLocal")
public final class RemoteImagesService {
    /**
     * These actions are broadcast only for manual uploads; auto-backup jobs send no broadcasts.
     * Each intent carries ImageUploadProgressInfo.toString() under IMAGE_UPLOAD_PROGRESS_INFO_KEY,
     * so receivers must parse that string form.
     */
    public static final String IMAGE_UPLOAD_STARTING_ACTION = "com.bellazo.android.IMAGE_UPLOAD_STARTING_ACTION";
    public static final String IMAGE_UPLOAD_PROGRESS_ACTION = "com.bellazo.android.IMAGE_UPLOAD_PROGRESS_ACTION";
    public static final String IMAGE_UPLOAD_FINISHED_ACTION = "com.bellazo.android.IMAGE_UPLOAD_FINISHED_ACTION";
    public static final String IMAGE_UPLOAD_ERROR_ACTION = "com.bellazo.android.IMAGE_UPLOAD_ERROR_ACTION";
    public static final String IMAGE_UPLOAD_PROGRESS_INFO_KEY = "image-upload-progress-info";
    private static final String LOGTAG = ConfigManager.buildTag(RemoteImagesService.class);
    private static final String LOG_MESSAGE_PREFIX = "OkHttpDebugEventListener.";
    private static final String DOWNLOAD_BASE_URL = "https://www.photos.example/";
    /**
     * Read once at class load, so later changes to the upload host are not seen by this singleton.
     */
    private static final String UPLOAD_BASE_URL = ConfigManager.getUploadImagesHost() + "api/";

    private final u userAgentInterceptor = f.a;
    private final u downloadAuthorizationInterceptor = this::authorizeDownload;
    private final u downloadHeadersInterceptor = c_2.a;
    private final u uploadAuthorizationInterceptor = this::authorizeUpload;
    private final u uploadHeadersInterceptor = h_2.a;
    private final y retrofitDownload;
    private final y retrofitUpload;

    /**
     * Event listener attached only when deep debugging is enabled; every callback is a no-op.
     */
    private o_2 debugEventListener = new o_2() {
        @Override
        public void a(final d call) {
        }

        @Override
        public void b(final d call, final IOException ioe) {
        }

        @Override
        public void c(final d call) {
        }

        @Override
        public void d(final d call, final InetSocketAddress inetSocketAddress, final Proxy proxy, final Protocol protocol) {
        }

        @Override
        public void e(final d call, final InetSocketAddress inetSocketAddress, final Proxy proxy, final Protocol protocol, final IOException ioe) {
        }

        @Override
        public void f(final d call, final InetSocketAddress inetSocketAddress, final Proxy proxy) {
        }

        @Override
        public void g(final d call, final o.h_2 connection) {
        }

        @Override
        public void h(final d call, final o.h_2 connection) {
        }

        @Override
        public void i(final d call, final String domainName, final List<InetAddress> inetAddressList) {
        }

        @Override
        public void j(final d call, final String domainName) {
        }

        @Override
        public void k(final d call, final long byteCount) {
        }

        @Override
        public void l(final d call) {
        }

        @Override
        public void m(final d call, final z request) {
        }

        @Override
        public void n(final d call) {
        }

        @Override
        public void o(final d call, final long byteCount) {
        }

        @Override
        public void p(final d call) {
        }

        @Override
        public void q(final d call, final b0 response) {
        }

        @Override
        public void r(final d call) {
        }

        @Override
        public void s(final d call, final r handshake) {
        }

        @Override
        public void t(final d call) {
        }
    };
    private final AnalyticsProvider analyticsProvider;
    private final ApiService apiService;

    private RemoteImagesService() {
        apiService = App.serviceLocator.getLoginRepository().getApiService();
        analyticsProvider = App.serviceLocator.getAnalyticsProvider();

        final AppExecutors executors = App.serviceLocator.getExecutors();
        final x.b downloadBuilder = new x.b();
        downloadBuilder.c(new m_2(executors.networkIO()));
        downloadBuilder.d(Collections.singletonList(Protocol.HTTP_1_1));
        // Authorization is added before the user-agent and header interceptors, in this order.
        downloadBuilder.a(downloadAuthorizationInterceptor);
        downloadBuilder.a(userAgentInterceptor);
        downloadBuilder.a(downloadHeadersInterceptor);
        // Four 120-second timeouts; the upload client below uses the same values.
        downloadBuilder.w = o.f0.c_2.d("timeout", 120, TimeUnit.SECONDS);
        downloadBuilder.x_2 = o.f0.c_2.d("timeout", 120, TimeUnit.SECONDS);
        downloadBuilder.y = o.f0.c_2.d("timeout", 120, TimeUnit.SECONDS);
        downloadBuilder.z = o.f0.c_2.d("timeout", 120, TimeUnit.SECONDS);

        // Attaches logging only when this class is in debug mode. createLoggingInterceptor also
        // checks the global debug flag, so headers are logged only when both flags are on.
        if (ConfigManager.isDebug(RemoteImagesService.class)) {
            downloadBuilder.b(createLoggingInterceptor());
        }

        // The no-op listener is attached only under deep debugging.
        if (ConfigManager.isDeepDebug(RemoteImagesService.class)) {
            Objects.requireNonNull(debugEventListener, "eventListener == null");
            downloadBuilder.g = new p_2(debugEventListener);
        }

        final y.b retrofitDownloadBuilder = new y.b();
        retrofitDownloadBuilder.a(DOWNLOAD_BASE_URL);
        // No converter factory is registered for downloads, so their responses stay raw d0 bodies.
        retrofitDownloadBuilder.b = new x(downloadBuilder);
        final ExecutorService downloadService = executors.backgroundProcessing();
        Objects.requireNonNull(downloadService, "executor == null");
        retrofitDownloadBuilder.f = downloadService;
        retrofitDownload = retrofitDownloadBuilder.b();

        // This Gson instance is used only by the upload converter below.
        final k_2 gsonBuilder = new k_2();
        gsonBuilder.j = true;
        final j_2 gson = gsonBuilder.a();

        final x.b uploadBuilder = new x.b();
        uploadBuilder.c(new m_2(executors.networkIO()));
        uploadBuilder.d(Collections.singletonList(Protocol.HTTP_1_1));
        uploadBuilder.a(uploadAuthorizationInterceptor);
        uploadBuilder.a(userAgentInterceptor);
        uploadBuilder.a(uploadHeadersInterceptor);
        uploadBuilder.w = o.f0.c_2.d("timeout", 120, TimeUnit.SECONDS);
        uploadBuilder.x_2 = o.f0.c_2.d("timeout", 120, TimeUnit.SECONDS);
        uploadBuilder.y = o.f0.c_2.d("timeout", 120, TimeUnit.SECONDS);
        uploadBuilder.z = o.f0.c_2.d("timeout", 120, TimeUnit.SECONDS);

        if (ConfigManager.isDebug(RemoteImagesService.class)) {
            uploadBuilder.b(createLoggingInterceptor());
        }

        if (ConfigManager.isDeepDebug(RemoteImagesService.class)) {
            Objects.requireNonNull(debugEventListener, "eventListener == null");
            uploadBuilder.g = new p_2(debugEventListener);
        }

        final y.b retrofitUploadBuilder = new y.b();
        retrofitUploadBuilder.a(UPLOAD_BASE_URL);

        retrofitUploadBuilder.b = new x(uploadBuilder);
        final a converterFactory = new a(gson);
        // Lets upload responses be converted into AlbumImageUploadInfo.
        retrofitUploadBuilder.d.add(converterFactory);
        final ExecutorService uploadService = executors.backgroundProcessing();
        Objects.requireNonNull(uploadService, "executor == null");
        retrofitUploadBuilder.f = uploadService;
        retrofitUpload = retrofitUploadBuilder.b();
    }

    /**
     * Create an {@link HttpLoggingInterceptor} so that we can tell what is happening underneath
     * the covers.
     *
     * @return New {@link HttpLoggingInterceptor}.
     */
    @NonNull
    private HttpLoggingInterceptor createLoggingInterceptor() {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(e.a);
        // When global debug is off, the interceptor is still returned but set to NONE, so it logs
        // nothing.
        if (ConfigManager.isDebug()) {
            httpLoggingInterceptor.d(HttpLoggingInterceptor.Level.HEADERS);
        } else {
            httpLoggingInterceptor.d(HttpLoggingInterceptor.Level.NONE);
        }
        return httpLoggingInterceptor;
    }

    /**
     * @return Api services.
     */
    private ApiService getApiService() {
        return apiService;
    }

    /**
     * Singleton.
     */
    private static RemoteImagesService instance;

    /**
     * Singleton accessor.
     *
     * @return Singleton {@link RemoteImagesService}.
     */
    public static RemoteImagesService getInstance() {
        // Created lazily on the first call, and later calls return the same instance. The
        // constructor reads App.serviceLocator, so that must be set up before this call.
        if (instance == null) {
            instance = new RemoteImagesService();
        }
        return instance;
    }

    /**
     * Interceptor to authorize downloading an image.
     */
    public b0 authorizeDownload(final u.a chain) throws IOException {
        // The token is fetched on every request, so a changed token applies to the next call
        // without rebuilding the client. DebugManager sees the token before it is used.
        final String authToken = DebugManager.debugImageDownloadAuthToken(getApiService().getAuthorizationToken());
        // Relies on the chain being this concrete class; any other chain implementation throws
        // ClassCastException here.
        final o.f0.g.f realChain = (o.f0.g.f) chain;
        final z request = realChain.f;
        final z.a authorized = new z.a(Objects.requireNonNull(request));
        // A null token yields "Bearer null" rather than an exception.
        final String formatted = String.format("Bearer %s", authToken);
        authorized.c_4.a("Authorization", formatted);
        return realChain.a(authorized.a());
    }

    /**
     * Interceptor to authorize uploading an image.
     */
    public b0 authorizeUpload(final u.a chain) throws IOException {
        // Same steps as authorizeDownload, but the token passes through the upload debug hook
        // instead.
        final String authToken = DebugManager.debugImageUploadAuthToken(getApiService().getAuthorizationToken());
        final o.f0.g.f realChain = (o.f0.g.f) chain;
        final z request = realChain.f;
        final z.a authorized = new z.a(Objects.requireNonNull(request));
        final String formatted = String.format("Bearer %s", authToken);
        authorized.c_4.a("Authorization", formatted);
        return realChain.a(authorized.a());
    }

    /**
     * Download an image into a {@link d0} using a {@link q.b}.
     *
     * @param url The image url.
     */
    public q.b<d0> download(final String url) {
        return retrofitDownload.b(ApiImageDownloadService.class).download(url);
    }

    /**
     * Download an image into a {@link d0} using a {@link q.b}.
     *
     * @param username         User's name.
     * @param albumName        The album.
     * @param remoteFilenameEx The remote filename, including extension.
     */
    public q.b<d0> download(final String username, final String albumName, final String remoteFilenameEx) {
        final StringBuilder accountRelPath = new StringBuilder();
        // Both values are inserted as given, with no escaping. The result "u/<user>/a/<album>" is
        // appended directly after the configured host, with no separator added.
        accountRelPath.append(String.format("u/%s/a/%s", username, albumName));
        final String url = ConfigManager.getDownloadImagesHost() + accountRelPath;
        return retrofitDownload.b(ApiImageDownloadService.class).download(remoteFilenameEx, url);
    }

    /**
     * Upload an image into an {@link AlbumImageUploadInfo} using a {@link q.b}.
     *
     * @param jobId The upload job id.
     * @param albumId The album id to upload into.
     * @param filepath Local filepath.
     * @param description Description of the image.
     * @param timeTaken The time the file was taken.
     * @param index The index into the array of items.
     * @param total The total number of files.
     */
    public q.b<AlbumImageUploadInfo> upload(final int jobId, @NonNull final String albumId,
                                            @NonNull final String filepath, @NonNull final String description,
                                            final long timeTaken, final int index, final int total) {
        final File uploadFile = new File(filepath);
        final String uploadFilename = PathUtil.getFile(filepath);
        // "image/jpg" is passed as the default type.
        final String mimeType = MediaTypeUtil.getMimeType(filepath, "image/jpg");
        PathUtil.getFile(filepath);
        final String fileExt = PathUtil.getExtension(filepath);

        // Progress.
        final ProgressRequestBody.UploadCallbacks uploadCallbacks;
        // Only job id 1000 takes this branch. Its callbacks report analytics only and never
        // broadcast.
        if (isAutoBackupJob(jobId)) {
            uploadCallbacks = new ProgressRequestBody.UploadCallbacks() {
                private int lastProgress = -1;

                @Override
                public void onFinish() {
                    analyticsProvider.autobackupUploadEnded();
                }

                @Override
                public void onError(String error) {
                    analyticsProvider.autobackupUploadFailed(error);
                }

                @Override
                public void onStart() {
                    analyticsProvider.autobackupUploadStarted();
                }

                @Override
                public void onProgressUpdate(final int percentage) {
                    if (!ConfigManager.isDebug()) return;
                    if (percentage != lastProgress && percentage % 20 == 0) {
                        lastProgress = percentage;
                    }
                }
            };
        } else {
            uploadCallbacks = new ProgressRequestBody.UploadCallbacks() {
                private final String logTag = ConfigManager.buildTag(ProgressRequestBody.class);
                private int lastReportedProgress;
                private int currentProgress;
                private String errorMessage;

                /**
                 * Broadcast an upload progress {@link android.content.Intent}
                 */
                private void broadcastAction(final String action) {
                    final k.t.a.a broadcastManager = k.t.a.a.a(App.getContext());
                    final Intent intent = new Intent();
                    intent.setAction(action);
                    // Takes a snapshot of currentProgress and errorMessage at call time, so
                    // callers must set those fields before broadcasting.
                    final ImageUploadProgressInfo uploadProgressInfo = new ImageUploadProgressInfo(jobId,
                            albumId, filepath, uploadFilename, index, total, currentProgress, errorMessage);
                    final String infoString = uploadProgressInfo.toString();
                    intent.putExtra(IMAGE_UPLOAD_PROGRESS_INFO_KEY, infoString);
                    broadcastManager.b(intent);
                }

                @Override
                public void onFinish() {
                    // Fake an upload error if we're debugging those.
                    if (ConfigManager.isDeepDebug("UPLOADS") && MathUtil.isOdd(jobId)) {
                        analyticsProvider.manualUploadFailed("Upload failed (DEBUG).");
                        errorMessage = "Upload failed (DEBUG).";
                        this.broadcastAction(IMAGE_UPLOAD_ERROR_ACTION);
                        errorMessage = null; // make sure we don't report next progress informational broadcast as an error
                    }
                    // Success.
                    else {
                        analyticsProvider.manualUploadEnded();
                        this.broadcastAction(IMAGE_UPLOAD_FINISHED_ACTION);
                    }
                }

                @Override
                public void onError(String error) {
                    analyticsProvider.manualUploadFailed(error);
                    // Set this first because the broadcast includes it.
                    errorMessage = error;
                    this.broadcastAction(IMAGE_UPLOAD_ERROR_ACTION);
                    // Clear the error so the next progress broadcast is not reported as an error.
                    errorMessage = null;
                }

                @Override
                public void onStart() {
                    // Reports a count of 1 for each file, whatever the value of total.
                    analyticsProvider.manualUploadStarted(1);
                    this.broadcastAction(IMAGE_UPLOAD_STARTING_ACTION);
                }

                @Override
                public void onProgressUpdate(final int percentage) {
                    // Updated on every call, even when nothing is sent, so the next start, finish
                    // or error broadcast carries the latest value.
                    currentProgress = percentage;
                    final int difference = percentage - lastReportedProgress;
                    // Broadcasts only after progress has risen by at least 4 points since the last
                    // broadcast. For example, after a broadcast at 10, an update of 13 is skipped
                    // and 14 is sent. The counter starts at 0, so the first progress broadcast is
                    // at 4 or above. A falling percentage never broadcasts.
                    if (difference > 3) {
                        lastReportedProgress = percentage;
                        this.broadcastAction(IMAGE_UPLOAD_PROGRESS_ACTION);
                    }
                }
            };
        }
        // The callbacks chosen above are bound to this request body.
        final ProgressRequestBody progressRequestBody = new ProgressRequestBody(uploadFile, mimeType, uploadCallbacks);

        // Date.
        final String formattedTimeTaken = ModelUtil.formatDateTaken(timeTaken);
        return retrofitUpload.b(ApiImageUploadService.class).uploadImage(mimeType, progressRequestBody, albumId, uploadFilename, formattedTimeTaken, description);
    }

    /**
     * Check the category of the job ID.
     *
     * @param jobId Identifier of the job.
     * @return True if the job is for an auto-upload.
     */
    private boolean isAutoBackupJob(final int jobId) {
        // Job id used by auto-backup uploads.
        return jobId == 1000;
    }
}
