/*
 * Maps each export type to and from its string form, where toValue and forValue are inverses and
 * any other string makes forValue throw IOException.
 */
package ly.img.android.sdk.config

import java.io.IOException

public enum class SerializationExportType {
  FILE_URL,
  OBJECT;

  public fun toValue(): String = when (this) {
    FILE_URL -> "file-url"
    OBJECT -> "object"
  }

  public companion object {
    @JvmStatic
    @Throws(IOException::class)
    public fun forValue(value: String): SerializationExportType = when (value) {
      "file-url" -> FILE_URL
      "object" -> OBJECT
      else -> throw IOException("Cannot deserialize SerializationExportType")
    }
  }
}
