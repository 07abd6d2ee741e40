// Stand-in for lifecycleScope of AndroidX lifecycle-runtime-ktx (not served by the registries this
// project uses): written from GiphyStickerFragment. A coroutine scope of the owner, cancelled when
// the owner is destroyed; its coroutines start where they are launched (no Android main dispatcher).
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.WeakHashMap

private val scopes = WeakHashMap<LifecycleOwner, CoroutineScope>()

val LifecycleOwner.lifecycleScope: CoroutineScope
    get() = synchronized(scopes) {
        scopes.getOrPut(this) {
            CoroutineScope(SupervisorJob() + Dispatchers.Unconfined).also { scope ->
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        // Never fires if the owner is already destroyed; the library cancels such
                        // a scope at once.
                        if (event == Lifecycle.Event.ON_DESTROY) scope.cancel()
                    }
                })
            }
        }
    }
