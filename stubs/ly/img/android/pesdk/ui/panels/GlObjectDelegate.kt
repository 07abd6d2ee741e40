// Stand-in for the photo editor SDK's GL object delegate (the SDK is not served): a lazily made GL
// object of a view. Written from FilterPreviewView.
package ly.img.android.pesdk.ui.panels

import kotlin.reflect.KProperty

class GlObjectDelegate<T>(private val initializer: () -> T) {
    private var value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (value === UNSET) value = initializer()
        return value as T
    }

    private object UNSET
}
