/*
 * Maps the three frame actions to lowercase names and back.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * Aktion, die für Rahmen angewendet wird. */
enum class FrameAction {
  OPACITY,
  REPLACE,
  WIDTH;

  fun toValue(): String = when (this) {
    OPACITY -> "opacity"
    REPLACE -> "replace"
    WIDTH -> "width"
  }

  companion object {
    /**
     * Any string other than an exact lowercase name throws IOException.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun forValue(value: String): FrameAction = when (value) {
      "opacity" -> OPACITY
      "replace" -> REPLACE
      "width" -> WIDTH
      else -> throw IOException("Cannot deserialize FrameAction")
    }

  }

}
