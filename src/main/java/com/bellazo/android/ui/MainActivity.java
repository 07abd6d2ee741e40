/*
 * Hosts the main layout and acts as the app-wide navigation handler only between onStart and
 * onStop. It registers with the shared GlobalNavigator when it starts and unregisters before
 * stopping. On each resume it asks the view model to refresh the auth token, and logout requests
 * are queued onto the main thread.
 */
package com.bellazo.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.app.GlobalNavigator;

public class MainActivity extends AppCompatActivity implements GlobalNavigator.GlobalNavigationHandler {
  private static final String LOGTAG = ConfigManager.buildTag(MainActivity.class);

  private MainActivityViewModel viewModel;

  /**
   * Bound to the main looper so LogoutTask runs on the UI thread, whichever thread calls logout.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final GlobalNavigator globalNavigator = App.serviceLocator.getGlobalNavigator();

  @Override
  public void logout() {
    handler.postAtFrontOfQueue(new LogoutTask(this));
  }

  @Override
  public void onBackPressed() {
    FragmentManager fm = getSupportFragmentManager();
    // With a single back stack entry left, the activity finishes rather than popping it.
    if (fm.getBackStackEntryCount() == 1) {
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    viewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
  }

  @Override
  public void onResume() {
    super.onResume();
    viewModel.updateToken();
  }

  @Override
  public void onStart() {
    super.onStart();
    globalNavigator.registerHandler(this);
  }

  @Override
  public void onStop() {
    globalNavigator.unregisterHandler();
    super.onStop();
  }
}
