/*
 * Shows the page titles of an ImgLyTabContentHolder as a horizontal list of tabs and switches the
 * holder's page when one is tapped. The layout is inflated once in init, and each assignment of
 * tabContentHolder builds a fresh adapter from that holder's titles at that moment.
 */
package ly.img.android.pesdk.ui.widgets

import com.bellazo.android.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.utils.DataSourceArrayList

open class ImgLyTabBar @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0

) : ImgLyUIRelativeContainer(context, attributeSet, defStyleAttr) {

  private val inflater: LayoutInflater = ImgLyActivity.createLayoutInflater(context, defStyleAttr)

  private val tabList: HorizontalListView
  /**
   * Assigning null keeps the current adapter, because updateAdapter returns early.
   */
  var tabContentHolder: ImgLyTabContentHolder? = null
    set(value) {
      field = value
      updateAdapter()
    }

  init {
    inflater.inflate(R.layout.imgly_tabBar, this)
    // Throws if the inflated layout has no view with id tabList.
    tabList = findViewById<HorizontalListView>(R.id.tabList)!!
  }

  /**
   * Updates the adapter for the tab
   */
  private fun updateAdapter() {
    val contentHolder = tabContentHolder
    if (contentHolder == null)
      return

    val listAdapter = DataSourceListAdapter()

    listAdapter.setData(DataSourceArrayList(contentHolder.pageTitles))
    listAdapter.setOnItemClickListener { selectPage(contentHolder, listAdapter, it) }
    // Selects the first title, or null when the holder has no pages.
    listAdapter.setSelection(contentHolder.pageTitles.getOrNull(0))

    tabList.setAdapter(listAdapter)
  }

  /**
   * Update the current [ImgLyTabContent] depending on the given [AdapterItem].
   */
  private fun selectPage(tabContentHolder: ImgLyTabContentHolder, listAdapter: DataSourceListAdapter, item: AdapterItem) {
    // The tapped item's index in the adapter becomes the page number, which relies on pageTitles
    // being in page order.
    val position = listAdapter.getPosition(item)
    tabContentHolder.page = position
  }
}
