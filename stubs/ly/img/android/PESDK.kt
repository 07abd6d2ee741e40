// Stand-in for the photo editor SDK's entry object (the SDK is not served): written from its
// callers in src/main/java/ly/img. It hands out the application's context and resources.
package ly.img.android

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources

object PESDK {
    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @SuppressLint("PrivateApi")
    @JvmStatic
    fun getContext(): Context = appContext ?: run {
        // The application of this process, as Android's own code finds it
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        appContext = app
        app
    }

    @JvmStatic
    fun getAppContext(): Context = getContext()

    @JvmStatic
    fun get(): Context = getContext()

    @JvmStatic
    fun current(): Context = getContext()

    @JvmStatic
    fun getResources(): Resources = getContext().resources

    @JvmStatic
    fun getAppResources(): Resources = getContext().resources

    @JvmStatic
    fun getSystemService(name: String): Any? = getContext().getSystemService(name)
}
