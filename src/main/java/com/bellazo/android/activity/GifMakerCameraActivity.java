/*
 * Runs a camera preview on a TextureView and turns preview frames into input for a gif, in one of
 * two modes chosen by a switch. In single-shot mode each capture press queues one callback buffer,
 * so exactly one frame reaches onPreviewFrame. In burst mode each delivered frame queues a fresh
 * buffer, so frames keep streaming until the mode button is pressed again or the count passes 60.
 * Each frame goes to the bound processing service, which broadcasts "uriSavedComplete" per saved
 * frame (feeding the overlay) and "finishedAndEmpty" with the saved uris, which opens the edit
 * screen. The lifecycle order matters: onStart starts and binds the service, onResume registers
 * the receiver and opens the camera, onPause releases both, and onStop unbinds.
 */
package com.bellazo.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Switch;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.slideups.AppboySlideupManager;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.service.GifMakerImageProcessingService;
import com.bellazo.android.util.GifUtils;
import com.bellazo.android.util.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Captures up to 60 camera preview frames and hands them to a service that
 * processes them into a gif. Once capture is finished and the images are
 * processed, GifMakerEditFragment is shown.
 */
public class GifMakerCameraActivity extends Activity implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

	/**
	 * Read in onCreate; when true it is passed on to the edit screen by showGifEditFragment.
	 */
	public static final String INTENT_BOOL_EXTRA_FROM_GIFMAKER_HOME = "com.bellazo.android.activity.GifMakerCameraActivity.FromGIFMakerHome";
    private static final Logger logger = LoggerFactory.getLogger(GifMakerCameraActivity.class);

    private ImageButton frontBackButton;
    private ImageButton flashButton;
    private ImageButton overlayButton;
    private ImageView overlayView;
    private ImageButton nextButton;
    private ImageButton cancelButton;
    private ImageButton cameraCaptureButton;
    private ImageButton videoCaptureButton;
    private ImageView albumButton;

    private TextureView mPreview;
	private Camera mCamera;

    /**
     * Incremented for every frame delivered to onPreviewFrame before the cap is checked, so frames
     * 1 to 60 are sent to the service and the 61st delivery ends capture instead. Any value above
     * zero makes cancel and back ask for confirmation and lets setButtonsEnabled enable Next.
     */
    private int currentFrameCount;
    private TextView progressText;
    /**
     * Set by doFinishCapture. After that, onPreviewFrame drops incoming frames, and onResume goes
     * to the edit screen instead of reopening the camera once the service is idle.
     */
    private boolean isCaptureFinished;

    /**
     * The user's torch choice, toggled by the flash button. The torch itself is only switched on
     * when a capture starts.
     */
    private boolean useFlash;
    /**
     * Recomputed by getCameraInstance each time a camera is opened, so it always describes the
     * current camera.
     */
    private boolean hasTorch;
    /**
     * True only when turnOnFocus fell back to FOCUS_MODE_AUTO. In that case both capture buttons
     * wait for an autoFocus callback before adding the first buffer.
     */
    private boolean useAutoFocus;
    /**
     * Computed by setCameraDisplayOrientation and sent with every frame so the service can rotate
     * the raw preview data.
     */
    private int rotationInDegrees;
	private String focusModeDefault;
	private final boolean useRawDataBytes = true;
	/**
	 * -1 means no camera has been chosen yet, and recreateCamera then picks CAMERA_FACING_BACK.
	 * The front/back button swaps it between the two CAMERA_FACING constants, and the same value
	 * is passed to Camera.open and CamcorderProfile.get.
	 */
	private int cameraId = -1;

    private boolean fromGIFMakerHome;
    /**
     * Mirrors the capture-mode switch: true shows the burst (video) button, false shows the
     * single-frame button. Only the switch listener changes it.
     */
    private boolean isBurstByDefault = true;
	/**
	 * True while a burst is streaming. onPreviewFrame then keeps the torch on and re-adds a buffer
	 * after each frame; onPause forces it back to false.
	 */
	private boolean inBurstMode;
    private long startOfNextBurstCapture;
    private long startTimer;

    private Receiver receiver;
    /**
     * Replaced by the list carried in the "finishedAndEmpty" broadcast and forwarded to the edit
     * screen as its frame list.
     */
    private ArrayList<String> uris = new ArrayList<>();
    /**
     * Prevents a second confirmation dialog from stacking; every way of closing the dialog resets
     * it.
     */
    private boolean showingConfirmDialog;
    private AlertDialog loadingDialog;

    private Switch cameraVideoSwitch;
    private long startBurstCapture;

    /**
     * Set per camera in getCameraInstance from getMaxNumFocusAreas, and decides whether
     * recreateCamera installs tap-to-focus on the overlay view.
     */
    private boolean isMultiTouchEnabled;

    /**
     * Valid only after onServiceConnected. It is not cleared on disconnect, so users check mBound
     * or null before relying on it.
     */
    private GifMakerImageProcessingService mService;
    private boolean mBound = false;

    /**
     * Uri of the most recently saved frame, from the "uriSavedComplete" broadcast. It feeds the
     * overlay image and decides whether the overlay button can be enabled in single-shot mode.
     */
    private Uri lastUriCaptured;
    /**
     * Set when onStart opens a new messaging session and consumed once in onResume to request a
     * slideup refresh.
     */
    private boolean refreshAppboy;

    /**
     * Binding is asynchronous, so mService stays null until onServiceConnected runs, which can be
     * after the first onResume.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // bound to the image processing service, keep a reference to it
            GifMakerImageProcessingService.GifMakerImageProcessingBinder binder = (GifMakerImageProcessingService.GifMakerImageProcessingBinder) service;
            // The cast requires the service to return its own local binder type, which means the
            // service runs in this process.
            mService = binder.getService();
            mBound = true;
            if (logger.isDebugEnabled()) {
                logger.debug("onServiceConnected");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared. onPreviewFrame checks mBound before sending frames, so
            // frames stop reaching the service after a disconnect.
            mBound = false;
            if (logger.isDebugEnabled()) {
                logger.debug("onServiceDisconnected");
            }
        }
    };

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gif_maker_camera);

		Intent starter = getIntent();
		fromGIFMakerHome = starter.getBooleanExtra(INTENT_BOOL_EXTRA_FROM_GIFMAKER_HOME, false);

        showingConfirmDialog = false;

		frontBackButton = (ImageButton) findViewById(R.id.frontBackButton);
        // The front/back toggle is wired only when more than one camera exists; otherwise the
        // button stays disabled.
        if (Camera.getNumberOfCameras() > 1){
            frontBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order matters. The old camera is released before switching, because
                    // getCameraInstance opens a new one. startPreview then attaches the new camera
                    // to the TextureView's existing surface texture, since
                    // onSurfaceTextureAvailable does not fire again.
                    setButtonsEnabled(false);
                    releaseCamera();
                    if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    } else {
                        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                    }
                    // switch between front/back camera
                    recreateCamera();
                    startPreview();

                    setButtonsEnabled(true);
                    // setButtonsEnabled never touches the capture buttons, so the single-frame
                    // button is re-enabled separately here.
                    cameraCaptureButton.setEnabled(true);
                }
            });
        } else {
            frontBackButton.setEnabled(false);
        }

		cameraCaptureButton = (ImageButton) findViewById(R.id.camera_capture);
		cameraCaptureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays disabled until the single frame arrives; onPreviewFrame re-enables it
				// after sending that frame to the service.
				cameraCaptureButton.setEnabled(false);
                setButtonsEnabled(false);

                // The torch is lit just for the shot; onPreviewFrame turns it off again when not
                // in burst mode.
                if (useFlash) {
                    turnFlashOn();
                }
                startTimer = System.currentTimeMillis();

                // Computed once before any autofocus, so the callback uses the size for the
                // parameters in effect at press time.
                final int byteBufferSize = getByteBufferSize();
                // With FOCUS_MODE_AUTO the frame is requested only after a focus pass finishes,
                // whatever its success flag; continuous modes request it at once. Adding a single
                // buffer means the camera delivers exactly one preview frame.
                if(useAutoFocus) {
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            mCamera.addCallbackBuffer(new byte[byteBufferSize]);
                            mCamera.setPreviewCallbackWithBuffer(GifMakerCameraActivity.this);
                        }
                    });
                } else {
                    mCamera.addCallbackBuffer(new byte[byteBufferSize]);
                    mCamera.setPreviewCallbackWithBuffer(GifMakerCameraActivity.this);
                }

                // Once any capture starts, the album shortcut is detached for the rest of this
                // activity; nothing in this code reattaches it.
                albumButton.setOnClickListener(null);
			}
		});

		videoCaptureButton = (ImageButton) findViewById(R.id.video_capture);
		videoCaptureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stopping a burst: clearing the buffered callback ends frame delivery, the torch
				// goes off, and the other controls come back.
				if(inBurstMode) {
                    inBurstMode = false;
                    turnFlashOff();
                    mCamera.setPreviewCallbackWithBuffer(null);
                    videoCaptureButton.setSelected(false);
                    setButtonsEnabled(true);
                } else {
                    // Starting a burst queues only one buffer. onPreviewFrame adds a new buffer
                    // after each frame, which keeps frames flowing until the burst is stopped or
                    // 60 frames are reached.
                    inBurstMode = true;
                    if (useFlash) {
                        turnFlashOn();
                    }
                    final int byteBufferSize = getByteBufferSize();
                    startBurstCapture = System.currentTimeMillis();
                    startOfNextBurstCapture = System.currentTimeMillis();
                    if (useAutoFocus) {
                        mCamera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                mCamera.addCallbackBuffer(new byte[byteBufferSize]);
                                mCamera.setPreviewCallbackWithBuffer(GifMakerCameraActivity.this);
                            }
                        });
                    } else {
                        mCamera.addCallbackBuffer(new byte[byteBufferSize]);
                        mCamera.setPreviewCallbackWithBuffer(GifMakerCameraActivity.this);
                    }
                    videoCaptureButton.setSelected(true);
                    setButtonsEnabled(false);

                    albumButton.setOnClickListener(null);
                }
			}
		});

		flashButton = (ImageButton) findViewById(R.id.flashButton);
		flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFlashMode();
			}
		});

		cancelButton = (ImageButton) findViewById(R.id.closeButton);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation only when at least one frame has been captured; otherwise
				// it cancels straight away.
				if(currentFrameCount > 0) {
					showCancelConfirmDialog();
				} else {
					doInitiateCancel();
				}
			}
		});

		overlayButton = (ImageButton) findViewById(R.id.overlayButton);
		overlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOverlayMode();
			}
		});

		final TextView captureTypeText = (TextView) findViewById(R.id.shot_text);

		// Initial layout follows the default mode. The overlay only works in single-shot mode, so
		// burst mode disables its button.
		if(isBurstByDefault) {
			captureTypeText.setText(getResources().getString(R.string.gif_capture_video).toUpperCase());
			cameraCaptureButton.setVisibility(View.GONE);
			overlayButton.setEnabled(false);
		} else {
			captureTypeText.setText(getResources().getString(R.string.gif_capture_camera).toUpperCase());
			videoCaptureButton.setVisibility(View.GONE);
			// The overlay can only be used once a saved frame exists to show.
			overlayButton.setEnabled(lastUriCaptured != null);
		}

		cameraVideoSwitch = (Switch) findViewById(R.id.gifmaker_camera_video_switch);
		cameraVideoSwitch.setChecked(isBurstByDefault);

		cameraVideoSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The isChecked argument is ignored. The listener flips modes based on
				// isBurstByDefault, so the field and the switch stay in step only because this
				// listener is the only thing that changes the field.
				if (isBurstByDefault) {
					// convert to camera/frame capture
					cameraCaptureButton.setVisibility(View.VISIBLE);
					videoCaptureButton.setVisibility(View.GONE);

                    captureTypeText.setText(getResources().getString(R.string.gif_capture_camera).toUpperCase());
					overlayButton.setEnabled(lastUriCaptured != null);

                    // When switching back to single-shot mode with the overlay still selected, the
                    // last saved frame is shown again.
                    if (overlayButton.isSelected()) {
                        doUpdateShadowImage();
                    }

					isBurstByDefault = false;
				} else {
					// convert to burst capture
					cameraCaptureButton.setVisibility(View.GONE);
					videoCaptureButton.setVisibility(View.VISIBLE);

					captureTypeText.setText(getResources().getString(R.string.gif_capture_video).toUpperCase());
					overlayButton.setEnabled(false);
                    // Burst mode clears the overlay image but leaves the overlay button's selected
                    // state as it was.
                    overlayView.setImageBitmap(null);

					isBurstByDefault = true;
				}
			}
		});

		nextButton = (ImageButton) findViewById(R.id.nextButton);
		// Next stays disabled until setButtonsEnabled sees at least one frame.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinishCapture();
			}
		});

		progressText = (TextView) findViewById(R.id.progressText);
		// The label counts captured frames against the cap of 60 that onPreviewFrame enforces.
		progressText.setText("0/60");

		albumButton = (ImageView) findViewById(R.id.album_button);

        // find the last Media item to use for the Album button
        new Thread(new Runnable() {
            @Override
            public void run() {

                final MediaStoreProvider mediaStoreProvider = new MediaStoreProvider(getApplicationContext());

                final LocalMediaItem media = mediaStoreProvider.getLastMedia();
                if (null != media) {
                    final Bitmap orientedThumb = ImageUtils.getOrientedScaledThumbnail(getApplicationContext(), media, 600);
                     runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            albumButton.setScaleType(ScaleType.CENTER_CROP);
                            albumButton.setImageBitmap(orientedThumb);
                        }
                    });
                }
            }
        }).start();

        // Opens the media source list screen, then finishes this activity with RESULT_OK.
        albumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSelectMediaFragment();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Looked up last, but it is first used in recreateCamera during onResume, which always
        // runs after onCreate.
        overlayView = (ImageView) findViewById(R.id.square_overlay_view);
	}

	/**
	 * Does nothing when no camera is held, so onPause, the front/back toggle and
	 * onSurfaceTextureDestroyed can all call it in any order.
	 */
	private void releaseCamera() {
        if (logger.isDebugEnabled()) {
            logger.debug("releaseCamera()");
        }
		if (mCamera != null) {
			mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Opens the chosen camera, sets its display orientation, hooks the TextureView listener once,
	 * configures tap-to-focus, updates the flash icon and picks a focus mode. If the camera cannot
	 * be opened, it shows an alert whose OK button cancels the activity.
	 */
	private void recreateCamera() {
        if (logger.isDebugEnabled()) {
            logger.debug("recreateCamera()");
        }
		// default to back camera
		if (cameraId < 0) {
			cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		mCamera = getCameraInstance(cameraId);

		if (mCamera == null) {
			alertCameraUnavailable();
		} else {
            setCameraDisplayOrientation(cameraId, mCamera);

            // The listener is attached only the first time. Later calls rely on startPreview
            // reusing the texture that already exists.
            if(mPreview == null) {
                mPreview = (TextureView) findViewById(R.id.camera_preview);
                mPreview.setSurfaceTextureListener(this);
            }

            if (isMultiTouchEnabled) {
                // Builds a rectangle around the touch from the touch ellipse's axes. For a touch
                // at (500, 400) with major 40 and minor 20, that gives Rect(480, 390, 520, 410).
                // It returns false so the touch is not consumed.
                overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction()==MotionEvent.ACTION_DOWN) {
                            float x = event.getX();
                            float y = event.getY();

                            float touchMajor = event.getTouchMajor();
                            float touchMinor = event.getTouchMinor();

                            Rect touchRect = new Rect(
                                    (int)(x - touchMajor/2),
                                    (int)(y - touchMinor/2),
                                    (int)(x + touchMajor/2),
                                    (int)(y + touchMinor/2));
                            try {
                                submitFocusAreaRect(touchRect);
                            } catch (RuntimeException rte) {
                                rte.printStackTrace();
                            }
                        }
                        return false;
                    }
                });
            } else {
                overlayView.setOnTouchListener(null);
            }

			setFlashIcon();
			turnOnFocus();
		}
	}

	/**
	 * Maps a view-space rectangle into the camera's focus area space, multiplying before dividing
	 * so integer math keeps precision. For a 1000x800 preview, Rect(480, 390, 520, 410) becomes
	 * Rect(-40, -25, 40, 25). The area gets weight 1000, and focus mode is forced to
	 * FOCUS_MODE_AUTO so that the area is used.
	 */
	private void submitFocusAreaRect(Rect touchRect) {

		// map view coordinates to the camera's -1000..1000 focus area space
		Rect targetFocusRect = new Rect();
		targetFocusRect.set(
                touchRect.left * 2000 / mPreview.getWidth() - 1000,
                touchRect.top * 2000 / mPreview.getHeight() - 1000,
                touchRect.right * 2000 / mPreview.getWidth() - 1000,
                touchRect.bottom * 2000 / mPreview.getHeight() - 1000);

		ArrayList<Area> focusList = new ArrayList<>();
		Area focusArea = new Area(targetFocusRect, 1000);
		focusList.add(focusArea);

		Camera.Parameters cp = mCamera.getParameters();
		cp.setFocusMode(Parameters.FOCUS_MODE_AUTO);
		cp.setFocusAreas(focusList);
		mCamera.setParameters(cp);

		// Any focus pass in progress is cancelled first, then one new pass runs with no callback.
		mCamera.cancelAutoFocus();
		mCamera.autoFocus(null);
	}


	/**
	 * The service is started as well as bound, so it keeps running after onStop unbinds and can
	 * finish processing in the background. It is stopped explicitly in doGotoEditScreen and
	 * doInitiateCancel.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, GifMakerImageProcessingService.class);
		startService(intent);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // A refresh is requested in onResume only when this call opened a new session.
        if (Appboy.getInstance(this).openSession(this)) {
            refreshAppboy = true;
        }
        PbApplication application = (PbApplication) getApplication();
        application.getGaTracker().setScreenName(GifMakerCameraActivity.class.getName());
	}

	/**
	 * Undoes onResume: the receiver is registered every time onResume runs, and the camera is
	 * reopened there, so both are released here.
	 */
	@Override
	protected void onPause() {
		super.onPause();

        if (logger.isDebugEnabled()) {
            logger.debug("onPause");
        }

        // don't listen to broadcasts when not in foreground
		if(receiver != null) {
			unregisterReceiver(receiver);
		}

        // camera preview callback switching off
        inBurstMode = false;
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(null);
        }
        videoCaptureButton.setSelected(false);
        setButtonsEnabled(true);

        AppboySlideupManager.getInstance().unregisterSlideupManager(this);

        // The torch goes off before releasing, because turnFlashOff needs a live camera.
        turnFlashOff();
        releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();

        if (logger.isDebugEnabled()) {
            logger.debug("onResume() cameraId: " + cameraId + "; currentFrameCount: " + currentFrameCount);
        }

		if(receiver == null) {
			receiver = new Receiver();
		}
		IntentFilter intentFilter = new IntentFilter();

		// These action strings must match the ones the processing service broadcasts.
		intentFilter.addAction("finishedAndEmpty");
        intentFilter.addAction("uriSavedComplete");
        registerReceiver(receiver, intentFilter);

        AppboySlideupManager.getInstance().registerSlideupManager(this);
        if(refreshAppboy) {
            Appboy.getInstance(this).requestSlideupRefresh();
            refreshAppboy = false;
        }

        // If the service is not bound yet, for example on the first resume, it is treated as not
        // processing.
        boolean isProcessingImages = false;
        if(mService != null) {
            isProcessingImages = mService.isProcessingImages();
            if (logger.isDebugEnabled()) {
                logger.debug("onResume() isProcessingImages: " + isProcessingImages);
            }
        }

        // If capture finished while this activity was in the background and processing is done, it
        // goes straight to the edit screen. Otherwise the camera is reopened, which also covers a
        // capture whose processing is still running.
        if(isCaptureFinished && !isProcessingImages) {
            doGotoEditScreen();
        } else {
            recreateCamera();
            startPreview();
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
        if (logger.isDebugEnabled()) {
            logger.debug("onStop()");
        }

        // Unbinding does not stop the service, because onStart also started it.
        if(mBound) {
            unbindService(mConnection);
            mBound = false;
        }

        Appboy.getInstance(this).closeSession(this);
	}

    /**
     * Marks capture finished and tells the service no more frames are coming. If frames are still
     * being processed, a loading dialog is shown; the edit screen opens later, from the
     * "finishedAndEmpty" broadcast or from onResume.
     */
    private void doFinishCapture() {
    	turnFlashOff();

		isCaptureFinished = true;

        if (logger.isDebugEnabled()) {
            logger.debug("doFinishCapture()");
        }

		mService.imageCaptureComplete();

        if (mService.isProcessingImages()) {
            onLoadingStart();
        }

	}

	/**
	 * The service is stopped and the loading dialog dismissed before the edit screen starts with
	 * the collected uris; this activity then returns RESULT_OK and finishes.
	 */
	private void doGotoEditScreen() {
        Intent intent = new Intent(this, GifMakerImageProcessingService.class);
        stopService(intent);

        onFinishedLoading();

        showGifEditFragment();

        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        finish();
	}

	/**
	 * Processing is cancelled and the service stopped before the cache is cleaned, so the service
	 * is no longer told to process more frames while the cached frames are being removed. The
	 * activity then returns RESULT_CANCELED.
	 */
	private void doInitiateCancel() {
		turnFlashOff();

        if(mService != null) {
            mService.cancelImageProcessing();
        }

		Intent intent = new Intent(this, GifMakerImageProcessingService.class);
		stopService(intent);

		GifUtils.cleanGifMakerCache(getApplicationContext());

		Intent resultIntent = new Intent();
		setResult(RESULT_CANCELED, resultIntent);
		finish();
	}

    /**
     * Toggles every control except the two capture buttons. The overlay button stays disabled in
     * burst mode, and Next needs at least one frame. The highlight color is only applied, never
     * removed.
     */
    private void setButtonsEnabled(boolean enabled) {
        cameraVideoSwitch.setEnabled(enabled);
        albumButton.setEnabled(enabled);
        frontBackButton.setEnabled(enabled);
        flashButton.setEnabled(enabled);
        if(isBurstByDefault) {
            overlayButton.setEnabled(false);
        } else {
            overlayButton.setEnabled(enabled);
        }
        nextButton.setEnabled(enabled && currentFrameCount > 0);
        cancelButton.setEnabled(enabled);
        if(enabled && currentFrameCount > 0) {
            nextButton.setBackgroundColor(getResources().getColor(R.color.progress_bar_progress_normal));
        }
    }

    /**
     * The hosting activity picks the fragment to show from the enum ordinal, and the fragment gets
     * the uris list and, when set, the from-home flag.
     */
    private void showGifEditFragment() {
		Intent intent = new Intent(this, PbFragmentActivityWithAd.class);
		intent.putExtra("PbFragmentActivityWithAd.fragment_to_display",
				PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.GifMakerEditFragment.ordinal());
		intent.putStringArrayListExtra("com.bellazo.android.fragment.GifMakerEditFragment.gifFrameURIs",
				uris);
		if (fromGIFMakerHome) {
			intent.putExtra("com.bellazo.android.fragment.GifMakerEditFragment.FromGIFMakerHome", true);
		}
		startActivity(intent);
	}

	/**
	 * The button stays enabled whenever the camera has a torch, and its selected state shows
	 * whether the user wants the torch.
	 */
	private void setFlashIcon() {
		if (hasTorch && useFlash) {
			flashButton.setSelected(true);
			flashButton.setEnabled(true);

		} else {
			flashButton.setSelected(false);
			flashButton.setEnabled(hasTorch);
		}
	}

	/**
	 * Only flips the choice when a torch exists and the camera reports a flash mode. The torch
	 * itself is not switched here; that happens only when a capture starts.
	 */
	private void toggleFlashMode() {
		Camera.Parameters cp = mCamera.getParameters();
		if(hasTorch && cp.getFlashMode() != null) {
			useFlash = !useFlash;
			flashButton.setSelected(useFlash);
			setFlashIcon();
		}
	}

	/**
	 * Selecting the overlay loads the last saved frame; deselecting it clears the image.
	 */
	private void toggleOverlayMode() {
		if (overlayButton.isSelected()) {
			overlayButton.setSelected(false);
			overlayView.setImageBitmap(null);
		} else {
			overlayButton.setSelected(true);
            doUpdateShadowImage();
		}
	}

	/**
	 * Shown when no camera could be opened. Dismissing it with OK cancels the whole activity.
	 */
	private void alertCameraUnavailable() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("GIF Maker");
		alert.setMessage("Camera Unavailable");
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				doInitiateCancel();
			}
		});
		AlertDialog dialog = alert.create();
		dialog.show();
	}

    /**
     * Reads the last saved frame from internal storage and shows it as a shadow over the preview;
     * does nothing before any frame has been saved.
     */
    private void doUpdateShadowImage() {
        if(lastUriCaptured != null) {
            Bitmap bitmap = ImageUtils.readBitmapFromInternalStorage(getApplicationContext(), lastUriCaptured);
            overlayView.setImageBitmap(bitmap);
        }
    }

    private void doSelectMediaFragment() {
		Intent intent = new Intent(this, PbFragmentActivityWithAd.class);
		intent.putExtra("PbFragmentActivityWithAd.fragment_to_display",
				PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.MediaSourceListFragment.ordinal());
		startActivity(intent);
	}

	/**
	 * Unlike turnFlashOff, this needs mCamera to be non-null; it is only called from the capture
	 * button handlers.
	 */
	private void turnFlashOn() {
		if (hasTorch) {
			Camera.Parameters p = mCamera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(p);
		}
	}

	/**
	 * Tolerates a released camera and swallows RuntimeException, because it runs on pause, cancel,
	 * finish and every single-shot frame, when the camera may already be gone.
	 */
	private void turnFlashOff() {
		if (hasTorch && mCamera != null) {
			try {
				Camera.Parameters p = mCamera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(p);
			} catch (RuntimeException rte) {
				rte.printStackTrace();
			}
		}
	}

	/**
	 * Prefers continuous picture focus, then continuous video focus; both keep refocusing on their
	 * own, so useAutoFocus stays false. With only FOCUS_MODE_AUTO available, it sets useAutoFocus
	 * so the capture buttons wait for a focus pass before requesting frames.
	 */
	private void turnOnFocus() {
		useAutoFocus = false;
		Camera.Parameters p = mCamera.getParameters();
		List<String> supportedFocusModes = p.getSupportedFocusModes();
		if (supportedFocusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			p.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			mCamera.setParameters(p);
		} else if (supportedFocusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			p.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			mCamera.setParameters(p);
		} else if (supportedFocusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
			useAutoFocus = true;
			p.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			mCamera.autoFocus(null);
		}
        if (logger.isDebugEnabled()) {
            logger.debug("turnOnFocus.focusModes:   " + p.getSupportedFocusModes());
            logger.debug("turnOnFocus.focus mode:   " + p.getFocusMode());
            logger.debug("turnOnFocus.defaultFocus: " + focusModeDefault);
        }
	}

	private void resetFocus() {
		if (focusModeDefault != null) {
			Camera.Parameters p = mCamera.getParameters();
			p.setFocusMode(focusModeDefault);
			mCamera.setParameters(p);
		}
	}

	/**
	 * Releases any held camera first, because Camera.open fails while another instance of the same
	 * camera is open. It then sets the preview size from the high-quality camcorder profile and
	 * records torch support, the default focus mode and focus-area support. It returns null when
	 * opening fails.
	 */
	protected Camera getCameraInstance(int cameraId) {
		Camera c = null;
		try {
			if (mCamera != null) {
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}

			c = Camera.open(cameraId);
			Camera.Parameters cp = c.getParameters();

			// The preview size is taken from the video frame size of the QUALITY_HIGH camcorder
			// profile for this camera.
			CamcorderProfile profile = CamcorderProfile.get(cameraId,CamcorderProfile.QUALITY_HIGH);
			cp.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);

			List<String> focusModes = cp.getSupportedFocusModes();
			List<String> flashModes = cp.getSupportedFlashModes();
			// getSupportedFlashModes returns null on cameras without a flash, so null counts as
			// having no torch.
			if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				hasTorch = true;
			} else {
				hasTorch = false;
			}
			focusModeDefault = cp.getFocusMode();
			isMultiTouchEnabled = cp.getMaxNumFocusAreas() > 0;
            if (logger.isDebugEnabled()) {
                logger.debug("BRAND:          " + Build.BRAND);
                logger.debug("DEVICE:         " + Build.DEVICE);
                logger.debug("DISPLAY:        " + Build.DISPLAY);
                logger.debug("MODEL:          " + Build.MODEL);
                logger.debug("MANUFACTURER:   " + Build.MANUFACTURER);
                logger.debug("PRODUCT:        " + Build.PRODUCT);
                logger.debug("HARDWARE:       " + Build.HARDWARE);
                logger.debug("flashModes:   " + flashModes);
                logger.debug("flash mode:   " + cp.getFlashMode());
                logger.debug("hasTorch:     " + hasTorch);
                logger.debug("focusModes:   " + focusModes);
                logger.debug("focus mode:   " + cp.getFocusMode());
                logger.debug("defaultFocus: " + focusModeDefault);
                logger.debug("has multi:    " + isMultiTouchEnabled);
                logger.debug("max focus:    " + cp.getMaxNumFocusAreas());
            }
			c.setParameters(cp);
		} catch (Exception e) {
            if (logger.isDebugEnabled()) {
                logger.warn("no camera: " + e.getMessage());
            }
            e.printStackTrace();
        }
		return c;
	}

	private Size getOptimalPreviewSize(Camera c) {
		Camera.Parameters p = c.getParameters();
		Size optimalSize = p.getSupportedPreviewSizes().get(0);
		for(Size s : p.getSupportedPreviewSizes()) {
            if (logger.isDebugEnabled()) {
                logger.debug("camera preview size:  " + s.width + ", " + s.height);
            }
			if(optimalSize.width >= s.width && s.width > 320 &&
					optimalSize.height >= s.height && s.height > 320) {
				// use this guy
				optimalSize = s;
                if (logger.isDebugEnabled()) {
                    logger.debug("new ideal size:  " + s.width + ", " + s.height);
                }
			}
		}
        if (logger.isDebugEnabled()) {
            logger.debug("optimalSize: " + optimalSize.width + ", " + optimalSize.height);
        }
		return optimalSize;
	}

	/**
	 * Called through runOnUiThread from onPreviewFrame, so both view updates run on the UI thread.
	 */
	private void updateProgress() {
        if (logger.isDebugEnabled()) {
            logger.debug("updated frame count: " + currentFrameCount);
        }
		animateProgressView(currentFrameCount);
		progressText.setText(currentFrameCount + "/60");
	}

	/**
	 * Scales the bar from the previous fraction to the new one. For frame 15 it goes from 14/60 ≈
	 * 0.233 to 15/60 = 0.25 over 200 ms, and fillAfter keeps the bar at the new width.
	 */
	private void animateProgressView(int currentFrameCount) {

		View progressView = findViewById(R.id.progressView);
		progressView.setBackgroundColor(getResources().getColor(R.color.progress_bar_progress_normal));

		float previousFrames = (float)(currentFrameCount - 1);
		float fromScaleX = previousFrames / 60.0F;

		float frames = (float)(currentFrameCount);
		float toScaleX = frames / 60.0F;

		ScaleAnimation scale = new ScaleAnimation(fromScaleX, toScaleX, 1.0f, 1.0f);
	    scale.setFillAfter(true);
	    scale.setDuration(200);

	    progressView.startAnimation(scale);

	}

	/**
	 * The display orientation combines the sensor mounting angle with the current screen rotation.
	 * Back camera with sensor 90 and ROTATION_0: (90 - 0 + 360) % 360 = 90. Front camera with
	 * sensor 270 and ROTATION_0: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90 to undo the
	 * mirror. setRotation only receives the screen rotation.
	 */
	private void setCameraDisplayOrientation(int cameraId, android.hardware.Camera camera) {
		android.hardware.Camera.CameraInfo info =
				new android.hardware.Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		int rotation = getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotationInDegrees = (info.orientation + degrees) % 360;
			rotationInDegrees = (360 - rotationInDegrees) % 360;  // compensate the mirror
		} else {  // back-facing
			rotationInDegrees = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(rotationInDegrees);

		Parameters parameters = camera.getParameters();
		parameters.setRotation(degrees);
		camera.setParameters(parameters);
	}

	/*
	 * Broadcast receiver capturing broadcasts from the image processing service
	 */
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("finishedAndEmpty")) {
                // The list is replaced outright and may become null if the extra is missing; the
                // size check below guards that.
                uris = intent.getStringArrayListExtra("uris");
                if (logger.isDebugEnabled()) {
                    logger.debug("onReceive uris: " + String.valueOf(uris));
                    logger.debug("TIMING - queue empty: " + (System.currentTimeMillis() - startBurstCapture));
                }
                // only continue once some images were actually processed
                if (uris != null && uris.size() > 0) {
                    doGotoEditScreen();
                }
            } else if(intent.getAction().equals("uriSavedComplete")) {
                // The overlay refreshes immediately only in single-shot mode with the overlay
                // selected; otherwise the uri is only stored for later use.
                lastUriCaptured = (Uri) intent.getParcelableExtra("uri");
                if (logger.isDebugEnabled()) {
                    logger.debug("onReceive uri: " + String.valueOf(lastUriCaptured));
                }
                if(!isBurstByDefault && overlayButton.isSelected()) {
                    doUpdateShadowImage();
                }
            }
		}
	}

	/**
	 * Can be called repeatedly; it dismisses the dialog at most once.
	 */
	public void onFinishedLoading() {
		if(loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Shows at most one indeterminate progress dialog; onFinishedLoading clears the reference so
	 * it can be shown again later.
	 */
	public void onLoadingStart() {
		if(loadingDialog == null) {
			loadingDialog = ProgressDialog.show(this, null, getResources().getString(R.string.gif_maker_processing_images), true);
		}
	}

    /**
     * For non-YV12 formats, the size is width × height × bits per pixel / 8. A 1280x720 NV21
     * preview at 12 bits per pixel needs 1280 × 720 × 12 / 8 = 1,382,400 bytes.
     */
    private int getByteBufferSize() {
        Camera.Parameters cp = mCamera.getParameters();

        int byteBufferSize;
        if(cp.getPreviewFormat() == ImageFormat.YV12) {
            byteBufferSize = 0;
        } else {
            Size previewSize = cp.getPreviewSize();
            byteBufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(cp.getPreviewFormat())
                / 8;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("ImageFormat.getBitsPerPixel: " + ImageFormat.getBitsPerPixel(cp.getPreviewFormat()));
            logger.debug("byteBufferSize: " + byteBufferSize);
            logger.debug("format: " + cp.getPreviewFormat());
        }
        return byteBufferSize;
    }

	/**
	 * Handles one frame. It counts the frame, ends capture when the count passes 60, and otherwise
	 * updates progress, sends the frame to the service, and either queues the next buffer (burst)
	 * or stops delivery (single shot).
	 */
	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		long start = System.currentTimeMillis();

		// the torch stays on for the whole burst capture
		if(!inBurstMode) {
			turnFlashOff();
		}

		if(isCaptureFinished) {
			// already done with the images!
            if (logger.isDebugEnabled()) {
                logger.debug("Already done, skipping image");
            }
		} else {
            if (logger.isDebugEnabled()) {
                logger.debug("capture bytes  :  " + data.length);
            }

			// The count goes up before the check, so the 61st delivery calls doFinishCapture and
			// its data is dropped. In burst mode that path adds no new buffer, so frame delivery
			// stops.
			currentFrameCount++;
			if(currentFrameCount > 60) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Finished on image index: " + currentFrameCount);
                }
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						doFinishCapture();
					}
				});
			} else {
				// not done with it, continue to capture
                if (logger.isDebugEnabled()) {
                    logger.debug("Processed image index: " + currentFrameCount);
                }
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateProgress();
					}
				});

				// Size and format are read from the current parameters, so they describe the
				// layout of the data array the service will decode.
				Size previewSize = mCamera.getParameters().getPreviewSize();
				final int format = mCamera.getParameters().getPreviewFormat();

				// Frames are only passed to the service while it is bound.
				if(mBound) {
					mService.addImageForProcessing(data, previewSize, format, rotationInDegrees, cameraId);

					if(inBurstMode) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("TIMING burst capture millis: " + (System.currentTimeMillis() - startOfNextBurstCapture));
                        }
						startOfNextBurstCapture = System.currentTimeMillis();
                        int byteBufferSize = getByteBufferSize();
						// A new array is allocated for the next frame instead of reusing data,
						// which has just been passed to the service.
						camera.addCallbackBuffer(new byte[byteBufferSize]);
					} else {
						// A single shot detaches the callback so no further frames arrive, then
						// gives the user the controls back.
						camera.setPreviewCallbackWithBuffer(null);
                        if(mCamera != null) {
                            setButtonsEnabled(true);
                            cameraCaptureButton.setEnabled(true);
                        }
					}
				}
                if (logger.isDebugEnabled()) {
                    logger.debug("TIMING onPreviewFrame: " + (System.currentTimeMillis() - start));
                }
			}
		}
	}

    /**
     * Attaches the camera to the TextureView's surface texture and starts the preview. Any
     * RuntimeException cancels the whole activity; an IOException from attaching the texture is
     * only logged.
     */
    private void startPreview() {
        try {
            mCamera.setPreviewTexture(mPreview.getSurfaceTexture());
            mCamera.startPreview();
        } catch (RuntimeException e) {
            doInitiateCancel();
        } catch (IOException ioe) {
            if (logger.isDebugEnabled()) {
                logger.warn("Error setting camera preview: " + ioe.getMessage());
                ioe.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (logger.isDebugEnabled()) {
            logger.debug("onSurfaceTextureAvailable ");
        }
        // The texture now exists, so a preview that started before the texture was ready is
        // attached again.
        startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (logger.isDebugEnabled()) {
            logger.debug("onSurfaceTextureDestroyed");
        }

        // Returning true tells the TextureView to release the surface texture itself; the camera
        // is released first because it renders into that texture.
        releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Every exit path resets showingConfirmDialog: yes cancels the activity, no dismisses the
     * dialog, and back or an outside touch triggers onCancel.
     */
    private void showCancelConfirmDialog() {

        if(!showingConfirmDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.gif_maker_edit_cancel_confirm_title));
            builder.setMessage(getString(R.string.gif_maker_edit_cancel_confirm_message));
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doInitiateCancel();
                    showingConfirmDialog = false;
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showingConfirmDialog = false;
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showingConfirmDialog = false;
                }
            });
            AlertDialog alertDialog = builder.create();
            // A touch outside the dialog cancels it, which runs the cancel listener and clears the
            // flag.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            showingConfirmDialog = true;
        }
    }

    @Override
    public void onBackPressed() {

        // Back behaves like the close button: it asks for confirmation once frames exist, and
        // otherwise cancels immediately.
        if(currentFrameCount > 0) {
            showCancelConfirmDialog();
        } else {
            doInitiateCancel();
        }
    }

}
