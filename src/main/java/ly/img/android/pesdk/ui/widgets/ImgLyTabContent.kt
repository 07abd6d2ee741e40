package ly.img.android.pesdk.ui.widgets

import com.bellazo.android.R
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer
import ly.img.android.pesdk.ui.panels.item.BaseColorItem

/**
 * A TabContent base class that requires a title.
 * The title is stored in a [TabTitleData] object.
 */
open class ImgLyTabContent @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ImgLyUIRelativeContainer(context, attributeSet, defStyleAttr) {

  /**
   * The title of the tab representing panel or component
   */
  val title: String

  /**
   * The [TabTitleData] wrapper object of the title of this content
   */
  val titleData: TabTitleData

  init {
    val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.ImgLyTabContent, defStyleAttr, 0)

    // A missing tabTitle attribute gives the title "[Unknown]".
    title = typedArray.getString(R.styleable.ImgLyTabContent_imgly_tabTitle) ?: "[Unknown]"

    typedArray.recycle()

    titleData = TabTitleData(title)
  }

  /**
   * Item holding the title of a tab
   */
  class TabTitleData(name: String) : BaseColorItem(name) {
    override fun isSelectable(): Boolean = true

    override fun getLayout(): Int = R.layout.imgly_tabTitleItem

    /**
     * Only the name is parcelled, so it is the only state that survives createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(name)
    }

    override fun hashCode(): Int {
      return name.hashCode()
    }

    /**
     * Equality and hashCode use the name alone, so tabs with the same title compare equal, for
     * example when selecting them in a list.
     */
    override fun equals(other: Any?): Boolean {
      return name == (other as? TabTitleData)?.name
    }

    companion object {

      @JvmField
      val CREATOR: Parcelable.Creator<TabTitleData> = object : Parcelable.Creator<TabTitleData> {
        override fun createFromParcel(parcel: Parcel): TabTitleData? {
          // A null string from the parcel becomes an empty name.
          return TabTitleData(parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<TabTitleData?> {
          return arrayOfNulls(size)
        }
      }
    }
  }
}
