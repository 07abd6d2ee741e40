// Stand-ins for the photo editor SDK's animator listeners (the SDK is not served): written from
// their callers in src/main/java/ly/img.
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Shows the views when an animation starts and hides those that ended at zero alpha. */
open class VisibilityAnimatorListener(vararg val views: View?) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        views.forEach { it?.visibility = View.VISIBLE }
    }

    override fun onAnimationEnd(animation: Animator) {
        views.forEach { if (it != null && it.alpha == 0f) it.visibility = View.INVISIBLE }
    }
}

/** Like VisibilityAnimatorListener, for the views that slide in and out. */
open class ShutterAnimatorListener(vararg views: View?) : VisibilityAnimatorListener(*views)

/** An animator listener made of lambdas. */
class AnimatorCallbacks(
    private val start: (() -> Unit)? = null,
    private val end: (() -> Unit)? = null,
    private val endOrCancel: (() -> Unit)? = null,
    private val cancel: (() -> Unit)? = null
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        start?.invoke()
    }

    override fun onAnimationEnd(animation: Animator) {
        end?.invoke()
        endOrCancel?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
        cancel?.invoke()
        endOrCancel?.invoke()
    }
}

/** Calls its callback once, some time after the last delay() on the main thread. */
class MainThreadDelayer(var callback: ((Enum<*>) -> Unit)?) {
    private enum class Event { TIMEOUT }

    private val handler = android.os.Handler(android.os.Looper.getMainLooper())
    private var timeoutCall: (() -> Unit)? = null
    private val run = Runnable {
        timeoutCall?.invoke()
        callback?.invoke(Event.TIMEOUT)
    }

    fun doOnTimeout(call: () -> Unit): MainThreadDelayer {
        timeoutCall = call
        return this
    }

    fun delay(ms: Long) {
        handler.removeCallbacks(run)
        handler.postDelayed(run, ms)
    }

    fun delay(ms: Int) = delay(ms.toLong())

    fun scheduleIn(ms: Long) = delay(ms)

    fun scheduleIn(ms: Int) = delay(ms.toLong())
}
