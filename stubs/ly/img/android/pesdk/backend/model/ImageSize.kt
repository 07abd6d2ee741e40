// Stand-in for the photo editor SDK's image size (the SDK is not served): written from its callers
// in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model

data class ImageSize(@JvmField val width: Int, @JvmField val height: Int) {
    fun isEmpty(): Boolean = width <= 0 || height <= 0

    companion object {
        @JvmField
        val ZERO = ImageSize(0, 0)
    }
}
