// Stand-in for the AdMarvel SDK (a proprietary ad network no registry serves):
// the activity the SDK shows a full-screen ad in.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
