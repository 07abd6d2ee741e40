// Stand-in for the photo editor SDK's recycle scope (the SDK is not served): written from its
// callers in src/main/java/ly/img, which also name it PooledRect and RecyclerPool. It collects
// pooled objects and recycles them together; it is itself a rectangle, as its callers use it.
package ly.img.android.pesdk.backend.model.chunk

import java.io.Closeable
import java.util.ArrayDeque

class RecyclerScope : MultiRect(), Closeable {
    /** The objects that the scope recycles with itself. */
    inner class RecycleQueue {
        fun enqueue(item: Recyclable) {
            items.add(item)
        }
    }

    private val items = ArrayDeque<Recyclable>()
    val recycleQueue = RecycleQueue()

    fun <T : Recyclable> bind(item: T): T {
        items.add(item)
        return item
    }

    fun <T : Recyclable> T.track(): T = bind(this)

    override fun recycle() {
        while (items.isNotEmpty()) items.poll()?.recycle()
    }

    override fun close() = recycle()

    /** Runs the block in a new scope and recycles what it tracked. */
    fun <R> rentRelease(block: RecyclerScope.() -> R): R {
        val scope = RecyclerScope()
        try {
            return scope.block()
        } finally {
            scope.recycle()
        }
    }

    fun obtain(): RecyclerScope = RecyclerScope()

    companion object {
        fun obtain(): RecyclerScope = RecyclerScope()

        @JvmField
        val POOL = RecyclerScope()

        @JvmField
        val pool = RecyclerScope()
    }
}

/** Hands the object to the scope, which recycles it with the scope. */
fun <T : Recyclable> T.setRecycler(scope: RecyclerScope): T = scope.bind(this)
