package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.Fragment

import ly.img.android.pesdk.ui.utils.PermissionRequest

import ly.img.android.pesdk.utils.ThreadUtils

/**
 * The abstract base class of all ImgLyIntent builders.
 * Working as proxy in front of activity.startActivityForResult or fragment.startActivityForResult.
 */
abstract class ImgLyIntent internal constructor(var intent: Intent) : Parcelable {
    /**
     * This method requests the [permissions] that are declared in the manifest of the app.
     * If all of them are already granted, the given [intent] is started with startActivityForResult,
     * otherwise the permissions are requested and the [intent] is started after the request.
     *
     * @param delegator The Object that should start the [intent]
     * @param requestCode use for startActivityForResult
     * @param permissions the string id's of the permission see [android.Manifest.permission]
     */
    internal fun requestPermissions(
        delegator: Delegator,
        requestCode: Int,
        permissions: Array<String>
    ) {
        val context =
            delegator.getContext()

        // PermissionRequest that are not declared in the app manifest are dropped. They are neither
        // checked nor requested.
        val declaredPermissions = permissions.filter {
            val packageName = context.packageName
            try {
                // A null requestedPermissions means the manifest declares none, so the permission
                // counts as undeclared.
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions?.any { perm ->
                    (perm == it)
                } ?: false
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package lookup fails, the permission is treated as undeclared.
                false
            }
        }.toTypedArray()

        if (PermissionRequest.hasPermissions(delegator.getContext(), declaredPermissions)) {
            // All permissions already granted. We don't want to lead
            // the user to the default callback, so return here
            delegator.startForResult(intent, requestCode)
            return
        }

        // Both paths forward to the delegator's listener and then start the intent.
        val callback = object : PermissionRequest.PermissionListener {
            override fun onGranted() {
                delegator.callback?.onGranted()
                delegator.startForResult(intent, requestCode)
            }

            override fun onDenied() {
                delegator.callback?.onDenied()
                delegator.startForResult(intent, requestCode)
            }
        }

        // Before API 23 there are no runtime permission requests. The denied path is reused
        // because it starts the intent, and it also reports onDenied to the listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onDenied()
        } else {
            ThreadUtils.runOnMainThread(PermissionRequest(delegator, declaredPermissions, callback))
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the wrapped intent is written. The constructor that takes a Parcel reads it back.
        dest.writeParcelable(intent, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Concrete extra keys of this intent.
     * */
    enum class Extra {
        SETTINGS_LIST
    }

    /** This class is used as a helper instance, passing into
     * [requestPermissions] fn(you can pass an activity or a fragment)
     * to pass permissions on payload and get permission callbacks
     */
    class Delegator {
        /**
         * Create a delegator with a context
         * @param activity The context to start the activity
         */
        constructor(activity: Activity) {
            this.activity = activity
            fragment = null

            // The callback is null when the activity does not implement PermissionListener.
            callback = activity as? PermissionRequest.PermissionListener
                ?: run { null }
        }

        /**
         * Create a delegator with a fragment
         * @param callingFragment The context to start the activity
         */
        constructor(callingFragment: Fragment) {
            this.fragment = callingFragment
            activity = null

            // The fragment's listener is preferred, then its host activity's listener, otherwise
            // null.
            callback = callingFragment as? PermissionRequest.PermissionListener
                ?: run {
                    // The fragment may not be attached to an activity, so the activity can be null here.

                    val activity by lazy { callingFragment.activity }

                    activity as? PermissionRequest.PermissionListener
                        ?: run { null }
                }
        }

        /**
         * Activity or fragment who should start an activity for result
         */
        val activity: Activity?

        /**
         * Fragment who should start an activity for result
         */
        val fragment: Fragment?

        /**
         * The callback that get called on PermissionResult.
         */
        val callback: PermissionRequest.PermissionListener?

        /**
         * @return the fragment or activity that started in the constructor
         * The easiest way to get the context of a delegator
         */
        fun getContext(): Context {
            // Throws a NullPointerException for a fragment delegator whose fragment has no
            // activity.
            return activity
                ?: run { fragment?.activity }!!
        }

        /**
         * Start a Intent based on the provided delegator
         * @param intent the intent to start
         * @param requestCode the requestCode for the startActivityForResult() call.
         */
        internal fun startForResult(intent: Intent, requestCode: Int) {
            // Exactly one of activity and fragment is non-null by construction, so the fragment
            // branch runs only for fragment delegators.
            activity?.startActivityForResult(intent, requestCode)
                ?: run { fragment!!.startActivityForResult(intent, requestCode) }
        }
    }

    class SimpleIntent : ImgLyIntent {

        internal constructor(parcel: Parcel) : super(parcel)

        internal constructor(intent: Intent) : super(intent)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImgLyIntent> = object : Parcelable.Creator<ImgLyIntent> {
            override fun createFromParcel(source: Parcel): ImgLyIntent {
                // Every parcel comes back as a SimpleIntent, whatever subclass wrote it.
                return ImgLyIntent.SimpleIntent(source)
            }

            override fun newArray(size: Int): Array<out ImgLyIntent?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * @param activity         The context to start the activity
     * @param activityClass    The activity class, that will be started from the delegator
     */
    constructor(activity: Activity, activityClass: Class<out Activity>) : this(Intent(activity, activityClass))

    /**
     * Throws a NullPointerException if the parcel holds a null intent.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!)
}
