/*
 * Converts each canvas action to its lowercase string form and back. Each of the six constants
 * maps to one string, and forValue throws IOException for any string it does not know.
 */
package ly.img.android.sdk.config

import java.io.IOException

public enum class StickerCanvasAction {
  ADD,
  BRINGTOFRONT,
  DELETE,
  FLIP,
  REDO,
  UNDO;

  public fun toValue(): String = when (this) {
    ADD -> "add"
    BRINGTOFRONT -> "bringtofront"
    DELETE -> "delete"
    FLIP -> "flip"
    REDO -> "redo"
    UNDO -> "undo"
  }

  public companion object {
    @JvmStatic
    @Throws(IOException::class)
    public fun forValue(value: String): StickerCanvasAction = when (value) {
      "add" -> ADD
      "bringtofront" -> BRINGTOFRONT
      "delete" -> DELETE
      "flip" -> FLIP
      "redo" -> REDO
      "undo" -> UNDO
      else -> throw IOException("Cannot deserialize StickerCanvasAction")
    }
  }
}
