// Stand-in for the photo editor SDK's thread helpers (the SDK is not served): written from their
// callers in src/main/java/ly/img. Tasks run on a small worker pool or on the main looper; the GL
// and render threads of the real SDK are not there (the GL renderer is a stand-in).
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

class ThreadUtils private constructor() {

    /** A task posted to the main thread. */
    abstract class Task : Runnable {
        fun post() = runOnMainThread(this)
    }

    /** A named task for the worker pool. */
    abstract class NamedTask(val name: String) : Runnable {
        fun runAsync() = getInstance().addTask(this)
    }

    /** A worker task that can be started again after it finished. */
    abstract class RunnableTask(val name: String) : Runnable {
        fun execute() = getInstance().addTask(this)
        fun start() = execute()
        fun schedule() = execute()
        fun invoke() = execute()
    }

    /** A worker task whose newest start replaces one that has not run yet. */
    abstract class ReplaceThreadRunnable(val name: String) : Runnable {
        fun invoke() = getInstance().addTask(this)
    }

    /** A worker task whose starts run one after another. */
    abstract class SequencedThreadRunnable(val name: String) : Runnable {
        fun invoke() = getInstance().addTask(this)
    }

    /** A task for the main thread. */
    abstract class MainThreadRunnable : Runnable {
        fun invoke() = runOnMainThread(this)
    }

    /** Waits for a value that another thread sets. */
    class ResultHolder<T> {
        private var latch = CountDownLatch(1)
        private var value: T? = null
        fun clear() {
            latch = CountDownLatch(1)
            value = null
        }
        fun set(v: T?) {
            value = v
            latch.countDown()
        }
        fun get(): T? {
            latch.await(30, TimeUnit.SECONDS)
            return value
        }
    }

    private val pool = Executors.newFixedThreadPool(2) { r -> Thread(r, "imgly-worker").apply { isDaemon = true } }

    fun addTask(task: Runnable) {
        pool.execute(task)
    }

    companion object {
        private val sharedInstance by lazy { ThreadUtils() }
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun getInstance(): ThreadUtils = sharedInstance

        @JvmStatic
        fun thisIsUiThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            if (thisIsUiThread()) runnable.run() else mainHandler.post(runnable)
        }

        @JvmStatic
        fun runOnMainThread(block: () -> Unit) = runOnMainThread(Runnable { block() })

        @JvmStatic
        fun <T> runOnMainThreadSync(block: () -> T): T {
            if (thisIsUiThread()) return block()
            val task = FutureTask(Callable { block() })
            mainHandler.post(task)
            return task.get(30, TimeUnit.SECONDS)
        }

        /** The GL thread of the real SDK: the stand-in renderer has none. */
        @JvmStatic
        fun getGlThread(): Handler? = null

        @JvmStatic
        fun getRenderThread(): RenderThread = RenderThread

        object RenderThread {
            fun getGlContext(): Any? = null
        }
    }
}
