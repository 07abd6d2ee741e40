/*
 * A typed wrapper for the login screen's one navigation argument, a LoginTab stored under the key
 * "destination" in a raw HashMap. fromBundle reads and checks the argument and toBundle writes it
 * back. Builder creates a new instance or copies an existing one. equals and hashCode compare only
 * the destination.
 */
package com.bellazo.android.ui.login;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public class LoginFragmentArgs {
    private final HashMap arguments;

    private LoginFragmentArgs() {
        this.arguments = new HashMap();
    }

    @SuppressWarnings("unchecked")
    private LoginFragmentArgs(HashMap argumentsMap) {
        // The map is copied, so later calls on the Builder that produced it do not change this
        // instance.
        this.arguments = new HashMap();
        arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static LoginFragmentArgs fromBundle(Bundle bundle) {
        LoginFragmentArgs __result = new LoginFragmentArgs();
        // The class loader is set before reading so the stored object can be rebuilt from the
        // bundle.
        bundle.setClassLoader(LoginFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("destination")) {
            // LoginTab is an enum and every Java enum implements Serializable, so this test
            // passes; the else branch is left only for types that are neither.
            if (Parcelable.class.isAssignableFrom(LoginTab.class) || Serializable.class.isAssignableFrom(LoginTab.class)) {
                LoginTab destination = (LoginTab) bundle.get("destination");
                if (destination == null) {
                    // The argument is required to be non-null, so a key stored with a null value
                    // is rejected here as well.
                    throw new IllegalArgumentException("Argument \"destination\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("destination", destination);
            } else {
                throw new UnsupportedOperationException(LoginTab.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // No default exists, so a missing key throws instead of leaving the destination unset.
            throw new IllegalArgumentException("Required argument \"destination\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public LoginTab getDestination() {
        return (LoginTab) arguments.get("destination");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("destination")) {
            LoginTab destination = (LoginTab) arguments.get("destination");
            // An enum is not Parcelable, so a non-null LoginTab falls through to putSerializable;
            // only a null value takes this branch, where Parcelable.class.cast(null) returns null.
            if (Parcelable.class.isAssignableFrom(LoginTab.class) || destination == null) {
                __result.putParcelable("destination", Parcelable.class.cast(destination));
            } else if (Serializable.class.isAssignableFrom(LoginTab.class)) {
                __result.putSerializable("destination", Serializable.class.cast(destination));
            } else {
                throw new UnsupportedOperationException(LoginTab.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        LoginFragmentArgs that = (LoginFragmentArgs) object;
        // Key presence is compared first, so an absent key and a key mapped to null do not count
        // as equal.
        if (arguments.containsKey("destination") != that.arguments.containsKey("destination")) {
            return false;
        }
        if (getDestination() != null ? !getDestination().equals(that.getDestination()) : that.getDestination() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // One field, so the result is 31 plus the destination's hash, or 31 when there is none.
        result = 31 * result + (getDestination() != null ? getDestination().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LoginFragmentArgs{"
                + "destination=" + getDestination()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from the entries of an existing instance, so only the fields you set afterwards
         * change.
         */
        public Builder(LoginFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(LoginTab destination) {
            if (destination == null) {
                throw new IllegalArgumentException("Argument \"destination\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("destination", destination);
        }

        /**
         * build copies the map through the private constructor, so reusing the builder leaves
         * instances already built unchanged.
         */
        public LoginFragmentArgs build() {
            LoginFragmentArgs result = new LoginFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public Builder setDestination(LoginTab destination) {
            if (destination == null) {
                throw new IllegalArgumentException("Argument \"destination\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("destination", destination);
            return this;
        }

        @SuppressWarnings("unchecked")
        public LoginTab getDestination() {
            return (LoginTab) arguments.get("destination");
        }
    }
}
