// Stand-ins for the photo editor SDK's camera buttons (the SDK is not served): written from
// CameraPreviewActivity.
package ly.img.android.pesdk.ui.activity.widgets.buttons

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatToggleButton

/** The shutter: a click takes a picture. */
class ShutterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageButton(context, attrs)

/** Opens and closes the filter panel. */
class ExpandToggleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatToggleButton(context, attrs)
