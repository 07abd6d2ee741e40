/*
 * When items is set, rebuilds the focus option list in the given order. Each tool maps to a fixed
 * numeric FocusItem code, and a none entry is always ensured. A null items array leaves the list
 * unchanged.
 */
package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFocus
import ly.img.android.pesdk.ui.panels.item.FocusItem

class Focus {

  /**Ändert die Liste der Fokus-Optionen in der UI. */
  var items: Array<FocusTool>? = null

  fun applyOn(settingsList: SettingsList) {
    try {
      items?.let { visibleTools ->
        settingsList.getSettingsModel(UiConfigFocus::class.java).apply {
          this.optionList.apply {
            clear()

            var containsNone = false

            visibleTools.forEach {
              add(
                when (it) {
                  FocusTool.NONE -> FocusItem(0).also { containsNone = true }
                  FocusTool.RADIAL -> FocusItem(1)
                  FocusTool.MIRRORED -> FocusItem(2)
                  FocusTool.LINEAR -> FocusItem(3)
                  FocusTool.GAUSSIAN -> FocusItem(4)
                }
              )
            }

            // The "none" option is always present as the first entry.
            if (containsNone.not()) {
              // Prepended only when missing. An explicitly listed none keeps its position, and
              // duplicates are kept.
              add(0, FocusItem(0))
            }
          }
        }
      }
    } catch (e: NoClassDefFoundError) {}
  }
}
