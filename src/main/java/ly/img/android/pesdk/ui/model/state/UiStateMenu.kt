/*
 * Keeps the editor's stack of open tool panels, with the main tool at index 0 as the permanent
 * root, and turns navigation requests into stack changes and action broadcasts.
 * onAttachedToHandler must run first, because it creates the stack and pushes the root, and every
 * current accessor reads the top entry. enterTool pushes a panel on top of the current one, while
 * switchTool and resetToolStack pop everything above the root. leaveTool pops one panel, but only
 * after asking that panel whether it may detach. Each stack change dispatches
 * ACTION_TOOL_STACK_CHANGED, followed by an enter, leave or ground action.
 */
package ly.img.android.pesdk.ui.model.state

import android.util.Log
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.model.data.PanelData
import java.util.ArrayList

class UiStateMenu : ImglyState() {
    var mainToolId: String? = null
    var selectedToolId: String? = null
    /**
     * Assigned only in onAttachedToHandler, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toolStack: ToolStack
        private set

    /**
     * Resolved from the state handler on first use, so the lookup waits until the first close or
     * save click.
     */
    private val progressStateLazy: ProgressState by lazy { get(ProgressState::class.java) }

    class ToolStack(private val stateHandler: StateHandler) : ArrayList<ToolEntry>() {
        /**
         * Returns false and logs an error when createPanel yields null, leaving the stack
         * unchanged; otherwise it returns the result of add.
         */
        fun addTool(panelData: PanelData): Boolean {
            return panelData.createPanel(stateHandler)?.let {
                this.add(
                    ToolEntry(
                        panelData,
                        it
                    )
                )
            } ?: run {
                Log.e("IMGLY", "Panel class not found, you may not have included the package")
                false
            }
        }
    }

    class ToolEntry(@JvmField val panelData: PanelData, @JvmField val panel: AbstractToolPanel)

    // Returns the entry directly below the given panel on the tool stack, if any.
    fun getEntryBefore(toolPanel: AbstractToolPanel): ToolEntry? {
        val stack = toolStack
        /**
         * A panel at index 2 gives 1, and the root gives -1. A panel that is not found makes
         * indexOfFirst return -1, so i is -2. getOrNull turns both negative cases into null.
         */
        val i = toolStack.indexOfFirst { it.panel == toolPanel } - 1
        return stack.getOrNull(i)
    }

    fun leaveTool(canceled: Boolean) {
        // The root entry is never popped here, so with only the root on the stack the call does
        // nothing.
        if (toolStack.size > 1) {
            val entry: ToolEntry = currentEntry
            if (entry.panel.canDetach()) {
                // Dispatched before the entry is removed, so at that point currentEntry still
                // names the leaving panel.
                dispatch(if (canceled) ACTION_CANCEL_AND_LEAVE else ACTION_ACCEPT_AND_LEAVE)
                toolStack.remove(entry)
                entry.panel.detach(canceled)
                if (canceled) {
                    // Reverting happens only on cancel, and only after detach(canceled) has run.
                    entry.panel.revertChanges()
                }
                entry.panel.onDetach()
                dispatch(ACTION_TOOL_STACK_CHANGED)
                dispatch(if (canceled) ACTION_LEAVE_AND_REVERT_TOOL else ACTION_LEAVE_TOOL)
                // Dropping back to only the root also dispatches ACTION_ENTER_GROUND.
                if (toolStack.size == 1) {
                    dispatch(ACTION_ENTER_GROUND)
                }
            } else {
                // The panel stays on the stack and is told that detaching was refused.
                entry.panel.onDetachPrevented(canceled)
            }
        }
    }

    /**
     * These three accessors read the top entry, and they throw IndexOutOfBoundsException if the
     * stack is empty.
     */
    val currentPanelData: PanelData
        get() = toolStack[toolStack.size - 1].panelData

    val currentEntry: ToolEntry
        get() = toolStack[toolStack.size - 1]

    val currentPanel: AbstractToolPanel
        get() = toolStack[toolStack.size - 1].panel

    val mainToolIdOrDefault: String
        get() = mainToolId ?: "imgly_tool_mainmenu"

    val isRoot: Boolean
        get() = toolStack.size <= 1

    fun onAcceptClicked() {
        dispatch(ACTION_ACCEPT_CLICKED)
    }

    fun onCancelClicked() {
        dispatch(ACTION_CANCEL_CLICKED)
    }

    fun onCloseClicked() {
        // Close and save clicks are dropped while an export is running.
        if (!progressStateLazy.isExportRunning()) {
            dispatch(ACTION_CLOSE_CLICKED)
        }
    }

    fun onSaveClicked() {
        if (!progressStateLazy.isExportRunning()) {
            dispatch(ACTION_SAVE_CLICKED)
        }
    }

    fun openLayerSettings(listSettings: LayerListSettings) {
        val settings: AbsLayerSettings? = listSettings.selectedLayer()
        if (settings != null) {
            // A selected layer whose layerToolId is null opens nothing, while having no selected
            // layer resets the stack to the root.
            settings.layerToolId()?.also { openToolById(it) }
        } else {
            resetToolStack()
        }
    }

    fun openToolById(toolId: String) {
        // An id that has no panel data falls back to resetting the stack.
        UiState.findPanelData(toolId)?.also {
            switchTool(it)
        } ?: resetToolStack()
    }

    /**
     * Set while resetToolStack pops panels, so a nested call made during a detach returns without
     * touching the stack.
     */
    private var detachingTools = false
    fun resetToolStack() {
        if (toolStack.size > 1 && !detachingTools) {
            var leaveToolMenu = true
            detachingTools = true
            for (i in toolStack.size - 1 downTo 1) {
                toolStack.removeAt(i).panel.detach(false)
                leaveToolMenu = false
            }
            dispatch(ACTION_TOOL_STACK_CHANGED)
            dispatch(if (leaveToolMenu) ACTION_ENTER_TOOL else ACTION_LEAVE_TOOL)
            dispatch(ACTION_ENTER_GROUND)
            detachingTools = false
        }
    }

    fun switchTool(newTool: PanelData) {
        val previousEntry: ToolEntry = currentEntry
        // Switching to the panel already on top only refreshes it and leaves the stack as it is.
        if (previousEntry.panelData != newTool) {
            var leaveToolMenu = true
            // Pops every entry above the root, and leaveToolMenu stays true only if nothing was
            // popped. From [main], switching to C gives [main, C] and dispatches
            // ACTION_ENTER_TOOL. From [main, A, B], it gives [main, C] and dispatches
            // ACTION_LEAVE_TOOL.
            for (i in toolStack.size - 1 downTo 1) {
                toolStack.removeAt(i).panel.detach(false)
                leaveToolMenu = false
            }
            toolStack.addTool(newTool)
            dispatch(ACTION_TOOL_STACK_CHANGED)
            dispatch(if (leaveToolMenu) ACTION_ENTER_TOOL else ACTION_LEAVE_TOOL)
        } else {
            previousEntry.panel.refresh()
        }
    }

    fun enterToolById(toolId: String) {
        UiState.findPanelData(toolId)?.also {
            enterTool(it)
        } ?: resetToolStack()
    }

    fun enterTool(newTool: PanelData) {
        // Unlike switchTool, this pops nothing and puts the new panel on top of the current one.
        // Entering the tool that is already on top only dispatches ACTION_REFRESH_PANEL.
        if (newTool != currentEntry.panelData) {
            toolStack.addTool(newTool)
            dispatch(ACTION_TOOL_STACK_CHANGED)
            dispatch(ACTION_ENTER_TOOL)
        } else {
            dispatch(ACTION_REFRESH_PANEL)
        }
    }

    override fun onAttachedToHandler(stateHandler: StateHandler) {
        super.onAttachedToHandler(stateHandler)
        addDependency("ly.img.android.pesdk.ui.model.state.UiConfigMainMenu")
        toolStack = ToolStack(stateHandler)
        // The root must be found, because the !! throws NullPointerException when no panel data
        // matches mainToolIdOrDefault.
        toolStack.addTool(UiState.findPanelData(mainToolIdOrDefault)!!)
        dispatch(ACTION_TOOL_STACK_CHANGED)
        dispatch(ACTION_ENTER_TOOL)
    }

    companion object {
        /**
         * Action names dispatched through the state handler for the stack changes and button
         * clicks above.
         */
        const val ACTION_TOOL_STACK_CHANGED =
            "UiStateMenu.TOOL_STACK_CHANGED"
        const val ACTION_ENTER_TOOL =
            "UiStateMenu.ENTER_TOOL"
        const val ACTION_ENTER_GROUND =
            "UiStateMenu.ENTER_GROUND"

        const val ACTION_CANCEL_AND_LEAVE =
            "UiStateMenu.CANCEL_AND_LEAVE"
        const val ACTION_ACCEPT_AND_LEAVE =
            "UiStateMenu.ACCEPT_AND_LEAVE"

        const val ACTION_ACCEPT_CLICKED =
            "UiStateMenu.ACCEPT_CLICKED"
        const val ACTION_CANCEL_CLICKED =
            "UiStateMenu.CANCEL_CLICKED"
        const val ACTION_CLOSE_CLICKED =
            "UiStateMenu.CLOSE_CLICKED"
        const val ACTION_SAVE_CLICKED =
            "UiStateMenu.SAVE_CLICKED"

        const val ACTION_REFRESH_PANEL =
            "UiStateMenu.REFRESH_PANEL"

        const val ACTION_LEAVE_TOOL =
            "UiStateMenu.LEAVE_TOOL"
        const val ACTION_LEAVE_AND_REVERT_TOOL =
            "UiStateMenu.LEAVE_AND_REVERT_TOOL"
    }
}
