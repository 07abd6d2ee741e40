/*
 * Converts the three theme constants to their lowercase string names and back, and forValue is the
 * inverse of toValue.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * Möglichkeit einen existierenden Theme auszuwählen. */
enum class ExistingTheme {
  DARK,

  DYNAMIC,

  LIGHT;

  fun toValue(): kotlin.String = when (this) {
    DARK -> "dark"
    DYNAMIC -> "dynamic"
    LIGHT -> "light"
  }

  companion object {
      /**
       * Only the exact lowercase names parse, so "Dark" or " dark" throws IOException.
       */
      @JvmStatic
      @Throws(IOException::class)
      fun forValue(value: kotlin.String): ExistingTheme = when (value) {
        "dark" -> DARK
        "dynamic" -> DYNAMIC
        "light" -> LIGHT
        else -> throw IOException("Cannot deserialize ExistingTheme")
      }
  }
}
