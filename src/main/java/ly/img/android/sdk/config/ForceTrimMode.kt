/*
 * Converts force-trim modes to and from their serial names, and also accepts underscore-separated
 * input.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * Änder das Verhalten von forceTrim Optionen in der UI. */
enum class ForceTrimMode(private val serialName: String) {
  ALWAYS("always"),
  SILENT("silent"),
  IF_NEEDED("ifneeded");

  fun toValue(): String = serialName

  companion object {
    @JvmStatic
    @Throws(IOException::class)
    fun forValue(value: String): ForceTrimMode {
      values().firstOrNull { it.serialName == value }?.let { return@forValue it }
      // The second pass strips every underscore, so "if_needed" matches "ifneeded". Matching stays
      // case-sensitive.
      values().firstOrNull { it.serialName == value.replace("_", "") }?.let { return@forValue it }
      throw IOException("Cannot deserialize ForceTrimMode")
    }

  }

}
