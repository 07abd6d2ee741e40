package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIFrameContainer
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.utils.AnimatorCallbacks
import com.bellazo.android.R
import ly.img.android.pesdk.utils.ViewFinder

/**
 * The [ImgLyTitleBar] view class
 */
open class ImgLyTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ImgLyUIFrameContainer(context, attrs, defStyleAttr) {

    /**
     * Deferred so stateHandler is not read during construction.
     */
    private val uiStateLazy = lazy { stateHandler.getStateModel(UiState::class.java) }
    private val menuStateLazy = lazy { stateHandler.getStateModel(UiStateMenu::class.java) }
    private val uiState by uiStateLazy
    private val menuState by menuStateLazy

    private val inflater: LayoutInflater
    private val titleViews = ArrayList<View>()
    private val titleContainer: ViewGroup?
    private val tabBar: ImgLyTabBar?
    private var tabContentHolder: ImgLyTabContentHolder? = null

    /**
     * The resource ID of the [ImgLyTabContentHolder]
     */
    private val tabContentId: Int

    /**
     * Directions to animate a title change
     */
    enum class SlideDirection {
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP
    }

    init {
        inflater = ImgLyActivity.obtainLayoutInflater(context, defStyleAttr)
        inflater.inflate(R.layout.imgly_title_bar, this)
        titleContainer = findViewById(R.id.title_container)
        tabBar = findViewById(R.id.tab_bar)

        val styleArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ImgLyTitleBar, defStyleAttr, 0)
        // 0 means no tab content is configured; onAttachedToUI checks for it.
        tabContentId = styleArray.getResourceId(R.styleable.ImgLyTitleBar_tabContent, 0)
        styleArray.recycle()
    }

    /**
     * Sting the displayed title of the title bar
     *
     * @param resourceId The resource ID of a string resource for the new title.
     * @param slideUp True if the new title is at a lower level
     * @param atRoot Determines if the title bar should show its home title
     */
    fun setTitle(resourceId: Int, slideUp: Boolean, atRoot: Boolean) {
        setTitle(resources.getString(resourceId), slideUp, atRoot)
    }

    /**
     * Sting the displayed title of the title bar
     *
     * @param text The new title text.
     * @param slideUp True if the new title is at a lower level
     * @param atRoot Determines if the title bar should show its home title
     */
    fun setTitle(text: CharSequence?, slideUp: Boolean, atRoot: Boolean) {
        val titleContainer = this.titleContainer ?: return
        // Requires onAttachedToUI to have run, which guarantees titleViews holds at least one
        // entry.
        val lastTitleView = titleViews[titleViews.size - 1]

        // The first title reuses the hidden placeholder from onAttachedToUI, so it appears without
        // animation.
        val titleView: View = if (firstTitle) {
            firstTitle = false
            lastTitleView
        } else {
            obtainTitleView(atRoot)
        }
        (titleView as? TextView)?.text = text
        titleView.visibility = View.VISIBLE

        if (lastTitleView !== titleView) {
            if (slideUp) {
                // slideUp maps to BOTTOM_TO_TOP; otherwise the title slides top to bottom.
                animateTitleChange(lastTitleView, titleView, SlideDirection.BOTTOM_TO_TOP)
            } else {
                animateTitleChange(lastTitleView, titleView, SlideDirection.TOP_TO_BOTTOM)
            }
        }
    }

    /**
     * Gets a new title TextView from the inflater or TabBar
     *
     * @param atRoot Determines if the title bar should show its home title
     * @return The view to animate
     */
    private fun obtainTitleView(atRoot: Boolean): View {
        val tabContentHolder = tabContentHolder
        // At root with tab content, the tab bar itself acts as the title. Its alpha is reset
        // because a previous fade-out leaves it at 0.
        if (atRoot) {
            val tabBar = tabBar
            if (tabBar != null && tabContentHolder != null) {
                titleViews += tabBar
                tabBar.alpha = 1f
                return tabBar
            }
        }

        // Without a container the returned view is never attached, so it is never displayed.
        val titleContainer = titleContainer ?: return TextView(context)

        val textView = inflater.inflate(R.layout.imgly_title_bar_text, titleContainer, false) as TextView
        // Index 0 draws the new title beneath older ones still fading out.
        titleContainer.addView(textView, 0)
        titleViews += textView
        return textView
    }

    /**
     * Animates the title bar text
     *
     * @param oldTitleView Title that is displayed
     * @param newTitleView New title to be displayed
     * @param direction Animation direction
     */
    private fun animateTitleChange(oldTitleView: View, newTitleView: View, direction: SlideDirection) {
        // Titles travel half the bar height. Example: height 56, the old title moves to 28 while
        // the new one starts at -28.
        val height = height.toFloat()
        val animatorSet = AnimatorSet()
        when (direction) {
            SlideDirection.TOP_TO_BOTTOM -> {
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(oldTitleView, "alpha", oldTitleView.alpha, 0f),
                        ObjectAnimator.ofFloat(newTitleView, "alpha", 0f, newTitleView.alpha),
                        ObjectAnimator.ofFloat(oldTitleView, "translationY", oldTitleView.translationY, height / 2),
                        ObjectAnimator.ofFloat(newTitleView, "translationY", height / -2, 0f)
                )
            }
            SlideDirection.BOTTOM_TO_TOP -> {
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(oldTitleView, "alpha", oldTitleView.alpha, 0f),
                        ObjectAnimator.ofFloat(newTitleView, "alpha", 0f, newTitleView.alpha),
                        ObjectAnimator.ofFloat(oldTitleView, "translationY", oldTitleView.translationY, height / -2),
                        ObjectAnimator.ofFloat(newTitleView, "translationY", height / 2, 0f)
                )
            }
        }
        // The animators already captured the target alpha, so zeroing it here keeps the new title
        // from flashing before the animation starts.
        newTitleView.alpha = 0f
        // Runs on end only. Only TextViews leave the container; the tab bar stays attached for
        // reuse.
        animatorSet.addListener(AnimatorCallbacks(end = {
            //Remove old TitleView from list
            titleViews -= oldTitleView

            // Remove old TextView from container
            if (oldTitleView is TextView) {
                titleContainer?.removeView(oldTitleView)
            }
        }))
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.duration = 500
        animatorSet.start()
    }

    protected open fun updateTitleInstant() {
        uiState.getCurrentPanelData()?.run {
            setTitle(title, false, menuState.isRoot)
        }
    }

    protected open fun updateTitleAnimated() {
        uiState.getCurrentPanelData()?.run {
            setTitle(title, true, menuState.isRoot)
        }
    }

    private var firstTitle: Boolean = true

    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)

        val tabContentId = tabContentId
        if (tabContentId != 0 && tabBar != null) {
            // Any other result, including no view found, throws.
            tabContentHolder = when (val tabContent = ViewFinder.findViewInTree(this, tabContentId)) {
                is ImgLyTabContentHolder -> tabContent
                else -> throw RuntimeException("Only ImgLyTabContentHolder is supported for as tabContent.")
            }
            tabBar?.tabContentHolder = tabContentHolder
            // Index 0 makes the tab bar the oldest title entry.
            titleViews.add(0, tabBar)
        }

        // Creates the placeholder that the first setTitle reuses. With tabs this is the tab bar;
        // otherwise it is an empty text view. It stays hidden until then.
        val firstTitleView = obtainTitleView(true)
        if (firstTitleView is TextView) {
            firstTitleView.text = ""
        }
        firstTitleView.visibility = View.INVISIBLE
    }

    companion object {
    }
}
