/*
 * Shows a horizontal list of text designs and applies a tapped design to the selected text design
 * layer. onAttached loads the design list from the config and binds it through a
 * DataSourceListAdapter with a click listener. It also remembers the selected layer and highlights
 * and scrolls to the matching design. refresh repeats that highlighting whenever a text design
 * layer is selected. Clicks go through the inner listener, which resolves the item to a TextDesign
 * asset and stores it in the UI state and on the layer. The show and exit animators fade and slide
 * the list.
 */
package ly.img.android.pesdk.ui.panels

import com.bellazo.android.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import androidx.annotation.LayoutRes
import ly.img.android.pesdk.backend.text_design.type.TextDesign
import ly.img.android.pesdk.ui.utils.FilterList
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import ly.img.android.pesdk.ui.panels.item.TextDesignItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.VisibilityAnimatorListener

open class TextDesignLayoutToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

  private val textDesignUiState = stateHandler[UiStateTextDesign::class]
  private val layerListSettings = stateHandler[LayerListSettings::class]
  private val textDesignConfig = stateHandler[UiConfigTextDesign::class]
  private val assetConfig = stateHandler[AssetConfig::class]
  /**
   * Assigned in onAttached; setSelection reads it, so setSelection must not run before attach.
   */
  private lateinit var textDesignList: FilterList

  /**
   * Used only for highlighting; clicks re-read the current selection instead.
   */
  private var textDesignLayerSettings: TextDesignLayerSettings? = null
  private var adapter: DataSourceListAdapter? = null

  private var horizontalListView: HorizontalListView? = null

  override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

  override fun getLayoutResource(): Int = LAYOUT_RESOURCE

  // Text design layer that is currently selected in the layer list
  private fun currentTextDesignLayerSettings(): TextDesignLayerSettings? =
    layerListSettings.getSelected() as? TextDesignLayerSettings

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)

    textDesignList = textDesignConfig.getTextDesignList()

    horizontalListView = panelView.findViewById(R.id.listViewId)

    adapter = DataSourceListAdapter().also {
      it.setData(textDesignList)
      it.setOnItemClickListener(TextDesignItemClickListener())
    }

    // When another layer type is selected, the previously remembered layer is kept.
    if (layerListSettings.getSelected() is TextDesignLayerSettings) {
      textDesignLayerSettings = layerListSettings.getSelected() as? TextDesignLayerSettings
    }

    setSelection()

    horizontalListView?.adapter = adapter
  }

  override fun onDetached() {
  }

  override fun refresh() {
    // As in onAttached, a selection that is not a text design leaves both the remembered layer and
    // the highlight unchanged.
    if (layerListSettings.getSelected() is TextDesignLayerSettings) {
      textDesignLayerSettings = layerListSettings.getSelected() as? TextDesignLayerSettings
      setSelection()
    }
  }

  override fun createShowAnimator(panelView: View): Animator {
    val view = horizontalListView

    val set = AnimatorSet()
    // If the list view was not found, the set has no child animators and only its 300 ms duration
    // is applied.
    if (view != null) {
      // The list slides up by its own height: a list 200 px high starts 200 px lower and ends at 0
      // while alpha goes from 0 to 1.
      set.playTogether(
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(view, "translationY", view.height.toFloat(), 0f)
      )
      set.addListener(VisibilityAnimatorListener(view))
    }
    set.duration = 300
    return set
  }

  override fun createExitAnimator(panelView: View): Animator {
    val set = AnimatorSet()
    // Falls back to the panel height when the list view is null; here the whole panel fades and
    // slides down.
    val sizeY = horizontalListView?.height ?: panelView.height
    set.playTogether(
      ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
      ObjectAnimator.ofFloat(panelView, "translationY", 0f, sizeY.toFloat())
    )
    set.addListener(VisibilityAnimatorListener(panelView))
    set.duration = 300
    return set
  }

  protected fun setSelection() {
    val list = textDesignList
    // Each early return leaves the highlight as it was: no remembered layer, a layer design
    // without an id, or an id not in the list.
    val settings = textDesignLayerSettings ?: return

    // Items are looked up by idWithoutVersion, not by the full id.
    val idWithoutVersion = settings.getTextDesign()?.idWithoutVersion
      ?: return

    val item =
      list.findById<TextDesignItem>(
        idWithoutVersion
      )
        ?: return

    adapter?.setSelection(item)

    horizontalListView?.scrollToItem(item)

    saveLocalState()
  }

  inner class TextDesignItemClickListener : DataSourceListAdapter.OnItemClickListener {

    fun onTextDesignSelected(textDesignItem: TextDesignItem?) {
      // Reads the selection at click time, so a click does nothing unless a text design layer is
      // selected.
      val settings = currentTextDesignLayerSettings() ?: return
      if (textDesignItem != null) {
        // Resolved against the TextDesign asset map; a null result stops before any state changes.
        val textDesign = textDesignItem.getData(assetConfig.getAssetMap(TextDesign::class.java)) ?: return
        textDesignUiState.setTextDesignId(textDesign.id)
        settings.setTextDesign(textDesign)
        // Every click gets a fresh System.nanoTime() seed, so choosing the same design again still
        // changes the layer's seed.
        settings.setSeed(System.nanoTime())
        saveLocalState()
      }
    }

    override fun onItemClick(item: AdapterItem) {
      onTextDesignSelected(item as TextDesignItem?)
    }
  }

  companion object {
    @LayoutRes
    private val LAYOUT_RESOURCE = R.layout.imgly_textDesignPanel
  }
}
