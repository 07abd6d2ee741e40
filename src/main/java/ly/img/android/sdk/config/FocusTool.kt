package ly.img.android.sdk.config

import java.io.IOException

/**
 * Focus tool Optionen um eine Liste von Tools in der UI zu zeigen oder ausblenden. */
enum class FocusTool {
  GAUSSIAN,
  LINEAR,
  MIRRORED,
  NONE,
  RADIAL;
  
  /**
   * These strings must stay identical to those in forValue. Any other input, including a different
   * case, throws IOException.
   */
  fun toValue(): String = when (this) {
    GAUSSIAN -> "gaussian"
    LINEAR -> "linear"
    MIRRORED -> "mirrored"
    NONE -> "none"
    RADIAL -> "radial"
  }
  
  companion object {
    @JvmStatic
    @Throws(IOException::class)
    fun forValue(value: String): FocusTool = when (value) {
      "gaussian" -> GAUSSIAN
      "linear" -> LINEAR
      "mirrored" -> MIRRORED
      "none" -> NONE
      "radial" -> RADIAL
      else -> throw IOException("Cannot deserialize FocusTool")
    }

  }

}
