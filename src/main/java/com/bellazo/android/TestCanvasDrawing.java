/*
 * Hosts an image-editing screen that swaps one of four editor fragments (effects, painting,
 * contrast, rotation) into the fragbucket container, each built from the same image path. The path
 * arrives as the "path" intent extra in onCreate and can later be replaced through
 * setImagePathAgain. It is read again each time a tab is tapped, so a newly created fragment sees
 * the latest value. Each tab handler replaces the current fragment and repaints the four tab
 * icons. Leaving through back or the backMe row deletes a temporary JPEG from the public Pictures
 * directory.
 */
package com.bellazo.android;

import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.image_edit.ContrastEffectFragment;
import com.bellazo.android.image_edit.EffetcControleFragment;
import com.bellazo.android.image_edit.NewPaintingFragmentN;
import com.bellazo.android.image_edit.TestRotateFragment;
import com.bellazo.android.logger.Logger;

import java.io.File;

import org.json.JSONObject;

public class TestCanvasDrawing extends AppCompatActivity {
    ImageView effectOne, paintOne, contrastOne, cropOne;
    /**
     * Source path for every fragment the tabs create; empty when the intent carries no extras,
     * otherwise the text form of the "path" extra.
     */
    String IMAGE_PATH = "";
    LinearLayout effectControle, paintControle, contrastController, rotationControle, backMe;
    /**
     * Reassigned on every tab switch, because a committed FragmentTransaction cannot be committed
     * again, so each switch begins a fresh one.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //making full screen...
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_test_canvas_drawing);
        effectControle = (LinearLayout) findViewById(R.id.turnoneffects);
        paintControle = (LinearLayout) findViewById(R.id.painteffectturnon);
        contrastController = (LinearLayout) findViewById(R.id.contrasteffecton);
        rotationControle = (LinearLayout) findViewById(R.id.rotationcontrole);
        backMe = (LinearLayout) findViewById(R.id.backme);
        effectOne = (ImageView) findViewById(R.id.effectone);
        paintOne = (ImageView) findViewById(R.id.painttone);
        contrastOne = (ImageView) findViewById(R.id.contrasttone);
        cropOne = (ImageView) findViewById(R.id.croptone);

        try {
            // String concatenation turns a missing "path" key into the text "null" rather than
            // null; only a missing extras Bundle throws here, and the catch turns that into an
            // empty path.
            IMAGE_PATH = "" + getIntent().getExtras().getString("path");
        } catch (Exception e) {
            IMAGE_PATH = "";
            Logger.showError("TestCanvasDrawing: ", e.toString());
        }

        rotationControle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotationalFragmentControle();
            }
        });

        backMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        effectControle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectControleFragment();
            }
        });

        paintControle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintFragmentContole();
            }
        });

        contrastController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contrastControlefragment();
            }
        });

        // The effects fragment is shown first without touching the tab icons, so the icons keep
        // their layout backgrounds until a tab is tapped.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragbucket, EffetcControleFragment.newInstance(IMAGE_PATH));
        fragmentTransaction.commit();

        // Analytics failure is only logged so the editor still opens; the event carries the user
        // email held by SmartApplication.
        try {
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(
                    this, "YOUR_MIXPANEL_TOKEN");
            JSONObject props = new JSONObject();
            props.put("Email", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            props.put("NAME", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            mixpanel.track("EditImages", props);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.showInfo("MIXPANELERROR", "" + e.toString());
        }
    }

    /**
     * Changes only the path handed to fragments created afterwards; the fragment already on screen
     * keeps the path it was built with.
     */
    public void setImagePathAgain(String imageUrl_){
        IMAGE_PATH = imageUrl_;
    }

    public void contrastControlefragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in fragbucket, and with no addToBackStack call the
        // back button leaves the activity instead of returning to the previous tab.
        fragmentTransaction.replace(R.id.fragbucket, ContrastEffectFragment.newInstance(IMAGE_PATH));
        fragmentTransaction.commit();
        effectOne.setBackgroundResource(R.drawable.cropnonclick);
        paintOne.setBackgroundResource(R.drawable.coloreffectnonclicked);
        contrastOne.setBackgroundResource(R.drawable.contrasteffectclick);
        cropOne.setBackgroundResource(R.drawable.effecsiconclick);
    }

    public void paintFragmentContole() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragbucket, NewPaintingFragmentN.newInstance(IMAGE_PATH));
        fragmentTransaction.commit();
        effectOne.setBackgroundResource(R.drawable.cropnonclick);
        paintOne.setBackgroundResource(R.drawable.coloreffectclicked);
        contrastOne.setBackgroundResource(R.drawable.contrasteffectnonclick);
        cropOne.setBackgroundResource(R.drawable.effecsiconclick);
    }

    public void effectControleFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragbucket, EffetcControleFragment.newInstance(IMAGE_PATH));
        fragmentTransaction.commit();
        // All four icons are set on every switch, not only the active one, so the highlight left
        // by the previous tab is overwritten.
        effectOne.setBackgroundResource(R.drawable.cropclick);
        paintOne.setBackgroundResource(R.drawable.coloreffectnonclicked);
        contrastOne.setBackgroundResource(R.drawable.contrasteffectnonclick);
        cropOne.setBackgroundResource(R.drawable.effecsiconclick);

    }

    public void rotationalFragmentControle() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragbucket, TestRotateFragment.newInstance(IMAGE_PATH));
        fragmentTransaction.commit();
        effectOne.setBackgroundResource(R.drawable.cropnonclick);
        paintOne.setBackgroundResource(R.drawable.coloreffectnonclicked);
        contrastOne.setBackgroundResource(R.drawable.contrasteffectnonclick);
        cropOne.setBackgroundResource(R.drawable.effecsiconnonclick);
    }

    /**
     * The backMe row also calls this method, so both exits run the deletion; the boolean returned
     * by delete is ignored, so a file that cannot be removed is left without notice.
     */
    @Override
    public void onBackPressed() {
        // remove the temporary edit image before leaving
        File mediaFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/"+"PB_temp.jpg");
        if(mediaFile.exists()){
            mediaFile.delete();
        }
        super.onBackPressed();
    }
}
