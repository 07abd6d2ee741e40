/*
 * Wraps an Intent as an editor result and stores every property as an intent extra through the
 * delegate operators of the Extra enum. A boolean marker extra marks the intent as a result.
 * Builder writes that marker into its intent before it constructs the wrapper, and the init block
 * checks for it, so wrapping an intent without the marker throws NotEditorSdkResultException. The
 * builder then writes the status and any non-null optional fields into that same intent, so
 * reading its intent afterwards yields all the values.
 */
package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.utils.getExtra
import ly.img.android.pesdk.utils.setExtra
import kotlin.reflect.KProperty

class EditorSDKResult internal constructor(var intent: Intent) {

    init {
        // A missing marker reads as false here, so any intent that Builder did not prepare is
        // rejected.
        if (intent.getBooleanExtra(DESIGNATED_IMGLY_KEY, false).not()) {
            throw NotEditorSdkResultException()
        }
    }

    object ExtraKeys {
        val settingsListKey = Extra.SETTINGS_LIST.name
        @Suppress("unused", "MemberVisibilityCanBePrivate")
        val sourceUriKey = Extra.SOURCE_URI.name
        @Suppress("unused", "MemberVisibilityCanBePrivate")
        val resultUriKey = Extra.RESULT_URI.name
    }

    class Builder(val status: Status, var intent: Intent = Intent()) {

        private val result: EditorSDKResult

        init {
            // The marker must be written before the wrapper is constructed, or the init check
            // below would throw.
            intent.putExtra(DESIGNATED_IMGLY_KEY, true)

            result = EditorSDKResult(intent)
            // This writes straight into the builder's intent, because the wrapper holds that same
            // Intent object.
            result.resultStatus = status
        }

        fun setProduct(value: IMGLYProduct) {
            result.product = value
        }

        fun setSettingsList(value: SettingsList) {
            result.settingsList = value
        }

        fun setResultUri(uri: Uri?) {
            // A null uri is ignored rather than written, so an earlier value stays in place.
            if (uri != null)
                result.resultUri = uri
        }

        fun setSourceUri(uri: Uri?) {
            if (uri != null)
                result.sourceUri = uri
        }
    }

    /**
     * Each delegated property reads and writes the extra under its entry's id, and the reified
     * type comes from the declared property type; for example, resultUri resolves T to Uri.
     */
    var product: IMGLYProduct? by Extra.PRODUCT

    var sourceUri: Uri? by Extra.SOURCE_URI
    var resultUri: Uri? by Extra.RESULT_URI

    var resultStatus: Status? by Extra.RESULT_STATUS

    var settingsList: SettingsList? by Extra.SETTINGS_LIST

    /**
     * The lazy value is computed once, on first access, so later URI changes never update it; when
     * both URIs are null it is false.
     */
    private val uriChanged: Boolean by lazy { resultUri != sourceUri }

    class NotEditorSdkResultException : RuntimeException("This intent is not an EditorSDKResult.")

    @Suppress("unused")
    enum class Status {
        CANCELED,
        CANCELED_BY_SYSTEM,
        DONE_WITHOUT_EXPORT,
        EXPORT_STARTED,
        EXPORT_DONE
    }

    enum class Extra(customId: String? = null) {
        RESULT_STATUS,
        SETTINGS_LIST,
        SOURCE_URI,
        RESULT_URI,
        PRODUCT;

        /**
         * No entry passes customId, so every id equals its enum name, matching the keys exposed in
         * ExtraKeys.
         */
        var id = customId ?: name

        /**
         * T is inferred from the property that delegates here, and that class is handed to
         * getExtra.
         */
        inline operator fun <reified T : Any> getValue(thisRef: EditorSDKResult, property: KProperty<*>): T? {
            return getExtra(thisRef.intent, id, T::class)
        }

        inline operator fun <reified T : Any> setValue(thisRef: EditorSDKResult, property: KProperty<*>, value: T?) {
            return setExtra(thisRef.intent, id, T::class, value)
        }
    }

    private companion object {
        private const val DESIGNATED_IMGLY_KEY = "IS_IMGLY_RESULT"
    }
}
