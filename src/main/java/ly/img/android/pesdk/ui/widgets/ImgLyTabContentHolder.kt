/*
 * Shows the container's children as pages, one at a time, and slides between them horizontally.
 * The `page` setter calls animateToPage with the old index before storing the new one.
 * animateToPage hides every child except the outgoing and incoming pages, then either animates
 * them over 500 ms or simply swaps their visibility, and finally notifies tabListener. childViews
 * and pageTitles are built from pageCount and getChildAt, and adding a child re-applies the
 * current page.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import ly.img.android.pesdk.utils.ComputedList
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer
import ly.img.android.pesdk.utils.AnimatorCallbacks

/**
 * [ImgLyTabContentHolder] holds all [ImgLyTabContent]s
 */
open class ImgLyTabContentHolder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImgLyUIRelativeContainer(context, attrs, defStyleAttr) {
    private val childViews: List<View> = ComputedList({ pageCount }) { getChildAt(it) }
    val pageTitles: List<ImgLyTabContent.TabTitleData> = ComputedList({ pageCount }) { this.getPageTitle(it) }

    var tabListener: (() -> Unit)? = null
    var page: Int = 0
        set(newPage) {
            // animateToPage must run before `field` is assigned, because it takes the previous
            // index as oldPageNum.
            animateToPage(newPage, field)
            field = newPage
        }

    val pageCount: Int
        get() = childCount

    private fun getPageTitle(position: Int): ImgLyTabContent.TabTitleData {
        return (getChildAt(position) as? ImgLyTabContent)?.titleData ?: ImgLyTabContent.TabTitleData("[Unknown]")
    }

    init {
        animateToPage(0, -1)
    }

    /**
     * Holds the running slide so that the next page change can cancel it before starting its own.
     */
    private var pageAnimator: Animator? = null

    private fun animateToPage(newPageNum: Int, oldPageNum: Int) {
        val newPage = childViews.getOrNull(newPageNum)
        val oldPage = childViews.getOrNull(oldPageNum)

        // Children other than the two pages involved are hidden, including any left visible by a
        // cancelled slide.
        childViews.forEach { child ->
            if (child != newPage && child != oldPage) {
                child.visibility = View.GONE
            }
        }

        if (newPageNum != oldPageNum) {
            if (oldPage != null && newPage != null) {
                val animatorSet = AnimatorSet()
                pageAnimator?.cancel()
                pageAnimator = animatorSet

                val width = width
                // With width 1080, a hidden page, or one at translationX 1079.5 or more, starts
                // off-screen: at +1080 when moving forward (e.g. 0 to 2), or at -1080 when moving
                // back. A page still partway in keeps its offset, so the slide continues from
                // there.
                if (newPage.visibility == View.GONE || Math.abs(newPage.translationX) >= width - 1) {
                    if (oldPageNum < newPageNum) {
                        newPage.translationX = width.toFloat()
                    } else {
                        newPage.translationX = -width.toFloat()
                    }
                }

                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(oldPage, "translationX", oldPage.translationX, if (oldPageNum < newPageNum) -width.toFloat() else width.toFloat()),
                        ObjectAnimator.ofFloat(newPage, "translationX", newPage.translationX, 0f)
                )
                animatorSet.interpolator = AccelerateDecelerateInterpolator()
                animatorSet.duration = 500
                // The incoming page is shown only when the slide starts. The outgoing page is
                // hidden on end or cancel, so an interrupted slide does not leave it visible.
                animatorSet.addListener(AnimatorCallbacks(start = {
                    newPage.visibility = View.VISIBLE
                }, endOrCancel = {
                    oldPage.visibility = View.GONE
                }))
                animatorSet.start()
            } else {
                // An index of -1, or one out of range, makes one side null, so the change is an
                // instant visibility swap.
                oldPage?.visibility = View.GONE
                newPage?.visibility = View.VISIBLE
            }
        }
        // Runs on every call, even when the page index is unchanged.
        tabListener?.invoke()

    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // An old index of -1 shows the current page without animation and hides every other child,
        // including the new one unless it is that page.
        animateToPage(page, -1)
    }

    override fun addViewInLayout(child: View?, index: Int, params: ViewGroup.LayoutParams?, preventRequestLayout: Boolean): Boolean {
        return super.addViewInLayout(child, index, params, preventRequestLayout).also {
            animateToPage(page, -1)
        }
    }

    companion object {
    }
}
