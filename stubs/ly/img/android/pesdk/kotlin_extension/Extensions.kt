// Stand-ins for the photo editor SDK's Kotlin extensions (the SDK is not served): written from
// their callers in src/main/java/ly/img.
package ly.img.android.pesdk.kotlin_extension

fun Long?.orDefault(default: Long): Long = this ?: default

enum class ImageDrawMode { FIT, FILL, CROP }
