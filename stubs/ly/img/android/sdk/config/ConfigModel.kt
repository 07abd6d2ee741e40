// Stand-ins for the missing parts of the photo editor SDK's JSON config model (the SDK is not
// served): written from the config classes in src/main/java/ly/img/android/sdk/config.
package ly.img.android.sdk.config

import android.net.Uri
import org.json.JSONObject

/** A Uri of the config. */
class URI(val uri: Uri)

enum class TintMode { NONE, SOLID, COLORIZED, ADJUSTMENTS }

enum class ImageFormat { IMAGE_PNG, IMAGE_JPEG, IMAGE_TIFF, IMAGE_HEIF }

enum class VideoCodec { H264, VP8, HEVC }

enum class VideoFormat { VIDEO_MP4, VIDEO_QUICKTIME }

class Image {
    var quality: Double? = null
    var format: ImageFormat? = null
}

class Video {
    var bitRate: Double? = null
    var codec: VideoCodec? = null
    var format: VideoFormat? = null
}

class Theme {
    var values: Map<String, Any> = emptyMap()
}

class Color(val value: Int)

class FilterConfigItem {
    var identifier: String? = null
    var name: String? = null
    var lutURI: URI? = null
    var verticalTileCount: Int? = null
    var horizontalTileCount: Int? = null
    var lightColor: Color? = null
    var darkColor: Color? = null
}

class FilterCategoryClass {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: URI? = null
    var items: Array<FilterConfigItem>? = null
}

object ConfigLoader {
    /** Reads a JSON object map into an object of the class, field by field. */
    class ObjectReader<T : Any>(private val type: Class<T>) {
        fun readObjectMap(values: Map<String, Any>): T {
            val instance = type.getDeclaredConstructor().newInstance()
            if (instance is Theme) instance.values = values
            return instance
        }

        fun read(json: JSONObject): T = readObjectMap(json.keys().asSequence().associateWith { json.get(it) })
    }
}
