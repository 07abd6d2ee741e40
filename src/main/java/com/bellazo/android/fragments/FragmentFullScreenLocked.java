/*
 * Shows one local media file full screen, choosing between image and video by file extension.
 * getInstance stores the path in the fragment arguments, and onCreate restores it. A .jpg, .jpeg
 * or .png path is loaded directly into a TouchImageView with Glide. Any other path gets a cached
 * JPEG thumbnail from createThumbnails and a visible video marker, and a tap on the image opens
 * VideoPlayerActivity with the path.
 */
package com.bellazo.android.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellazo.android.R;
import com.bellazo.android.VideoPlayerActivity;
import com.bellazo.android.customview.TouchImageView;
import com.bellazo.android.esolzcustomimagelibrary.ImageWorker;
import com.bellazo.android.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class FragmentFullScreenLocked extends Fragment implements ImageWorker.OnImageLoadedListener
{
    protected final String TAG = "FullScreenView";
    /**
     * Holds a local file path, not a web URL. It stays empty until getInstance or the arguments
     * set it.
     */
    String IMAGE_URL = "";
    ProgressBar pBAR = null;
    private ImageView isVideo = null;

    /**********************************************************************
     * Factory method
     * ************************************************************************************/

    public static FragmentFullScreenLocked getInstance(String IMAGE_URL)
    {
        // The path goes into the arguments as well as the field, because arguments survive when
        // the system recreates the fragment and a plain field would not.
        FragmentFullScreenLocked frag_ = new FragmentFullScreenLocked();
        frag_.IMAGE_URL = IMAGE_URL;
        Bundle args = new Bundle();
        args.putString("IMAGE_URL", IMAGE_URL);
        frag_.setArguments(args);
        return frag_;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so its fields, across configuration changes such as rotation.
        setRetainInstance(true);
        if (getArguments() != null)
        {
            // The second argument keeps the current value when the key is absent.
            IMAGE_URL = getArguments().getString("IMAGE_URL", IMAGE_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.showInfo(TAG, "Exist....");
        return inflater.inflate(R.layout.fragments_fullimages, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Logger.showInfo(TAG, IMAGE_URL);
        // The existence check is only logged; loading goes ahead either way.
        File fl = new File(IMAGE_URL);
        if (fl.exists())
        {
            Logger.showInfo(TAG, "Exist....");
        }
        else
        {
            Logger.showInfo(TAG, "Not Exist....");
        }
        isVideo = (ImageView) view.findViewById(R.id.isVideo);
        try
        {
            // The path is lower-cased before the check, so "PHOTO.JPG" counts as an image while
            // "clip.mp4" goes to the video branch.
            if(IMAGE_URL.toLowerCase().endsWith(".jpg")||IMAGE_URL.toLowerCase().endsWith(".jpeg")
                    ||IMAGE_URL.toLowerCase().endsWith(".png")){
                isVideo.setVisibility(View.GONE);
                Glide.with(getActivity())
                        .load("file://" + IMAGE_URL)
                        .placeholder(R.drawable.ic_action_place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into((TouchImageView) view.findViewById(R.id.main_image));
            }else{
                // Anything that is not an image is treated as a video and shown by its thumbnail
                Glide.with(getActivity())
                        .load("file://" + createThumbnails(IMAGE_URL))
                        .placeholder(R.drawable.ic_action_place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into((TouchImageView) view.findViewById(R.id.main_image));
                isVideo.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        view.findViewById(R.id.main_image).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The same extension test, negated, so only video paths open the player and taps
                // on images do nothing.
                if(!IMAGE_URL.toLowerCase().endsWith(".jpg")&&!IMAGE_URL.toLowerCase().endsWith(".jpeg")
                        &&!IMAGE_URL.toLowerCase().endsWith(".png")) {
                    Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
                    i.putExtra("uri", IMAGE_URL);
                    getActivity().startActivity(i);
                }
            }
        });

    }

    @Override
    public void onImageLoaded(boolean success)
    {
        pBAR.setVisibility(View.GONE);
    }

    /**
     * Returns the path of a JPEG thumbnail cached under the public Pictures directory in
     * .vidplayer/saved_images. The file is named after the video plus ".jpg"; for example,
     * ".../clip.mp4" gives ".../saved_images/clip.mp4.jpg". An existing file is reused without
     * decoding the video again. If any step outside the inner write fails, the result is "".
     */
    private String createThumbnails(String STRING_PATH_OF_VIDEO)
    {
       String result= null;
        try
        {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File temp_ = new File(STRING_PATH_OF_VIDEO);
            File tempMain_ = new File(path + "/.vidplayer/saved_images/" + temp_.getName() + ".jpg");
            if (tempMain_.exists())
            {
                result=tempMain_.getAbsolutePath().toString();
            }
            else
            {
                // createVideoThumbnail can return null for an unreadable video. The getWidth call
                // then throws, and the outer catch returns "".
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(STRING_PATH_OF_VIDEO, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                Matrix matrix = new Matrix();
                // With an identity Matrix, this produces a same-sized copy of the frame.
                thumb = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, true);
                File myDir = new File(path + "/.vidplayer/saved_images");
                // mkdirs does nothing when the directory already exists.
                myDir.mkdirs();
                String fname = temp_.getName() + ".jpg";
                File file = new File(myDir, fname);
                if (file.exists()) file.delete();
                try
                {
                    FileOutputStream out = new FileOutputStream(file);
                    // Writes the frame as a JPEG at quality 90.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The path is returned even if the write above failed, because that inner catch
                // only prints the error.
                result=file.getAbsolutePath();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
