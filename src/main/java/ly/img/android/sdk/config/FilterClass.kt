package ly.img.android.sdk.config

import com.bellazo.android.R
import android.util.Log

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.panels.item.FilterItem
import ly.img.android.pesdk.ui.panels.item.PanelItem
import ly.img.android.pesdk.ui.panels.item.FolderItem

import ly.img.android.pesdk.backend.filter.DuoToneFilterAsset
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.filter.LutFilterAsset

import ly.img.android.pesdk.backend.filter.FilterPackBasic

import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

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
    val filterPack = DataSourceIdItemList()
    try {
      filterPack.addAll(FilterPackBasic.getFilterPack())
    } catch (e: NoClassDefFoundError) {}
    val filterPackWithoutFolders = DataSourceIdItemList()
    try {
      filterPackWithoutFolders.addAll(FilterPackBasic.getFilterPackWithoutFolders())
    } catch (e: NoClassDefFoundError) {}

    try {
      settingsList.getSettingsModel(UiConfigFilter::class.java).apply {
        val categories = this@FilterClass.categories
        if (categories == null) {
          // Without categories, the whole pack is used, taken from the folderless pack only when
          // flattenCategories is true.
          setFilterList(if (flattenCategories == true) filterPackWithoutFolders else filterPack)
        } else {
          val assetConfig = settingsList.getConfig()

          getFilterList().apply {
            clear()
            // Always first element in this list, because it's the "None" element.
            this.add(FilterItem("imgly_filter_none", R.string.pesdk_filter_asset_none))

            for (category in categories) {
              val identifier = category.identifier ?: throw RuntimeException("Filter category must have an id")

              // Looked up once per category. It supplies the fallback name, the thumbnail and the
              // items used when none are configured.
              val existingItem = filterPack.findById<PanelItem>(identifier, true)
              category.items?.let { filters ->
                val subList = filters.map { filter ->
                  val filterId = filter.identifier ?: throw RuntimeException("The identifier of a filter is NOT optional")
                  var existsFilter = filterPackWithoutFolders.findById<PanelItem>(filter.identifier)
                  if (existsFilter != null) {
                    filter.name?.let { existsFilter.name  = it }
                  } else {
                    val uri = when {
                      filter.lutURI != null -> filter.lutURI?.uri
                      else -> null
                    }
                    // A LUT URI takes precedence over colors. If lightColor is set, darkColor must
                    // be set too, or this throws. If neither is set, an error is logged and
                    // FilterAsset.NONE is used.
                    val filterOption = when {
                      uri != null -> LutFilterAsset(
                        filterId,
                        ImageSource.create(uri)!!,
                        filter.verticalTileCount,
                        filter.horizontalTileCount
                      )
                      filter.lightColor != null -> DuoToneFilterAsset(
                        filterId,
                        filter.lightColor!!.value,
                        filter.darkColor!!.value,
                      )
                      else -> {
                        Log.e("ConfigLoader", "Did not found filter item with id ${filterId}")
                        FilterAsset.NONE
                      }
                    }
                    // The new option is registered in the asset config before its list item is
                    // built.
                    assetConfig.addAsset(true, filterOption)
                    existsFilter = FilterItem(filterId, filter.name)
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
                      R.drawable.imgly_filter_preview_photo
                    )
                  this.add(
                    FolderItem(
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
                  // Only an existing FolderItem entry is expanded when flattening. Any other entry is
                  // added as a single item with the name and thumbnail overrides.
                  if (flattenCategories == true && existingItem is FolderItem) {
                    addAll(existingItem.getItems())
                  } else {
                    category.thumbnailURI?.uri?.let {
                      existingItem.thumbnailSource = ImageSource.create(it)
                    }
                    category.name?.let { existingItem.name = it }
                    this.add(existingItem)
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
