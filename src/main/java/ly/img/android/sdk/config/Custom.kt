/*
 * Fills the themes map with one Theme per key of the raw map, after first clearing it, and builds
 * each Theme with the shared companion reader.
 */
package ly.img.android.sdk.config

class Custom {
  var themes = mutableMapOf<String, Theme>()

  @Throws(IllegalAccessException::class, InstantiationException::class)
  fun parseRaw(values: Map<String, Map<String, Any>>) {
    themes.clear()
    values.forEach {
      themes[it.key] = reader.readObjectMap(it.value)
    }
  }
  companion object {
    val reader = ConfigLoader.ObjectReader(Theme::class.java)
  }
}
