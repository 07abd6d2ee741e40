package com.bellazo.android;

import k.u.a;
import k.u.l_2;

public class NavLoginDirections {
  private NavLoginDirections() {
  }

  /**
   * Neither action carries arguments, only its action id.
   */
  public static l_2 actionGlobalLandingFragment() {
    return new a(R.id.action_global_landingFragment);
  }

  public static l_2 actionGlobalMigrationFragment() {
    return new a(R.id.action_global_migrationFragment);
  }
}
