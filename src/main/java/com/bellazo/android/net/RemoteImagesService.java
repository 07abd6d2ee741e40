/*
 * Builds two Retrofit clients, each on its own OkHttp client: one downloads images as raw response
 * bodies, the other uploads them and decodes the JSON replies. Both are reached through a
 * singleton that is created on first use. Each client runs its interceptors in a fixed order: an
 * authorization interceptor that adds a Bearer token taken from the api service, then the
 * user-agent interceptor, then a direction-specific header interceptor. Upload calls wrap the file
 * in a ProgressRequestBody whose callbacks either report to analytics only, for the auto-backup
 * job id, or also send local broadcasts with upload progress info. The methods only return calls,
 * and the caller executes or enqueues them.
 */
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

import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the download and upload Retrofit instances. The constructor is private, so getInstance is
 * the only way to obtain one.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class RemoteImagesService {
    /**
     * Actions of the local broadcasts sent for manual uploads: starting from onStart, progress
     * once progress has risen by more than 3 points, finished on success and error on failure.
     */
    public static final String IMAGE_UPLOAD_STARTING_ACTION = "com.bellazo.android.IMAGE_UPLOAD_STARTING_ACTION";
    public static final String IMAGE_UPLOAD_PROGRESS_ACTION = "com.bellazo.android.IMAGE_UPLOAD_PROGRESS_ACTION";
    public static final String IMAGE_UPLOAD_FINISHED_ACTION = "com.bellazo.android.IMAGE_UPLOAD_FINISHED_ACTION";
    public static final String IMAGE_UPLOAD_ERROR_ACTION = "com.bellazo.android.IMAGE_UPLOAD_ERROR_ACTION";
    /**
     * The extra under this key holds ImageUploadProgressInfo.toString(), so receivers get a string
     * rather than the object.
     */
    public static final String IMAGE_UPLOAD_PROGRESS_INFO_KEY = "image-upload-progress-info";
    private static final String LOGTAG = ConfigManager.buildTag(RemoteImagesService.class);
    private static final String LOG_MESSAGE_PREFIX = "OkHttpDebugEventListener.";
    /**
     * Used only after passing through ConfigManager.hostSetting, so the download base URL actually
     * used comes from that call.
     */
    private static final String DOWNLOAD_BASE_URL = "https://www.photos.example/";
    /**
     * Computed once when the class loads. Because "api/" is appended directly, the configured host
     * must end with "/" for the URL to be well formed.
     */
    private static final String UPLOAD_BASE_URL = ConfigManager.getUploadImagesHost() + "api/";

    /**
     * Shared by both clients. The authorization interceptors below are method references bound to
     * this instance.
     */
    private final Interceptor userAgentInterceptor = HeaderInterceptors.USER_AGENT;
    /**
     * Being bound to this instance, the interceptor asks the api service for the token on every
     * request instead of capturing one at construction.
     */
    private final Interceptor downloadAuthorizationInterceptor = this::authorizeDownload;
    private final Interceptor downloadHeadersInterceptor = HeaderInterceptors.DOWNLOAD_HEADERS;
    private final Interceptor uploadAuthorizationInterceptor = this::authorizeUpload;
    private final Interceptor uploadHeadersInterceptor = HeaderInterceptors.UPLOAD_HEADERS;
    private final Retrofit retrofitDownload;
    private final Retrofit retrofitUpload;

    /**
     * Event listener attached only when deep debugging is enabled; every callback is a no-op.
     */
    private EventListener debugEventListener = new EventListener() {
        @Override
        public void callEnd(final Call call) {
        }

        @Override
        public void callFailed(final Call call, final IOException ioe) {
        }

        @Override
        public void callStart(final Call call) {
        }

        @Override
        public void connectEnd(final Call call, final InetSocketAddress inetSocketAddress, final Proxy proxy, final Protocol protocol) {
        }

        @Override
        public void connectFailed(final Call call, final InetSocketAddress inetSocketAddress, final Proxy proxy, final Protocol protocol, final IOException ioe) {
        }

        @Override
        public void connectStart(final Call call, final InetSocketAddress inetSocketAddress, final Proxy proxy) {
        }

        @Override
        public void connectionAcquired(final Call call, final Connection connection) {
        }

        @Override
        public void connectionReleased(final Call call, final Connection connection) {
        }

        @Override
        public void dnsEnd(final Call call, final String domainName, final List<InetAddress> inetAddressList) {
        }

        @Override
        public void dnsStart(final Call call, final String domainName) {
        }

        @Override
        public void requestBodyEnd(final Call call, final long byteCount) {
        }

        @Override
        public void requestBodyStart(final Call call) {
        }

        @Override
        public void requestHeadersEnd(final Call call, final Request request) {
        }

        @Override
        public void requestHeadersStart(final Call call) {
        }

        @Override
        public void responseBodyEnd(final Call call, final long byteCount) {
        }

        @Override
        public void responseBodyStart(final Call call) {
        }

        @Override
        public void responseHeadersEnd(final Call call, final Response response) {
        }

        @Override
        public void responseHeadersStart(final Call call) {
        }

        @Override
        public void secureConnectEnd(final Call call, final Handshake handshake) {
        }

        @Override
        public void secureConnectStart(final Call call) {
        }
    };
    private final AnalyticsProvider analyticsProvider;
    /**
     * Source of the authorization token that both authorization interceptors read for each
     * request.
     */
    private final ApiService apiService;

    /**
     * The two clients share every setting except the interceptors, the base URL and the converter:
     * HTTP/1.1 only, a dispatcher on the network IO executor, and 120-second call, connect, read
     * and write timeouts.
     */
    private RemoteImagesService() {
        // The login repository must be available from the service locator when the singleton is
        // first created, because the token source is taken from it here.
        apiService = App.serviceLocator.getLoginRepository().getApiService();
        analyticsProvider = App.serviceLocator.getAnalyticsProvider();

        final AppExecutors executors = App.serviceLocator.getExecutors();
        final OkHttpClient.Builder downloadBuilder = new OkHttpClient.Builder();
        // Request threads come from the app's network IO executor rather than a pool of OkHttp's
        // own.
        downloadBuilder.dispatcher(new Dispatcher(executors.networkIO()));
        downloadBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        // Application interceptors run in the order they are added, so authorization adds its
        // header first, then the user agent, then the download headers, each seeing the request
        // built so far.
        downloadBuilder.addInterceptor(downloadAuthorizationInterceptor);
        downloadBuilder.addInterceptor(userAgentInterceptor);
        downloadBuilder.addInterceptor(downloadHeadersInterceptor);
        // callTimeout bounds the whole call, including the body transfer, so a download that takes
        // longer than 120 seconds end to end is cancelled even while data is still arriving.
        downloadBuilder.callTimeout(120, TimeUnit.SECONDS);
        downloadBuilder.connectTimeout(120, TimeUnit.SECONDS);
        downloadBuilder.readTimeout(120, TimeUnit.SECONDS);
        downloadBuilder.writeTimeout(120, TimeUnit.SECONDS);

        // Added as a network interceptor, so the log shows the headers actually sent, including
        // those added by the application interceptors above.
        if (ConfigManager.isDebug(RemoteImagesService.class)) {
            downloadBuilder.addNetworkInterceptor(createLoggingInterceptor());
        }

        // The event listener is attached only when deep debugging is enabled for this class.
        if (ConfigManager.isDeepDebug(RemoteImagesService.class)) {
            Objects.requireNonNull(debugEventListener, "eventListener == null");
            downloadBuilder.eventListener(debugEventListener);
        }

        final Retrofit.Builder retrofitDownloadBuilder = new Retrofit.Builder();
        retrofitDownloadBuilder.baseUrl(ConfigManager.hostSetting(DOWNLOAD_BASE_URL));
        // No converter factory is registered for downloads, so their responses stay raw ResponseBody bodies.
        retrofitDownloadBuilder.client(downloadBuilder.build());
        // Retrofit delivers enqueue callbacks on this executor instead of the Android main thread.
        final ExecutorService downloadService = executors.backgroundProcessing();
        Objects.requireNonNull(downloadService, "executor == null");
        retrofitDownloadBuilder.callbackExecutor(downloadService);
        retrofitDownload = retrofitDownloadBuilder.build();

        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient parsing lets Gson accept upload replies that are not strict JSON.
        gsonBuilder.setLenient();
        final Gson gson = gsonBuilder.create();

        final OkHttpClient.Builder uploadBuilder = new OkHttpClient.Builder();
        uploadBuilder.dispatcher(new Dispatcher(executors.networkIO()));
        uploadBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        uploadBuilder.addInterceptor(uploadAuthorizationInterceptor);
        uploadBuilder.addInterceptor(userAgentInterceptor);
        uploadBuilder.addInterceptor(uploadHeadersInterceptor);
        uploadBuilder.callTimeout(120, TimeUnit.SECONDS);
        uploadBuilder.connectTimeout(120, TimeUnit.SECONDS);
        uploadBuilder.readTimeout(120, TimeUnit.SECONDS);
        uploadBuilder.writeTimeout(120, TimeUnit.SECONDS);

        if (ConfigManager.isDebug(RemoteImagesService.class)) {
            uploadBuilder.addNetworkInterceptor(createLoggingInterceptor());
        }

        if (ConfigManager.isDeepDebug(RemoteImagesService.class)) {
            Objects.requireNonNull(debugEventListener, "eventListener == null");
            uploadBuilder.eventListener(debugEventListener);
        }

        final Retrofit.Builder retrofitUploadBuilder = new Retrofit.Builder();
        // Unlike the download base URL, this one does not pass through hostSetting.
        retrofitUploadBuilder.baseUrl(UPLOAD_BASE_URL);

        retrofitUploadBuilder.client(uploadBuilder.build());
        final GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        // Upload replies are decoded into AlbumImageUploadInfo by this Gson converter.
        retrofitUploadBuilder.addConverterFactory(converterFactory);
        final ExecutorService uploadService = executors.backgroundProcessing();
        Objects.requireNonNull(uploadService, "executor == null");
        retrofitUploadBuilder.callbackExecutor(uploadService);
        retrofitUpload = retrofitUploadBuilder.build();
    }

    /**
     * Create an {@link HttpLoggingInterceptor} so that we can tell what is happening underneath
     * the covers.
     *
     * @return New {@link HttpLoggingInterceptor}.
     */
    @NonNull
    private HttpLoggingInterceptor createLoggingInterceptor() {
        // Sends each log line to Logcat under this class's tag.
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> Log.d(LOGTAG, message));
        // Reached only when the per-class debug flag is on. The global flag then picks
        // header-level logging or none, so request and response bodies are never logged.
        if (ConfigManager.isDebug()) {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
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
        // Created on first access, which also builds both HTTP clients and reads the debug flags
        // at that moment.
        if (instance == null) {
            instance = new RemoteImagesService();
        }
        return instance;
    }

    /**
     * Interceptor to authorize downloading an image.
     */
    public Response authorizeDownload(final Interceptor.Chain chain) throws IOException {
        // The token is fetched for every request and passed through the download debug hook of
        // DebugManager. addHeader appends, so any Authorization header already on the request
        // stays next to this one.
        final String authToken = DebugManager.debugImageDownloadAuthToken(getApiService().getAuthorizationToken());
        final Interceptor.Chain realChain = chain;
        final Request request = realChain.request();
        final Request.Builder authorized = Objects.requireNonNull(request).newBuilder();
        // String.format prints a null token as "null", which would give "Bearer null".
        final String formatted = String.format("Bearer %s", authToken);
        authorized.addHeader("Authorization", formatted);
        return realChain.proceed(authorized.build());
    }

    /**
     * Interceptor to authorize uploading an image.
     */
    public Response authorizeUpload(final Interceptor.Chain chain) throws IOException {
        // Same steps as authorizeDownload, but it uses the upload hook of DebugManager for the
        // token.
        final String authToken = DebugManager.debugImageUploadAuthToken(getApiService().getAuthorizationToken());
        final Interceptor.Chain realChain = chain;
        final Request request = realChain.request();
        final Request.Builder authorized = Objects.requireNonNull(request).newBuilder();
        final String formatted = String.format("Bearer %s", authToken);
        authorized.addHeader("Authorization", formatted);
        return realChain.proceed(authorized.build());
    }

    /**
     * Download an image into a {@link ResponseBody} using a {@link retrofit2.Call}.
     *
     * @param url The image url.
     */
    public retrofit2.Call<ResponseBody> download(final String url) {
        // Retrofit builds a new service proxy on each call. The returned call has not been
        // executed yet.
        return retrofitDownload.create(ApiImageDownloadService.class).download(url);
    }

    /**
     * Download an image into a {@link ResponseBody} using a {@link retrofit2.Call}.
     *
     * @param username         User's name.
     * @param albumName        The album.
     * @param remoteFilenameEx The remote filename, including extension.
     */
    public retrofit2.Call<ResponseBody> download(final String username, final String albumName, final String remoteFilenameEx) {
        final StringBuilder accountRelPath = new StringBuilder();
        // For example, username "ann" and album "trips" give "u/ann/a/trips". The values are
        // inserted as given, with no URL encoding here.
        accountRelPath.append(String.format("u/%s/a/%s", username, albumName));
        // No "/" is added here, so the download host must end with one for the path to join
        // correctly.
        final String url = ConfigManager.getDownloadImagesHost() + accountRelPath;
        // The filename and the album URL are passed separately to the two-argument download of the
        // service.
        return retrofitDownload.create(ApiImageDownloadService.class).download(remoteFilenameEx, url);
    }

    /**
     * Upload an image into an {@link AlbumImageUploadInfo} using a {@link retrofit2.Call}.
     *
     * @param jobId The upload job id.
     * @param albumId The album id to upload into.
     * @param filepath Local filepath.
     * @param description Description of the image.
     * @param timeTaken The time the file was taken.
     * @param index The index into the array of items.
     * @param total The total number of files.
     */
    public retrofit2.Call<AlbumImageUploadInfo> upload(final int jobId, @NonNull final String albumId,
                                            @NonNull final String filepath, @NonNull final String description,
                                            final long timeTaken, final int index, final int total) {
        final File uploadFile = new File(filepath);
        final String uploadFilename = PathUtil.getFile(filepath);
        // "image/jpg" is passed as the default MIME type. The same type is used for the request
        // body and passed to the service.
        final String mimeType = MediaTypeUtil.getMimeType(filepath, "image/jpg");
        PathUtil.getFile(filepath);
        final String fileExt = PathUtil.getExtension(filepath);

        // Progress.
        final ProgressRequestBody.UploadCallbacks uploadCallbacks;
        // Auto-backup uploads report only to analytics. Every other job id also sends local
        // broadcasts with progress info.
        if (isAutoBackupJob(jobId)) {
            uploadCallbacks = new ProgressRequestBody.UploadCallbacks() {
                // Starts at -1 so that 0 counts as a new value. In debug builds it is updated only
                // for multiples of 20 that differ from it: after 20, 40 is recorded but 41 is not.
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
            // Manual uploads report to analytics and broadcast each state change, so receivers can
            // follow per-file progress.
            uploadCallbacks = new ProgressRequestBody.UploadCallbacks() {
                private final String logTag = ConfigManager.buildTag(ProgressRequestBody.class);
                // Starts at 0, so the first progress broadcast needs more than 3 percent.
                private int lastReportedProgress;
                // Always holds the latest percentage, even when it is not broadcast, so the
                // finished and error broadcasts carry it.
                private int currentProgress;
                // Set only while an error broadcast is being built and cleared straight after, so
                // other broadcasts carry null.
                private String errorMessage;

                /**
                 * Broadcast an upload progress {@link android.content.Intent}
                 */
                private void broadcastAction(final String action) {
                    // Each broadcast takes a snapshot of currentProgress and errorMessage, so
                    // callers set those fields before calling.
                    final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getContext());
                    final Intent intent = new Intent();
                    intent.setAction(action);
                    final ImageUploadProgressInfo uploadProgressInfo = new ImageUploadProgressInfo(jobId,
                            albumId, filepath, uploadFilename, index, total, currentProgress, errorMessage);
                    final String infoString = uploadProgressInfo.toString();
                    intent.putExtra(IMAGE_UPLOAD_PROGRESS_INFO_KEY, infoString);
                    broadcastManager.sendBroadcast(intent);
                }

                @Override
                public void onFinish() {
                    // Fake an upload error if we're debugging those.
                    if (ConfigManager.isDeepDebug("UPLOADS") && MathUtil.isOdd(jobId)) {
                        analyticsProvider.manualUploadFailed("Upload failed (DEBUG).");
                        errorMessage = "Upload failed (DEBUG).";
                        this.broadcastAction(IMAGE_UPLOAD_ERROR_ACTION);
                        // Without this reset, the next broadcast for the same file would still
                        // carry the error message.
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
                    // Counts one started manual upload for each file.
                    analyticsProvider.manualUploadStarted(1);
                    this.broadcastAction(IMAGE_UPLOAD_STARTING_ACTION);
                }

                @Override
                public void onProgressUpdate(final int percentage) {
                    currentProgress = percentage;
                    // For example, if the last report was 10, an update to 14 gives a difference
                    // of 4 and broadcasts, while 13 gives 3 and does not.
                    final int difference = percentage - lastReportedProgress;
                    if (difference > 3) {
                        lastReportedProgress = percentage;
                        this.broadcastAction(IMAGE_UPLOAD_PROGRESS_ACTION);
                    }
                }
            };
        }
        // The chosen callbacks go with the file and MIME type into the request body used by the
        // upload call.
        final ProgressRequestBody progressRequestBody = new ProgressRequestBody(uploadFile, mimeType, uploadCallbacks);

        // Date.
        final String formattedTimeTaken = ModelUtil.formatDateTaken(timeTaken);
        // Returns an unexecuted call. Nothing is sent, and no callback fires, until the caller
        // executes or enqueues it.
        return retrofitUpload.create(ApiImageUploadService.class).uploadImage(mimeType, progressRequestBody, albumId, uploadFilename, formattedTimeTaken, description);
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
