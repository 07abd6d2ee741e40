/*
 * Shows a crop window over an image loaded from a path and lets the user drag the window around or
 * change its width with the top-right handle. newInstance puts the path in both a field and the
 * arguments bundle, and onCreateView reads it back before loading the bitmap and wiring two touch
 * listeners. Each listener keeps its down point in its own fields between ACTION_DOWN and the
 * ACTION_MOVE events that follow. Both listeners ignore events with more than one pointer but
 * still consume them.
 */
package com.bellazo.android.image_edit;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.MotionEventCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bellazo.android.R;
import com.bellazo.android.helper.ImageCompress;
import com.bellazo.android.logger.Logger;

public class CroppingFragment extends Fragment {

    public String IMAGE_URL = "";

    /**
     * The bundle copy is what survives when the system recreates the fragment, whereas the field
     * alone would be back to its empty default.
     */
    public static CroppingFragment newInstance(String imageURL) {
        CroppingFragment frag = new CroppingFragment();
        frag.IMAGE_URL = imageURL;
        Bundle args = new Bundle();
        args.putString("IMAGE_URL", imageURL);
        frag.setArguments(args);
        return frag;
    }

    RelativeLayout mainCropper;
    RelativeLayout.LayoutParams rParams;
    Bitmap originalBitmap;
    ImageCompress compresser;
    Button topLeft, topRight, bottomLeft, bottomRight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View frgaView = inflater.inflate(R.layout.cropper_fragment, container, false);
        if (getArguments() != null) {
            // Passing the field as the default keeps the value set by newInstance if the key is
            // missing.
            IMAGE_URL = getArguments().getString("IMAGE_URL", IMAGE_URL);
        }
        compresser = new ImageCompress(getActivity());
        originalBitmap = compresser.compressImageAsBitmap(IMAGE_URL);

        mainCropper = (RelativeLayout) frgaView.findViewById(R.id.cropwindowholder);
        topLeft = (Button) frgaView.findViewById(R.id.topleft);
        topRight = (Button) frgaView.findViewById(R.id.topright);
        bottomLeft = (Button) frgaView.findViewById(R.id.bottomleft);
        bottomRight = (Button) frgaView.findViewById(R.id.bottomright);

        topRight.setOnTouchListener(new View.OnTouchListener() {
            // Touch x inside the handle at ACTION_DOWN, kept in the listener object so later
            // ACTION_MOVE events can measure against it.
            int downX;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Masking removes the pointer index bits, so the result compares directly with the
                // ACTION_ constants in the switch below.
                final int action = MotionEventCompat.getActionMasked(motionEvent);
                // Get the index of the pointer associated with the action.
                int index = MotionEventCompat.getActionIndex(motionEvent);
                int xPos = -1;
                int yPos = -1;

                // The method returns true even for multi-pointer events, so this view keeps the
                // gesture and no other view receives those events.
                if (motionEvent.getPointerCount() > 1) {
                    // Multitouch events are ignored.
                } else {
                    // Single touch event
                    xPos = (int) MotionEventCompat.getX(motionEvent, index);
                    yPos = (int) MotionEventCompat.getY(motionEvent, index);

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:

                            int preX = (int) (mainCropper.getX());
                            downX = xPos;
                            int preY = (int) (mainCropper.getY());
                            break;
                        case MotionEvent.ACTION_MOVE:

                            // New width is the window's current width plus how far the touch moved
                            // from its down point inside the handle; e.g. width 200, xPos 30, downX 20 gives 210.
                            int len = (int) (mainCropper.getWidth() + xPos - downX);

                            Logger.showInfo("DEBUG_TAG", "Width : " + len);

                            // A new LayoutParams object is built on every move, using the computed
                            // width and the window's unchanged current height.
                            rParams = new RelativeLayout.LayoutParams(len, mainCropper.getHeight());

                            mainCropper.setLayoutParams(rParams);
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            int initialX = (int) (mainCropper.getX());
                            int initialY = (int) (mainCropper.getY());

                            break;
                    }
                }
                return true;
            }
        });

        mainCropper.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                int xPos = -1;
                int yPos = -1;
                final int action = MotionEventCompat.getActionMasked(motionEvent);
                // Get the index of the pointer associated with the action.
                int index = MotionEventCompat.getActionIndex(motionEvent);

                if (motionEvent.getPointerCount() > 1) {
                    // Multitouch events are ignored.
                } else {
                    Logger.showInfo("DEBUG_TAG", "mainCropper single touch event");
                    // Single touch event
                    xPos = (int) MotionEventCompat.getX(motionEvent, index);
                    yPos = (int) MotionEventCompat.getY(motionEvent, index);

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // The down point is in the window's own coordinates, which are
                            // relative to the view, not the screen.
                            downX = xPos;
                            downY = yPos;
                            break;
                        case MotionEvent.ACTION_MOVE:

                            // Shifts the window by the gap between the current touch point inside the
                            // view and the down point; e.g. X 50, xPos 30, downX 20 gives 60.
                            mainCropper.setX(mainCropper.getX() + xPos - downX);
                            // xPos and yPos are relative to the view, so once the view moves, the
                            // next event's offset from the down point shrinks. The same spot of
                            // the window therefore stays under the finger instead of the movement
                            // compounding.
                            mainCropper.setY(mainCropper.getY() + yPos - downY);
                            break;
                    }
                }
                return true;
            }
        });

        return frgaView;
    }
}
