package ly.img.android.pesdk.giphy.model.state

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class GiphySettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Static function and values
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GiphySettings> {
            override fun createFromParcel(source: Parcel): GiphySettings {
                return GiphySettings(source)
            }

            override fun newArray(size: Int): Array<GiphySettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Your Api Key for using Giphy View.
     */
    var apiKey: String? by ImglySettings.SettingValue(null, String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * The content rating for the gifs getting loaded. For example "g" for only displaying gifs which are classified
     * as general audience.
     */
    var rating: String? by ImglySettings.SettingValue("g", String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * The short language code of gifs you want to show.
     */
    var language: String? by ImglySettings.SettingValue(Locale.getDefault().language, String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * Private so only this class writes it; readInternalGridCellRatio gives outside code read-only
     * access. javaObjectType passes the boxed Float class, since the stored value is an object.
     */
    private var internalGridCellRatio: Float by ImglySettings.SettingValue(1.0F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    val readInternalGridCellRatio get() = internalGridCellRatio

    /**
     * Defaults to five columns, with the same private-write, public-read split as the ratio.
     */
    private var internalGridColumnCount: Int by ImglySettings.SettingValue(5, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    val readInternalGridColumnCount get() = internalGridColumnCount

    var text: String = ""

    override fun clone(): Any {
        return super.clone()
    }

}
