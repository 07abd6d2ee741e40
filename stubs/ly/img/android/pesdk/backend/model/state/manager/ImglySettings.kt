// Stand-in for the photo editor SDK's Kotlin settings base (the SDK is not served): written from
// the UiConfig* and other settings classes in src/main/java/ly/img. Each delegated property keeps
// its value in the settings' value map (so undo, redo and the Parcel see it) and dispatches
// "ClassName.PROPERTY" when it is set.
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import kotlin.reflect.KProperty

abstract class ImglySettings @JvmOverloads constructor(parcel: Parcel? = null) : Settings<Any>(parcel) {

    open class SettingValue<T> @JvmOverloads constructor(
        private val default: T,
        @Suppress("unused") private val type: Class<*>? = null,
        @Suppress("unused") private val strategy: RevertStrategy = RevertStrategy.PRIMITIVE,
        @Suppress("unused") private val inHistory: Boolean = true,
        private val callOnChange: Array<String> = arrayOf(),
        @Suppress("unused") a: Any? = null,
        @Suppress("unused") b: Any? = null,
        @Suppress("unused") c: Any? = null,
        @Suppress("unused") d: Any? = null,
        @Suppress("unused") e: Any? = null
    ) {
        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: ImglySettings, property: KProperty<*>): T =
            thisRef.readValue(property.name, default)

        operator fun setValue(thisRef: ImglySettings, property: KProperty<*>, value: T) {
            thisRef.writeValue(property.name, value, property.name.uppercase(), *callOnChange)
        }
    }

    internal fun <T> readValue(key: String, default: T): T = getValue(key, default)

    internal fun writeValue(key: String, value: Any?, vararg events: String) = setValue(key, value, *events)

    protected fun <T> settings(default: T, strategy: RevertStrategy = RevertStrategy.PRIMITIVE) =
        SettingValue(default, null, strategy)

    protected fun <T> enum(default: T, strategy: RevertStrategy = RevertStrategy.PRIMITIVE) =
        SettingValue(default, null, strategy)

    protected fun <T> enumList(default: T, strategy: RevertStrategy = RevertStrategy.PRIMITIVE) =
        SettingValue(default, null, strategy)

    inline fun <reified T> stateModel(): T = getStateModel(T::class.java)
}
