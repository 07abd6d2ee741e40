/*
 * Copies apiKey, rating and language into the Giphy settings, but only when the panel item is the
 * Giphy sticker category. The identifier check is guarded, so a missing Giphy class leaves the
 * settings unchanged.
 */
package ly.img.android.sdk.config

import java.util.Locale

import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.giphy.model.state.GiphySettings
import ly.img.android.pesdk.ui.panels.item.PanelItem

public class StickerCategoryProvider {
  public var apiKey: String? = null
  public var language: String? = null
  public var rating: String? = null

  public fun applyOn(settingsList: SettingsList, panelItem: PanelItem?) {
    var isInstanceOfGiphyCategory: Boolean? = null
    try {
      isInstanceOfGiphyCategory =
        panelItem?.getIdentifier() == "imgly_sticker_category_giphy"
    } catch (ignored: NoClassDefFoundError) {
      // Giphy classes aren't available
    }
    // The flag stays null only when the check threw, and == true treats that case like a non-Giphy
    // item.
    if (isInstanceOfGiphyCategory == true) {
      val giphySettings = settingsList.getSettingsModel(GiphySettings::class.java)
      giphySettings.apiKey = apiKey
      giphySettings.rating = rating
      // A null language falls back to the default locale's language code.
      giphySettings.language = language ?: Locale.getDefault().language
    }
  }
}
