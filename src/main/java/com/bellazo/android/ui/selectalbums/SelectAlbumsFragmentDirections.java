/*
 * Navigation directions out of the select-albums screen. The only local action carries a required
 * non-null String array of album ids to the move-album screen. It holds the array in a map and
 * writes it to a fresh Bundle on each getArguments call. The add-from-gallery and add-from-camera
 * factories just forward to the global actions in NavLibraryDirections.
 */
package com.bellazo.android.ui.selectalbums;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.bellazo.android.NavLibraryDirections;
import com.bellazo.android.R;

import java.util.Arrays;
import java.util.HashMap;

public class SelectAlbumsFragmentDirections {

    private SelectAlbumsFragmentDirections() {
    }

    public static ActionSelectAlbumsFragmentToMoveAlbumFragment actionSelectAlbumsFragmentToMoveAlbumFragment(String[] strArr) {
        return new ActionSelectAlbumsFragmentToMoveAlbumFragment(strArr);
    }

    /**
     * Delegates to the library-wide global action, passing the album id unchanged.
     */
    public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(String albumId) {
        return NavLibraryDirections.actionGlobalAddFromGalleryFragment(albumId);
    }

    public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(String albumId) {
        return NavLibraryDirections.actionGlobalAddFromCameraFragment(albumId);
    }

    public static class ActionSelectAlbumsFragmentToMoveAlbumFragment implements NavDirections {
        private final HashMap arguments;

        @Override
        public int getActionId() {
            // The resource id the navigation controller uses to look up this action's destination.
            return R.id.action_selectAlbumsFragment_to_moveAlbumFragment;
        }

        /**
         * Private so instances come only from the static factory; null is refused here and in
         * setAlbumIds.
         */
        private ActionSelectAlbumsFragmentToMoveAlbumFragment(String[] strArr) {
            this.arguments = new HashMap();
            if (strArr != null) {
                // The array is stored as given, not copied, so a caller that later changes its
                // elements also changes these arguments.
                this.arguments.put("albumIds", strArr);
                return;
            }
            throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
        }

        public ActionSelectAlbumsFragmentToMoveAlbumFragment setAlbumIds(String[] strArr) {
            if (strArr != null) {
                this.arguments.put("albumIds", strArr);
                return this;
            }
            throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
        }

        @Override
        public Bundle getArguments() {
            // A new Bundle is built on every call; if the key were absent it would simply be
            // empty.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("albumIds")) {
                bundle.putStringArray("albumIds", (String[]) this.arguments.get("albumIds"));
            }
            return bundle;
        }

        public String[] getAlbumIds() {
            return (String[]) this.arguments.get("albumIds");
        }

        /**
         * Equal only when both hold the albumIds key or neither does, the arrays match by the
         * array's equals, and the action ids match.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionSelectAlbumsFragmentToMoveAlbumFragment actionSelectAlbumsFragmentToMoveAlbumFragment = (ActionSelectAlbumsFragmentToMoveAlbumFragment) obj;
            if (this.arguments.containsKey("albumIds") != actionSelectAlbumsFragmentToMoveAlbumFragment.arguments.containsKey("albumIds")) {
                return false;
            }
            if (getAlbumIds() != null) {
                if (!getAlbumIds().equals(actionSelectAlbumsFragmentToMoveAlbumFragment.getAlbumIds())) {
                    return false;
                }
            } else if (actionSelectAlbumsFragmentToMoveAlbumFragment.getAlbumIds() != null) {
                return false;
            }
            if (getActionId() == actionSelectAlbumsFragmentToMoveAlbumFragment.getActionId()) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            // Arrays.hashCode returns 0 for a null array, so an action without ids hashes to (0 +
            // 31) * 31 + actionId = 961 + actionId.
            return ((Arrays.hashCode(getAlbumIds()) + 31) * 31) + getActionId();
        }

        public String toString() {
            // The array is concatenated directly, so the output shows the array's default identity
            // string, not the ids.
            return "ActionSelectAlbumsFragmentToMoveAlbumFragment(actionId=" + getActionId() + "){albumIds=" + getAlbumIds() + "}";
        }
    }
}
