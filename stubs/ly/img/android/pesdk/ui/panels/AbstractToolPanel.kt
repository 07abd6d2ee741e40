// Stand-in for the photo editor SDK's tool panel base (the SDK is not served): written from the
// panels in src/main/java/ly/img. A panel inflates its layout into the editor's tool container,
// registers with the StateHandler (so its <Name>EventHandler gets the events), keeps a history of
// the settings it names (undo and redo), and animates in and out.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class AbstractToolPanel(val stateHandler: StateHandler) {
    var view: View? = null
        private set
    private var parent: ViewGroup? = null
    private var attached = false

    protected abstract fun getLayoutResource(): Int

    protected abstract fun createShowAnimator(view: View): Animator?

    protected abstract fun createExitAnimator(view: View): Animator?

    protected abstract fun onDetached()

    /** The settings classes whose values this panel's undo and redo cover. */
    protected open fun getHistorySettings(): Array<out Class<*>> = arrayOf()

    /** The history level of the panel (negative: shares the layer's history). */
    protected open fun getHistoryLevel(): Int = 0

    open fun feature(): Feature? = null

    open fun isCancelable(): Boolean = true

    open fun canDetach(): Boolean = true

    fun isAttached(): Boolean = attached

    private fun historyClasses(): Array<Class<*>> = getHistorySettings().map { it as Class<*> }.toTypedArray()

    /** Inflates the panel into the container and starts it. */
    fun attach(context: Context, container: ViewGroup) {
        parent = container
        val layout = getLayoutResource()
        val v = if (layout != 0) LayoutInflater.from(context).inflate(layout, container, false) else FrameLayout(context)
        view = v
        container.addView(v)
        preAttach(context, v)
        attached = true
        if (historyClasses().isNotEmpty()) {
            stateHandler.getStateModel(HistoryState::class.java).createHistory(getHistoryLevel(), historyClasses())
        }
        onAttached(context, v)
        stateHandler.registerListener(this)
        createShowAnimator(v)?.start()
    }

    protected open fun preAttach(context: Context?, view: View) {}

    protected open fun onAttached(context: Context, view: View) {}

    /** Returns the time in ms that the panel's exit takes. */
    protected open fun onBeforeDetach(view: View, canceled: Boolean): Int = 0

    /**
     * The view is removed at once here, since createExitAnimator is never called and the time
     * onBeforeDetach returns is dropped, whereas the SDK's panel plays its exit animation before
     * it takes the view away.
     */
    fun detach(canceled: Boolean) {
        if (!attached) return
        attached = false
        stateHandler.unregisterListener(this)
        view?.let { onBeforeDetach(it, canceled) }
        if (!canceled) saveLocalState()
        parent?.removeView(view)
        onDetached()
    }

    open fun onDetach() {}

    open fun onDetachPrevented(canceled: Boolean?) {}

    open fun refresh() {}

    /** Brings back the values of the panel's history level from when it opened. */
    open fun revertChanges() {
        if (historyClasses().isNotEmpty()) {
            stateHandler.getStateModel(HistoryState::class.java).revertToInitial(getHistoryLevel())
        }
    }

    protected fun saveLocalState() {
        if (historyClasses().isNotEmpty()) {
            stateHandler.getStateModel(HistoryState::class.java).save(getHistoryLevel(), historyClasses())
        }
    }

    protected fun saveEndState() = saveLocalState()

    protected fun undoLocalState() {
        stateHandler.getStateModel(HistoryState::class.java).undo(getHistoryLevel())
    }

    protected fun redoLocalState() {
        stateHandler.getStateModel(HistoryState::class.java).redo(getHistoryLevel())
    }

    /** The y on screen above which the panel leaves the image visible (-1: all of it). */
    protected fun updateStageOverlapping(y: Int) {}
}
