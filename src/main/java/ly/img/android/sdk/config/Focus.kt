package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFocus
import ly.img.android.pesdk.ui.panels.item.r_2

class Focus {

  /**Ändert die Liste der Fokus-Optionen in der UI. */
  var items: Array<FocusTool>? = null

  fun applyOn(settingsList: SettingsList) {
    try {
      // A null items array leaves the list untouched. An empty array leaves only the none entry.
      items?.let { visibleTools ->
        settingsList.getSettingsModel(UiConfigFocus::class.java).apply {
          this.h0().apply {
            clear()

            var containsNone = false

            // Entries keep the configured order, and a listed NONE stays at the position it was
            // given.
            visibleTools.forEach {
              add(
                when (it) {
                  FocusTool.NONE -> r_2(0).also { containsNone = true }
                  FocusTool.RADIAL -> r_2(1)
                  FocusTool.MIRRORED -> r_2(2)
                  FocusTool.LINEAR -> r_2(3)
                  FocusTool.GAUSSIAN -> r_2(4)
                }
              )
            }

            // The "none" option is always present as the first entry.
            if (containsNone.not()) {
              add(0, r_2(0))
            }
          }
        }
      }
    } catch (e: NoClassDefFoundError) {}
  }
}
