/*
 * Shows a live camera preview on a SurfaceView, driven by its surface callbacks. surfaceCreated
 * opens the camera, surfaceChanged configures and starts the preview, and surfaceDestroyed stops
 * and releases it. The previewing flag records whether the preview must be stopped before
 * reconfiguring.
 */
package print.io;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.List;

public class ActivityPreviewOnWall extends Activity implements SurfaceHolder.Callback {

    private boolean previewing;
    SurfaceView surfaceView;

    private Camera camera;

    public void onClickBack(View view) {

        onBackPressed();
    }

    public void onClickOrder(View view) {

    }

    public void onClickHelp(View view) {

    }

    public void onClickFullSize(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_on_wall);

        surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Before Honeycomb a camera preview surface must use push buffers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (camera == null) {
            return;
        }
        if (previewing) {
            // Parameters may only be changed while the preview is stopped.
            camera.stopPreview();
        }

        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        // The first supported preview size is used as listed by the camera.
        Camera.Size size = sizes.get(0);
        parameters.setPreviewSize(size.width, size.height);
        camera.setParameters(parameters);

        // Rotates the preview 90 degrees to show it in portrait.
        camera.setDisplayOrientation(90);

        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        camera.startPreview();
        previewing = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open throws if the camera is busy or missing; camera then stays null and the
            // other callbacks return early.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        previewing = false;
        // Releasing frees the camera for other apps once the surface is gone.
        camera.release();
    }

}
