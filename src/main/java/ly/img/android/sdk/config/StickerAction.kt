/*
 * Converts each sticker action to its lowercase string form and back. toValue and forValue cover
 * the same nine pairs, so a round trip returns the same constant.
 */
package ly.img.android.sdk.config

import java.io.IOException

public enum class StickerAction {
  BRIGHTNESS,
  COLOR,
  CONTRAST,
  OPACITY,
  REPLACE,
  SATURATION,
  STRAIGHTEN,
  REMOVE_BACKGROUND,
  DURATION;

  public fun toValue(): String = when (this) {
    BRIGHTNESS -> "brightness"
    COLOR -> "color"
    CONTRAST -> "contrast"
    OPACITY -> "opacity"
    REPLACE -> "replace"
    SATURATION -> "saturation"
    STRAIGHTEN -> "straighten"
    // The string has no separator between the two words, so forValue must be given exactly
    // "removebackground".
    REMOVE_BACKGROUND -> "removebackground"
    DURATION -> "duration"
  }

  public companion object {
    /**
     * Matching is exact and case-sensitive, so "Brightness" or "remove_background" fall through to
     * the IOException.
     */
    @JvmStatic
    @Throws(IOException::class)
    public fun forValue(value: String): StickerAction = when (value) {
      "brightness" -> BRIGHTNESS
      "color" -> COLOR
      "contrast" -> CONTRAST
      "opacity" -> OPACITY
      "replace" -> REPLACE
      "saturation" -> SATURATION
      "straighten" -> STRAIGHTEN
      "removebackground" -> REMOVE_BACKGROUND
      "duration" -> DURATION
      else -> throw IOException("Cannot deserialize StickerAction")
    }
  }
}
