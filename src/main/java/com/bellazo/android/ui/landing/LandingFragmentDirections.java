/*
 * Builds the navigation actions that leave the landing screen, for a NavController to consume. The
 * two global actions are delegated to NavLoginDirections, and the main-screen action carries no
 * arguments. The login action is an object holding one required LoginTab under the key
 * "destination". That argument stays in a map until navigation calls getArguments, which copies it
 * into a Bundle as a Parcelable or Serializable.
 */
package com.bellazo.android.ui.landing;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bellazo.android.NavLoginDirections;
import com.bellazo.android.R;
import com.bellazo.android.ui.login.LoginTab;

import java.io.Serializable;
import java.util.HashMap;

public class LandingFragmentDirections {
  /**
   * Private, so the class serves only as a holder of static factory methods.
   */
  private LandingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalLandingFragment() {
    return NavLoginDirections.actionGlobalLandingFragment();
  }

  @NonNull
  public static NavDirections actionGlobalMigrationFragment() {
    return NavLoginDirections.actionGlobalMigrationFragment();
  }

  @NonNull
  public static ActionLandingFragmentToLoginFragment actionLandingFragmentToLoginFragment(
      @NonNull LoginTab destination) {
    return new ActionLandingFragmentToLoginFragment(destination);
  }

  @NonNull
  public static NavDirections actionLandingFragmentToMainFragment() {
    return new ActionOnlyNavDirections(R.id.action_landingFragment_to_mainFragment);
  }

  /**
   * equals and hashCode cover both the destination and the action id, so two actions aimed at the
   * same tab compare equal.
   */
  public static class ActionLandingFragmentToLoginFragment implements NavDirections {
    /**
     * Raw map keyed by argument name; the constructor always fills "destination" and only non-null
     * values are ever stored in it.
     */
    private final HashMap arguments = new HashMap();

    private ActionLandingFragmentToLoginFragment(@NonNull LoginTab destination) {
      // The annotation is not enforced at runtime, so a null is rejected here rather than
      // surfacing later as a missing argument.
      if (destination == null) {
        throw new IllegalArgumentException("Argument \"destination\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("destination", destination);
    }

    @NonNull
    public ActionLandingFragmentToLoginFragment setDestination(@NonNull LoginTab destination) {
      if (destination == null) {
        throw new IllegalArgumentException("Argument \"destination\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("destination", destination);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("destination")) {
        LoginTab destination = (LoginTab) arguments.get("destination");
        // Parcelable wins when LoginTab implements it; a Java enum that does not falls to the
        // Serializable branch, since every enum is Serializable.
        if (Parcelable.class.isAssignableFrom(LoginTab.class) || destination == null) {
          __result.putParcelable("destination", Parcelable.class.cast(destination));
        } else if (Serializable.class.isAssignableFrom(LoginTab.class)) {
          __result.putSerializable("destination", Serializable.class.cast(destination));
        } else {
          // Reached only when LoginTab is neither Parcelable nor Serializable, so the failure
          // appears when navigation builds the arguments, not when the action is created.
          throw new UnsupportedOperationException(LoginTab.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_landingFragment_to_loginFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LoginTab getDestination() {
      return (LoginTab) arguments.get("destination");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLandingFragmentToLoginFragment that = (ActionLandingFragmentToLoginFragment) object;
      if (arguments.containsKey("destination") != that.arguments.containsKey("destination")) {
        return false;
      }
      if (getDestination() != null ? !getDestination().equals(that.getDestination()) : that.getDestination() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: a destination whose hashCode is 0 gives 31 after this step, and then 961 plus the
      // action id.
      result = 31 * result + (getDestination() != null ? getDestination().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLandingFragmentToLoginFragment(actionId=" + getActionId() + "){"
          + "destination=" + getDestination()
          + "}";
    }
  }
}
