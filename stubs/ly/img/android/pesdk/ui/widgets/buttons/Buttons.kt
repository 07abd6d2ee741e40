// Stand-ins for the photo editor SDK's accept and cancel buttons (the SDK is not served): written
// from their event accessors (*ButtonCalls) in src/main/java/ly/img. At the root of the tool stack
// the accept button saves and the cancel button closes the editor; in a tool they accept or cancel
// the tool. They register with the StateHandler, so their accessors refresh them.
package ly.img.android.pesdk.ui.widgets.buttons

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bellazo.android.R
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu

abstract class StateButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    protected val stateHandler: StateHandler by lazy { StateHandler.findFromContext(context) }
    protected val menu: UiStateMenu get() = stateHandler[UiStateMenu::class]

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler.registerListener(this)
        refreshState()
    }

    override fun onDetachedFromWindow() {
        stateHandler.unregisterListener(this)
        super.onDetachedFromWindow()
    }

    abstract fun refreshState()
}

open class AcceptTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : StateButton(context, attrs) {
    init {
        setOnClickListener { if (menu.isRoot) menu.onSaveClicked() else menu.onAcceptClicked() }
    }

    override fun refreshState() {
        setText(if (menu.isRoot) R.string.pesdk_editor_button_save else R.string.pesdk_editor_button_accept)
    }

    fun onLoadStateChanged(loadState: LoadState) {
        isEnabled = loadState.isSourceReadable()
    }
}

open class CancelButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : StateButton(context, attrs) {
    init {
        setOnClickListener { if (menu.isRoot) menu.onCloseClicked() else menu.onCancelClicked() }
    }

    override fun refreshState() {
        setText(if (menu.isRoot) R.string.pesdk_editor_button_close else R.string.pesdk_editor_button_cancel)
    }
}

open class CancelTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CancelButton(context, attrs)
