/*
 * Shows a two-page tutorial in a ViewPager, with two dot images and a pair of text buttons that
 * the page-change listener keeps in step with the current page. The launching intent's action
 * decides where the tutorial exits. When it equals FIRST_TIME_OPEN, both exit paths open
 * ActivitySigninOrSignUp and finish this screen; otherwise they go back to whatever started it.
 */
package com.bellazo.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.adapters.TutorialAdapter;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.fragments.Fragment_tutorial1;
import com.bellazo.android.fragments.Fragment_tutorial3;

import java.util.ArrayList;

public class TutorialActivity extends AppCompatActivity {
    ViewPager tutorial_view_pager;
    TutorialAdapter adapter;
    ArrayList<Fragment>fragmentArrayList;
    ImageView img1,img2;
    TextView txt_skip,TXT_NEXTBUTTON;
    /**
     * Compared with the launching intent's action; only an exact match sends the exit buttons to
     * ActivitySigninOrSignUp.
     */
    public static String FIRST_TIME_OPEN = "Tutorial_Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_page);
        // Screen tracking is best effort: a failed cast or send is printed and the screen still
        // loads.
        try {
            SmartApplication application = (SmartApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Screen : Application Tutorial");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setStatusBarColor exists from Lollipop onward and only takes effect while the window
        // draws system bar backgrounds, hence the version check and the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#006679"));
        }

        img1=(ImageView)findViewById(R.id.img1);
        img2=(ImageView)findViewById(R.id.img2);
        txt_skip=(TextView)findViewById(R.id.txt_skip);

        TXT_NEXTBUTTON = (TextView)findViewById(R.id.TXT_NEXTBUTTON);
        TXT_NEXTBUTTON.setText("NEXT");
        TXT_NEXTBUTTON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tutorial_view_pager=(ViewPager)findViewById(R.id.tutorial_view_pager);
        fragmentArrayList=new ArrayList< >();
        fragmentArrayList.add(new Fragment_tutorial1());
        fragmentArrayList.add(new Fragment_tutorial3());

        adapter=new TutorialAdapter(getSupportFragmentManager(),fragmentArrayList);
        tutorial_view_pager.setAdapter(adapter);
        // Page 0 is selected before the page-change listener is attached, so its dot is marked by
        // hand just below instead of through onPageSelected.
        tutorial_view_pager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps both fragments alive while swiping.
        tutorial_view_pager.setOffscreenPageLimit(1);
        img1.setBackgroundResource(R.drawable.tutorial_select);
        txt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the view first stops a second tap from acting again before finish or
                // the back navigation takes effect.
                v.setEnabled(false);
                if(FIRST_TIME_OPEN.equals(getIntent().getAction())){
                    Intent i =new Intent(TutorialActivity.this,ActivitySigninOrSignUp.class);
                    startActivity(i);
                    finish();
                }else {
                    onBackPressed();
                }
            }
        });
        tutorial_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist. On the last page the labels change from NEXT and
                // Skip Tutorial to CONTINUE and Get Started, and the two dots swap their selected
                // and unselected backgrounds.
                if(position==0) {
                    TXT_NEXTBUTTON.setText("NEXT");
                    txt_skip.setText("Skip Tutorial");
                    img1.setBackgroundResource(R.drawable.tutorial_select);
                    img2.setBackgroundResource(R.drawable.tutorial_no_select);
                }else if(position==1) {
                    TXT_NEXTBUTTON.setText("CONTINUE");
                    txt_skip.setText("Get Started");
                    img1.setBackgroundResource(R.drawable.tutorial_no_select);
                    img2.setBackgroundResource(R.drawable.tutorial_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Replaces the empty listener set earlier. On page 0 a tap moves to page 1, which fires
        // onPageSelected(1) and relabels this button CONTINUE; a tap on page 1 exits the same way
        // the skip button does.
        TXT_NEXTBUTTON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tutorial_view_pager.getCurrentItem()==0){
                    tutorial_view_pager.setCurrentItem(1);
                }else{
                    if(FIRST_TIME_OPEN.equals(getIntent().getAction())){
                        Intent i =new Intent(TutorialActivity.this,ActivitySigninOrSignUp.class);
                        startActivity(i);
                        finish();
                    }else{
                        onBackPressed();
                    }
                }
            }
        });
    }
}
