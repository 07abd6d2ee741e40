package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlOperation
import ly.img.android.opengl.egl.GlThread
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Holds the [RoxOperation] instances and builds and renders the preview and export chains of them.
 */
class RoxOperator(
  private val stateHandler: StateHandler,
  private val headlessRendered: Boolean
) : GlOperation(), RoxOperation.Callback {
  /**
   * This is the start point of the preview chain. For more details in order of execution
   * see [RoxOperation]
   * (If this is null and we call render we get an exception)
   */
  private var operations: RoxOperation? = null
  /**
   * This is the start point of the export chain.
   * (If this is null and we call render for export we get an exception)
   */
  private var exportOperations: RoxOperation? = null

  private var listener: Listener? = null

  /**
   * map (of all chain elements) from Rox-Operation-clazz to a instance / will be filled by [setOperations] and [setExportOperations]
   */
  private val instances: MutableMap<Class<*>, RoxOperation> = mutableMapOf()

  /**
   * The new operation becomes the head when the chain is empty. Otherwise it is linked after the
   * current tail, which is found by walking the chain.
   */
  private fun appendOperation(e: RoxOperation, isExport: Boolean) {
    if (isExport) {
      e.setNextExportOperation(null)
      exportOperations = exportOperations?.also { head ->
        head.lastAtExport().setNextExportOperation(e)
      } ?: e
    } else {
      e.setNextOperation(null)
      operations = operations?.also { head ->
        head.last().setNextOperation(e)
      } ?: e
    }
  }

  /**
   * Keeps one instance per class, shared by the preview and export chains and reused across chain
   * changes. newInstance needs a no-arg constructor. The state listener is registered only once,
   * at creation.
   */
  private fun obtainOperation(operationClass: Class<*>): RoxOperation {
    return instances[operationClass] ?: (operationClass.newInstance() as RoxOperation).also { operation ->
      operation.bindStateHandler(stateHandler)
      operation.setCallback(this)
      operation.isHeadlessRendered = headlessRendered

      stateHandler.registerListener(operation)

      instances[operationClass] = operation
    }
  }

  /**
   * Any operation turning dirty is reported to the listener without naming which one.
   */
  override fun onDirty(operation: RoxOperation) {
    listener?.onChanged()
  }

  fun setListener(listener: Listener?) {
    this.listener = listener
  }

  fun setExportOperations(vararg operations: Class<*>) {
    setOperationChain(operations, true)
  }

  fun setOperations(vararg operations: Class<*>) {
    setOperationChain(operations, false)
  }

  /**
   * Only the head is reset. Operations are taken from the instances map rather than created anew.
   */
  private fun setOperationChain(operations: Array<out Class<*>>, isExport: Boolean) {
    if (isExport) {
      this.exportOperations = null
    } else {
      this.operations = null
    }

    for (i in operations) {
      appendOperation(obtainOperation(i), isExport)
    }
  }

  /**
   * onRelease unregisters the listeners but keeps the instances, so they are registered again
   * here.
   */
  override fun onRebound() {
    super.onRebound()
    instances.forEach { entry ->
      stateHandler.registerListener(entry.value)
    }
  }

  override fun onRelease() {
    // GL resources are freed on the GL thread. From another thread the release is posted, and
    // nothing is posted if getGlThread returns null.
    val currentThread = Thread.currentThread()
    if (currentThread is GlThread) {
      instances.values.forEach {
        it.releaseGlContext()
      }
    } else {
      ThreadUtils.getGlThread()?.post {
        instances.values.forEach {
          it.releaseGlContext()
        }
      }
    }

    // This runs at once on the calling thread, so it can happen before a posted GL release.
    instances
        .values
        .forEach {
          it.onOperatorReleased()
          stateHandler.unregisterListener(it)
        }
  }

  fun render(isPreview: Boolean) {
    val resultDone: Unit? = if (isPreview) {
      operations?.let { rootOperation ->
        rootOperation.render(true)
        Unit
      }
    } else {
      exportOperations?.let { rootOperation ->
        rootOperation.render(false)
        Unit
      }
    }
    // An empty chain for the requested mode throws RuntimeException.
    resultDone ?: throw RuntimeException("Operator can't render, because it has no Operations")
  }


  interface Listener {
    fun onChanged()
  }
}
