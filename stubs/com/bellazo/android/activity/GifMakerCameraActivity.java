package com.bellazo.android.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import com.bellazo.android.R;
import java.util.ArrayList;
import java.util.List;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/activity/GifMakerCameraActivity.java (part B, issue 10),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 10 brings it in; delete this file then.
 */
public class GifMakerCameraActivity extends Activity {
}
