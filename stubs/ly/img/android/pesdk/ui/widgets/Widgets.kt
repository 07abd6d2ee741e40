// Stand-ins for small widgets of the photo editor SDK (the SDK is not served): written from their
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicInteger

/** Numbers for the names of the image views' loader threads. */
object InstanceIds {
    private val counter = AtomicInteger()

    @JvmStatic
    fun next(): Int = counter.incrementAndGet()
}

/** A panel that opens and closes. */
open class ExpandableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var isExpanded = false
        private set

    fun expand() {
        isExpanded = true
        visibility = View.VISIBLE
    }

    fun collapse() {
        isExpanded = false
        visibility = View.GONE
    }
}

/** A confirm popup with a yes and a no, shown over a view. */
class ConfirmPopupView(private val context: Context) {
    private var listener: ((Boolean) -> Unit)? = null

    fun setResultListener(listener: (Boolean) -> Unit): ConfirmPopupView {
        this.listener = listener
        return this
    }

    fun show(anchor: View?, title: String, message: String, confirm: String, cancel: String) {
        androidx.appcompat.app.AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirm) { _, _ -> listener?.invoke(true) }
            .setNegativeButton(cancel) { _, _ -> listener?.invoke(false) }
            .show()
    }
}
