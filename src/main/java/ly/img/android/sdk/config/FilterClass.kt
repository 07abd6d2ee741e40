package ly.img.android.sdk.config

import android.util.Log

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.panels.item.q_2
import ly.img.android.pesdk.ui.panels.item.s_2

import ql.j_2

import rm.d_2

import yl.r1_2
import yl.t1_2

import zo.a_2

class FilterClass {
  /**
   * Setzt die Reihenfolge, Namen oder die Thumbnails von allen verfügbaren Filtern.
   * Diese Option erlaubt es Filter zu erstellen oder umzubenennen.
  */
  var categories: Array<FilterCategoryClass>? = null

  /**
   * Filter that are within folders are NOT visible unless they are referenced in categories.
   * Setting this option to true tries to expand all filters anyways.
  */
  var flattenCategories: kotlin.Boolean? = null

  fun applyOn(settingsList: SettingsList) {

    // Both packs stay empty if their classes are missing. Category lookups use filterPack, while
    // single filters are looked up in filterPackWithoutFolders.
    val filterPack = a_2()
    try {
      filterPack.addAll(r1_2.a())
    } catch (e: NoClassDefFoundError) {}
    val filterPackWithoutFolders = a_2()
    try {
      filterPackWithoutFolders.addAll(r1_2.b())
    } catch (e: NoClassDefFoundError) {}

    try {
      settingsList.getSettingsModel(UiConfigFilter::class.java).apply {
        val categories = this@FilterClass.categories
        if (categories == null) {
          // Without categories, the whole pack is used, taken from the folderless pack only when
          // flattenCategories is true.
          Y(if (flattenCategories == true) filterPackWithoutFolders else filterPack)
        } else {
          val assetConfig = settingsList.a()

          W().apply {
            clear()
            // Always first element in this list, because it's the "None" element.
            this.T(q_2("imgly_filter_none", t1_2.Y))

            for (category in categories) {
              val identifier = category.identifier ?: throw RuntimeException("Filter category must have an id")

              // Looked up once per category. It supplies the fallback name, the thumbnail and the
              // items used when none are configured.
              val existingItem = filterPack.Z(identifier, true)
              category.items?.let { filters ->
                val subList = filters.map { filter ->
                  val filterId = filter.identifier ?: throw RuntimeException("The identifier of a filter is NOT optional")
                  var existsFilter = filterPackWithoutFolders.Z(filter.identifier)
                  if (existsFilter != null) {
                    filter.name?.let { existsFilter.name  = it }
                  } else {
                    val uri = when {
                      filter.lutURI != null -> filter.lutURI?.uri
                      else -> null
                    }
                    // A LUT URI takes precedence over colors. If lightColor is set, darkColor must
                    // be set too, or this throws. If neither is set, an error is logged and
                    // rm.b_2.Z is used.
                    val filterOption = when {
                      uri != null -> d_2(
                        filterId,
                        ImageSource.create(uri)!!,
                        filter.verticalTileCount,
                        filter.horizontalTileCount
                      )
                      filter.lightColor != null -> rm.a_2(
                        filterId,
                        filter.lightColor!!.value,
                        filter.darkColor!!.value,
                      )
                      else -> {
                        Log.e("ConfigLoader", "Did not found filter item with id ${filterId}")
                        rm.b_2.Z
                      }
                    }
                    // The new option is registered in the asset config before its list item is
                    // built.
                    assetConfig.h0(true, filterOption)
                    existsFilter = q_2(filterId, filter.name)
                  }
                  existsFilter
                }

                // When flattening, the filters are added directly and no category entry is listed.
                if (flattenCategories == true) {
                  addAll(subList)
                } else {
                  val thumbnailURI = category.thumbnailURI?.uri
                  // Thumbnail fallback order is the configured URI, then the existing category's
                  // thumbnail, then a default source.
                  val thumbnail = thumbnailURI?.let { ImageSource.create(it) }
                    ?: existingItem?.thumbnailSource ?: ImageSource.create(
                      j_2.a
                    )
                  this.T(
                    s_2(
                      identifier,
                      category.name ?: existingItem?.name ?: "",
                      thumbnail,
                      subList
                    )
                  )
                }
              } ?: run {
                // Without items, an existing category is reused. An unknown id is only logged and
                // skipped.
                if (existingItem != null) {
                  // Only an existing s_2 entry is expanded when flattening. Any other entry is
                  // added as a single item with the name and thumbnail overrides.
                  if (flattenCategories == true && existingItem is s_2) {
                    addAll(existingItem.g())
                  } else {
                    category.thumbnailURI?.uri?.let {
                      existingItem.thumbnailSource = ImageSource.create(it)
                    }
                    category.name?.let { existingItem.name = it }
                    this.T(existingItem)
                  }
                } else Log.i("ConfigLoader", "Does not found filter category with id ${identifier}")
              }
            }
          }
        }
      }
    } catch (e: NoClassDefFoundError) {}
  }
}
